/*
 * Declares one callback that injects dependencies into a given WazeWakeUpReceiver.
 */
package com.lanvedex.mediaplayer.receivers;

public interface WazeWakeUpReceiver_GeneratedInjector {
  void injectWazeWakeUpReceiver(WazeWakeUpReceiver wazeWakeUpReceiver);
}
