/*
 * Deferred task that reports an activity stop to the lifecycle listener's owner, passing whether
 * the stop is part of a configuration change.
 */
package com.appsee;

import android.app.Activity;

class ActivityStopAction implements ThrowingTask {
    final ActivityLifecycleListener controller;
   final Activity activity;

	@Override
	public void execute() throws Exception {
		controller.owner.updateActivityState(activity, false, activity.isChangingConfigurations());
	}

	ActivityStopAction(ActivityLifecycleListener innerController, Activity activity) {
		controller = innerController;
		this.activity = activity;
	}
}
