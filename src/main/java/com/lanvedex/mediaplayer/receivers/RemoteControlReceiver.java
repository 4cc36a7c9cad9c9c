/*
 * Turns a media-button broadcast into a player command. It first logs the intent and each extra,
 * then reads the KeyEvent from EXTRA_KEY_EVENT and, on key-down only, maps the key code to a
 * static call on MediaPlayerController or MediaPlayerService. Any exception thrown while handling
 * the event is logged and not rethrown.
 */
package com.lanvedex.mediaplayer.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.lanvedex.base.logging.L;
import com.lanvedex.mediaplayer.services.MediaPlayerService;
import com.lanvedex.mediaplayer.utils.MediaPlayerController;

/**
 * Handles media button events and forwards them to the book player.
 */
public class RemoteControlReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        L.iT("TJRCR", "onReceive");

        if (intent != null) {
            L.iT("TJRCR", "intent = " + intent.toString());
            if (intent.getExtras() != null) {
                L.iT("TJRCR", "intent.getExtras() = " + intent.getExtras().toString());


                if (intent.getExtras() != null) {
                    Bundle b = intent.getExtras();
                    for (String key : b.keySet()) {
                        Object value = b.get(key);
                        L.iT("TJRCR", String.format("%s %s (%s)", key, value.toString(), value.getClass().getName()));
                    }
                }
            }
        }

        try {

            // A null intent also reaches this line; the resulting NullPointerException is caught
            // and logged below, so the receiver returns quietly.
            KeyEvent event = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);

            // If we couldn't get the event, we can't process it so just return
            if (event == null)
                return;

            if (MediaPlayerController.getPlayingBook() != null) {
                MediaPlayerController.isInPlayableState();
            }

            // Only ACTION_DOWN is handled, so one press-and-release pair triggers one command
            // rather than two.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {

                AppLogKeys:
                {
                    L.iT("TJRCR", "onreceive - doing action - event.getAction()  = " + event.getKeyCode());
                    // PLAY_PAUSE, PLAY and the headset hook all call togglePlay(true); PAUSE alone
                    // goes past the controller and pauses the service with PauseReason.USER.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                        MediaPlayerController.togglePlay(true);
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY) {
                        MediaPlayerController.togglePlay(true);
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                        MediaPlayerService.pausePlayer(MediaPlayerService.PauseReason.USER);
                    } else if ((event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) || (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_NEXT)) {
                        MediaPlayerController.skipForward();
                    } else if ((event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_REWIND) || (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PREVIOUS)) {
                        MediaPlayerController.skipBackward();
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_HEADSETHOOK) {
                        MediaPlayerController.togglePlay(true);
                    }
                }
            }

        } catch (Exception e) {
            // A failure while reading the event or while running the player call ends here and is
            // only logged.
            L.printStackTrace(e);
            L.logStackTrace("TJRCR", e);
        }


    }


}
