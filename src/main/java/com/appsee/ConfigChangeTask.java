/*
 * Reports an activity state change to the owning instrumentation's owner, passing along whether
 * the activity is going away because of a configuration change.
 */
package com.appsee;

import android.app.Activity;
import android.os.Build;

class ConfigChangeTask implements ThrowingTask
{
    ConfigChangeTask(ActivityInstrumentation owner, Activity activity)
    {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void execute() throws Exception {
        boolean configChange;
        // isChangingConfigurations exists only from API 11; older devices instead check whether a
        // given method is on the current call stack.
        if (Build.VERSION.SDK_INT >= 11) {
            configChange = activity.isChangingConfigurations();
        } else {
            configChange = Reflect.isMethodOnStack(
                    TimedRect.xorDecode(
                            ""));
        }
        this.owner.owner.updateActivityState(activity, false, configChange);
    }

    final ActivityInstrumentation owner;
    final Activity activity;
}
