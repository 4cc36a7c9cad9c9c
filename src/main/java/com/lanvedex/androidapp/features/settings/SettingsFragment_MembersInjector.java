/*
 * Fills the injectable fields of SettingsFragment. injectMembers() reads five providers and writes
 * each value onto the fragment. The first two fields are set through
 * AudiobooksFragment_MembersInjector's static methods, and the other three through this class's
 * static inject methods. Those static methods can also be called on their own to set a single
 * field.
 */
package com.lanvedex.androidapp.features.settings;

import com.lanvedex.androidapp.core.AudiobooksFragment_MembersInjector;
import com.lanvedex.base.helpers.AccountHelper;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.mediaplayer.utils.WazeHelper;
import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  /**
   * Supplies the FirebaseAnalytics value, which is passed to AudiobooksFragment_MembersInjector
   * and not assigned here.
   */
  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  private final Provider<AccountHelper> accountHelperProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<WazeHelper> wazeHelperProvider;

  public SettingsFragment_MembersInjector(Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<EventTracker> eventTrackerProvider, Provider<AccountHelper> accountHelperProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<WazeHelper> wazeHelperProvider) {
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.accountHelperProvider = accountHelperProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.wazeHelperProvider = wazeHelperProvider;
  }

  public static MembersInjector<SettingsFragment> create(
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<EventTracker> eventTrackerProvider, Provider<AccountHelper> accountHelperProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<WazeHelper> wazeHelperProvider) {
    return new SettingsFragment_MembersInjector(firebaseAnalyticsProvider, eventTrackerProvider, accountHelperProvider, preferencesManagerProvider, wazeHelperProvider);
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    // Analytics and the event tracker are set by AudiobooksFragment_MembersInjector, while the
    // remaining three fields are assigned below. A change to how those first two fields are
    // injected belongs in that class.
    AudiobooksFragment_MembersInjector.injectFirebaseAnalytics(instance, firebaseAnalyticsProvider.get());
    AudiobooksFragment_MembersInjector.injectEventTracker(instance, eventTrackerProvider.get());
    // Each provider is read once per injectMembers call, and its value is written straight to the
    // field with no null check.
    injectAccountHelper(instance, accountHelperProvider.get());
    injectPreferencesManager(instance, preferencesManagerProvider.get());
    injectWazeHelper(instance, wazeHelperProvider.get());
  }

  /**
   * Assigns the field directly from another class, so accountHelper on SettingsFragment must not
   * be private. The same holds for preferencesManager and wazeHelper below.
   */
  public static void injectAccountHelper(SettingsFragment instance, AccountHelper accountHelper) {
    instance.accountHelper = accountHelper;
  }

  public static void injectPreferencesManager(SettingsFragment instance,
      PreferencesManager preferencesManager) {
    instance.preferencesManager = preferencesManager;
  }

  public static void injectWazeHelper(SettingsFragment instance, WazeHelper wazeHelper) {
    instance.wazeHelper = wazeHelper;
  }
}
