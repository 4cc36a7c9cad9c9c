/*
 * Static wrappers that build platform objects and forward foreground-service calls, so that types
 * tied to newer API levels, such as ForegroundServiceStartNotAllowedException and
 * NotificationChannel, are only touched inside this object.
 */
package com.lanvedex.androidapp.utils

import android.app.ForegroundServiceStartNotAllowedException
import android.app.Notification
import android.app.NotificationChannel
import android.content.Context
import android.media.AudioFocusRequest
import android.view.accessibility.AccessibilityEvent
import com.lanvedex.mediaplayer.services.MediaPlayerService

object Bundle_ParcelableKt_ExternalSyntheticApiModelOutline0 {
    /**
     * Takes Any? so that any caught throwable can be tested; a null argument yields false.
     */
    @JvmStatic
    fun isForegroundServiceStartNotAllowed(e: Any?): Boolean = e is ForegroundServiceStartNotAllowedException

    @JvmStatic
    fun newAccessibilityEvent(eventType: Int): AccessibilityEvent = AccessibilityEvent(eventType)

    /**
     * focusGain is the kind of audio focus being requested.
     */
    @JvmStatic
    fun newAudioFocusRequestBuilder(focusGain: Int): AudioFocusRequest.Builder = AudioFocusRequest.Builder(focusGain)

    @JvmStatic
    fun newNotificationBuilder(context: Context, channelId: String): Notification.Builder =
        Notification.Builder(context, channelId)

    @JvmStatic
    fun newNotificationChannel(id: String, name: CharSequence, importance: Int): NotificationChannel =
        NotificationChannel(id, name, importance)

    /**
     * Forwards to the startForeground overload that takes a foreground service type, which exists
     * only from API 29.
     */
    @JvmStatic
    fun startForeground(
        mediaPlayerService: MediaPlayerService,
        id: Int,
        notification: Notification,
        foregroundServiceType: Int
    ) {
        mediaPlayerService.startForeground(id, notification, foregroundServiceType)
    }

    /**
     * The flags choose whether the notification is removed when the service leaves the foreground.
     */
    @JvmStatic
    fun stopForeground(mediaPlayerService: MediaPlayerService, flags: Int) {
        mediaPlayerService.stopForeground(flags)
    }

    // Intentionally empty.
    @JvmStatic
    fun noOp() {
    }

    // Intentionally empty.
    @JvmStatic
    fun noOp2() {
    }
}
