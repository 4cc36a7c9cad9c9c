/*
 * Reports activity lifecycle changes by subclassing Instrumentation. On resume, pause, stop and
 * destroy it hands a task to ListenerDispatcher.runTask and then calls the superclass, so the
 * activity's own callback still runs. Stop and destroy both go through reportActivity.
 */
package com.appsee;

import android.app.Activity;
import android.app.Instrumentation;

class ActivityInstrumentation extends Instrumentation {
    final SessionManager2 sessionManager;
    
    @Override
    public void callActivityOnResume(final Activity activity) {
        ListenerDispatcher.runTask(new ActivityResumeTask(this, activity));
        super.callActivityOnResume(activity);
    }
    
    @Override
    public void callActivityOnDestroy(final Activity activity) {
        this.reportActivity(activity);
        // This runs after the report task is handed off and before super, so the session manager
        // drops the activity before the activity's own onDestroy runs.
        this.sessionManager.removeActivity(activity);
        super.callActivityOnDestroy(activity);
    }
    
    ActivityInstrumentation(final SessionManager2 sessionManager) {
        this.sessionManager = sessionManager;
    }
    
    private void reportActivity(final Activity activity) {
        ListenerDispatcher.runTask(new ConfigChangeTask(this, activity));
    }
    
    @Override
    public void callActivityOnStop(final Activity activity) {
        this.reportActivity(activity);
        super.callActivityOnStop(activity);
    }
    
    @Override
    public void callActivityOnPause(final Activity activity) {
        ListenerDispatcher.runTask(new StartCheckCallback(this));
        super.callActivityOnPause(activity);
    }
}
