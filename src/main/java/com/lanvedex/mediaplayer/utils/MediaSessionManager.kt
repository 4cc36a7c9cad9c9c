/*
 * Owns the app's single MediaSessionCompat, through which the system, headsets and car or
 * navigation apps see and drive playback. initMediaSession builds the session once, routes media
 * buttons to RemoteControlReceiver, installs the controller callback and activates the session.
 * getMediaSession asks the application to do that setup lazily when no session exists.
 * updateMetaData and updatePlaybackState publish the current book and the MediaPlayerService state
 * onto the session, and releaseMediaSession drops it so the next access builds a new one.
 */
package com.lanvedex.mediaplayer.utils

import android.app.PendingIntent
import com.lanvedex.base.modules.LegacySingletons
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat

import com.lanvedex.androidapp.R
import com.lanvedex.base.interfaces.ApplicationInterface
import com.lanvedex.base.model.Book
import com.lanvedex.base.utils.BookHelper
import com.lanvedex.base.utils.CoilHelper
import com.lanvedex.base.utils.CustomSeekUtil
import com.lanvedex.mediaplayer.model.MediaPlaybackState
import com.lanvedex.mediaplayer.receivers.RemoteControlReceiver
import com.lanvedex.mediaplayer.services.MediaPlayerService

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MediaSessionManager @Inject constructor(
    private val bookHelper: BookHelper,
    private val customSeekUtil: CustomSeekUtil,
    @ApplicationContext private val context: Context
) {

    private var session: MediaSessionCompat? = null
    /**
     * Set by callers; with WAZE, a null book is published as empty metadata instead of falling
     * back to the most recent book.
     */
    var externalDevice = ExternalDevice.NONE


    fun getMediaSession(): MediaSessionCompat? {
        // When no session exists, the application is asked to initialise one if it implements
        // ApplicationInterface; the result may still be null, so callers use safe calls.
        if(session == null) {
            (context as? ApplicationInterface)?.initMediaSession()
        }
        return session
    }

    /**
     * The session as a property, the name MediaSessionCallback reads.
     */
    val mediaSession: MediaSessionCompat?
        @JvmName("mediaSession") get() = getMediaSession()

    /**
     * Returns true only when a session already existed and nothing was changed; after building a
     * new session it returns false. The callback is applied only on creation, so a callback passed
     * on a later call is not installed.
     */
    fun initMediaSession(callback: MediaSessionCompat.Callback?): Boolean {
        if (session != null) {
            return true
        }

        val appContext = context

        // Media button broadcasts will be sent to the receiver class.
        val mediaButtonReceiver = ComponentName(appContext, RemoteControlReceiver::class.java)
        val mediaButtonIntent = Intent(Intent.ACTION_MEDIA_BUTTON).apply {
            component = mediaButtonReceiver
        }

        // Wrap the media button intent in a PendingIntent.
        val mediaButtonPendingIntent = PendingIntent.getBroadcast(
            appContext,
            0, mediaButtonIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )

        // The receiver component and PendingIntent give the session a route for media button
        // events; request code 0 with FLAG_UPDATE_CURRENT refreshes any matching PendingIntent
        // instead of adding another.
        session = MediaSessionCompat(
            appContext.applicationContext,
            "abMediaSession",
            mediaButtonReceiver,
            mediaButtonPendingIntent
        )

        // for handling callbacks from media controllers
        callback?.let {
            session!!.setCallback(it)
        }

        activateMediaSession()
        return false
    }

    fun updateMetaData(bookArgument: Book?) {
        // A null argument falls back to the controller's most recent book, except in WAZE mode
        // where it stays null.
        val book: Book? = if(bookArgument == null && externalDevice != ExternalDevice.WAZE) {
            MediaPlayerController.getInstance().mostRecentBook
        } else {
            bookArgument
        }

        if (book == null) {
            if (externalDevice == ExternalDevice.WAZE) {
                val mediaSession = getMediaSession()
                // In WAZE mode the metadata is replaced with null title, artist and art and a zero
                // duration, so nothing from an earlier book remains on the session.
                mediaSession?.setMetadata(MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, null)
                    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, null)
                    .putLong(
                        MediaMetadataCompat.METADATA_KEY_DURATION,
                        0
                    )
                    .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, "")
                    .putBitmap(MediaMetadataCompat.METADATA_KEY_ART, null)
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, null)
                    .build())
            }
            return
        }

        // Sample books report the sample length instead of the full length; for example, a
        // 300-second sample gives 300000 ms.
        var durationInSeconds = if (bookHelper.isSampleHack(book)) {
            book.sampleDurationInSeconds
        } else {
            book.durationInSeconds
        }

        val durationInMilliseconds = durationInSeconds * 1000L

        // Metadata is set inside the cover-loading callback, so it may reach the session after
        // this method returns.
        CoilHelper.loadBitmap(context, book.coverUrl, R.drawable.notification_icon) { icon ->
            val mediaSession = getMediaSession()
            mediaSession?.setMetadata(MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, book.author)
                .putLong(
                    MediaMetadataCompat.METADATA_KEY_DURATION,
                    durationInMilliseconds
                )
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "BOOK_" + book.id)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, book.coverUrl)
                .putBitmap(MediaMetadataCompat.METADATA_KEY_ART, icon)
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, book.title)
                .build())
        }
    }

    /**
     * Builds a fresh PlaybackStateCompat on each call from MediaPlayerService's state and the
     * controller's position, then pushes it to the session if one exists.
     */
    fun updatePlaybackState() {
        val mediaPlaybackState = MediaPlayerService.getMediaPlaybackState()

        val stateBuilder = PlaybackStateCompat.Builder().apply {

            setActions(getAvailableActions())

            setCustomActions(this)

            var state = PlaybackStateCompat.STATE_NONE
            // Maps player states onto session states; null and IDLE both become STATE_NONE, and
            // ERROR also attaches a retry message for the user.
            when (mediaPlaybackState) {
                MediaPlaybackState.PREPARING -> state = PlaybackStateCompat.STATE_BUFFERING
                MediaPlaybackState.STARTED -> state = PlaybackStateCompat.STATE_PLAYING
                MediaPlaybackState.PAUSED -> state = PlaybackStateCompat.STATE_PAUSED
                MediaPlaybackState.STOPPED, MediaPlaybackState.PLAYBACK_COMPLETED -> state = PlaybackStateCompat.STATE_STOPPED
                MediaPlaybackState.IDLE, null -> state = PlaybackStateCompat.STATE_NONE
                MediaPlaybackState.ERROR -> {
                    state = PlaybackStateCompat.STATE_ERROR
                    setErrorMessage(context.getString(R.string.error_please_try_again))
                }
                else -> {}
            }

            // Speed 1.0 with the elapsedRealtime timestamp lets controllers extrapolate the
            // position between updates, so a new state is needed whenever the position jumps or
            // playback stops.
            setState(state, MediaPlayerController.getInstance().getCurrentPosition().toLong(), 1.0f, SystemClock.elapsedRealtime())
        }

        val mediaSession = getMediaSession()
        mediaSession?.setPlaybackState(stateBuilder.build())
    }

    /**
     * Always advertises play/pause, skipping, rewind, fast-forward and play-from-id/search, plus
     * PAUSE while playing or PLAY otherwise.
     */
    private fun getAvailableActions(): Long {
        var actions = PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_SKIP_TO_NEXT or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or
            PlaybackStateCompat.ACTION_REWIND or PlaybackStateCompat.ACTION_FAST_FORWARD or
            PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID or PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH

        actions = if(MediaPlayerService.isPlaying()) {
            actions or PlaybackStateCompat.ACTION_PAUSE
        } else {
            actions or PlaybackStateCompat.ACTION_PLAY
        }

        return actions
    }

    /**
     * Adds skip-back and skip-forward buttons whose icons come from CustomSeekUtil; the action
     * strings are what the session callback receives when they are tapped.
     */
    private fun setCustomActions(stateBuilder: PlaybackStateCompat.Builder) {
        stateBuilder.addCustomAction(
            PlaybackStateCompat.CustomAction.Builder(
                CUSTOM_ACTION_REWIND,
                "rewind",
                customSeekUtil.skipBackwardIconForPlayer()
            ).build()
        )

        stateBuilder.addCustomAction(
            PlaybackStateCompat.CustomAction.Builder(
                CUSTOM_ACTION_FORWARD,
                "forward",
                customSeekUtil.skipForwardIconForPlayer()
            ).build()
        )
    }

    fun activateMediaSession() {
        session?.isActive = true
    }

    /**
     * Clearing the field after release lets initMediaSession or getMediaSession build a new
     * session later.
     */
    fun releaseMediaSession() {
        session?.release()
        session = null
    }

    enum class ExternalDevice {
        AUTO, NONE, WAZE
    }

    companion object {
        private const val CUSTOM_ACTION_REWIND = "CUSTOM_ACTION_REWIND"
        private const val CUSTOM_ACTION_FORWARD = "CUSTOM_ACTION_FORWARD"

        /** The app's MediaSessionManager, for callers written against the older static one. */
        @JvmStatic
        fun getInstance(): MediaSessionManager = LegacySingletons.get().mediaSessionManager()
    }
}
