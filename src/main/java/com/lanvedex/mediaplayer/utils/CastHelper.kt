/*
 * Connects the app's audio playback to a Google Cast receiver. It joins the shared CastContext,
 * follows the session lifecycle, loads media items on the receiver and turns remote status and
 * progress into CastPlaybackState values. onCreate must run first: it gets the SessionManager and
 * registers SessionManagerListenerImpl, whose start and resume callbacks set the connection flags
 * and call addListenersToRemoteMediaClient. That call is what makes the progress listener and
 * status callback built in init start firing. Those callbacks write the shared fields
 * playbackState, previousSavedPosition and currentMediaId, forward updates to
 * MediaControllersCoordinator and the CastReceiver broadcasts, and notify the registered
 * listeners.
 */
package com.lanvedex.mediaplayer.utils

import android.app.ProgressDialog
import android.content.Context
import android.net.Uri
import android.widget.Toast
import com.lanvedex.base.ContextHolder
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.MediaItem
import com.lanvedex.base.model.MediaPlayerTime
import com.lanvedex.base.network.CrashlyticsLog
import com.lanvedex.base.network.EventTracker
import com.lanvedex.base.utils.BookHelper
import com.lanvedex.log.Logger
import com.lanvedex.mediaplayer.R
import com.lanvedex.mediaplayer.listeners.CastInformationListener
import com.lanvedex.mediaplayer.listeners.CastPlaybackState
import com.lanvedex.mediaplayer.listeners.CastPlaybackStateChangeListener
import com.lanvedex.mediaplayer.listeners.CastReceiver.callOnCastConnectionChanged
import com.lanvedex.mediaplayer.listeners.CastReceiver.callOnCastStateUpdated
import com.lanvedex.base.modules.LegacySingletons
import com.lanvedex.mediaplayer.listeners.CastReceiver.callShowGoogleCastButton
import com.google.android.gms.cast.ApplicationMetadata
import com.google.android.gms.cast.Cast
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadOptions
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.Session
import com.google.android.gms.cast.framework.SessionManager
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.images.WebImage
import java.util.ArrayList
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONException
import org.json.JSONObject

/**
 * A single injected instance holds all cast state, so every caller sees the same session, playback
 * state and listener lists.
 */
@Singleton
class CastHelper @Inject constructor(private val bookHelper: BookHelper, private val eventTracker: EventTracker) {
    /**
     * Last receiver position in milliseconds, written by the progress listener about once a second
     * and converted to seconds when a session ends.
     */
    var previousSavedPosition = 0
        private set
    /**
     * isConnected is set and cleared in the same callbacks as this flag, and isGoogleCastConnected
     * reads only isConnected.
     */
    private var isCasting = false
    private var isConnected = false
    /**
     * True from the start of seekTo until the receiver acknowledges the seek.
     */
    private var isUpdating = false
    private var sessionManager: SessionManager? = null
    private var castSession: CastSession? = null
    /**
     * Many getters and actions replace this with the current session's client before use, so it
     * always follows the latest session.
     */
    var remoteMediaClient: RemoteMediaClient? = null
    private val sessionManagerListener: SessionManagerListener<Session> =
        SessionManagerListenerImpl()
    /**
     * Id of the item known to be on the receiver; -1 means none has been seen. It is set by
     * updateMetadata, by reads of the receiver's custom data and by playOnCast.
     */
    var currentMediaId = -1
        private set
    /**
     * Stays NULL until a load completes, a status update arrives or preparation starts, and
     * isInPlayableState depends on that.
     */
    private var playbackState = CastPlaybackState.NULL
    /**
     * Both listener lists are guarded by synchronizing on the list itself, for adds, removes and
     * the loops in init.
     */
    private val stateListeners: MutableList<CastPlaybackStateChangeListener> = ArrayList()
    private val informationListeners: MutableList<CastInformationListener> = ArrayList()
    private val progressListener: RemoteMediaClient.ProgressListener
    private val remoteMediaClientListener: RemoteMediaClient.Callback
    fun setPlayerTopButtonFromCastStatus(status: CastPlaybackState) {
        callShowGoogleCastButton(status)
    }
    /**
     * Refreshes castSession and then moves both listeners onto its client. Removing each listener
     * before adding it keeps a listener from being registered twice when start and resume both
     * run. The progress listener is asked to fire every 1000 ms.
     */
    private fun addListenersToRemoteMediaClient() {
        if (sessionManager?.currentCastSession != null) {
            castSession = sessionManager?.getCurrentCastSession()
        }
        if (castSession != null) {
            remoteMediaClient = castSession?.getRemoteMediaClient()
            remoteMediaClient?.removeProgressListener(progressListener)
            remoteMediaClient?.addProgressListener(progressListener, 1000)
            remoteMediaClient?.unregisterCallback(remoteMediaClientListener)
            remoteMediaClient?.registerCallback(remoteMediaClientListener)
        }
    }

    /**
     * Requires two things: Play services must report SUCCESS, and CastContext.getSharedInstance
     * must not throw. A thrown exception is logged and gives false whatever the Play services
     * result was.
     */
    private fun isCastApiAvailable(context: Context): Boolean {
        val result = GoogleApiAvailability.getInstance()
            .isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
        try {
            // Throws if the Cast framework can't be initialized
            CastContext.getSharedInstance(context)
        } catch (ex: Exception) {
            Logger.e(ex)
            return false
        }
        return result
    }
    /**
     * Does nothing when the Cast API is unavailable, which leaves sessionManager null; most
     * members then return defaults or skip their work.
     */
    fun onCreate(context: Context) {
        if (!isCastApiAvailable(context)) {
            return
        }
        val castContext = CastContext.getSharedInstance(context)
        sessionManager = castContext.sessionManager
        castSession = sessionManager?.getCurrentCastSession()
        sessionManager?.addSessionManagerListener(sessionManagerListener)
        castSession?.addCastListener(castListener)
        // A session that was already connected before the listener was added would never trigger
        // onSessionStarted. Calling onSessionResumed by hand restores the flags, listeners and
        // currentMediaId for it.
        val session = sessionManager?.getCurrentSession()
        if (session != null && session.isConnected) {
            sessionManagerListener.onSessionResumed(session, false)
        }
    }

    fun setUpCastHelper(context: Context) {
        onCreate(context)
    }

    /**
     * Skips set-up when a session is already connected, so an activity can call this again without
     * registering the session listener once more.
     */
    fun setUpCastHelperFromActivity(context: Context) {
        if (isGoogleCastConnected()) {
            return
        }
        onCreate(context)
    }

    fun resetCastSavedPosition() {
        previousSavedPosition = 0
    }

    val playBackStatus: CastPlaybackState
        get() = playbackState

    fun isInPlayableState(): Boolean {
        return playbackState != CastPlaybackState.NULL
    }

    /**
     * Reports false whenever not connected, even if a seek left isUpdating true.
     */
    fun isCastUpdating(): Boolean {
        return if (!isGoogleCastConnected()) {
            false
        } else isUpdating
    }

    fun setCastUpdating(update: Boolean) {
        isUpdating = update
    }

    fun addStateChangeListener(changeListener: CastPlaybackStateChangeListener) {
        synchronized(stateListeners) { stateListeners.add(changeListener) }
    }

    fun removeStateChangeListener(changeListener: CastPlaybackStateChangeListener) {
        synchronized(stateListeners) { stateListeners.remove(changeListener) }
    }

    /**
     * Approximate receiver position in milliseconds, or 0 with no session or client. Reading it
     * also replaces castSession and remoteMediaClient with the current ones.
     */
    val currentPosition: Long
        get() {
            castSession = sessionManager?.getCurrentCastSession()
            var progress: Long = 0
            if (castSession != null) {
                remoteMediaClient = castSession?.getRemoteMediaClient()
                if (remoteMediaClient != null) {
                    progress = remoteMediaClient!!.approximateStreamPosition
                }
            }
            return progress
        }
    val isCastPlaying: Boolean
        get() = playbackState == CastPlaybackState.PLAYING

    /**
     * Gets the client from the current session and does nothing when there is no session or
     * client.
     */
    fun stop() {
        castSession = sessionManager?.getCurrentCastSession()
        if (castSession != null) {
            remoteMediaClient = castSession?.getRemoteMediaClient()
            if (remoteMediaClient != null) {
                remoteMediaClient!!.stop()
            }
        }
    }

    fun addInformationUpdateListener(castInformationListener: CastInformationListener) {
        synchronized(informationListeners) { informationListeners.add(castInformationListener) }
    }

    fun removeInformationUpdateListener(castInformationListener: CastInformationListener) {
        synchronized(informationListeners) { informationListeners.remove(castInformationListener) }
    }

    /**
     * Does nothing without a session manager and current session. The new position is posted to
     * MediaControllersCoordinator before the seek is sent, so controllers show the target at once.
     * isUpdating stays true until the seek's result callback runs.
     */
    fun seekTo(position: Int) {
        if (sessionManager != null) {
            castSession = sessionManager?.getCurrentCastSession()
            if (castSession != null) {
                remoteMediaClient = castSession?.getRemoteMediaClient()
                setCastUpdating(true)
                MediaControllersCoordinator.postNewPositionUpdate(position, 0)
                remoteMediaClient?.seek(position.toLong())
                    ?.setResultCallback {
                        setCastUpdating(false)
                        MediaControllersCoordinator.postPlayInformationUpdate(3)
                    }
            }
        }
    }

    private var loadedMediaDuration: Long = -1
    /**
     * Stream duration reported by the receiver's client, or 0 when there is no session or client.
     */
    val mediaDuration: Long
        get() {
            castSession = sessionManager?.getCurrentCastSession()
            if (castSession != null) {
                remoteMediaClient = castSession?.getRemoteMediaClient()
                return remoteMediaClient?.streamDuration ?: 0
            }
            return 0
        }

    /**
     * Builds the cast description of an item and loads it on the receiver with autoplay. The item
     * id is stored in custom data under ITEM_ID_KEY so the resume, metadata and id readers can map
     * the receiver's item back to the app. Returns early on a null item. The load is only sent
     * when a current session and client exist.
     */
    fun updateMetadata(mediaItem: MediaItem?, position: Int) {
        if (mediaItem == null) {
            return
        }
        currentMediaId = mediaItem.id
        val mediaMetadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MUSIC_TRACK)
        mediaMetadata.putString(MediaMetadata.KEY_ARTIST, mediaItem.author)
        mediaMetadata.putString(MediaMetadata.KEY_TITLE, mediaItem.title)
        mediaMetadata.addImage(WebImage(Uri.parse(mediaItem.coverUrl)))


        //Set the custom data
        val customData = JSONObject()
        try {
            customData.put(ITEM_ID_KEY, mediaItem.id)
        } catch (e: JSONException) {
            Logger.e(e)
        }
        // Only Book items are passed to bookHelper; any other media type clears the user book.
        if (mediaItem is Book) {
            bookHelper.setUserBook(mediaItem)
        } else {
            bookHelper.setUserBook(null)
        }
        val mediaInfo = MediaInfo.Builder(mediaItem.mediaUrl, "a")
            .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
            .setContentType("audio/mp3")
            .setMetadata(mediaMetadata)
            .setCustomData(customData)
            .setStreamDuration(mediaItem.durationInSeconds.toLong() * 1000)
            .build()
        // Kept in seconds.
        loadedMediaDuration = mediaItem.durationInSeconds.toLong()
        if (sessionManager != null) {
            castSession = sessionManager?.getCurrentCastSession()
        }
        if (castSession != null) {
            remoteMediaClient = castSession?.getRemoteMediaClient()
            if (remoteMediaClient != null) {
                // Choosing the start point: if the coordinator's current item is this item and the
                // local player has moved past 0, the start is bookmarkMilliseconds.
                // Otherwise a positive position is used. A start still at 0 falls back to
                // position.
                var startPoint = 0
                val currentMedia = MediaControllersCoordinator.mediaItem
                if (currentMedia != null && currentMedia.id == mediaItem.id && MediaControllersCoordinator.getMediaPlayerPosition() > 0) {
                    startPoint = mediaItem.bookmarkMilliseconds
                } else if (position > 0) {
                    startPoint = position
                }
                if (startPoint == 0) {
                    startPoint = position
                }
                val mediaLoadOptions = MediaLoadOptions.Builder()
                    .setAutoplay(true)
                    .setPlayPosition(startPoint.toLong())
                    .build()
                remoteMediaClient?.load(mediaInfo, mediaLoadOptions)
                    ?.setResultCallback {
                        if (!it.status.isSuccess) {
                            return@setResultCallback
                        }
                        if (remoteMediaClient != null) {
                            MediaControllersCoordinator.setTotalDuration(
                                MediaPlayerTime(
                                    remoteMediaClient?.streamDuration?.toInt() ?: 0,
                                    currentMediaId
                                )
                            )
                            MediaControllersCoordinator.setTotalDuration(
                                remoteMediaClient?.streamDuration?.toInt() ?: 0
                            )
                        }
                        playbackState = CastPlaybackState.PLAYING
                        callOnCastStateUpdated(CastPlaybackState.PLAYING)
                    }
            }
        }
    }

    /**
     * Reads the id stored in the receiver item's custom data and also saves it to currentMediaId.
     * The int put there by updateMetadata is read back as a string and parsed. A missing key
     * throws JSONException, which is logged, and -1 is returned, as it is when no session, client
     * or item exists.
     */
    val currentMediaItemIdPlayingOnCast: Int
        get() {
            if (sessionManager != null) {
                castSession = sessionManager?.getCurrentCastSession()
            }
            if (castSession != null) {
                remoteMediaClient = castSession?.getRemoteMediaClient()
            }
            if (remoteMediaClient != null) {
                val item = remoteMediaClient?.currentItem
                if (item != null && item.media != null) {
                    val customData = item.media?.customData
                    if (customData != null) {
                        try {
                            currentMediaId = Integer.valueOf(customData.getString(ITEM_ID_KEY) ?: "")
                            return currentMediaId
                        } catch (e: JSONException) {
                            Logger.e(e)
                        }
                    }
                }
            }
            return -1
        }

    /**
     * Unregisters both listeners and clears castSession, so isGoogleCastConnected returns false
     * afterwards. sessionManager is kept.
     */
    fun onDestroy() {
        if (sessionManager != null) {
            sessionManager?.removeSessionManagerListener(sessionManagerListener)
        }
        if (castSession != null) {
            castSession?.removeCastListener(castListener)
        }
        castSession = null
    }

    /**
     * If the receiver already holds this item, playback is only toggled. Otherwise the state
     * becomes PREPARING and the coordinator is asked for the item's media URL. The coordinator's
     * current item is replaced only when its most recent item matches the id read from the
     * receiver.
     */
    fun playOnCast(mediaItem: MediaItem?) {
        if (mediaItem == null) return
        currentMediaId = currentMediaItemIdPlayingOnCast
        if (currentMediaId == mediaItem.id) {
            toggleOnCast()
            return
        }
        playbackState = CastPlaybackState.PREPARING
        callOnCastStateUpdated(CastPlaybackState.PREPARING)
        MediaControllersCoordinator.getMediaUrlAndLastPlayed(mediaItem)
        if (MediaControllersCoordinator.mostRecentMediaItem != null
            && MediaControllersCoordinator.mostRecentMediaItem?.id == currentMediaId
        ) {
            MediaControllersCoordinator.setCurrentMediaItem(mediaItem)
        }
    }

    fun setPreparingState() {
        playbackState = CastPlaybackState.PREPARING
        callOnCastStateUpdated(CastPlaybackState.PREPARING)
    }

    /**
     * Acts on whichever client was stored last; does nothing when none has been stored.
     */
    fun toggleOnCast() {
        remoteMediaClient?.togglePlayback()
    }

    /**
     * Progress dialog shown by onSessionStarting and dismissed by onSessionStarted or
     * onSessionStartFailed when it is still showing.
     */
    private var loading: ProgressDialog? = null
    /**
     * Needs the isConnected flag and a held session and manager, so it turns false once onDestroy
     * clears castSession even if the flag is still true.
     */
    fun isGoogleCastConnected(): Boolean {
        return castSession != null && sessionManager != null && isConnected
    }

    /** True from a session's start or resume until it ends, fails or is suspended. */
    fun isGoogeCastCasting(): Boolean = isCasting

    // castListener is added to the cast session in onCreate
    var castListener: Cast.Listener = object : Cast.Listener() {
        override fun onApplicationStatusChanged() {
            // receiver application status has changed
        }

        override fun onVolumeChanged() {
            // device volume has changed
        }

        override fun onApplicationDisconnected(errorCode: Int) {
            // application has stopped
        }

        override fun onActiveInputStateChanged(activeInputState: Int) {
            // Indicates the active input changed
        }

        override fun onStandbyStateChanged(standByState: Int) {
            // Indicates the standby status changed
        }

        override fun onApplicationMetadataChanged(applicationMetadata: ApplicationMetadata?) {
            // receiver application metadata has changed
        }
    }

    /**
     * Keeps the connection flags in step with the Cast session lifecycle and hands playback
     * between the local player and the receiver.
     */
    private inner class SessionManagerListenerImpl : SessionManagerListener<Session> {

        /**
         * Shows a cancelable, indeterminate dialog on the current activity. When the local player
         * holds a playable item, the text names that item's title; otherwise both title and
         * message are the casting text.
         */
        override fun onSessionStarting(session: Session) {
            val activity = ContextHolder.activity
            var title = activity.getString(R.string.casting_ellipsis)
            var message = activity.getString(R.string.casting_ellipsis)
            val mostRecentMediaItem = MediaControllersCoordinator.mostRecentMediaItem
            if (MediaControllersCoordinator.isInPlayableState() && mostRecentMediaItem != null) {
                title = "" + activity.getString(R.string.loading) + "..."
                message =
                    "" + activity.getString(R.string.loading) + " \"" + mostRecentMediaItem.title + "\""
            }
            loading = ProgressDialog.show(activity, title, message, true, true)

            // Pause local playback and hide its notification while the cast session starts
            if (MediaControllersCoordinator.isInPlayableState()) {
                if (MediaControllersCoordinator.isPlaying()) {
                    MediaControllersCoordinator.pauseAndHideNotifications()
                } else {
                    MediaControllersCoordinator.hideNotification()
                }
            }
        }

        /**
         * Closes the dialog and marks the session connected. The locally playing item is sent to
         * the receiver, starting at its bookmark: for example 90 bookmark seconds give a position
         * of 90000 ms. A toast names the device when the session reports one. Listeners are
         * attached last, after updateMetadata has refreshed castSession.
         */
        override fun onSessionStarted(session: Session, sessionId: String) {
            eventTracker.logCrashlytics(CrashlyticsLog.StartedCasting)
            eventTracker.sendCastStartedEvent()
            val activity = ContextHolder.activity
            if (loading != null && loading!!.isShowing) {
                loading?.dismiss()
            }
            activity.invalidateOptionsMenu()
            isCasting = true
            isConnected = true
            callOnCastConnectionChanged(true)
            val currentlyPlaying = MediaControllersCoordinator.playingItem
            if (currentlyPlaying != null) {
                updateMetadata(currentlyPlaying, currentlyPlaying.bookmarkSeconds * 1000)
            } else {
                castSession = sessionManager?.getCurrentCastSession()
            }
            if (castSession != null) {
                val castDevice = castSession?.castDevice
                if (castDevice != null) {
                    Toast.makeText(
                        activity,
                        String.format(
                            activity.getString(R.string.casting_to_placeholder),
                            castDevice.friendlyName
                        ),
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.casting_to_device),
                        Toast.LENGTH_LONG
                    ).show()
                }
            } else {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.casting_to_device),
                    Toast.LENGTH_LONG
                ).show()
            }

            // Register progress and status callbacks on the remote client
            addListenersToRemoteMediaClient()
        }


        /**
         * A failed start clears both flags but does not broadcast a connection change, unlike
         * onSessionEnded.
         */
        override fun onSessionStartFailed(session: Session, error: Int) {
            if (loading != null && loading!!.isShowing) {
                loading?.dismiss()
            }
            isCasting = false
            isConnected = false
        }

        override fun onSessionEnding(session: Session) {
            eventTracker.logCrashlytics(CrashlyticsLog.StoppedCasting)
        }

        /**
         * Flags and listeners are restored first. Then the receiver's current item is read so
         * currentMediaId matches what is already playing. A missing id key throws JSONException,
         * which is logged, and currentMediaId keeps its value.
         */
        override fun onSessionResumed(session: Session, wasSuspended: Boolean) {
            isCasting = true
            isConnected = true
            callOnCastConnectionChanged(true)
            addListenersToRemoteMediaClient()
            castSession = sessionManager?.getCurrentCastSession()
            if (castSession != null) {
                remoteMediaClient = castSession?.getRemoteMediaClient()
            }
            val itemId: String
            val item = remoteMediaClient?.currentItem
            var customData: JSONObject? = null
            if (item != null && item.media != null) {
                customData = item.media?.customData
            }
            if (customData != null) {
                try {
                    itemId = customData.getString(ITEM_ID_KEY)
                    if (itemId != null) {
                        currentMediaId = itemId.toInt()
                    }
                } catch (e: JSONException) {
                    Logger.e(e)
                }
            }
        }

        override fun onSessionResuming(session: Session, s: String) {}
        override fun onSessionResumeFailed(session: Session, error: Int) {
            isCasting = false
            isConnected = false
        }

        /**
         * Suspension clears the flags without a broadcast and without moving playback back to the
         * local player.
         */
        override fun onSessionSuspended(session: Session, reason: Int) {
            isCasting = false
            isConnected = false
        }

        /**
         * Only when the receiver was playing or loading is the last position stored, converted
         * from ms to seconds (125400 ms becomes 125). Local playback then resumes: an existing
         * media service is toggled to play, and otherwise the most recent media is started.
         */
        override fun onSessionEnded(session: Session, error: Int) {
            isCasting = false
            isConnected = false
            callOnCastConnectionChanged(false)
            if (playbackState == CastPlaybackState.PLAYING || playbackState == CastPlaybackState.LOADING) {
                bookHelper.storeBookPlaybackPositionToPreferences(
                    currentMediaId,
                    previousSavedPosition / 1000
                )

                if (!MediaControllersCoordinator.isPlaying()) {
                    if (!MediaControllersCoordinator.isMediaServiceInstanceNull()) {
                        MediaControllersCoordinator.togglePlay(true)
                    } else {
                        MediaControllersCoordinator.startMediaPlayerForTheMostRecentMedia()
                    }
                }
            }
        }
    }

    init {
        // Runs for each progress tick. It records the position and posts an update to the
        // coordinator. While the local player is playable but not playing, it is moved to the same
        // position so a later hand-back resumes from there. Information listeners then get the
        // current state and position.
        progressListener = RemoteMediaClient.ProgressListener { progressMs, durationMs ->
            val position = progressMs.toInt()
            previousSavedPosition = position
            MediaControllersCoordinator.postPlayInformationUpdate(0)
            if (MediaControllersCoordinator.isInPlayableState() && !MediaControllersCoordinator.isPlaying() && progressMs > 0) {
                MediaControllersCoordinator.seekTo(position)
            }
            synchronized(informationListeners) {
                for (i in informationListeners.indices) {
                    val castInformationListener = informationListeners[i]
                    castInformationListener.informationUpdate(playbackState, position)
                }
            }
        }
        // Turns receiver status and metadata changes into playbackState and broadcasts. lastState
        // holds the player state seen at the end of the previous onStatusUpdated.
        remoteMediaClientListener = object : RemoteMediaClient.Callback() {
            var lastState = MediaStatus.PLAYER_STATE_IDLE
            override fun onQueueStatusUpdated() {
                // Unneeded override
            }

            override fun onPreloadStatusUpdated() {
                // Unneeded override
            }

            override fun onSendingRemoteMediaRequest() {
                // Unneeded override
            }

            override fun onAdBreakStatusUpdated() {
                // Unneeded override
            }

            // Reads the id from the new item's custom data. optString gives an empty string when
            // the key is missing, and then currentMediaId is left unchanged. When the
            // coordinator's most recent item matches, it is made the current one.
            override fun onMetadataUpdated() {
                val item = remoteMediaClient?.currentItem
                val customData: JSONObject? = if (remoteMediaClient != null && item != null && item.media != null) {
                    item.media?.customData
                } else {
                    null
                }
                
                val itemId = customData?.optString(ITEM_ID_KEY) ?: ""
                if (itemId.isNotEmpty()) {
                    currentMediaId = itemId.toInt()
                }
                
                // Handle MediaControllersCoordinator state after metadata update
                val mostRecentMedia = MediaControllersCoordinator.mostRecentMediaItem
                if (mostRecentMedia != null && mostRecentMedia.id == currentMediaId) {
                    MediaControllersCoordinator.setRecentCurrentMediaItem()
                }
            }

            // Repeated BUFFERING or PLAYING reports are skipped, so listeners hear about them only
            // once per run of that state.
            override fun onStatusUpdated() {
                // Ignore repeated updates while the player stays buffering or playing
                if (lastState == MediaStatus.PLAYER_STATE_BUFFERING && lastState == remoteMediaClient?.playerState) {
                    return
                }
                if (lastState == MediaStatus.PLAYER_STATE_PLAYING && lastState == remoteMediaClient?.playerState) {
                    return
                }
                when {
                    // Not buffering and not loading the next item: playing maps to PLAYING and
                    // paused maps to PAUSED. Any other state, such as idle, leaves playbackState
                    // unchanged.
                    !(remoteMediaClient?.isBuffering ?: false) && !(remoteMediaClient?.isLoadingNextItem ?: false) -> {
                        if (remoteMediaClient?.isPlaying != true) {
                            if (remoteMediaClient?.isPaused == true) {
                                playbackState = CastPlaybackState.PAUSED
                                callOnCastStateUpdated(CastPlaybackState.PAUSED)
                                MediaControllersCoordinator.postPlayInformationUpdate(0)
                            }
                        } else {
                            playbackState = CastPlaybackState.PLAYING
                            callOnCastStateUpdated(CastPlaybackState.PLAYING)
                            MediaControllersCoordinator.postPlayInformationUpdate(0)
                        }
                    }
                    remoteMediaClient?.isLoadingNextItem == true -> {
                        playbackState = CastPlaybackState.LOADING
                        callOnCastStateUpdated(CastPlaybackState.LOADING)
                    }
                    else -> {
                        playbackState = CastPlaybackState.LOADING
                        callOnCastStateUpdated(CastPlaybackState.LOADING)
                    }
                }
                // Checked after the branches so an idle player whose media finished ends up
                // COMPLETED whatever the branch set.
                if (remoteMediaClient?.mediaStatus?.playerState == MediaStatus.PLAYER_STATE_IDLE && remoteMediaClient?.mediaStatus?.idleReason == MediaStatus.IDLE_REASON_FINISHED) {
                    playbackState = CastPlaybackState.COMPLETED
                    callOnCastStateUpdated(CastPlaybackState.COMPLETED)
                }
                setPlayerTopButtonFromCastStatus(playbackState)
                synchronized(stateListeners) {
                    for (i in stateListeners.indices) {
                        val stateListener = stateListeners[i]
                        stateListener.playbackStateChanged(playbackState)
                    }
                }
                // Falls back to PLAYER_STATE_UNKNOWN without a client, which never matches the
                // skip checks at the top of this callback.
                lastState = remoteMediaClient?.playerState ?: MediaStatus.PLAYER_STATE_UNKNOWN
            }
        }
    }

    /**
     * Custom-data key shared by the load in updateMetadata and every reader that maps a receiver
     * item back to an app media id.
     */
    val ITEM_ID_KEY = "Id"

    companion object {
        /** The app's CastHelper, for callers written against the older static one. */
        @JvmStatic
        fun getInstance(): CastHelper = LegacySingletons.get().castHelper()
    }
}
