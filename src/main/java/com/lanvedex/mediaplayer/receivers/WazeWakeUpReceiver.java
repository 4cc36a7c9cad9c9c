/*
 * Relays the navigation app's ACTION_INIT broadcast to a player service. When the feature switches
 * allow it, the same intent is retargeted at the book or the podcast service, flagged with
 * KEY_WAZE_INIT and started, as a foreground service from Android O on. Any other action is
 * ignored.
 */
package com.lanvedex.mediaplayer.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.lanvedex.base.logging.L;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.mediaplayer.services.MediaPlayerService;
import com.lanvedex.mediaplayer.services.MediaPlayerServicePodcast;
import com.lanvedex.mediaplayer.utils.WazeHelper;

/**
 * Receiver for the Waze wake-up event.
 * <p>
 * Starts the book or podcast player service, depending on the last played item type,
 * passing the received intent on to it.
 */
public class WazeWakeUpReceiver extends BroadcastReceiver {

    static final String PLAYER_ITEM_TYPE_BOOK = "book";

    @Override
    public void onReceive(Context context, Intent intent) {

        if (!WazeHelper.shouldEnabledWaze()) {
            return;
        }

        if ("com.sollevel.sdk.audio.ACTION_INIT".equals(intent.getAction())) {
            L.iT("WazeWakeUpReceiver", "ACTION_INIT event received");

            if (!isInPodcastMode()) {
                intent.setClass(context, MediaPlayerService.class);
            } else {
                intent.setClass(context, MediaPlayerServicePodcast.class);
            }
            intent.putExtra(WazeHelper.KEY_WAZE_INIT, true);
            // From API 26 a start from the background must use startForegroundService, which
            // requires the service to call startForeground shortly after it starts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        }
    }

    public boolean isInPodcastMode() {

        String playerModeType = PreferencesManager.getInstance().getStringPreference("lastPlayedItemType");

        if(playerModeType == null) {
            return false;
        }

        // Any stored type other than "book" counts as podcast mode, while a missing preference
        // falls back to book mode.
        return !playerModeType.equals(PLAYER_ITEM_TYPE_BOOK);
    }
}
