/*
 * Asks once for the Android 13 notification permission, about thirty seconds after being
 * triggered, and records the answer. Construction registers the result launcher with the activity,
 * so the helper must be built before that activity reaches STARTED.
 * launchNotificationRequestSequence schedules the request on a main-thread Handler. The result
 * callback stores the grant in preferences and sends an analytics event. cleanUp cancels a pending
 * request and unregisters the launcher. The requested and granted preference flags decide whether
 * a later call may ask again.
 */
package com.lanvedex.androidapp.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.lanvedex.base.network.EventTracker
import com.lanvedex.base.preferences.PreferencesManager

/**
 * Helper to request the POST_NOTIFICATIONS runtime permission (API 33+) with a delayed
 * launch, a single "already requested" flag in preferences, and analytics on the result.
 */
class NotificationPermissionHelper(
    private val activity: AppCompatActivity,
    private val preferencesManager: PreferencesManager,
    private val eventTracker: EventTracker,
) {

    private val notificationHandler = Handler(Looper.getMainLooper())
    /**
     * Delay in milliseconds: 30,000 ms is 30 seconds.
     */
    private val notificationPermissionRequestTimeout = 30_000L

    private var notificationPermissionResultLauncher: ActivityResultLauncher<String>? = null

    init {
        notificationPermissionResultLauncher = activity.registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            handleNotificationPermissionResult(isGranted)
        }
    }

    private fun handleNotificationPermissionResult(isGranted: Boolean) {
        // launchNotificationRequestSequence reads this flag back; a false value here, together
        // with the requested flag, stops future prompts.
        preferencesManager.setBooleanPreference(
            "PREFERENCE_NOTIFICATION_PERMISSION_GRANTED",
            isGranted
        )
        eventTracker.sendNotificationPermissionResultEvent(isGranted)
    }

    private fun hasPermissionToPostNotifications(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.checkSelfPermission(
                context,
                android.Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            // Below API 33, posting notifications needs no runtime grant, so no request is ever
            // scheduled.
            true
        }
    }

    private fun requestPermission(requestPermissionLauncher: ActivityResultLauncher<String>) {
        requestPermissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS)
    }

    /**
     * Launches the permission request flow after a delay, unless the permission was
     * already requested and denied.
     */
    fun launchNotificationRequestSequence() {
        val isRequested = preferencesManager.getBooleanPreference(
            "PREFERENCE_NOTIFICATION_PERMISSION_REQUESTED"
        ) == true
        val isPermissionDenied = preferencesManager.getBooleanPreference(
            "PREFERENCE_NOTIFICATION_PERMISSION_GRANTED"
        ) == false

        // Only the combination of "requested" and "denied" blocks a new prompt. For example, a
        // user who was never asked and has no grant is scheduled, while one who was asked and
        // refused is skipped.
        if (!hasPermissionToPostNotifications(activity) && !(isRequested && isPermissionDenied)) {
            notificationHandler.postDelayed({
                // The requested flag is written only when a request can actually be launched.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    preferencesManager.setBooleanPreference(
                        "PREFERENCE_NOTIFICATION_PERMISSION_REQUESTED",
                        true
                    )
                    // This is skipped if cleanUp has already cleared the launcher.
                    notificationPermissionResultLauncher?.let { launcher ->
                        requestPermission(launcher)
                    }
                }
            }, notificationPermissionRequestTimeout)
        }
    }

    fun cleanUp() {
        // Passing null removes every pending callback on this handler, including the delayed
        // request.
        notificationHandler.removeCallbacksAndMessages(null)
        notificationPermissionResultLauncher?.unregister()
        notificationPermissionResultLauncher = null
    }
}
