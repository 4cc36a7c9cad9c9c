/*
 * Sets an AudiobooksFragment's analytics and event-tracker fields from two Providers: create
 * builds the injector, and injectMembers asks each Provider for an instance and hands it to a
 * static setter that writes the field directly.
 */
package com.lanvedex.androidapp.core;

import com.lanvedex.base.network.EventTracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AudiobooksFragment_MembersInjector implements MembersInjector<AudiobooksFragment> {
  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  public AudiobooksFragment_MembersInjector(Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<EventTracker> eventTrackerProvider) {
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
    this.eventTrackerProvider = eventTrackerProvider;
  }

  public static MembersInjector<AudiobooksFragment> create(
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<EventTracker> eventTrackerProvider) {
    return new AudiobooksFragment_MembersInjector(firebaseAnalyticsProvider, eventTrackerProvider);
  }

  /**
   * Each call asks both Providers again, so whether fragments share one instance depends on how
   * each Provider is set up; analytics is assigned before the tracker.
   */
  @Override
  public void injectMembers(AudiobooksFragment instance) {
    injectFirebaseAnalytics(instance, firebaseAnalyticsProvider.get());
    injectEventTracker(instance, eventTrackerProvider.get());
  }

  /**
   * Static, so a caller can set this one field without building an injector; since it writes the
   * field from another class, the field cannot be private.
   */
  public static void injectFirebaseAnalytics(AudiobooksFragment instance,
      FirebaseAnalytics firebaseAnalytics) {
    instance.firebaseAnalytics = firebaseAnalytics;
  }

  public static void injectEventTracker(AudiobooksFragment instance, EventTracker eventTracker) {
    instance.eventTracker = eventTracker;
  }
}
