/*
 * Turns media button broadcasts into player commands. It pulls the KeyEvent from the intent extras
 * and acts only on key-down. Skips and play toggles go to the shared MediaPlayerController
 * instance, while pause goes through MediaPlayerService.
 */
package com.lanvedex.mediaplayer.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent

import com.lanvedex.log.Logger
import com.lanvedex.mediaplayer.services.MediaPlayerService
import com.lanvedex.mediaplayer.utils.MediaPlayerController

class RemoteControlReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.extras != null) {
            val bundle: Bundle = intent.extras!!
            for (key in bundle.keySet()) {
                intent.extras!!.get(key)
            }
        }

        try {
            val event = intent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)

            if (event != null) {
                // Key-up events fall through untouched, so each physical press triggers one
                // command rather than two.
                if (event.action == KeyEvent.ACTION_DOWN) when (event.keyCode) {
                    KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> {
                        MediaPlayerController.getInstance().skipForward()
                    }

                    KeyEvent.KEYCODE_MEDIA_PREVIOUS, KeyEvent.KEYCODE_MEDIA_REWIND -> {
                        MediaPlayerController.getInstance().skipBackward()
                    }
                    // Pause is the only key that bypasses the controller, passing USER as the
                    // reason.
                    KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                        MediaPlayerService.pausePlayer(MediaPlayerService.PauseReason.USER)
                    }

                    KeyEvent.KEYCODE_MEDIA_PLAY -> {
                        MediaPlayerController.getInstance().togglePlay(true)
                    }

                    // Headset hook, play and play/pause all call the same togglePlay(true).
                    KeyEvent.KEYCODE_HEADSETHOOK -> {
                        MediaPlayerController.getInstance().togglePlay(true)
                    }

                    KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                        MediaPlayerController.getInstance().togglePlay(true)
                    }


                    else -> {
                    }
                }
            }

        } catch (ex: Exception) {
            // Any failure while reading or dispatching the event is logged and swallowed, so the
            // receiver always returns normally.
            Logger.e(ex)
        }

    }


}
