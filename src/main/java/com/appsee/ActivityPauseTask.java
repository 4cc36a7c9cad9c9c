/*
 * Handles an activity pause: first tells the listener's owner the activity is no longer active,
 * passing whether it is changing configuration, then calls SessionManager2.removeActivity for it.
 */
package com.appsee;

import android.app.Activity;

class ActivityPauseTask implements ThrowingTask {
  final ActivityLifecycleListener host;
  final Activity activity;

  @Override
  public void execute() throws Exception {
    host.owner.updateActivityState(activity, false, activity.isChangingConfigurations());

    SessionManager2.removeActivity(host.owner, activity);
  }

  ActivityPauseTask(ActivityLifecycleListener host, Activity activity) {
    this.host = host;
    this.activity = activity;
  }
}
