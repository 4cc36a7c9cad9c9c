/*
 * Fills a MyInfoFragment's four injected fields from the providers handed in at construction.
 * injectMembers takes one value from each provider per call, in a fixed order: analytics, event
 * tracker, flavor config, popup manager. The first two go through
 * AudiobooksFragment_MembersInjector's static setters, and the last two go through this class's
 * own setters, which write the fragment's fields directly.
 */
package com.lanvedex.androidapp.features.profile.myinfo;

import com.lanvedex.androidapp.config.FlavorConfigInterface;
import com.lanvedex.androidapp.core.AudiobooksFragment_MembersInjector;
import com.lanvedex.androidapp.helpers.PopupManager;
import com.lanvedex.base.network.EventTracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds providers rather than values, so every injectMembers call asks each provider again;
 * whether that yields a fresh or shared object depends on how the provider is bound.
 */
public final class MyInfoFragment_MembersInjector implements MembersInjector<MyInfoFragment> {
  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  private final Provider<FlavorConfigInterface> flavorConfigProvider;

  private final Provider<PopupManager> popupManagerProvider;

  public MyInfoFragment_MembersInjector(Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<FlavorConfigInterface> flavorConfigProvider,
      Provider<PopupManager> popupManagerProvider) {
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.flavorConfigProvider = flavorConfigProvider;
    this.popupManagerProvider = popupManagerProvider;
  }

  public static MembersInjector<MyInfoFragment> create(
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<FlavorConfigInterface> flavorConfigProvider,
      Provider<PopupManager> popupManagerProvider) {
    return new MyInfoFragment_MembersInjector(firebaseAnalyticsProvider, eventTrackerProvider, flavorConfigProvider, popupManagerProvider);
  }

  @Override
  public void injectMembers(MyInfoFragment instance) {
    AudiobooksFragment_MembersInjector.injectFirebaseAnalytics(instance, firebaseAnalyticsProvider.get());
    AudiobooksFragment_MembersInjector.injectEventTracker(instance, eventTrackerProvider.get());
    injectFlavorConfig(instance, flavorConfigProvider.get());
    injectPopupManager(instance, popupManagerProvider.get());
  }

  /**
   * Static, so it needs no injector instance; the direct field write compiles only because
   * flavorConfig is not private in MyInfoFragment, which shares this package.
   */
  public static void injectFlavorConfig(MyInfoFragment instance,
      FlavorConfigInterface flavorConfig) {
    instance.flavorConfig = flavorConfig;
  }

  public static void injectPopupManager(MyInfoFragment instance, PopupManager popupManager) {
    instance.popupManager = popupManager;
  }
}
