package com.sollevel.sdk;

/**
 * The reason is one of the REASON_ constants in WazeSdkConstants.
 */
public interface WazeSdkCallback {
  /** Callback to notify for the connection of the application to Waze. */
  void onConnected();

  /**
   * Callback to notify for the disconnection of the application to Waze.
   *
   * @param reason Reason of the disconnection.
   */
  void onDisconnected(int reason);
}
