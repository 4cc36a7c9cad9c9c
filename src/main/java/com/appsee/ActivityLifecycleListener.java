/*
 * Forwards activity resume, pause, stop and destroy callbacks to the dispatcher as separate tasks
 * and marks itself dirty on each of them; creation, start and state-save callbacks are ignored.
 */
package com.appsee;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks
{
	final SessionManager2 owner;

	/**
	 * Set by each forwarded lifecycle callback and only cleared in the constructor, so once true
	 * it stays true for this listener.
	 */
	private boolean dirty;
	boolean isDirty()
	{
		return dirty;
	}

	@Override
	public void onActivityStopped(Activity activity)
	{
		this.dirty = true;
		ListenerDispatcher.runTask(new ActivityStopAction(this, activity));
	}

	@Override
	public void onActivityDestroyed(Activity activity)
	{
		this.dirty = true;
		ListenerDispatcher.runTask(new ActivityPauseTask(this, activity));
	}

	ActivityLifecycleListener(SessionManager2 owner)
	{
		this.owner = owner;
		this.dirty = false;
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState)
	{
		// ignored
	}

	@Override
	public void onActivityResumed(Activity activity)
	{
		this.dirty = true;
		ListenerDispatcher.runTask(new ActivityResumeTask2(this, activity));
	}

	@Override
	public void onActivityPaused(Activity activity)
	{
		this.dirty = true;
		// The pause task is the only one built without the activity; it receives just this
		// listener.
		ListenerDispatcher.runTask(new ActivityPausedTask(this));
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState)
	{
		// ignored
	}

	@Override
	public void onActivityStarted(Activity activity)
	{
		// ignored
	}
}
