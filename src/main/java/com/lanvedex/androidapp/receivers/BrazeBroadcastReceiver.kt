/*
 * Handles Appboy push broadcasts: it logs when a push arrives or is dismissed, and passes an
 * opened notification's intent to BrazeNotificationUtils (Appboy's utilities under Braze's name), which
 * routes the user.
 */
package com.lanvedex.androidapp.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.braze.push.BrazeNotificationUtils

class BrazeBroadcastReceiver : BroadcastReceiver() {
    val TAG: String = BrazeBroadcastReceiver::class.java.simpleName
    override fun onReceive(context: Context?, intent: Intent?) {
        // Actions are rebuilt from the package name on each call, so only intents with this app's
        // package prefix match; any other action falls through every branch and does nothing.
        val packageName = context!!.getPackageName()
        val appboyPushReceivedActionStr = packageName + ".intent.APPBOY_PUSH_RECEIVED"
        val appboyNotificationOpenedActionStr = packageName + ".intent.APPBOY_NOTIFICATION_OPENED"
        val appboyNotificationDeletedActionStr = packageName + ".intent.APPBOY_PUSH_DELETED"

        val action = intent!!.action
        if (appboyPushReceivedActionStr == action) {
            Log.d(TAG, "Received push notification.")
        } else if (appboyNotificationOpenedActionStr == action) {
            BrazeNotificationUtils.routeUserWithNotificationOpenedIntent(context, intent)
        } else if (appboyNotificationDeletedActionStr == action) {
            Log.d(TAG, "Received push notification deleted intent.")
        }
    }
}
