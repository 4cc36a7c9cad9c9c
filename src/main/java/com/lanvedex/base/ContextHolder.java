/*
 * Process-wide static holder for the current Application, Activity and YourBooksHelperInterface,
 * so code without a Context can reach them. The values are plain public static fields with
 * matching getters and setters, and nothing here clears them. The setters must run before the
 * getters or isTablet are used, or callers receive null.
 */
package com.lanvedex.base;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.view.WindowManager;

import com.lanvedex.androidapp.R;
import com.lanvedex.base.interfaces.YourBooksHelperInterface;
import com.lanvedex.log.Logger;

public class ContextHolder {

  public static Application  application;
  public static Activity     activity;
  public static YourBooksHelperInterface yourBooksHelperInterface;
  /**
   * Whether setFullScreen last hid the status bar.
   */
  private static boolean fullScreen;
  /**
   * The car head unit's screen (HMIParentActivity) while it runs, and whether the car mode is
   * connected; set by that activity.
   */
  private static Activity hmiActivity;
  private static boolean hmiCarModeConnected;

  /**
   * Reads the isTablet boolean resource from the application's resources. Only a missing resource
   * is caught, which is logged and returns false; calling this before setApplication fails on a
   * null application.
   */
  public static boolean isTablet() {
    boolean result = false;      // assume no tablet
    try {
      result = getApplication().getResources().getBoolean(R.bool.isTablet);
    } catch(Resources.NotFoundException e) {
      Logger.e(e);
    }
    return result;
  }

  public static Activity getActivity() {
    return activity;
  }

  public static Application getApplication() {
    return application;
  }

  public static YourBooksHelperInterface getYourBooksHelperInterface() {
    return yourBooksHelperInterface;
  }

  /**
   * Replaces any earlier activity reference; the holder keeps it until the next call.
   */
  public static void setActivity(Activity activity) {
    ContextHolder.activity = activity;
  }

  public static void setApplication(Application application) {
    ContextHolder.application = application;
  }

  public static boolean isFullScreen() {
    return fullScreen;
  }

  /**
   * Hides (true) or shows again (false) the status bar of the activity's window.
   */
  public static void setFullScreen(Activity activity, boolean fullScreen) {
    ContextHolder.fullScreen = fullScreen;
    if (fullScreen) {
      activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    } else {
      activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
  }

  public static Activity getHmiActivity() {
    return hmiActivity;
  }

  public static void setHmiActivity(Activity hmiActivity) {
    ContextHolder.hmiActivity = hmiActivity;
  }

  public static boolean isHMIActivityRunning() {
    return hmiActivity != null;
  }

  public static boolean isHmiCarModeConnected() {
    return hmiCarModeConnected;
  }

  public static void setHmiCarModeConnected(boolean hmiCarModeConnected) {
    ContextHolder.hmiCarModeConnected = hmiCarModeConnected;
  }

  public static void setYourBooksHelperInterface(YourBooksHelperInterface yourBooksHelperInterface) {
    ContextHolder.yourBooksHelperInterface = yourBooksHelperInterface;
  }
}
