/*
 * Answers the Waze audio SDK's init broadcast when WazeHelper allows Waze. It posts a
 * low-importance "Connecting to Waze" notification and then starts the media player service in
 * Waze mode. On Android O and later it first creates the notification channel, whose id the
 * notification then reuses. Hilt injects wazeHelper from the generated base class's onReceive, so
 * super.onReceive must run before wazeHelper is read.
 */
package com.lanvedex.mediaplayer.receivers

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationCompat

import com.lanvedex.androidapp.R
import com.lanvedex.mediaplayer.services.MediaPlayerServiceStarter
import com.lanvedex.mediaplayer.utils.WazeHelper

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

@AndroidEntryPoint(BroadcastReceiver::class)
class WazeWakeUpReceiver @Inject constructor(): Hilt_WazeWakeUpReceiver() {

    @Inject
    lateinit var wazeHelper: WazeHelper


    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)

        if (context != null && intent != null) {

            // If the helper declines, the broadcast is ignored entirely and no notification or
            // service start happens.
            if (wazeHelper.shouldEnabledWaze()){

                if ("com.sollevel.sdk.audio.ACTION_INIT" == intent.action){

                    // Show a notification while the player service is started for Waze
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val id = "WazeWakeUpReceiver"
                        val name: CharSequence = "Waze Wake Up Receiver"
                        val importance = NotificationManager.IMPORTANCE_LOW // Low importance to prevent sound
                        val mChannel = NotificationChannel(id, name, importance)
                        val notificationManager =
                            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                        notificationManager.createNotificationChannel(mChannel)
                    }
                    // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
                    // FLAG_CANCEL_CURRENT replaces any earlier one made with request code 0.
                    val pendingIntent = PendingIntent.getActivity(
                        context, 0, Intent(), PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )


                    val notification = NotificationCompat.Builder(context, "WazeWakeUpReceiver")
                        .setContentTitle("Connecting to Waze")
                        .setContentText("Please wait")
                        .setSmallIcon(R.drawable.notification_icon)
                        .setContentIntent(pendingIntent)
                        .build()

                    val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    // The fixed id 1 means repeated init broadcasts replace the same notification
                    // instead of stacking new ones.
                    notificationManager.notify(1, notification)


                    // The service is started only after the notification has been posted.
                    MediaPlayerServiceStarter(context).startPlayerServiceForWaze()
                }
            }
        }
    }
}
