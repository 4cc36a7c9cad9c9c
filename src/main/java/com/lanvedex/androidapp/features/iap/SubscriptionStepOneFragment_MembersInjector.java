/*
 * Supplies a SubscriptionStepOneFragment with analytics, event tracking and a preferences manager,
 * each taken fresh from its provider on every injectMembers call. The first two pass through
 * AudiobooksFragment_MembersInjector, which owns the setters for the base type's fields. Only the
 * preferences manager is assigned by this class.
 */
package com.lanvedex.androidapp.features.iap;

import com.lanvedex.androidapp.core.AudiobooksFragment_MembersInjector;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.PreferencesManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SubscriptionStepOneFragment_MembersInjector implements MembersInjector<SubscriptionStepOneFragment> {
  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  /**
   * Keeps the three providers without calling them, so no dependency is created until injection
   * runs.
   */
  public SubscriptionStepOneFragment_MembersInjector(
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<PreferencesManager> preferencesManagerProvider) {
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
  }

  public static MembersInjector<SubscriptionStepOneFragment> create(
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<PreferencesManager> preferencesManagerProvider) {
    return new SubscriptionStepOneFragment_MembersInjector(firebaseAnalyticsProvider, eventTrackerProvider, preferencesManagerProvider);
  }

  @Override
  public void injectMembers(SubscriptionStepOneFragment instance) {
    // The base-type fields are filled before the fragment's own field. The providers are called in
    // that same order.
    AudiobooksFragment_MembersInjector.injectFirebaseAnalytics(instance, firebaseAnalyticsProvider.get());
    AudiobooksFragment_MembersInjector.injectEventTracker(instance, eventTrackerProvider.get());
    injectPreferencesManager(instance, preferencesManagerProvider.get());
  }

  /**
   * A direct assignment that needs no injector instance. It overwrites any earlier value and does
   * not reject null.
   */
  public static void injectPreferencesManager(SubscriptionStepOneFragment instance,
      PreferencesManager preferencesManager) {
    instance.preferencesManager = preferencesManager;
  }
}
