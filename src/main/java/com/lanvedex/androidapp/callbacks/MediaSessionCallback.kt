/*
 * Translates media session commands from Android Auto, voice search and transport controls into
 * calls on the MediaPlayerController singleton and MediaPlayerService. Requests that name a book
 * resolve it through AutoMenuProvider and start it through playBook. They then mark the
 * MediaSessionManager session active and push the book's metadata. Search text is fuzzy-matched
 * against the most recently built Auto menu, and keyword commands are used only when that list is
 * empty or matching throws.
 */
package com.lanvedex.androidapp.callbacks

import android.content.Context
import android.os.Bundle
import android.support.v4.media.session.MediaSessionCompat

import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.features.auto.AutoMenuProvider
import com.lanvedex.base.model.Book
import com.lanvedex.base.network.ConnectionHelper
import com.lanvedex.base.network.ConnectionType
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.base.ui.Alerts
import com.lanvedex.base.utils.FilesManager
import com.lanvedex.log.Logger
import com.lanvedex.mediaplayer.services.MediaPlayerService
import com.lanvedex.mediaplayer.utils.MediaPlayerController
import com.lanvedex.mediaplayer.utils.MediaSessionManager

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import org.apache.commons.lang3.StringUtils

/**
 * Callback for media session actions.
 * Handles playback control commands, plays books from Android Auto and from search.
 */
class MediaSessionCallback @Inject constructor(
    private val preferences: PreferencesManager,
    private val connectionHelper: ConnectionHelper,
    private val autoMenuProvider: AutoMenuProvider,
    private val mediaSessionManager: MediaSessionManager,
    private val filesManager: FilesManager,
    @ApplicationContext val context: Context
) : MediaSessionCompat.Callback() {

    /**
     * The resolved book may be null, in which case playBook does nothing, but activation and the
     * metadata update still run.
     */
    override fun onPlayFromMediaId(mediaId: String, extras: Bundle) {
        val book = autoMenuProvider.getBookFromMediaId(mediaId)
        playBook(book)
        // The flag is only set when it is not already true, and the safe calls skip a missing
        // session.
        if (mediaSessionManager.mediaSession?.isActive != true)
            mediaSessionManager.mediaSession?.isActive = true
        mediaSessionManager.updateMetaData(book)
    }

    override fun onPlayFromSearch(query: String, extras: Bundle) {

        // An empty query resumes or restarts the last book the controller played, and does nothing
        // if there is none.
        if (query.isEmpty()) {
            val book = MediaPlayerController.getInstance().getMostRecentBook()
            if (book != null) {
                playBook(book)
                mediaSessionManager.updateMetaData(book)
                // Only this path also refreshes the playback state after updating metadata.
                mediaSessionManager.updatePlaybackState()
                if (mediaSessionManager.mediaSession?.isActive != true)
                    mediaSessionManager.mediaSession?.isActive = true
            }
        } else {
            try {
                val children = autoMenuProvider.mostRecentChildList

                if (children.any { it.isPlayable }) {
                    // Distances start at 200, so a title that far or farther from the query never
                    // registers and its index stays 0; if no child is playable, nothing is played
                    // here and the query goes to keyword handling.
                    var bestDist = 200
                    var matchedMenuIndex = 0
                    var alternativeIndex = 0
                    var alternateDist = 200

                    val size = children.size

                    for (i in 0 until size) {
                        val item = children.get(i)
                        if (item.isPlayable) {

                            val fullTitle = item.description.title.toString()
                            val dist = StringUtils.getLevenshteinDistance(query, fullTitle)
                            // The strict comparison keeps the earliest child when distances tie.
                            if (bestDist > dist) {
                                bestDist = dist
                                matchedMenuIndex = i
                            }

                            // Also compare against the part of the title before the first colon
                            val alternateTitle = item.description.title.toString().split(":").dropLastWhile { it.isEmpty() }.toTypedArray()
                            // An empty or colon-only title leaves the array empty, so this index
                            // throws and the catch below sends the query to keyword handling.
                            val dist2 = StringUtils.getLevenshteinDistance(query, alternateTitle[0])
                            if (alternateDist > dist2) {
                                alternateDist = dist2
                                alternativeIndex = i
                            }
                        }
                    }

                    // A tie goes to the prefix match. Example: query "Dune" against "Dune:
                    // Messiah" scores 9 on the full title and 0 on the prefix, so the prefix match
                    // wins.
                    val bestItem = if (bestDist < alternateDist) children.get(matchedMenuIndex) else children.get(alternativeIndex)
                    val book = autoMenuProvider.getBookFromMediaId(bestItem.mediaId)

                    playBook(book)
                    if (mediaSessionManager.mediaSession?.isActive != true)
                        mediaSessionManager.mediaSession?.isActive = true
                    mediaSessionManager.updateMetaData(book)

                    // Returning here skips the keyword fallback once a menu item has been played.
                    return
                }

            } catch (ex: Exception) {
                Logger.e(ex)
            }

            when {
                // This is reached only when the menu list was empty or matching threw. The checks
                // are case-sensitive substring tests in this order, so unrecognised text also
                // resumes playback.
                query.contains("play") -> MediaPlayerController.getInstance().togglePlay(true)
                query.contains("pause") -> MediaPlayerService.pausePlayer(MediaPlayerService.PauseReason.USER)
                query.contains("rewind") -> MediaPlayerController.getInstance().skipBackward()
                query.contains("forward") -> MediaPlayerController.getInstance().skipForward()
                else -> MediaPlayerController.getInstance().togglePlay(true)
            }
        }
    }

    override fun onSeekTo(pos: Long) {

    }

    /**
     * Transport commands go straight to the player: fast forward and next both skip forward, while
     * rewind and previous both skip back.
     */
    override fun onPlay() {
        MediaPlayerController.getInstance().togglePlay(true)
    }

    override fun onPause() {
        MediaPlayerService.pausePlayer(MediaPlayerService.PauseReason.USER)
    }

    override fun onFastForward() {
        MediaPlayerController.getInstance().skipForward()
    }

    override fun onRewind() {
        MediaPlayerController.getInstance().skipBackward()
    }

    override fun onStop() {
        MediaPlayerController.getInstance().stopIfPlayable()
    }

    override fun onSkipToNext() {
        MediaPlayerController.getInstance().skipForward()
    }

    override fun onSkipToPrevious() {
        MediaPlayerController.getInstance().skipBackward()
    }

    /**
     * Unknown actions fail both checks and are ignored.
     */
    override fun onCustomAction(action: String, extras: Bundle) {
        if (action == CUSTOM_ACTION_REWIND) {
            MediaPlayerController.getInstance().skipBackward()
        }

        if (action == CUSTOM_ACTION_FORWARD) {
            MediaPlayerController.getInstance().skipForward()
        }
    }

    /**
     * Null books are ignored. Playback is refused with an error alert only when the stored
     * preference is false, the active network is mobile data, and the book has no local file.
     */
    private fun playBook(book: Book?) {
        book?.let { b ->
            if (preferences.getBooleanPreference("audiobooksStreamCellular") == false &&
                connectionHelper.getConnectionType() == ConnectionType.Data &&
                !FilesManager.getLocalFileForBook(b).exists()
            ) {
                Alerts.displayError(context.getString(R.string.error_cannot_stream_disabled))
                return
            }

            val controller = MediaPlayerController.getInstance()
            val last = controller.getMostRecentBook()
            // When the same book is already loaded and playable, it is only resumed if paused
            // instead of being restarted.
            if (last != null && last.id == b.id && controller.isInPlayableState()) {
                if (!controller.isPlaying())
                    controller.togglePlay(true)
            } else {
                // Any other book stops the current playback before the new book is started.
                MediaPlayerController.getInstance().stopIfPlaying(false)
                MediaPlayerController.getInstance().startMediaPlayer(b)
            }
        }
    }

    companion object {
        /**
         * These action identifiers are matched by exact string equality in onCustomAction.
         */
        private const val CUSTOM_ACTION_FORWARD = "CUSTOM_ACTION_FORWARD"
        private const val CUSTOM_ACTION_REWIND = "CUSTOM_ACTION_REWIND"
    }
}
