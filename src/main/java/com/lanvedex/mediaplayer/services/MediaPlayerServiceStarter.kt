/*
 * Starts MediaPlayerService as a foreground service, either for a given book or for Waze, by
 * packing the request into intent extras. Starting a book first records it as current in both
 * MediaPlayerController and MediaPlayerService. On Android 12 and later, a start rejected with
 * ForegroundServiceStartNotAllowedException is retried once, one second later, on the supplied
 * handler, which defaults to the main looper.
 */
package com.lanvedex.mediaplayer.services

import android.app.ForegroundServiceStartNotAllowedException
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper

import androidx.core.content.ContextCompat

import com.lanvedex.base.model.Book
import com.lanvedex.log.LogTag
import com.lanvedex.log.Logger
import com.lanvedex.mediaplayer.utils.MediaPlayerController
import com.lanvedex.mediaplayer.utils.WazeHelper

class MediaPlayerServiceStarter @JvmOverloads constructor(
    private val context: Context,
    private val handler: Handler = Handler(Looper.getMainLooper())) {

    /**
     * Callers use retry = true, and the scheduled retry passes false, so there are at most two
     * attempts. Exceptions other than IllegalStateException propagate to the caller.
     */
    private fun attemptStartService(intent: Intent, retry: Boolean = true) {
        try {
            ContextCompat.startForegroundService(context, intent)
        } catch (e: IllegalStateException) {
            if (retry) {
                Logger.e(e, "MediaPlayerService initial launch attempt failed")
            } else {
                Logger.e(e, "MediaPlayerService subsequent launch attempt failed")
            }
            // Retry once after a delay when a foreground service start was not allowed
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && e is ForegroundServiceStartNotAllowedException && retry) {
                // postDelayed returns false if the handler's looper is quitting; in that case the
                // failure is logged and no further attempt is made.
                val isScheduled =
                    handler.postDelayed({ attemptStartService(intent, false) }, 1000)
                if (!isScheduled) {
                    Logger.e(null, "MediaPlayerService unable make a launch attempt")
                }
            }
        }
    }

    /**
     * JvmOverloads lets Java callers omit shouldPause, which defaults to false.
     */
    @JvmOverloads
    fun startPlayerService(book: Book, sourceUrl: String?, startingPoint: Int, shouldPause:Boolean = false ) {

        Logger.log(LogTag.PLAYBACK, "book id: " + book.id + ", sourceUrl: " + sourceUrl +" startingPoint: "+startingPoint)
        MediaPlayerController.getInstance().setCurrentBook(book)
        MediaPlayerService.currentlyPlayingBook = book

        val intent = Intent(context, MediaPlayerService::class.java)
        intent.putExtra("book", book)
        intent.putExtra("startingPoint", startingPoint)
        intent.putExtra("shouldPause", shouldPause)
        // When sourceUrl is null the extra is left out, so the service sees it as absent.
        if (sourceUrl != null) {
            intent.putExtra("sourceUrl", sourceUrl)
        }


        attemptStartService(intent)



    }

    fun startPlayerServiceForWaze() {

        Logger.log(LogTag.PLAYBACK, "Starting MediaPlayerService through Waze")
        val intent = Intent(context, MediaPlayerService::class.java)
        // The Waze start carries only this flag, with no book or starting point.
        intent.putExtra(WazeHelper.KEY_WAZE_INIT, true)

        attemptStartService(intent)
    }

}
