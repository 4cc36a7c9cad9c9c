package com.sollevel.sdk;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * WazeAudioSdk - the Waze session of an audio app: started with {@link #init}, it reports the connection to
 * its {@link WazeSdkCallback} and the navigation data to an optional {@link NavigationListener}.
 */
public class WazeAudioSdk extends WazeSdk {

  /** Navigation data sent by Waze while it guides the user. */
  public interface NavigationListener {
    void onInstructionUpdated(WazeSdkConstants.WazeInstructions instruction);

    void onRoundaboutExitUpdated(int exitNumber);

    void onInstructionDistanceUpdated(String distance, int distanceInMeters);

    void onStreetNameChanged(String streetName);

    void onTrafficSideUpdated(boolean isLeftHandTraffic);

    void onNavigationStatusChanged(boolean isNavigating);
  }

  private WazeAudioSdk(Context context, WazeAudioSdkSettings settings, WazeSdkCallback callback) {
    super(context, settings, callback);
  }

  /**
   * Starts a session with Waze; a session started earlier that is still open is ended first. The
   * callback hears onConnected once Waze accepts, or onDisconnected with the reason.
   */
  public static WazeAudioSdk init(Context context, WazeAudioSdkSettings settings, WazeSdkCallback callback) {
    final WazeSdk previous = sInstance == null ? null : sInstance.get();
    if (previous != null && (previous.isConnected() || previous.isConnecting())) {
      previous.disconnect();
    }
    final WazeAudioSdk sdk = new WazeAudioSdk(context, settings, callback);
    sInstance = new WeakReference<>(sdk);
    sdk.connect();
    return sdk;
  }

  public void setNavigationListener(NavigationListener listener) {
    mNavigationListener = listener;
    requestNavigationData();
  }
}
