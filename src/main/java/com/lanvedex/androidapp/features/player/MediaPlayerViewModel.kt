/*
 * Keeps the player screen's MediaPlayerUIState in step with the shared media player and any Google
 * Cast session, and turns the screen's actions into calls on MediaPlayerController,
 * MediaPlayerService or CastHelper. The state starts with the defaults built here. onInitialize
 * then fills it from preferences: the cached track list, the seek, gesture and speed settings, and
 * whether the book can be claimed. Playback and cast callbacks keep the position, current track,
 * player state and sleep timer current from there on. The listeners registered in init are removed
 * in onCleared. One-shot screen actions go out through the event channel, and analytics go to
 * eventTracker and playbackLogger.
 */
package com.lanvedex.androidapp.features.player

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lanvedex.base.helpers.AccountHelper
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.MemberTier
import com.lanvedex.base.model.SeekOption
import com.lanvedex.base.model.Track
import com.lanvedex.base.network.EventTracker
import com.lanvedex.base.preferences.FeatureCheck
import com.lanvedex.base.preferences.PreferenceConstants
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.base.usecase.IsLoggedInUseCase
import com.lanvedex.base.utils.BookHelper
import com.lanvedex.base.utils.CustomSeekUtil
import com.lanvedex.base.utils.PlaybackLogger
import com.lanvedex.mediaplayer.listeners.CastInformationListener
import com.lanvedex.mediaplayer.listeners.CastInterface
import com.lanvedex.mediaplayer.listeners.CastPlaybackState
import com.lanvedex.mediaplayer.listeners.CastPlaybackStateChangeListener
import com.lanvedex.mediaplayer.listeners.CastReceiver
import com.lanvedex.mediaplayer.listeners.MediaPlayerInterface
import com.lanvedex.mediaplayer.listeners.MediaPlayerListener
import com.lanvedex.mediaplayer.listeners.MediaPlayerReceiver
import com.lanvedex.mediaplayer.model.MediaPlaybackState
import com.lanvedex.mediaplayer.services.MediaPlayerService
import com.lanvedex.mediaplayer.utils.CastHelper
import com.lanvedex.mediaplayer.utils.MediaPlayerController
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlin.math.abs
import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Implements the controller and cast listener interfaces itself. Of the cast callbacks, only
 * onCastStateUpdated and onPlayInformationUpdate change state; the others have empty bodies.
 */
@HiltViewModel
class MediaPlayerViewModel @Inject constructor(
    private val castHelper: CastHelper,
    private val playbackLogger: PlaybackLogger,
    private val bookHelper: BookHelper,
    private val preferences: PreferencesManager,
    private val eventTracker: EventTracker,
    private val customSeekUtil: CustomSeekUtil,
    private val isLoggedInUseCase: IsLoggedInUseCase,
    private val featureCheck: FeatureCheck,
    private val accountHelper: AccountHelper,
    private val mediaPlayerController: MediaPlayerController,
) : ViewModel(),
    MediaPlayerController.OnPlaybackStateChangeListener,
    CastPlaybackStateChangeListener,
    CastInformationListener,
    CastInterface {

    /**
     * A starting point from onStartingBook. onPlayInformationUpdate multiplies it by 1000 before
     * comparing it with the position, so 90 holds back position updates until the position reaches
     * 90000. It is reset to 0 once that gate opens.
     */
    private var savedStartingPoint = 0
    /**
     * The initial screen state: no book, empty tracks, 30-second skips both ways, speed 1.0 and
     * Idle. Positional arguments here and in later copy calls depend on the constructor's
     * parameter order.
     */
    private val _state = MutableStateFlow(
        MediaPlayerUIState(
            null, 0, 0, false, false, emptyList(), null, SeekOption.Seek30, SeekOption.Seek30,
            1.0f, 0, false, PlayerScreenState.Idle, false
        )
    )
    val state: StateFlow<MediaPlayerUIState> = _state.asStateFlow()
    /**
     * A default Channel() is a rendezvous channel, so each send suspends until the screen collects
     * the event.
     */
    val event = Channel<MediaPlayerUIEvent>()

    /**
     * Starts true so that position updates are ignored until onPlayInformationUpdate first clears
     * it.
     */
    private var isLoadingBook: Boolean = true

    /**
     * Receives service-side broadcasts through MediaPlayerReceiver. The class's simple name is
     * passed to the MediaPlayerListener base.
     */
    private val mediaPlayerListener: MediaPlayerInterface = object : MediaPlayerListener(this@MediaPlayerViewModel::class.java.simpleName) {
        override fun onLoadingBook() {
            isLoadingBook = true
            updatePlayerState(PlayerScreenState.Idle)
        }

        override fun onStartingBook(startingPoint: Int) {
            // Both flags are set before the state changes, so position updates stay blocked until
            // playback reaches startingPoint.
            isLoadingBook = true
            savedStartingPoint = startingPoint
            updatePlayerState(PlayerScreenState.Idle)
        }

        // Leaves isLoadingBook untouched. Only onPlayInformationUpdate can open the position gate
        // again.
        override fun onLoadingBookFail() {
            updatePlayerState(PlayerScreenState.Idle)
        }

        override fun trackListDownloaded(bookId: Int) {
            updateTrackList()
        }

        override fun onForwardSeekIntervalChanged(interval: Int) {
            _state.update { it.copy(seekForwardOption = SeekOption.getFromValue(interval)) }
        }

        override fun onBackwardSeekIntervalChanged(interval: Int) {
            _state.update { it.copy(seekBackwardOption = SeekOption.getFromValue(interval)) }
        }

        override fun onSeekbarModeChanged(chapterSeekBar: Boolean) {
            // The broadcast mode only applies when the user has no saved mode for this book. A
            // per-book saved value, null or empty being treated alike as absent, always wins.
            val book = _state.value.book ?: return
            val pref = preferences.getStringPreference(PreferenceConstants.PREFERENCE_SAVED_SEEKBAR_MODE + book.id)
            if (pref == null || pref.orEmpty().isEmpty()) {
                _state.update { it.copy(isTrackLevelEnabled = chapterSeekBar) }
            }
        }

        override fun onPlaybackSpeedChanged(speed: Float) {
            _state.update { it.copy(playbackSpeed = speed) }
        }

        override fun onPlaybackGestureOptionChanged(isOn: Boolean) {
            _state.update { it.copy(usePlaybackGestures = isOn) }
        }
    }

    /**
     * Each of these registrations is undone in onCleared, in the same order.
     */
    init {
        mediaPlayerController.setOnPlaybackStateChangeListener(this)
        MediaPlayerReceiver.setMediaPlayerInterfaceListeners(mediaPlayerListener)
        castHelper.addStateChangeListener(this)
        castHelper.addInformationUpdateListener(this)
        CastReceiver.setCastInterfaceListeners(this)
    }

    fun onInitialize(book: Book) {
        viewModelScope.launch {
            // Resets the position, duration, flag, tracks and current track for the new book. This
            // has to run before updateTrackList, which reads the book from the current state and
            // returns early without one.
            _state.update {
                it.copy(book, 0, 0, false, false, emptyList(), null)
            }

            updateTrackList()
            // A missing or unrecognised saved mode resolves to BookLevel, so chapter-level seeking
            // is off by default.
            val isTrackLevelEnabled = SeekBarMode.getByValue(
                preferences.getStringPreference(PreferenceConstants.PREFERENCE_SAVED_SEEKBAR_MODE + book.id)
            ) == SeekBarMode.ChapterLevel
            _state.update {
                it.copy(isTrackLevelEnabled = isTrackLevelEnabled)
            }

            val backwardSkip = SeekOption.getFromValue(preferences.getIntPreference(PreferenceConstants.PREFERENCE_SKIP_BACKWARD_DURATION))
            val forwardSkip = SeekOption.getFromValue(preferences.getIntPreference(PreferenceConstants.PREFERENCE_SKIP_FORWARD_DURATION))
            // A null preference counts as enabled; only an explicit false turns gestures off.
            val isPlaybackGestureOptionEnabled = preferences.getBooleanPreference(PreferenceConstants.PREFERENCE_GESTURES_ENABLED) != false
            _state.update {
                it.copy(
                    seekBackwardOption = backwardSkip,
                    seekForwardOption = forwardSkip,
                    usePlaybackGestures = isPlaybackGestureOptionEnabled,
                )
            }

            // All six conditions must hold. For example, a purchased book, a Club member or a VIP
            // book each hides the credit option on its own.
            val isClaimable = !book.isPurchased
                    && isLoggedInUseCase()
                    && !featureCheck.isForceSampleListeningEnabled()
                    && accountHelper.memberTier != MemberTier.Club
                    && book.isCanGetWithCredit
                    && !mediaPlayerController.isVipBook

            _state.update { it.copy(showUseCredit = isClaimable) }
            // Falls back to 1.0f when no speed is stored for this key.
            val playbackSpeed = preferences.getFloatPreference(PreferenceConstants.SETTING_BOOK_PLAYBACK_SPEED + book, 1.0f)
            _state.update { it.copy(playbackSpeed = playbackSpeed) }

            // Fills the remaining sleep time when the screen opens while a timer is already
            // running.
            updateSleepTimer()
        }
    }

    /**
     * Picks the first case that fits. A loaded book that can play is toggled locally or on cast;
     * failing that, a playable cast session is toggled. A loaded book that cannot play is
     * restarted with playBook. With no loaded book, the previously played book is started, and
     * nothing happens if there is none. Every toggle path logs an interruption first, in either
     * direction.
     */
    fun onPlayPause() {
        val playingBook = MediaPlayerController.getPlayingBook()
        val currentPosition = mediaPlayerController.currentPosition.toLong()
        val isSubBook = MediaPlayerController.isUnlimitedEnabledForBook(playingBook)
        // Asks the cast session while one is connected, and otherwise the local service.
        val isInPlayableState = if (castHelper.isGoogleCastConnected()) {
            castHelper.isInPlayableState()
        } else MediaPlayerService.isInPlayableState()

        if (MediaPlayerController.getPlayingBook() != null && isInPlayableState) {
            playbackLogger.playBackInterrupted(playingBook, currentPosition, isSubBook)
            if (castHelper.isGoogleCastConnected()) castHelper.toggleOnCast()
            else MediaPlayerService.getInstance().togglePlay()
        } else if (castHelper.isGoogleCastConnected() && castHelper.isInPlayableState()) {
            playbackLogger.playBackInterrupted(playingBook, currentPosition, isSubBook)
            castHelper.toggleOnCast()
        } else if (MediaPlayerController.getPlayingBook() != null) {
            mediaPlayerController.playBook(MediaPlayerController.getPlayingBook())
        } else {
            val previouslyPlayedBook = bookHelper.getPreviouslyPlayedBook()
            previouslyPlayedBook?.let { mediaPlayerController.startMediaPlayer(it) }
        }
    }

    fun onTrackLevelToggle() {
        viewModelScope.launch {
            // The state is flipped first. The saved mode and the analytics event below both read
            // the new value back from it.
            _state.update {
                it.copy(isTrackLevelEnabled = !it.isTrackLevelEnabled)
            }

            // The confirm dialog goes out only on the first toggle ever. Because send suspends,
            // the flag, saved mode and tracking wait until the screen receives the event.
            if (preferences.getBooleanPreference(PreferenceConstants.SEEKBAR_MODAL_SHOWN) != true) {
                event.send(MediaPlayerUIEvent.ShowChapterSeekBarConfirmDialog)
                preferences.setBooleanPreference(PreferenceConstants.SEEKBAR_MODAL_SHOWN, true)
            }

            // With no book, the toggle still shows on screen but is neither saved nor tracked.
            val book = _state.value.book ?: return@launch
            val seekBarMode = if (_state.value.isTrackLevelEnabled) SeekBarMode.ChapterLevel else SeekBarMode.BookLevel
            // Stored as "Chapterlevel" or "Booklevel", per book id.
            preferences.setStringPreference(PreferenceConstants.PREFERENCE_SAVED_SEEKBAR_MODE + book.id, seekBarMode.toString())
            eventTracker.sendTrackScrubEvent(_state.value.isTrackLevelEnabled)
        }
    }

    fun onSelectTrack(newTrack: Track) {
        selectNewTrack(_state.value.currentTrack, newTrack)
    }

    /**
     * Matches on trackNumber, not list position. With no current track, or at track number 1 with
     * no track 0, nothing happens.
     */
    fun onPreviousTrack() {
        val currentTrack = _state.value.currentTrack
        val track = _state.value.tracks.firstOrNull { it.trackNumber == currentTrack?.trackNumber?.minus(1) }
        track?.let { selectNewTrack(currentTrack, track) }
    }

    fun onNextTrack() {
        val currentTrack = _state.value.currentTrack
        val track = _state.value.tracks.firstOrNull { it.trackNumber == currentTrack?.trackNumber?.plus(1) }
        track?.let { selectNewTrack(currentTrack, track) }
    }

    /**
     * Reads the track list cached as JSON under "tracklist_" plus the book id. Gson needs a
     * TypeToken to keep the List<Track> element type. A missing entry gives an empty list. The
     * fourth positional field is recomputed from purchased-or-free, and all other fields stay as
     * they are.
     */
    private fun updateTrackList() {
        val book = _state.value.book ?: return
        val trackListJson = preferences.getStringPreference("tracklist_" + book.id)
        val tracks = if (trackListJson != null) {
            Gson().fromJson<List<Track>>(trackListJson, object : TypeToken<List<Track>>() {}.type)
        } else emptyList()

        _state.update {
            it.copy(
                it.book,
                it.currentPosition,
                it.totalDuration,
                book.isPurchased || book.isFree,
                tracks = tracks
            )
        }
    }

    /**
     * Seeks to the track's start and resumes playback if it was paused. currentTrack is set at
     * once instead of waiting for the next position update.
     */
    private fun selectNewTrack(currentTrack: Track?, newTrack: Track) {
        mediaPlayerController.seekTo(newTrack.position)
        mediaPlayerController.playIfPaused()
        _state.update {
            it.copy(
                currentTrack = newTrack,
            )
        }
        // A missing book or current track is reported as -1. The direction compares track numbers:
        // 3 to 5 is "forwards", 5 to 5 is "backwards", and with no current track, -1 against any
        // track number of 0 or more gives "forwards".
        eventTracker.sendTrackForwardBackwardEvent(
            _state.value.book?.id ?: -1,
            currentTrack?.trackNumber ?: -1,
            newTrack.trackNumber,
            if ((currentTrack?.trackNumber ?: -1) < newTrack.trackNumber) "forwards" else "backwards"
        )
    }

    fun onSkipBackward() {
        // Reports the configured interval before the controller performs the skip.
        eventTracker.sendPlayerSeekEvent("backwards", customSeekUtil.getBackwardSkipInSeconds())
        mediaPlayerController.skipBackward()
    }

    fun onSkipForward() {
        eventTracker.sendPlayerSeekEvent("forwards", customSeekUtil.getForwardSkipInSeconds())
        mediaPlayerController.skipForward()
    }

    fun onClaimBook() {
        // Five below the controller's durationSeconds, for example 295 for 300, is bookmarked.
        // This happens before the log call and the pause.
        val lastPositionInsideClaim = mediaPlayerController.durationSeconds - 5
        mediaPlayerController.bookmark(lastPositionInsideClaim)
        val playingBook = MediaPlayerController.getPlayingBook()
        val position = mediaPlayerController.currentPosition.toLong()
        playbackLogger.playBackInterrupted(
            playingBook,
            position,
            MediaPlayerController.isUnlimitedEnabledForBook(MediaPlayerController.getPlayingBook())
        )
        MediaPlayerService.pausePlayer(MediaPlayerService.PauseReason.USER)
        viewModelScope.launch {
            // Sent last, after the player has been paused with reason USER.
            event.send(MediaPlayerUIEvent.ClaimBook)
        }
    }

    fun onSeekTo(position: Int) {
        // The delta is in the controller's position units. Zero or negative counts as "backwards":
        // from 60000 to 45000 gives -15000, which is reported as "backwards" with 15000.
        val forward = (position - mediaPlayerController.currentPosition)
        val direction = if (forward > 0) "forwards" else "backwards"
        eventTracker.sendPlayerSeekEvent(direction, abs(forward))
        mediaPlayerController.seekTo(position)
    }

    /**
     * An "ADDED_BOOK" broadcast means the library changed: the cached track list and the track
     * options of the current book are read again.
     */
    fun onBookAdded() {
        updateTrackList()
    }

    fun onShowCastOptions() {
        eventTracker.sendCastTappedFullPlayerEvent()
    }

    fun onShowHideTracks() {
        val book = _state.value.book ?: return
        // Reported as 0 when no track is current. With no book, no event is sent at all.
        var trackNr: Int = 0
        if (_state.value.currentTrack != null) {
            _state.value.currentTrack?.let { trackNr = it.trackNumber }
        }
        eventTracker.sendTrackMenuEvent(book.id, trackNr)
    }

    /**
     * Treats sleepTimerStartSystemTime as a wall-clock end time, so subtracting now gives the time
     * left. A paused timer uses the stored delay instead, with null read as 0. Only more than 1000
     * ms is shown, so 90000 is shown and 500 is cleared. At 1000 ms or less, a running
     * end-of-track timer (value other than -1) leaves the shown value alone.
     */
    private fun updateSleepTimer() {
        if (mediaPlayerController.sleepTimerStartSystemTime > 0 || mediaPlayerController.isSleepTimerIsPaused) {
            var sleepTimerValue = (mediaPlayerController.sleepTimerStartSystemTime - System.currentTimeMillis()).toInt()
            if (mediaPlayerController.isSleepTimerIsPaused) {
                sleepTimerValue = preferences.getIntPreference(PreferenceConstants.PREFERENCE_SLEEP_TIMER_DELAY_MILLISECONDS) ?: 0
            }
            if (sleepTimerValue.toLong() > 1.seconds.inWholeMilliseconds) {
                _state.update { it.copy(sleepTimerRemainingTime = sleepTimerValue) }
            } else if (mediaPlayerController.endOfTrackTimerValue != -1) {
                // End-of-track timer is running, leave the value as is
            } else {
                _state.update { it.copy(sleepTimerRemainingTime = 0) }
            }
        } else if (mediaPlayerController.endOfTrackTimerValue == -1) {
            _state.update { it.copy(sleepTimerRemainingTime = 0) }
        }
    }

    override fun playbackStateChanged(playbackState: MediaPlaybackState?, book: Book?) {
        // Maps every engine state onto the four screen states. A null playback state counts as
        // Idle.
        val state = when (playbackState) {
            null, MediaPlaybackState.IDLE, MediaPlaybackState.INITIALIZED, MediaPlaybackState.PREPARED -> {
                PlayerScreenState.Idle
            }
            MediaPlaybackState.RESUMING, MediaPlaybackState.PREPARING -> {
                PlayerScreenState.Preparing
            }
            MediaPlaybackState.STARTED -> {
                PlayerScreenState.Playing
            }
            MediaPlaybackState.STOPPED, MediaPlaybackState.PAUSED, MediaPlaybackState.PLAYBACK_COMPLETED, MediaPlaybackState.END -> {
                // A completed book is logged and the sleep timer cancelled inside a coroutine,
                // while the screen shows Paused. The log uses the book passed in, but the
                // unlimited check uses the currently playing book.
                if (playbackState == MediaPlaybackState.PLAYBACK_COMPLETED) {
                    // Handle complete callback
                    viewModelScope.launch {
                        playbackLogger.playBackInterrupted(book, mediaPlayerController.currentPosition.toLong(), MediaPlayerController.isUnlimitedEnabledForBook(MediaPlayerController.getPlayingBook()))
                        mediaPlayerController.cancelSleepTimer()
                    }
                }
                PlayerScreenState.Paused
            }
            MediaPlaybackState.ERROR, MediaPlaybackState.INTERNAL_ERROR -> {
                PlayerScreenState.Error
            }
        }
        updatePlayerState(state = state)
    }

    override fun onPlayInformationUpdate(
        playbackState: MediaPlaybackState?, bookId: Int, currentPosition: Int, totalDuration: Int, additionalInfo: Int, updatePosition: Boolean
    ) {
        // While casting the gate opens at once. Locally it opens when the position reaches the
        // starting point times 1000; a starting point of 0 opens it on the first update.
        if (castHelper.isGoogleCastConnected() || currentPosition >= savedStartingPoint * 1000) {
            savedStartingPoint = 0
            isLoadingBook = false
        }

        // Local updates apply only when not loading and the service is not IDLE. Cast updates
        // apply only while the controller reports a playable state.
        if ((!isLoadingBook && !castHelper.isGoogleCastConnected() && MediaPlayerService.getMediaPlaybackState() != MediaPlaybackState.IDLE)
            || (castHelper.isGoogleCastConnected() && mediaPlayerController.isInPlayableState)
        ) {
            _state.update {
                val trackNumber = findTrackNumber(currentPosition)
                // The index comes from findTrackNumber. With an empty track list it is 0, so
                // getOrNull yields a null current track.
                val currentTrack = it.tracks.getOrNull(trackNumber)
                it.copy(
                    currentPosition = currentPosition,
                    totalDuration = totalDuration,
                    currentTrack = currentTrack
                )
            }
            updateSleepTimer()
        }
    }

    override fun informationUpdate(state: CastPlaybackState, currentPosition: Int) {
        // Do nothing
    }

    override fun onCastStateUpdated(state: CastPlaybackState) {
        when (state) {
            // LOADING keeps the current screen state. COMPLETED shows Paused and logs an
            // interruption for the playing book.
            CastPlaybackState.PREPARING -> {
                updatePlayerState(PlayerScreenState.Preparing)
            }
            CastPlaybackState.PLAYING -> {
                updatePlayerState(PlayerScreenState.Playing)
            }
            CastPlaybackState.PAUSED -> {
                updatePlayerState(PlayerScreenState.Paused)
            }
            CastPlaybackState.LOADING -> {
                // Do nothing
            }
            CastPlaybackState.COMPLETED -> {
                updatePlayerState(PlayerScreenState.Paused)
                val playingBook1 = MediaPlayerController.getPlayingBook()
                val position = mediaPlayerController.currentPosition.toLong()
                val subBook = MediaPlayerController.isUnlimitedEnabledForBook(playingBook1)
                playbackLogger.playBackInterrupted(playingBook1, position, subBook)
            }
            CastPlaybackState.NULL -> {
                updatePlayerState(PlayerScreenState.Idle)
            }
        }
    }

    override fun playbackStateChanged(state: CastPlaybackState) {
        // Do nothing
    }

    override fun onCastConnectionChanged(connected: Boolean) {
        // Do nothing
    }

    override fun showGoogleCastButton(status: CastPlaybackState) {
        // Do nothing
    }

    private fun updatePlayerState(state: PlayerScreenState) {
        // update applies the change atomically against concurrent state writers.
        _state.update { it.copy(playerState = state) }
    }

    /**
     * Returns a list index, not a trackNumber. Each track's window is shifted 500 earlier, so a
     * track at 60000 lasting 30000 matches 59500 up to 89499. A position past the last track's
     * unadjusted end maps to the last index; anything unmatched returns 0.
     */
    private fun findTrackNumber(currentPosition: Int): Int {
        for (i in _state.value.tracks.indices) {
            val track = _state.value.tracks[i]
            if (currentPosition >= getAdjustedTrackPosition(track) && currentPosition < getAdjustedEndPosition(track)) {
                return i
            }
            if (i == _state.value.tracks.size - 1 && currentPosition > track.position + track.duration) {
                return i
            }
        }
        return 0
    }

    /**
     * Both bounds shift by the same constant, so consecutive tracks' windows stay adjacent.
     */
    private fun getAdjustedTrackPosition(track: Track): Int {
        return track.position - ADJUST_TRACK_POSITION_MILLIS
    }

    private fun getAdjustedEndPosition(track: Track): Int {
        return track.position + track.duration - ADJUST_TRACK_POSITION_MILLIS
    }

    /**
     * Removes exactly the five listeners registered in init before the base cleanup runs.
     */
    override fun onCleared() {
        mediaPlayerController.removeOnPlaybackStateChangeListener(this)
        MediaPlayerReceiver.removeMediaPlayerInterfaceListeners(mediaPlayerListener)
        castHelper.removeStateChangeListener(this)
        castHelper.removeInformationUpdateListener(this)
        CastReceiver.removeCastInterfaceListeners(this)
        super.onCleared()
    }

    enum class SeekBarMode {
        ChapterLevel,
        BookLevel;

        /**
         * Gives "Chapterlevel" and "Booklevel": the name is lowercased, then its first letter is
         * uppercased. This is the format written to preferences.
         */
        override fun toString() = name.lowercase().replaceFirstChar { it.uppercase() }

        companion object {
            /**
             * Compares without case, so stored strings round-trip. Null or unknown values give
             * BookLevel.
             */
            fun getByValue(value: String?): SeekBarMode {
                return if (value.equals(ChapterLevel.toString(), ignoreCase = true)) ChapterLevel
                else if (value.equals(BookLevel.toString(), ignoreCase = true)) BookLevel
                else BookLevel
            }
        }
    }

    companion object {
        /**
         * Used by both window bounds in findTrackNumber.
         */
        const val ADJUST_TRACK_POSITION_MILLIS = 500
        const val KEY_BOOK = "book"
    }
}
