/*
 * Decides from global and per-user preferences whether Waze integration is on. While connected to
 * Waze, it keeps MediaPlayerService alive by promoting it to the foreground with a notification.
 * That notification's intent carries WAZE_OPEN and OPEN_FROM_NOTIFICATION, which checkWazeOpen
 * later reads to tell a notification tap from another Waze launch.
 * removeNotificationIfNothingIsPlaying undoes the foreground state once the service has no book.
 */
package com.lanvedex.mediaplayer.utils

import com.lanvedex.base.modules.LegacySingletons
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.lanvedex.base.ContextHolder
import com.lanvedex.base.network.EventTracker
import com.lanvedex.base.preferences.PreferenceConstants
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.mediaplayer.R
import com.lanvedex.mediaplayer.services.MediaPlayerService

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class WazeHelper @Inject constructor(
    private val preferencesManager: PreferencesManager,
    private val eventTracker: EventTracker
) {
    fun isWazeSupportEnabled(): Boolean {
        return preferencesManager.getGlobalBooleanPreference(PreferenceConstants.PREFERENCE_WAZE_SUPPORT) ?: false
    }

    fun shouldEnabledWaze(): Boolean {
        val wazeEnabled = preferencesManager.getGlobalBooleanPreference(PreferenceConstants.PREFERENCE_WAZE_SUPPORT) ?: false
        // Both the global waze_support flag and this user setting, which defaults to true, must be
        // on.
        val wazeNavigationEnabled = preferencesManager.getBooleanPreferencesDefaultTrue(PreferenceConstants.PREFERENCE_WAZE_NAVIGATION_ENABLED)

        return wazeEnabled && wazeNavigationEnabled
    }

    //only send event if notification was not tapped
    fun checkWazeOpen(intent: Intent): Boolean {
        // Returns true for any WAZE_OPEN intent, whether or not the event is sent.
        if (intent.getBooleanExtra(WAZE_OPEN, false)) {
            if (!intent.getBooleanExtra(OPEN_FROM_NOTIFICATION, false)) {
                eventTracker.sendWazeOpenEvent()
            }
            return true
        }
        return false
    }

    //Show a foreground service notification to allow the service to keep running
    fun showConnectedNotificationForWaze(notificationActivity: Class<*>?) {
        // Notification channels exist only from Android O, so on earlier versions nothing is shown
        // and the service is not promoted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return

        val context = ContextHolder.getApplication()

        val intent = Intent(context, notificationActivity)
        intent.putExtra(WAZE_OPEN, true)
        intent.putExtra(OPEN_FROM_NOTIFICATION, true)

        val notificationManagerCompat = NotificationManagerCompat.from(context)
        val notificationBuilder = NotificationCompat.Builder(context, "audiobooksapp_0")

        var importance = NotificationManager.IMPORTANCE_LOW
        // Low importance keeps the ongoing notification silent; creating a channel whose id
        // already exists does not add a second channel.
        var notificationChannel = NotificationChannel("audiobooksapp_0", "audiobooksapp", importance)
        notificationChannel.description = context.getString(R.string.displays_transport_controls)

        notificationManagerCompat.createNotificationChannel(notificationChannel)

        val pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        notificationBuilder
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setSmallIcon(com.lanvedex.androidapp.R.drawable.notification_icon)
            .setContentTitle(context.getString(R.string.connected_to_waze_status))
            .setContentText(context.getString(R.string.tap_to_open))
            .setContentIntent(pendingIntent)

        // Nothing is shown if the service instance does not exist, since the notification is
        // posted only through startForeground.
        MediaPlayerService.getInstance()?.apply {
            // From Q the media-playback foreground service type is passed explicitly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Run the MediaPlayerService as a foreground service
                startForeground(1, notificationBuilder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK)
            } else {
                startForeground(1, notificationBuilder.build())
            }
        }
    }

    //If there is no book to continue, remove foreground notification
    fun removeNotificationIfNothingIsPlaying() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return

        val context = ContextHolder.getApplication()
        val mediaPlayerService = MediaPlayerService.getInstance()
        if (MediaPlayerService.getBook() == null && mediaPlayerService != null) {
            // Id 1 matches the id used by startForeground; stopForeground(false) leaves the
            // notification posted, so it is cancelled separately.
            mediaPlayerService.stopForeground(false)
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(1) //cancel foreground notification
        }
    }

    companion object {
        const val WAZE_DEBUG_MODE = false

        const val WAZE_OPEN = "waze_open"
        private const val OPEN_FROM_NOTIFICATION = "open_from_notification"
        const val WAZE_DISPLAY_BANNER_ON_CONNECT = false
        const val KEY_WAZE_INIT = "waze_init"

        /** The app's WazeHelper, for callers written against the older static WazeHelper. */
        @JvmStatic
        fun getInstance(): WazeHelper = LegacySingletons.get().wazeHelper()
    }
}
