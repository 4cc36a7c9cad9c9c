/*
 * Fills the injectable fields of a DataAndPrivacyFragment from three providers. injectMembers
 * first sets the analytics and event tracker fields through the static helpers of
 * AudiobooksFragment_MembersInjector. It then sets performLogoutUseCase through this class's own
 * static helper, which writes the field directly. The providers are stored at construction and are
 * only called inside injectMembers.
 */
package com.lanvedex.androidapp.features.settings.privacy;

import com.lanvedex.androidapp.core.AudiobooksFragment_MembersInjector;
import com.lanvedex.androidapp.usecase.PerformLogoutUseCase;
import com.lanvedex.base.network.EventTracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DataAndPrivacyFragment_MembersInjector implements MembersInjector<DataAndPrivacyFragment> {
  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  private final Provider<PerformLogoutUseCase> performLogoutUseCaseProvider;

  public DataAndPrivacyFragment_MembersInjector(
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<PerformLogoutUseCase> performLogoutUseCaseProvider) {
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.performLogoutUseCaseProvider = performLogoutUseCaseProvider;
  }

  /**
   * Returns a new injector on each call; the providers are kept, not invoked.
   */
  public static MembersInjector<DataAndPrivacyFragment> create(
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<PerformLogoutUseCase> performLogoutUseCaseProvider) {
    return new DataAndPrivacyFragment_MembersInjector(firebaseAnalyticsProvider, eventTrackerProvider, performLogoutUseCaseProvider);
  }

  @Override
  public void injectMembers(DataAndPrivacyFragment instance) {
    // These two fields are set through AudiobooksFragment_MembersInjector's helpers, which accept
    // this same instance, so the fragment must fit those helpers' parameter types. Each provider
    // is queried once per injectMembers call.
    AudiobooksFragment_MembersInjector.injectFirebaseAnalytics(instance, firebaseAnalyticsProvider.get());
    AudiobooksFragment_MembersInjector.injectEventTracker(instance, eventTrackerProvider.get());
    injectPerformLogoutUseCase(instance, performLogoutUseCaseProvider.get());
  }

  public static void injectPerformLogoutUseCase(DataAndPrivacyFragment instance,
      PerformLogoutUseCase performLogoutUseCase) {
    // Plain field assignment from another class, so performLogoutUseCase must not be private and
    // must stay visible within this package.
    instance.performLogoutUseCase = performLogoutUseCase;
  }
}
