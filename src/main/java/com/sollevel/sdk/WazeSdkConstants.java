package com.sollevel.sdk;

/**
 * The declaration order of WazeInstructions matters: WazeNavigationBar indexes both its icon
 * tables by ordinal. A new constant needs a matching entry in each table, and reordering changes
 * the icons shown. REASON_APP_DIED is package-private, unlike the other reasons.
 */
public class WazeSdkConstants {

  /** Unknown reason for disconnection. */
  public static final int REASON_UNKNOWN = 0;

  /** Another App is already connected to Waze. */
  public static final int REASON_ANOTHER_APP_CONNECTED = 1;

  /** Your application and/or package is not white-listed / authorized to connect to Waze. */
  public static final int REASON_NOT_WHITE_LISTED = 2;

  /** User didn't agree or didn't re-agree an existing agreement. */
  public static final int REASON_USER_NOT_AGREED = 3;

  /** The Service holding the SDK Session just went away (unlikely to happen). */
  public static final int REASON_SERVICE_CONNECTION_GONE = 4;

  /** You (your application) asked for disconnection (see {@link WazeSdk#disconnect()}). */
  public static final int REASON_APP_ASKED_TO_DISCONNECT = 5;

  /** Audio SDK disabled. */
  public static final int REASON_AUDIO_SDK_DISABLED = 6;

  /**
   * This reason is used when the Waze App used to serve as a service died unexpectedly, making your
   * application unable to interact with the Waze App.
   */
  static final int REASON_APP_DIED = 7;

  /**
   * Package-private tag for SDK classes in com.sollevel.sdk. WazeNavigationBar logs under its own tag.
   */
  static final String LOG_TAG = "WazeSdk";

  /** Instruction to show to the user when driving with Waze */
  public enum WazeInstructions {
    /** No instruction */
    NONE,
    /** "Turn left" represents the turn left command (this can be in 3 levels) */
    TURN_LEFT,
    /** "Turn right" represents the turn right command (this can be in 3 levels) */
    TURN_RIGHT,
    /** "Keep left" */
    KEEP_LEFT,
    /** "Keep right" */
    KEEP_RIGHT,
    /** "Continue straight" */
    CONTINUE_STRAIGHT,
    /** "Enter the roundabout" */
    ROUNDABOUT_ENTER,
    /** "At the roundabout, take the next exit" */
    ROUNDABOUT_EXIT,
    /** "Turn left at the roundabout" */
    ROUNDABOUT_LEFT,
    /** "At the roundabout, take the next exit on your left" */
    ROUNDABOUT_EXIT_LEFT,
    /** "Continue straight through the roundabout" */
    ROUNDABOUT_STRAIGHT,
    /** "At the roundabout, take the next exit" */
    ROUNDABOUT_EXIT_STRAIGHT,
    /** "Turn right at the roundabout" */
    ROUNDABOUT_RIGHT,
    /** "At the roundabout, take the next exit on your right" */
    ROUNDABOUT_EXIT_RIGHT,
    /** "Do a U-turn at the roundabout" */
    ROUNDABOUT_U,
    /** "At the roundabout, take the next exit on your right" */
    ROUNDABOUT_EXIT_U,
    /** "You're approaching your destination" */
    APPROACHING_DESTINATION,
    /** "Take the exit on your left" */
    EXIT_LEFT,
    /** "Take the exit on your right" */
    EXIT_RIGHT,
    /** "Longer than expected delay at the destination" */
    WAYPOINT_DELAY,
    /** "Do a U-turn" */
    U_TURN,
  }
}
