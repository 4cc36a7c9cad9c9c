/*
 * Injects a SubscriptionStepTwoFragment with analytics, an event tracker and a preferences
 * manager, pulling each from its provider whenever injectMembers runs. The base type's two fields
 * are set through AudiobooksFragment_MembersInjector. Only the preferences manager is written by
 * this class's own setter.
 */
package com.lanvedex.androidapp.features.iap;

import com.lanvedex.androidapp.core.AudiobooksFragment_MembersInjector;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.PreferencesManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SubscriptionStepTwoFragment_MembersInjector implements MembersInjector<SubscriptionStepTwoFragment> {
  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  /**
   * Holds the providers unresolved. Constructing the injector therefore triggers no dependency
   * creation.
   */
  public SubscriptionStepTwoFragment_MembersInjector(
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<PreferencesManager> preferencesManagerProvider) {
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
  }

  public static MembersInjector<SubscriptionStepTwoFragment> create(
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<PreferencesManager> preferencesManagerProvider) {
    return new SubscriptionStepTwoFragment_MembersInjector(firebaseAnalyticsProvider, eventTrackerProvider, preferencesManagerProvider);
  }

  @Override
  public void injectMembers(SubscriptionStepTwoFragment instance) {
    // The inherited fields are assigned first and the fragment's own field last. If the
    // preferences provider throws, the fragment is left with only the base fields set.
    AudiobooksFragment_MembersInjector.injectFirebaseAnalytics(instance, firebaseAnalyticsProvider.get());
    AudiobooksFragment_MembersInjector.injectEventTracker(instance, eventTrackerProvider.get());
    injectPreferencesManager(instance, preferencesManagerProvider.get());
  }

  /**
   * Usable without an injector. It replaces the fragment's current value and performs no null
   * check.
   */
  public static void injectPreferencesManager(SubscriptionStepTwoFragment instance,
      PreferencesManager preferencesManager) {
    instance.preferencesManager = preferencesManager;
  }
}
