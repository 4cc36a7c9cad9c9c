/*
 * Deferred task that, when run, reports the stored activity as active to the session owner held by
 * the stored lifecycle listener.
 */
package com.appsee;

import android.app.Activity;

class ActivityResumeTask2 implements ThrowingTask {
	final ActivityLifecycleListener session;
	final Activity activity;

	@Override
	public void execute() throws Exception {
		session.owner.onActivityStateChanged(activity, true);
	}

	ActivityResumeTask2(ActivityLifecycleListener s, Activity ac) {
		this.session = s;
		this.activity = ac;
	}
}
