/*
 * Fills the injectable fields of an IapSignUpFragment from three providers. injectMembers first
 * sets the analytics and event tracker through AudiobooksFragment_MembersInjector's static
 * injectors, then sets the preferences manager itself. Each provider is queried once per
 * injection, so a fragment injected twice gets values fetched twice.
 */
package com.lanvedex.androidapp.features.iap;

import com.lanvedex.androidapp.core.AudiobooksFragment_MembersInjector;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.PreferencesManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IapSignUpFragment_MembersInjector implements MembersInjector<IapSignUpFragment> {
  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  public IapSignUpFragment_MembersInjector(Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<PreferencesManager> preferencesManagerProvider) {
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
  }

  public static MembersInjector<IapSignUpFragment> create(
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<PreferencesManager> preferencesManagerProvider) {
    return new IapSignUpFragment_MembersInjector(firebaseAnalyticsProvider, eventTrackerProvider, preferencesManagerProvider);
  }

  /**
   * Reuses the AudiobooksFragment injectors for the first two values, so changes to how those
   * fields are filled belong in those injectors, not here.
   */
  @Override
  public void injectMembers(IapSignUpFragment instance) {
    AudiobooksFragment_MembersInjector.injectFirebaseAnalytics(instance, firebaseAnalyticsProvider.get());
    AudiobooksFragment_MembersInjector.injectEventTracker(instance, eventTrackerProvider.get());
    injectPreferencesManager(instance, preferencesManagerProvider.get());
  }

  /**
   * Assigns the field directly, so preferencesManager on IapSignUpFragment must stay visible to
   * this package. Callers may use this method on its own to set only this field.
   */
  public static void injectPreferencesManager(IapSignUpFragment instance,
      PreferencesManager preferencesManager) {
    instance.preferencesManager = preferencesManager;
  }
}
