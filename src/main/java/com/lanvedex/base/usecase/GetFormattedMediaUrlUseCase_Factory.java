/*
 * Supplies GetFormattedMediaUrlUseCase instances to Dagger's object graph from four providers:
 * Firebase Crashlytics, the preferences manager, a connection helper and an event tracker. get()
 * resolves them in that order and passes the values to newInstance, which calls the constructor,
 * and create assembles the factory from the same four providers. The parameter order is identical
 * across the constructor call, create, get and newInstance. Swapping two providers would fail to
 * compile because their types differ, but the order must still follow the use case's constructor.
 */
package com.lanvedex.base.usecase;

import com.lanvedex.base.network.ConnectionHelper;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.PreferencesManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetFormattedMediaUrlUseCase_Factory implements Factory<GetFormattedMediaUrlUseCase> {
  private final Provider<FirebaseCrashlytics> crashlyticsProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<ConnectionHelper> connectionHelperProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  public GetFormattedMediaUrlUseCase_Factory(
      Provider<FirebaseCrashlytics> crashlyticsProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<ConnectionHelper> connectionHelperProvider,
      Provider<EventTracker> eventTrackerProvider) {
    this.crashlyticsProvider = crashlyticsProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.connectionHelperProvider = connectionHelperProvider;
    this.eventTrackerProvider = eventTrackerProvider;
  }

  @Override
  public GetFormattedMediaUrlUseCase get() {
    // A new use case is built per call, and none of the resolved values is cached by this factory.
    return newInstance(crashlyticsProvider.get(), preferencesManagerProvider.get(), connectionHelperProvider.get(), eventTrackerProvider.get());
  }

  public static GetFormattedMediaUrlUseCase_Factory create(
      Provider<FirebaseCrashlytics> crashlyticsProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<ConnectionHelper> connectionHelperProvider,
      Provider<EventTracker> eventTrackerProvider) {
    return new GetFormattedMediaUrlUseCase_Factory(crashlyticsProvider, preferencesManagerProvider, connectionHelperProvider, eventTrackerProvider);
  }

  public static GetFormattedMediaUrlUseCase newInstance(FirebaseCrashlytics crashlytics,
      PreferencesManager preferencesManager, ConnectionHelper connectionHelper,
      EventTracker eventTracker) {
    return new GetFormattedMediaUrlUseCase(crashlytics, preferencesManager, connectionHelper, eventTracker);
  }
}
