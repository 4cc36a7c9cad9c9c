/*
 * Creates WazeWakeUpReceiver objects for the injection graph. get() calls the no-argument
 * constructor and then fills the wazeHelper field from the stored provider, so each call yields a
 * new, fully injected receiver.
 */
package com.lanvedex.mediaplayer.receivers;

import com.lanvedex.mediaplayer.utils.WazeHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WazeWakeUpReceiver_Factory implements Factory<WazeWakeUpReceiver> {
  private final Provider<WazeHelper> wazeHelperProvider;

  public WazeWakeUpReceiver_Factory(Provider<WazeHelper> wazeHelperProvider) {
    this.wazeHelperProvider = wazeHelperProvider;
  }

  @Override
  public WazeWakeUpReceiver get() {
    WazeWakeUpReceiver instance = newInstance();
    WazeWakeUpReceiver_MembersInjector.injectWazeHelper(instance, wazeHelperProvider.get());
    return instance;
  }

  public static WazeWakeUpReceiver_Factory create(Provider<WazeHelper> wazeHelperProvider) {
    return new WazeWakeUpReceiver_Factory(wazeHelperProvider);
  }

  /**
   * Returns a receiver whose wazeHelper is still unset; it must be injected before use.
   */
  public static WazeWakeUpReceiver newInstance() {
    return new WazeWakeUpReceiver();
  }
}
