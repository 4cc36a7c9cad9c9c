/*
 * Builds WazeHelper objects for Dagger from a PreferencesManager and an EventTracker. get()
 * resolves both providers in that order and passes them to newInstance, which calls the
 * constructor.
 */
package com.lanvedex.mediaplayer.utils;

import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.PreferencesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WazeHelper_Factory implements Factory<WazeHelper> {
  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  /**
   * Only keeps the providers, so constructing the factory creates neither dependency.
   */
  public WazeHelper_Factory(Provider<PreferencesManager> preferencesManagerProvider,
      Provider<EventTracker> eventTrackerProvider) {
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.eventTrackerProvider = eventTrackerProvider;
  }

  @Override
  public WazeHelper get() {
    return newInstance(preferencesManagerProvider.get(), eventTrackerProvider.get());
  }

  public static WazeHelper_Factory create(Provider<PreferencesManager> preferencesManagerProvider,
      Provider<EventTracker> eventTrackerProvider) {
    return new WazeHelper_Factory(preferencesManagerProvider, eventTrackerProvider);
  }

  /**
   * Static path for callers that already hold both objects; it returns a new WazeHelper on each
   * call.
   */
  public static WazeHelper newInstance(PreferencesManager preferencesManager,
      EventTracker eventTracker) {
    return new WazeHelper(preferencesManager, eventTracker);
  }
}
