/*
 * Gathers the helpers for the navigation-app integration: checking whether the com.sollevel package is
 * installed, reading the feature switches from preferences, spotting and tracking app opens
 * flagged with WAZE_OPEN, and, on Android O and later, putting the book or podcast service in the
 * foreground with a "connected" notification and taking it out again once nothing is loaded.
 */
package com.lanvedex.mediaplayer.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.lanvedex.androidapp.R;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.mediaplayer.services.MediaPlayerService;
import com.lanvedex.mediaplayer.services.MediaPlayerServicePodcast;

public class WazeHelper {

    private static final String WAZE_URI = "com.sollevel";

    public static final String WAZE_OPEN = "waze_open";
    public static final String OPEN_FROM_NOTIFICATION = "open_from_notification";

    public static final String KEY_WAZE_INIT = "waze_init";

    public static final boolean WAZE_DISPLAY_BANNER_ON_CONNECT = false;

    public static final boolean WAZE_DEBUG_MODE = false;

    public static boolean isAppInstalled(Context context) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, and that
            // exception is the only sign of non-installation used here.
            pm.getPackageInfo("com.sollevel", 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    public static boolean isWazeSupportEnabled ( ) {
        return PreferencesManager.getInstance().getGlobalBooleanPreference("waze_support");
    }

    public static boolean shouldEnabledWaze() {

        // isWazeSupportEnabled checks only the global switch, whereas this also requires
        // "waze_navigation_enabled", read through getBooleanPreferencesDefaultTrue.
        return PreferencesManager.getInstance().getGlobalBooleanPreference("waze_support") &&
                PreferencesManager.getInstance().getBooleanPreferencesDefaultTrue("waze_navigation_enabled");
    }

    /**
     * Checks whether the intent was sent to open the app from Waze; the open event is tracked
     * unless it came from the notification.
     */
    public static boolean checkWazeOpen(Intent intent) {
        L.iT("WAZEHELPER","check waze");
        // Returns true for any open carrying WAZE_OPEN, but only opens without
        // OPEN_FROM_NOTIFICATION reach EventTracker, so taps on the connected notification are not
        // counted.
        if (intent.getBooleanExtra(WAZE_OPEN, false)) {
            if (!intent.getBooleanExtra(OPEN_FROM_NOTIFICATION, false)) {
                L.iT("WAZEHELPER","waze open event");
                EventTracker.getInstance(ContextHolder.getApplication()).sendWazeOpenEvent();
            }
            return true;
        }
        return false;
    }

    public static void showConnectedNotificationForWaze (boolean isPodcast, Class<?> activityClass) {

        // NotificationChannel exists only from API 26, so older devices get no connected
        // notification at all.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        Context context = ContextHolder.getApplication();

        Intent notificationIntent = new Intent(context, activityClass);
        notificationIntent.putExtra(WazeHelper.WAZE_OPEN, true);
        notificationIntent.putExtra(WazeHelper.OPEN_FROM_NOTIFICATION, true);

        final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // The channel id must match the channel created below; creating a channel whose id already
        // exists keeps the importance it was first given.
        final NotificationCompat.Builder notification = new NotificationCompat.Builder(context, "audiobooksapp_0");

        NotificationChannel mChannel = new NotificationChannel("audiobooksapp_0",
                "audiobooksapp", NotificationManager.IMPORTANCE_LOW);
        mChannel.setDescription("Displays transport controls of currently playing audiobook");
        //Register
        notificationManager.createNotificationChannel(mChannel);

        // Request code 0 with FLAG_UPDATE_CURRENT shares one PendingIntent per activity class and
        // refreshes its extras on each call.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        notification.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(context.getString(R.string.connected_to_waze_status))
                .setContentText(context.getString(R.string.tap_to_open))
                .setContentIntent(pendingIntent);

        if (!isPodcast) {
            // If the chosen service is not running, nothing is shown even though the channel has
            // been registered.
            if (MediaPlayerService.getInstance() != null) {
                // Id 1 is the same id that removeNotificationIfNothingIsPlaying and
                // MediaPlayerControllerPodcast cancel, so this notification replaces any other one
                // the service posted under id 1.
                MediaPlayerService.getInstance().startForeground(1, notification.build());
            }
        } else {
            if (MediaPlayerServicePodcast.getInstance() != null) {
                MediaPlayerServicePodcast.getInstance().startForeground(1, notification.build());
            }
        }
    }

    public static void removeNotificationIfNothingIsPlaying(boolean isPodcast) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        boolean shallCancelNotification = false;
        Context context = ContextHolder.getApplication();
        if (!isPodcast) {
            // The book side acts only when no book is loaded and the service instance exists.
            if (MediaPlayerService.getBook() == null) {
                if (MediaPlayerService.getInstance() != null) {
                    // stopForeground(false) drops foreground status but keeps the notification,
                    // which is why it is cancelled explicitly below.
                    MediaPlayerService.getInstance().stopForeground(false);
                    shallCancelNotification = true;
                }
            }
        }

        if (isPodcast) {
            if ((MediaPlayerServicePodcast.getEpisode() == null) && (MediaPlayerServicePodcast.getInstance() != null)) {
                MediaPlayerServicePodcast.getInstance().stopForeground(false);
                shallCancelNotification = true;
            }
        }

        // The notification is cancelled only if one of the services was actually taken out of the
        // foreground.
        if (shallCancelNotification) {
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(1);
        }
    }
}
