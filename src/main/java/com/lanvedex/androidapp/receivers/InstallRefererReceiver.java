/*
 * Forwards the install referrer broadcast to the Tune tracker. It also forwards it to the
 * AppsFlyer receiver when the global appsFlyerEnabled preference is set.
 */
package com.lanvedex.androidapp.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.appsflyer.SingleInstallBroadcastReceiver;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.preferences.PreferencesManager;
import com.tune.TuneTracker;

public class InstallRefererReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        L.iT("TJTUNE", "InstallRefererReceiver onReceive");
        TuneTracker tuneTracker = new TuneTracker();
        tuneTracker.onReceive(context, intent); // TuneTracker will handle broadcast for you
        //AppsFlyer install broadcast receiver

        if(PreferencesManager.getInstance().getGlobalBooleanPreference("appsFlyerEnabled")) {//If enabled
            // A new receiver is created for each broadcast and called directly with the same
            // context and intent that Tune received. The preference is read every time, so
            // switching it off stops AppsFlyer forwarding only.
            SingleInstallBroadcastReceiver singleInstallBroadcastReceiver = new SingleInstallBroadcastReceiver();
            singleInstallBroadcastReceiver.onReceive(context, intent);
        }
    }
}
