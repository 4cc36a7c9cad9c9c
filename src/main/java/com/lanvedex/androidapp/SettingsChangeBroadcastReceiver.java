/*
 * Keeps one activity, given at construction, and finishes it on every broadcast delivered; which
 * broadcasts arrive depends on the IntentFilter used to register it.
 */
package com.lanvedex.androidapp;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 *   Finishes the given activity when a settings change is broadcast.
 */
public final class SettingsChangeBroadcastReceiver extends BroadcastReceiver {

    Activity activity = null;

    public SettingsChangeBroadcastReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        activity.finish();
    }
}
