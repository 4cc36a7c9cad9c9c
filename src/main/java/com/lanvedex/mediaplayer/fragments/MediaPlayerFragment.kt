/*
 * Runs the full-screen audiobook player. It mirrors playback from the local media service or from
 * a Google Cast session into the cover art, play/pause icon, seekbar, time labels, sleep-timer
 * countdown and a collapsible track list, and it turns taps, flings, button presses and seekbar
 * drags into controller, service or cast commands. State arrives through several callbacks:
 * playbackStateChanged, onPlayInformationUpdate, onCastStateUpdated and the MediaPlayerListener
 * object. They all funnel into init, initLayout, initializePlayerView and the label setters, which
 * share flags such as isStartingBook, isSeekBarSet, trackListAvailable, tracksLoaded and
 * savedStartingPoint to decide when labels are blanked or filled. Listeners are registered in
 * onResume and init and removed in onPause and onDestroyView, and every view access goes through
 * the binding, which exists only between onCreateView and onDestroyView.
 */
package com.lanvedex.mediaplayer.fragments

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.AnimatedVectorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.transition.ChangeBounds
import androidx.transition.Transition
import androidx.transition.TransitionManager

import com.lanvedex.androidapp.R as AppR
import com.lanvedex.base.ContextHolder
import com.lanvedex.base.dialog.ImprovedStyleDialog
import com.lanvedex.base.helpers.AccountHelper
import com.lanvedex.base.helpers.GridSystemHelper
import com.lanvedex.base.interfaces.ApplicationInterface
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.MediaPlayerTime
import com.lanvedex.base.model.MemberTier
import com.lanvedex.base.model.Track
import com.lanvedex.base.network.EventTracker
import com.lanvedex.base.preferences.FeatureCheck
import com.lanvedex.base.preferences.PreferenceConstants
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.base.utils.BookHelper
import com.lanvedex.base.utils.CoilHelper
import com.lanvedex.base.utils.CustomSeekUtil
import com.lanvedex.base.utils.PlaybackLogger
import com.lanvedex.base.utils.TimeConstants
import com.lanvedex.base.views.CustomSeekBar
import com.lanvedex.log.Logger
import com.lanvedex.mediaplayer.R
import com.lanvedex.mediaplayer.adapters.TracksAdapter
import com.lanvedex.mediaplayer.databinding.FragmentMediaPlayerBinding
import com.lanvedex.mediaplayer.listeners.CastInformationListener
import com.lanvedex.mediaplayer.listeners.CastInterface
import com.lanvedex.mediaplayer.listeners.CastPlaybackState
import com.lanvedex.mediaplayer.listeners.CastPlaybackStateChangeListener
import com.lanvedex.mediaplayer.listeners.CastReceiver
import com.lanvedex.mediaplayer.listeners.MediaPlayerFragmentListener
import com.lanvedex.mediaplayer.listeners.MediaPlayerInterface
import com.lanvedex.mediaplayer.listeners.MediaPlayerListener
import com.lanvedex.mediaplayer.listeners.MediaPlayerReceiver
import com.lanvedex.mediaplayer.model.MediaPlaybackState
import com.lanvedex.mediaplayer.services.MediaPlayerService
import com.lanvedex.mediaplayer.utils.CastHelper
import com.lanvedex.mediaplayer.utils.MediaControllersCoordinator
import com.lanvedex.mediaplayer.utils.MediaPlayerController
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlin.math.abs

import org.json.JSONArray
import org.json.JSONException

/**
 * Implements the controller and cast listener interfaces so that one instance can register itself
 * with MediaPlayerController, castHelper and CastReceiver in onResume. Removal is split: the
 * controller listener is dropped in onPause, while the cast listeners and the media interface
 * listener stay until onDestroyView.
 */
@AndroidEntryPoint(Fragment::class)
class MediaPlayerFragment : Hilt_MediaPlayerFragment(), MediaPlayerController.OnPlaybackStateChangeListener,
    CastPlaybackStateChangeListener, CastInformationListener, CastInterface {

    companion object {
        /**
         * Lives in the companion, so it is shared by every instance. The seekbar listener sets it
         * when a drag starts moving and clears it on release; while it is true,
         * onPlayInformationUpdate leaves the seekbar and the position labels alone, so playback
         * ticks don't pull the thumb away from the user's finger.
         */
        @JvmStatic
        var isUserSeeking = false

        val TAG: String = MediaPlayerFragment::class.java.simpleName
        private const val KEY_BOOK = "book"

        // The Application, if it implements ApplicationInterface
        private val appInterface: ApplicationInterface? =
            ContextHolder.getApplication() as? ApplicationInterface

        /**
         * Stores the book in the arguments bundle under KEY_BOOK, so it is restored when the
         * system recreates the fragment; onCreateView reads it back. A null book is accepted, and
         * init then falls back to the controller's most recent book.
         */
        fun newInstance(book: Book?): MediaPlayerFragment {
            val fragment = MediaPlayerFragment()
            val args = Bundle()
            args.putParcelable(KEY_BOOK, book)
            fragment.arguments = args
            return fragment
        }

        /**
         * Where a book resumes, in seconds: the playing book with a positive position steps back 5
         * seconds but not below 1 (100 gives 95, 3 gives 1); any other book resumes from its
         * bookmark; null gives 0.
         */
        @JvmStatic
        fun getResumePosition(book: Book?): Int {
            if (book == null) return 0
            val position = MediaPlayerController.getInstance().currentPositionSeconds
            return if (MediaPlayerController.getPlayingBook() == book && position > 0) maxOf(1, position - 5)
            else book.bookmarkSeconds
        }
    }

    /**
     * Nulled in onDestroyView. Callbacks that can fire after the view is gone check this field
     * before touching views, because the binding getter throws when it is null.
     */
    private var _binding: FragmentMediaPlayerBinding? = null

    /**
     * Resolved on first access and then kept, so the first result, null included, sticks for the
     * fragment's life. Every action the activity handles (speed, sleep timer, bookmarks, cast,
     * skipping, full audiobook) goes through it and is dropped silently when the host doesn't
     * implement MediaPlayerFragmentListener.
     */
    private val activityCallback: MediaPlayerFragmentListener? by lazy {
        activity as? MediaPlayerFragmentListener
    }

    /**
     * The book this screen shows. onResume, init and initializePlayerView replace it with the
     * controller's book, so it can differ from the argument book.
     */
    var book: Book? = null
    /**
     * The book the player last reported as loaded. isCurrentBookShown, onLoadingBook and the label
     * setters compare it with the playing book to decide whether the times on screen belong to
     * this screen.
     */
    var bookLoaded: Book? = null
    /**
     * Number of tracks. init takes it from the length of the stored JSON array and setupTracks
     * from the parsed list; it is the total in the "track x of total" label.
     */
    private var totalTracks = 0
    /**
     * True while the track list panel is open. showTrackList flips it and init resets it to false.
     */
    private var showTracks = false
    /**
     * Set once setupTracks has built the adapter. setTimeRemaining only uses per-track math when
     * it is set, and showTrackList only skips building the list when it is set.
     */
    private var tracksLoaded = false
    /**
     * Parsed tracks, shared with the seekbar, the controller and the adapter by setupTracks.
     */
    private var tracksArrayList: ArrayList<Track>? = null

    // Injected dependencies
    @Inject lateinit var customSeekUtil: CustomSeekUtil
    @Inject lateinit var bookHelper: BookHelper
    @Inject lateinit var accountHelper: AccountHelper
    @Inject lateinit var castHelper: CastHelper
    @Inject lateinit var eventTracker: EventTracker
    @Inject lateinit var playbackLogger: PlaybackLogger
    @Inject lateinit var preferencesManager: PreferencesManager
    @Inject lateinit var featureCheck: FeatureCheck

    /**
     * Read once on first use, so a tier change while the fragment lives is not seen. It is only
     * used to decide whether the use-credit button appears.
     */
    private val memberTier by lazy {
        accountHelper.memberTier
    }

    /**
     * The last state handled by playbackStateChanged. It keeps repeated or follow-up states from
     * replaying the play/pause flash.
     */
    private var previousPlaybackState = MediaPlaybackState.IDLE
    /**
     * True once a non-empty track list is known for the book, either from preferences in init or
     * after trackListDownloaded; onLoadingBook clears it when a different book loads.
     */
    var trackListAvailable = false
    /**
     * Set by the first seekbar update that carries a real position. The track UI reveal, the pause
     * icon for preparing or started states and the first play flash all wait for it.
     */
    var isSeekBarSet = false
    /**
     * Zero-based index of the current track, not a time. Labels show it plus one, and the
     * end-of-track sleep countdown compares it with the controller's track index.
     */
    var currentPosition = 0
    /**
     * Distance used in setupTracks to park the track list below the visible area until
     * showTrackList slides it up.
     */
    private var listViewHeight = 0f
    /**
     * URL last passed to setCoverImage. checkCoverImage uses it to skip reloading a cover that
     * hasn't changed.
     */
    private var imageURL: String? = null
    var trackAdapter: TracksAdapter? = null
    /**
     * True while a book is loading or still reaching its starting point. While it is set,
     * setDuration and setCurrentPosition blank their labels and onPlayInformationUpdate doesn't
     * move the seekbar on local playback.
     */
    var isStartingBook = true
    /**
     * Built in setListeners and fed by the touch listeners of both the cover and the gesture
     * layout.
     */
    private var gestureDetector: GestureDetector? = null
    /**
     * Makes doPostSeekBarOperations reveal the track UI only once per loaded book; onLoadingBook
     * resets it for the next book.
     */
    var trackUIUpdated = false
    /**
     * Set in onResume when the fragment asks the controller to restore a paused player. The PAUSED
     * state that follows then skips the pause flash and clears the flag.
     */
    private var resumingToPauseState = false
    /**
     * The previous cast state, so a repeated PLAYING update doesn't animate again.
     */
    private var lastCastState: CastPlaybackState? = null
    /**
     * Set only once init has got past the null-book return. Until then, onPlayInformationUpdate
     * stops before touching the seekbar or the labels.
     */
    private var hasInit = false
    /**
     * A value of -2 means no starting point is pending. onStartingBook stores the start in
     * seconds, and onPlayInformationUpdate resets it to -2 and ends the starting phase once the
     * millisecond position reaches it times 1000. For example, a start of 90 is released when the
     * position reaches 90000 ms.
     */
    var savedStartingPoint = -2
    /**
     * What the play button currently shows. showPlayIcon and showPauseIcon compare against it so
     * the morph animation only runs on a real change; INITIAL matches neither value, so the first
     * call always animates.
     */
    @Volatile var playIconState = PlayIconState.INITIAL

    enum class PlayIconState {
        PLAY, PAUSE, INITIAL
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates with the fragment's own layoutInflater and no attachment to the container; the
        // fragment manager adds the returned root.
        _binding = FragmentMediaPlayerBinding.inflate(layoutInflater, container, false)
        // The book is read here, before onViewCreated, so the setup there can see it.
        book = arguments?.getParcelable(KEY_BOOK)
        return binding.root
    }

    /**
     * Non-null view binding; valid between onCreateView and onDestroyView
     */
    private val binding: FragmentMediaPlayerBinding
        get() = _binding!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without an argument book nothing is wired here. onResume still takes a book from the
        // controller and runs initLayout and init.
        book?.let { book ->
            // Set content description on the book cover image
            binding.bookCover.contentDescription = book.title
            // Set cover image
            setCoverImage(book.coverUrl)
            // The gesture and use-credit listeners come first, then sizing and click wiring, then
            // init, which reads player state and fills the labels.
            setListeners()
            initLayout()
            init()
        }
    }

    /**
     * Shows the track UI once the seekbar is set and the track list is available
     */
    private fun doPostSeekBarOperations() {
        // The two flags come from different callbacks: the seekbar flag from the first position
        // update, the list flag from init or trackListDownloaded. Whichever arrives last triggers
        // the reveal, and trackUIUpdated stops the transition from running again on every tick.
        if (isSeekBarSet && trackListAvailable && !trackUIUpdated) {
            setTrackUI(true)
            trackUIUpdated = true
        }
    }

    // region CastPlaybackStateChangeListener Implementation

    override fun showGoogleCastButton(status: CastPlaybackState) {}

    override fun onCastStateUpdated(state: CastPlaybackState) {
        // Cast callbacks can arrive while the fragment is detached or being removed. Returning
        // here keeps views and resources from being used at those times.
        if (!isAdded || isRemoving) return

        // Rebinds the view to the controller's most recent book before reacting, since the cast
        // session can be playing a book other than the one shown.
        initializePlayerView(MediaPlayerController.getInstance().mostRecentBook)

        when {
            // On PREPARING, the full layout and init run again, so the seekbar, track list and
            // labels are rebuilt for the cast media.
            state == CastPlaybackState.PREPARING -> {
                initLayout()
                init()
            }
            state == CastPlaybackState.PLAYING -> {
                // The flash and the pause icon only appear for the first PLAYING update or a
                // change into PLAYING; repeated PLAYING updates leave the icon alone.
                if (lastCastState == null) {
                    animateAction(R.drawable.play)
                    showPauseIcon()
                } else if (lastCastState !== state) {
                    animateAction(R.drawable.play)
                    showPauseIcon()
                }
            }
            // A cast pause always flashes the pause symbol; showPlayIcon itself only animates when
            // the button isn't already showing play.
            state == CastPlaybackState.PAUSED -> {
                animateAction(R.drawable.pause)
                showPlayIcon()
            }
            // On completion the play symbol flashes and the final position is reported to
            // playbackLogger as an interruption, together with whether unlimited is enabled for
            // the playing book.
            state == CastPlaybackState.COMPLETED -> {
                animateAction(R.drawable.play)

                // Save tracker data when complete
                val playingBook = MediaPlayerController.getPlayingBook()
                val currentPosition = MediaPlayerController.getInstance().currentPosition
                val unlimitedEnabled = MediaPlayerController.isUnlimitedEnabledForBook(playingBook)

                playbackLogger.playBackInterrupted(playingBook, currentPosition.toLong(), unlimitedEnabled)
            }
        }

        // Recorded after the state has been handled, so the next call compares against the state
        // just shown.
        lastCastState = state
    }

    override fun playbackStateChanged(state: CastPlaybackState) {}

    // endregion

    // region CastInformationListener Implementation

    override fun onCastConnectionChanged(connected: Boolean) {
        // Returns early while detached or being removed, and again below if the view has already
        // been destroyed.
        if (!isAdded || isRemoving) return
        // Binding is null once the view has been destroyed
        val b = _binding ?: return
        // The cast status banner follows the connection. initLayout sets its first value and this
        // callback keeps it current.
        b.castStatusLayout.visibility = if (connected) View.VISIBLE else View.GONE
    }

    /**
     * Seeks through the controller to a book-wide position in milliseconds; the seekbar listener
     * passes getGlobalProgressBySeekValue. It also puts the target time in the seekbar's content
     * description, so accessibility services read the new position.
     */
    fun seekTo(seekTime: Int) {
        MediaPlayerController.getInstance().seekTo(seekTime)
        val timeFormatted = TimeConstants.millisecondsToHMS(seekTime, true)
        binding.seekbarCtrl.contentDescription = timeFormatted
    }

    /**
     * Switch between track-level and book-level seekbar modes.
     *
     * @param userManualSelection true if user manually selected mode, false if auto-defaulted
     */
    private fun toggleSeekBarMode(chapterSeekBarEnabled: Boolean, userManualSelection: Boolean) {
        // Switches the seekbar between track scale and book scale before anything reads its mode,
        // so the value saved below is the mode after the switch.
        binding.seekbarCtrl.isTrackLevelEnabled = chapterSeekBarEnabled

        // Only save mode preference if user manually toggled
        if (userManualSelection && book != null) {
            // Save mode as string (SeekBarMode enum name)
            preferencesManager.setStringPreference("saved_seekbar_mode_${book?.id}", binding.seekbarCtrl.seekBarMode.toString())
        }

        // After a scale change the bar has to be redrawn at the current position. That only
        // happens when the controller's position belongs to this book; otherwise the bar keeps its
        // old drawing. The callback runs once the bar is set, so the labels read the local
        // position and local duration in the new mode.
        val currentMPT = MediaPlayerController.getInstance().getCurrentPositionTime()

        if (currentMPT != null && book?.id == currentMPT.bookId) {
            binding.seekbarCtrl.convertBar(currentMPT)
            binding.seekbarCtrl.setTotalDuration(MediaPlayerController.getInstance().getTotalDurationTime())
            binding.seekbarCtrl.setSeekbarProgress(currentMPT, true) {
                setCurrentPosition(
                    binding.seekbarCtrl.hasTrackList(),
                    TimeConstants.millisecondsToHMS(binding.seekbarCtrl.localPosition)
                )
                setDuration(
                    binding.seekbarCtrl.hasTrackList(),
                    TimeConstants.millisecondsToHMS(binding.seekbarCtrl.getLocalDurationByPosition(currentMPT.time))
                )
                setTimeRemaining(currentMPT)
            }
        }
    }

    /**
     * Locally, true when bookLoaded has the same id as the controller's playing book. With Cast
     * connected, the result instead depends on whether the cast session's current media id equals
     * bookLoaded's id. A null bookLoaded always gives false.
     */
    private val isCurrentBookShown: Boolean
        get() {
            val playingBook = MediaPlayerController.getPlayingBook()
            var show = bookLoaded != null &&
                    playingBook != null &&
                    bookLoaded!!.id == playingBook.id

            if (castHelper.isGoogleCastConnected() && bookLoaded != null) {
                show = castHelper.currentMediaItemIdPlayingOnCast == bookLoaded!!.id
            }

            return show
        }

    /**
     * Fills the remaining-time label from a timed position. The position must carry this book's
     * id, or the label is cleared. The label also stays blank while the local player is preparing
     * or stopped, or is unplayable and showing another book, and while cast is preparing or
     * showing another book.
     */
    private fun setTimeRemaining(currentPosition: MediaPlayerTime?) {
        if (currentPosition == null || book == null || currentPosition.bookId != book!!.id) {
            binding.timeRemainingInTrack.text = ""
            return
        }

        if (!castHelper.isGoogleCastConnected() &&
            (!MediaPlayerController.getInstance().isInPlayableState && !isCurrentBookShown ||
                    MediaPlayerService.getMediaPlaybackState() == MediaPlaybackState.PREPARING ||
                    MediaPlayerService.getMediaPlaybackState() == MediaPlaybackState.STOPPED)
        ) {
            binding.timeRemainingInTrack.text = ""
        } else if (castHelper.isGoogleCastConnected() &&
            (!isCurrentBookShown || castHelper.playBackStatus == CastPlaybackState.PREPARING)
        ) {
            binding.timeRemainingInTrack.text = ""
        } else if (isCurrentBookShown) {
            // In track mode, remaining time is track start plus track length minus position. A
            // track starting at 600000 ms and lasting 300000 ms, at position 750000, leaves 150000
            // ms, and the track number goes into the text.
            if (tracksLoaded && binding.seekbarCtrl.isTrackLevelEnabled) {
                val localTrack = binding.seekbarCtrl.getTrackByPosition(currentPosition.time)
                if (localTrack != null) {
                    val remainingTime = localTrack.position + localTrack.duration - currentPosition.time
                    val timeString = TimeConstants.getHoursMinutesText(requireContext(), remainingTime)
                    binding.timeRemainingInTrack.text = getString(
                        R.string.remaining_in_track,
                        timeString,
                        localTrack.trackNumber
                    )
                }
            } else {
                // In book mode, remaining time is the total minus the position, used only when the
                // total carries this book's id. An empty formatted text leaves the label
                // unchanged.
                val totalDurationTime = MediaPlayerController.getInstance().getTotalDurationTime()
                if (totalDurationTime != null && book != null && totalDurationTime.bookId == book!!.id) {
                    val remainingTimeBook = totalDurationTime.time - currentPosition.time
                    val remainingTextBook = TimeConstants.getHoursMinutesText(requireContext(), remainingTimeBook)
                    if (remainingTextBook.isNotEmpty()) {
                        binding.timeRemainingInTrack.text = getString(
                            R.string.remaining,
                            remainingTextBook
                        )
                    }
                } else {
                    binding.timeRemainingInTrack.text = ""
                }
            }
        }

        // A value above -1 means the end-of-track sleep timer is on. It counts down to the end of
        // the track under the position and lights the icon. If the controller's track index for
        // that position differs from currentPosition, for example while dragging onto another
        // track, the countdown is cleared and the icon is turned off.
        if (tracksLoaded && MediaPlayerController.getInstance().getEndOfTrackTimerValue() > -1) {
            val sleepTrack = binding.seekbarCtrl.getTrackByPosition(currentPosition.time)
            if (sleepTrack != null) {
                val sleepCountdown = (sleepTrack.position + sleepTrack.duration) - currentPosition.time
                binding.txtSleepTimerCountdown.text = TimeConstants.millisecondsToHMS(sleepCountdown)
                binding.sleepTimerIcon.setImageResource(R.drawable.player_sleep_on)
            }
            if (MediaPlayerController.getInstance().getTrackPositionFromPosition(currentPosition.time) != this.currentPosition) {
                binding.txtSleepTimerCountdown.text = ""
                binding.sleepTimerIcon.setImageResource(R.drawable.player_sleep_off)
            }
        }
    }

    /**
     * Applies the same rules to a raw millisecond position. It is used while dragging and after
     * the first seekbar update in init. It takes the book match for granted and, in book mode,
     * subtracts from MediaPlayerController.getTotalDuration(). For example, a total of 3600000 at
     * 600000 leaves 3000000 ms.
     */
    private fun setTimeRemaining(currentPosition: Int) {
        if (!castHelper.isGoogleCastConnected() &&
            (!MediaPlayerController.getInstance().isInPlayableState && !isCurrentBookShown ||
                    MediaPlayerService.getMediaPlaybackState() == MediaPlaybackState.PREPARING ||
                    MediaPlayerService.getMediaPlaybackState() == MediaPlaybackState.STOPPED)
        ) {
            binding.timeRemainingInTrack.text = ""
        } else if (castHelper.isGoogleCastConnected() &&
            (!isCurrentBookShown || castHelper.playBackStatus == CastPlaybackState.PREPARING)
        ) {
            binding.timeRemainingInTrack.text = ""
        } else if (isCurrentBookShown) {
            if (tracksLoaded && binding.seekbarCtrl.isTrackLevelEnabled) {
                val currentTrack = binding.seekbarCtrl.getTrackByPosition(currentPosition)
                if (currentTrack != null) {
                    val remainingTime = currentTrack.position + currentTrack.duration - currentPosition
                    val timeString = TimeConstants.getHoursMinutesText(requireContext(), remainingTime)
                    binding.timeRemainingInTrack.text = getString(
                        R.string.remaining_in_track,
                        timeString,
                        currentTrack.trackNumber
                    )
                }
            } else {
                val remainingTimeBook = MediaPlayerController.getTotalDuration() - currentPosition
                val remainingTextBook = TimeConstants.getHoursMinutesText(requireContext(), remainingTimeBook)
                if (remainingTextBook.isNotEmpty()) {
                    binding.timeRemainingInTrack.text = getString(
                        R.string.remaining,
                        remainingTextBook
                    )
                }
            }
        }

        if (tracksLoaded && MediaPlayerController.getInstance().getEndOfTrackTimerValue() > -1) {
            val sleepTrack = binding.seekbarCtrl.getTrackByPosition(currentPosition)
            if (sleepTrack != null) {
                val sleepCountdown = (sleepTrack.position + sleepTrack.duration) - currentPosition
                binding.txtSleepTimerCountdown.text = TimeConstants.millisecondsToHMS(sleepCountdown)
                binding.sleepTimerIcon.setImageResource(R.drawable.player_sleep_on)
            }
            if (MediaPlayerController.getInstance().getTrackPositionFromPosition(currentPosition) != this.currentPosition) {
                binding.txtSleepTimerCountdown.text = ""
                binding.sleepTimerIcon.setImageResource(R.drawable.player_sleep_off)
            }
        }
    }

    /**
     * Public so the host can hide the button; the ADDED_BOOK receiver and onPlayInformationUpdate
     * also call it.
     */
    public fun hideUseCreditButton() {
        binding.useCreditLayout.visibility = View.GONE
    }

    /**
     * Only onPlayInformationUpdate shows it, once all the sample and credit conditions there hold.
     */
    private fun showUseCreditButton() {
        binding.useCreditLayout.visibility = View.VISIBLE
    }

    /**
     * Reloads the cover only when no URL has been loaded yet or the book's URL differs from the
     * last one loaded. A missing book leaves the current image in place.
     */
    private fun checkCoverImage() {
        book ?: return

        if (imageURL != null) {
            if (book!!.coverUrl != imageURL) {
                setCoverImage(book?.coverUrl)
            }
        } else {
            setCoverImage(book!!.coverUrl)
        }
    }

    /**
     * Records the URL before loading, so a later checkCoverImage sees it, then loads it into the
     * cover view with Coil and passes the same URL to the activity callback if there is one.
     */
    public fun setCoverImage(url: String?) {
        imageURL = url

        // Use Coil for image loading
        CoilHelper.load(binding.bookCover, url)

        // Also notify activity if it implements the listener
        activityCallback?.onSetCoverImage(url)
    }

    /**
     * Sets the play-to-pause morph on the button and starts it. playIconState is updated first, so
     * later showPauseIcon calls don't restart the morph.
     */
    private fun animateToPauseButton() {
        val pauseIcon = ResourcesCompat.getDrawable(
            resources,
            R.drawable.avd_play_to_pause,
            null
        ) as AnimatedVectorDrawable?
        binding.buttonPlay.setImageDrawable(pauseIcon)
        playIconState = PlayIconState.PAUSE
        pauseIcon?.start()
    }

    /**
     * The mirror of animateToPauseButton: the pause-to-play morph, and playIconState set to PLAY.
     */
    private fun animateToPlayButton() {
        val playIcon = ResourcesCompat.getDrawable(
            resources,
            R.drawable.avd_pause_to_play,
            null
        ) as AnimatedVectorDrawable?
        binding.buttonPlay.setImageDrawable(playIcon)
        playIconState = PlayIconState.PLAY
        playIcon?.start()
    }

    private fun showPlayIcon() {
        // isAdded is checked because the morph reads resources, and cast or controller callbacks
        // can arrive while detached.
        if (isAdded && playIconState != PlayIconState.PLAY) {
            animateToPlayButton()
        }
    }

    private fun showPauseIcon() {
        if (isAdded && playIconState != PlayIconState.PAUSE) {
            animateToPauseButton()
        }
    }

    /**
     * Wires the control row and sizes it on the grid: the track info box is two aligned columns
     * plus padding, each skip button is one column plus half padding, and the play area is a
     * square getAlignedWidth(0) wide. Layout params are assigned back so the new sizes apply. It
     * runs again on PREPARING and PREPARED states, which simply replaces the click listeners.
     */
    fun initLayout() {
        // The speed comes from a preference whose key is "PLAYBACKSPEED" followed by the most
        // recent book's string form; it defaults to 1x.
        setSpeedUI(preferencesManager.getFloatPreference("PLAYBACKSPEED" + MediaPlayerController.getInstance().mostRecentBook, 1f))

        binding.playerSpeedLayout.setOnClickListener {
            activityCallback?.onChangePlaybackSpeedClicked()
        }

        binding.sleepTimerLinearLayout.setOnClickListener {
            activityCallback?.onSleepTimerClicked()
        }

        binding.customBookmarksButtonLayout.setOnClickListener {
            activityCallback?.onBookmarkClicked()
        }

        // Cast button - shows Cast Sheet
        binding.castButtonLayout.setOnClickListener {
            showCastSheet()
        }

        val customBookmarkDrawable = ResourcesCompat.getDrawable(
            resources,
            R.drawable.custom_bookmark_icon,
            null
        )
        binding.customBookmarkIconImageview.setImageDrawable(customBookmarkDrawable)

        binding.progressBar.visibility = View.GONE

        // The assignment back through layoutParams below is what applies the new width; changing
        // the params object alone isn't enough to trigger a new layout pass.
        val trackWidth = GridSystemHelper.getAlignedWidth(2) + resources.getDimensionPixelSize(AppR.dimen.general_padding)
        val trackInfoLayoutParams = binding.trackInfoLayout.layoutParams
        trackInfoLayoutParams.width = trackWidth
        binding.trackInfoLayout.layoutParams = trackInfoLayoutParams

        binding.trackInfoLayout.setOnClickListener {
            showTrackList()
        }

        val unitWidth = GridSystemHelper.oneColumn + resources.getDimensionPixelSize(AppR.dimen.general_padding_half)
        val buttonForwardLayoutParams = binding.buttonForward.layoutParams
        buttonForwardLayoutParams.width = unitWidth
        binding.buttonForward.layoutParams = buttonForwardLayoutParams

        binding.buttonForward.setOnClickListener {
            activityCallback?.onForwardClicked()
        }

        val buttonBackLayoutParams = binding.buttonBack.layoutParams
        buttonBackLayoutParams.width = unitWidth
        binding.buttonBack.layoutParams = buttonBackLayoutParams

        binding.buttonBack.setOnClickListener {
            activityCallback?.onBackClicked()
        }

        val playButtonWidth = GridSystemHelper.getAlignedWidth(0)
        val playPauseLayoutParams = binding.playPauseLayout.layoutParams
        playPauseLayoutParams.width = playButtonWidth
        playPauseLayoutParams.height = playButtonWidth
        binding.playPauseLayout.layoutParams = playPauseLayoutParams
        updateSeekUI()
        // The cast banner starts from the current connection; onCastConnectionChanged keeps it up
        // to date afterwards.
        binding.castStatusLayout.visibility = if (castHelper.isGoogleCastConnected()) View.VISIBLE else View.GONE
    }

    /**
     * A null interval leaves the icon choice to customSeekUtil. The media listener passes only the
     * interval that changed, so the other icon is asked for with null.
     */
    fun updateSeekUI(forwardInterval: Int? = null, backwardInterval: Int? = null) {
        binding.buttonForward.setImageResource(customSeekUtil.skipForwardIconForPlayer(forwardInterval))
        binding.buttonBack.setImageResource(customSeekUtil.skipBackwardIconForPlayer(backwardInterval))
    }

    public fun setCastUI(connected: Boolean) {
        // Returns quietly once the view is gone, since cast callbacks can come late.
        if (_binding == null) return
        // Connected: the speed label is hidden and the buffering text is shown. Disconnected: the
        // reverse.
        binding.playerSpeedTextview.visibility = if (!connected) View.VISIBLE else View.GONE
        showTextBuffering(connected)
    }

    fun showTextBuffering(visible: Boolean) {
        if (_binding == null) return
        binding.textBuffering.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Speeds of exactly 1, 2, 3 and 4 use localized strings. Any other value prints the float
     * followed by x, so 1.5 gives "1.5x". Float equality is used, so only those exact values
     * match.
     */
    fun setSpeedUI(speed: Float) {
        when (speed) {
            1f -> binding.playerSpeedTextview.text = getString(AppR.string.dialog_narration_speed_unit_1x)
            2f -> binding.playerSpeedTextview.text = getString(AppR.string.dialog_narration_speed_unit_2x)
            3f -> binding.playerSpeedTextview.text = getString(AppR.string.dialog_narration_speed_unit_3x)
            4f -> binding.playerSpeedTextview.text = getString(AppR.string.dialog_narration_speed_unit_4x)
            else -> binding.playerSpeedTextview.text = "${speed}x"
        }
    }

    /**
     * The main rebuild. It resolves the book, resets the track list state, restores the seekbar
     * mode, loads tracks from preferences, fills the duration and position labels when playback
     * data is usable, wires the play button and seekbar, and registers the media listener. With no
     * book at all, it only registers the listener and returns, leaving hasInit false so position
     * ticks are ignored until a later call succeeds.
     */
    fun init() {
        if (book == null) {
            book = MediaPlayerController.getInstance().mostRecentBook
        }
        if (book == null) {
            MediaPlayerReceiver.setMediaPlayerInterfaceListeners(mediaPlayerListener)
            return
        }

        hasInit = true

        binding.trackNext.setOnClickListener { nextTrack() }
        binding.trackPrevious.setOnClickListener { previousTrack() }

        // The loading text is hidden when nothing runs locally without cast, or when the service
        // is idle.
        if (!castHelper.isGoogleCastConnected() && MediaPlayerService.getInstance() == null ||
            MediaPlayerService.getMediaPlaybackState() == MediaPlaybackState.IDLE
        ) {
            binding.txtLoadingStatus.alpha = 0f
        }

        // When the player isn't playable and isn't showing the playing book, the seekbar fades out
        // and the track UI collapses.
        if (!MediaPlayerController.getInstance().isInPlayableState && !isCurrentBookShown) {
            binding.seekbarLayoutActual.animate().alpha(0f)
            setTrackUI(false)
        }

        // The track panel is closed and the adapter emptied; setupTracks below, or a later
        // trackListDownloaded, fills it again.
        binding.tracksListview.visibility = View.GONE
        showTracks = false
        tracksLoaded = false
        trackAdapter?.clear()
        trackAdapter?.notifyDataSetChanged()
        book?.let { binding.seekbarCtrl.bookId = it.id }

        // A saved mode only exists after the user flipped the switch, and it is restored by enum
        // name. Otherwise the global chapterSeekBarEnabled preference decides (default false) and
        // nothing is saved, so onSeekbarModeChanged can still change the default.
        val savedSeekbarModeValue = preferencesManager.getStringPreference("saved_seekbar_mode_${book?.id}")

        if (savedSeekbarModeValue != null) {
            // User has previously made a choice implicitly or explicitly, load that mode.
            binding.seekbarCtrl.setTrackLevel(
                CustomSeekBar.SeekBarMode.valueOf(savedSeekbarModeValue)
            )
        } else {
            // No mode saved; fall back to the chapter seekbar preference.
            val chapterSeekBarEnabled = preferencesManager.getBooleanPreference(PreferenceConstants.PREFERENCE_CHAPTER_SEEKBAR_ENABLED) ?: false
            binding.seekbarCtrl.isTrackLevelEnabled = chapterSeekBarEnabled
        }

        // The track list is cached in preferences as JSON under "tracklist_<id>". When it is
        // missing or empty, the book has no tracks and the track layout is hidden. Otherwise the
        // array length becomes totalTracks; a parse error is only logged and keeps the old count.
        val alltracks = preferencesManager.getStringPreference("tracklist_${book?.id}")
        if (alltracks.isNullOrEmpty()) {
            binding.seekbarCtrl.trackList = null
            setTrackUI(false)
            trackListAvailable = false
            binding.trackMainLayout.visibility = View.GONE
        } else {
            try {
                totalTracks = JSONArray(alltracks).length()
            } catch (e: JSONException) {
                Logger.e(e)
            }
            trackListAvailable = true
            book?.let { if (setupTracks(it.id) == 0) trackListAvailable = false }
            // The track UI appears now only if the tracks were set up and the seekbar already has
            // a position; otherwise doPostSeekBarOperations reveals it later.
            if (trackListAvailable && MediaPlayerController.getInstance().isInPlayableState && isSeekBarSet) {
                setTrackUI(true)
            }
            binding.tracksStatusIcon.setImageResource(R.drawable.tracks_open)
        }

        binding.bookCover.tag = book
        binding.bookCover.invalidate()

        // Length in seconds, taken from the application's cache and, failing that, from
        // book.durationInSeconds. Either value is mapped to the seekbar's local scale and
        // formatted with secondsToHMS.
        var bookLength = 0
        book?.let {
            bookLength = appInterface?.getCachedBookLength(it.id) ?: 0
        }

        val hasTrack = binding.seekbarCtrl.hasTrackList()
        binding.seekbarCtrl.setTotalDuration(MediaPlayerController.getInstance().getTotalDurationTime())

        // Labels are filled here only when off cast or with cast playable, and only in book mode
        // or with no track list; in track mode they wait for position updates.
        if ((!castHelper.isGoogleCastConnected() ||
                    (castHelper.isGoogleCastConnected() && MediaPlayerController.getInstance().isInPlayableState)) &&
            (!binding.seekbarCtrl.isTrackLevelEnabled || !binding.seekbarCtrl.hasTrackList())
        ) {
            if (bookLength > 0) {
                setDuration(
                    hasTrack,
                    TimeConstants.secondsToHMS(binding.seekbarCtrl.getLocalDurationByPosition(bookLength), false)
                )
            } else {
                setDuration(
                    hasTrack,
                    TimeConstants.secondsToHMS(
                        binding.seekbarCtrl.getLocalDurationByPosition(book?.durationInSeconds ?: 0),
                        false
                    )
                )
            }

            // When the book is already running and past its start, the seekbar is set right away
            // instead of waiting for a tick. The callback flashes play and shows pause if playing,
            // marks the seekbar as set, fills the labels and may reveal the track UI.
            if (!isStartingBook &&
                (!castHelper.isGoogleCastConnected() && MediaPlayerService.getMediaPlaybackState() != MediaPlaybackState.IDLE &&
                        MediaPlayerService.getMediaPlaybackState() != MediaPlaybackState.PREPARING ||
                        castHelper.isGoogleCastConnected() && MediaPlayerController.getInstance().isInPlayableState)
            ) {
                binding.seekbarCtrl.setSeekbarProgress(MediaPlayerController.getInstance().getCurrentPositionTime(), false) {
                    if (!isSeekBarSet && MediaPlayerController.getInstance().isPlaying()) {
                        animateAction(R.drawable.play)
                        showPauseIcon()
                    }
                    isSeekBarSet = true
                    setCurrentPosition(
                        hasTrack,
                        TimeConstants.millisecondsToHMS(binding.seekbarCtrl.localPosition)
                    )
                    setTimeRemaining(MediaPlayerController.getInstance().getCurrentPosition())
                    doPostSeekBarOperations()
                }
            }
            // This millisecond-based call runs after the seconds-based calls above, so its text is
            // the one left on screen.
            setDuration(
                hasTrack,
                TimeConstants.millisecondsToHMS(binding.seekbarCtrl.getLocalDurationByPosition(MediaPlayerController.getInstance().getDuration()))
            )
        }

        binding.buttonPlay.visibility = View.VISIBLE
        // If a book is playing and the active output (cast or the local service) is playable, the
        // position is logged and that output toggles. If only cast is playable, cast toggles. A
        // playing book that isn't playable is started with playBook. With no playing book at all,
        // the previously played book from bookHelper starts, if there is one.
        binding.buttonPlay.setOnClickListener {
            val mostRecentBook = MediaPlayerController.getPlayingBook()
            val currentPosition = MediaPlayerController.getInstance().currentPosition
            val isSample = MediaPlayerController.isUnlimitedEnabledForBook(mostRecentBook)
            val service = if (castHelper.isGoogleCastConnected()) castHelper.isInPlayableState() else MediaPlayerService.isInPlayableState()

            if (MediaPlayerController.getPlayingBook() != null && service) {
                playbackLogger.playBackInterrupted(mostRecentBook, currentPosition.toLong(), isSample)
                if (castHelper.isGoogleCastConnected()) {
                    castHelper.toggleOnCast()
                } else {
                    MediaPlayerService.getInstance().togglePlay()
                }
            } else if (castHelper.isGoogleCastConnected() && castHelper.isInPlayableState()) {
                playbackLogger.playBackInterrupted(mostRecentBook, currentPosition.toLong(), isSample)
                castHelper.toggleOnCast()
            } else if (MediaPlayerController.getPlayingBook() != null) {
                MediaPlayerController.getInstance().playBook(MediaPlayerController.getPlayingBook())
            } else {
                val rightBook = bookHelper.getPreviouslyPlayedBook()
                if (rightBook != null) {
                    MediaPlayerController.getInstance().startMediaPlayer(rightBook)
                }
            }
        }

        binding.seekbarCtrl.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Only user drags count. The position labels turn to the primary colour and show the
            // dragged time, the shared seeking flag blocks playback updates, and the remaining
            // time is computed from the book-wide value of the drag position.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    try {
                        binding.txtCurrentPosition.setTextColor(ResourcesCompat.getColor(resources, AppR.color.primary, null))
                        binding.txtCurrentPositionNoTrack.setTextColor(ResourcesCompat.getColor(resources, AppR.color.primary, null))
                    } catch (e: Exception) {
                        Logger.e(e)
                    }
                    setCurrentPosition(binding.seekbarCtrl.hasTrackList(), TimeConstants.millisecondsToHMS(progress))
                    isUserSeeking = true
                    seekBar.cameraDistance = 2f
                    val currentPositionTime = binding.seekbarCtrl.getGlobalProgressBySeekValue(seekBar.progress)
                    setTimeRemaining(currentPositionTime)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            // On release: the colours are restored, the seeking flag is cleared, and the track
            // list is scrolled to the track under the thumb (-1 means none). An analytics event
            // gets a direction from the sign of the book-wide target minus the current position
            // and its absolute value, and then seekTo moves playback there.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                binding.txtCurrentPosition.setTextColor(ContextCompat.getColor(requireContext(), AppR.color.text))
                binding.txtCurrentPositionNoTrack.setTextColor(ContextCompat.getColor(requireContext(), AppR.color.text))
                isUserSeeking = false
                if (trackListAvailable && trackAdapter != null) {
                    val currentTrack = binding.seekbarCtrl.currentTrackNumber
                    if (currentTrack != -1) {
                        scrollTracksToSelection(currentTrack)
                    }
                }
                val skipAmount = binding.seekbarCtrl.getGlobalProgressBySeekValue(seekBar.progress) -
                    MediaPlayerController.getInstance().currentPosition
                val direction = if (skipAmount > 0) "forwards" else "backwards"
                eventTracker.sendPlayerSeekEvent(direction, abs(skipAmount))
                seekTo(binding.seekbarCtrl.getGlobalProgressBySeekValue(seekBar.progress))
            }
        })

        // Without cast the icon follows the local service; with cast, setSateBasedOnCast sets it
        // below.
        if (!castHelper.isGoogleCastConnected()) {
            if (MediaPlayerService.isPlaying()) {
                showPauseIcon()
            } else {
                showPlayIcon()
            }
        }

        // Registered on every init that gets this far, and again in the null-book branch; it is
        // removed only in onDestroyView.
        MediaPlayerReceiver.setMediaPlayerInterfaceListeners(mediaPlayerListener)
        if (castHelper.isGoogleCastConnected()) {
            setSateBasedOnCast()
        }

        // A final pass so a playing local book always ends init with the pause icon.
        if (MediaPlayerService.isInPlayableState() && MediaPlayerService.isPlaying()) {
            showPauseIcon()
        }
    }

    /**
     * Two layouts. With tracks: the track time row, the mode switch and the remaining-time text
     * are shown, with one set of paddings and margins. If the track layout was already visible,
     * only visibilities are set; otherwise ChangeBounds transitions animate the change and the new
     * views fade in. Without tracks: the no-track time row is shown and the switch and background
     * are hidden, with other spacing. The switch width is set at the end in both cases.
     */
    private fun setTrackUI(hasTrackList: Boolean) {
        if (hasTrackList) {
            binding.seekerBlock.setPadding(0, resources.getDimensionPixelSize(AppR.dimen.general_margin), 0, 0)
            updateTrackSwitchIcon()
            binding.timeLayoutNoTrack.visibility = View.GONE
            if (binding.trackMainLayout.visibility == View.VISIBLE) {
                binding.bookTrackSwitch.visibility = View.VISIBLE
                binding.timeRemainingInTrack.visibility = View.VISIBLE
                binding.seekerBlockBackground.visibility = View.VISIBLE
                binding.trackMainLayout.visibility = View.VISIBLE
            } else {
                val transitionSet = ChangeBounds()
                // The new views start transparent while bounds animate and fade to full over 300
                // ms once the transition ends.
                transitionSet.addListener(object : Transition.TransitionListener {
                    override fun onTransitionStart(transition: Transition) {
                        binding.bookTrackSwitch.alpha = 0f
                        binding.timeRemainingInTrack.alpha = 0f
                        binding.seekerBlockBackground.alpha = 0f
                        binding.trackMainLayout.alpha = 0f
                    }
                    override fun onTransitionEnd(transition: Transition) {
                        // The transition can end after the view has been destroyed; the binding
                        // getter would throw then.
                        if (_binding == null) return
                        binding.seekerBlockBackground.animate().alpha(1f).setDuration(300)
                        binding.bookTrackSwitch.animate().alpha(1f).setDuration(300)
                        binding.timeRemainingInTrack.animate().alpha(1f).setDuration(300)
                        binding.trackMainLayout.animate().alpha(1f).setDuration(300)
                    }
                    override fun onTransitionCancel(transition: Transition) {}
                    override fun onTransitionPause(transition: Transition) {}
                    override fun onTransitionResume(transition: Transition) {}
                })
                // Children of the switch and the seekbar row are excluded, so only the containers
                // animate their bounds.
                transitionSet.excludeChildren(binding.bookTrackSwitch, true)
                transitionSet.excludeChildren(binding.seekbarLayoutActual, true)
                TransitionManager.beginDelayedTransition(binding.infoPanelHolder, transitionSet)
                binding.bookTrackSwitch.visibility = View.VISIBLE
                binding.timeRemainingInTrack.visibility = View.VISIBLE
                binding.seekerBlockBackground.visibility = View.VISIBLE
                binding.trackMainLayout.visibility = View.VISIBLE
                // A second bounds transition on the gesture layout, with the track list excluded
                // so its own slide animation is not disturbed.
                val gestureTransition = ChangeBounds()
                gestureTransition.excludeChildren(binding.tracksListview, true)
                gestureTransition.interpolator = AccelerateDecelerateInterpolator()
                TransitionManager.beginDelayedTransition(binding.gestureLayout, gestureTransition)
            }
            val controlParams = binding.bookNavControls.layoutParams as LinearLayout.LayoutParams
            controlParams.setMargins(
                0,
                resources.getDimensionPixelSize(AppR.dimen.general_margin_one_half),
                0,
                resources.getDimensionPixelSize(AppR.dimen.general_padding)
            )

            // The first press ever shows an explanation dialog and records that it was seen. Every
            // press flips the mode, reports it, saves it as a manual choice and refreshes the
            // switch icons.
            binding.bookTrackSwitch.setOnClickListener {
                val hasSeenModal = preferencesManager.getBooleanPreference(PreferenceConstants.SEEKBAR_MODAL_SHOWN) ?: false
                if (!hasSeenModal) {
                    showChapterSeekBarConfirmDialog()
                    preferencesManager.setBooleanPreference(PreferenceConstants.SEEKBAR_MODAL_SHOWN, true)
                }
                val enabled = !binding.seekbarCtrl.isTrackLevelEnabled
                eventTracker.sendTrackScrubEvent(enabled)
                toggleSeekBarMode(enabled, userManualSelection = true)
                updateTrackSwitchIcon()
            }
        } else {
            binding.timeLayoutNoTrack.visibility = View.VISIBLE
            binding.trackMainLayout.visibility = View.GONE
            binding.txtTotalDuration.visibility = View.GONE
            binding.txtTotalDurationNoTrack.visibility = View.GONE
            binding.txtCurrentPosition.visibility = View.GONE
            binding.txtCurrentPositionNoTrack.visibility = View.GONE
            binding.timeRemainingInTrack.visibility = View.VISIBLE
            binding.bookTrackSwitch.visibility = View.GONE
            binding.seekerBlockBackground.visibility = View.GONE
            binding.seekerBlock.setPadding(0, resources.getDimensionPixelSize(AppR.dimen.general_margin_one_half), 0, 0)
            val controlParams = binding.bookNavControls.layoutParams as LinearLayout.LayoutParams
            controlParams.setMargins(
                0,
                resources.getDimensionPixelSize(AppR.dimen.general_margin_double_half),
                0,
                resources.getDimensionPixelSize(AppR.dimen.general_margin_double_double) - resources.getDimensionPixelSize(AppR.dimen.general_margin)
            )
            if (!isCurrentBookShown) {
                binding.timeRemainingInTrack.text = " "
            }
        }

        val srcParams = binding.bookTrackSwitch.layoutParams
        val switchWidth = GridSystemHelper.getAlignedWidth(6)
        // The switch gets six aligned columns plus padding of 16/150 of that width on each side. A
        // width of 300 px gets 32 px per side, for a 364 px total.
        val backgroundPadding = (switchWidth * (16.0 / 150.0)).toInt()
        srcParams.width = switchWidth + backgroundPadding * 2
        binding.bookTrackSwitch.layoutParams = srcParams
    }

    private fun showChapterSeekBarConfirmDialog() {
        // One "got it" option, and the choice callback does nothing; the dialog only appears while
        // an activity is attached.
        val options = arrayOf(getString(R.string.got_it))
        val message = getString(R.string.trackbar_message)
        activity?.let { act ->
            ImprovedStyleDialog.createMultipleChoiceDialog(
                act,
                getString(R.string.seekbar_selection),
                message,
                options,
                0
            ) { _, _, _ ->
                // No action on selection
                false
            }
        }
    }

    private fun updateTrackSwitchIcon() {
        // Track icon is highlighted in track mode, book icon in book mode
        if (binding.seekbarCtrl.isTrackLevelEnabled) {
            binding.seekbarTrackIcon.setImageResource(R.drawable.ic_seekbar_track_selected)
            binding.seekbarBookIcon.setImageResource(R.drawable.ic_seekbar_book_unselected)
        } else {
            binding.seekbarTrackIcon.setImageResource(R.drawable.ic_seekbar_track_unselected)
            binding.seekbarBookIcon.setImageResource(R.drawable.ic_seekbar_book_selected)
        }
    }

    private fun showCastSheet() {
        // Track analytics before showing Cast Sheet
        eventTracker.sendCastTappedFullPlayerEvent()

        // Delegate to activity to show the Cast Sheet
        activityCallback?.onCastClicked()
    }

    /**
     * Only PLAYING and PAUSED change the icon; every other cast state leaves it as it is.
     */
    private fun setSateBasedOnCast() {
        val playbackState = castHelper.playBackStatus
        if (playbackState == CastPlaybackState.PLAYING) {
            showPauseIcon()
        } else if (playbackState == CastPlaybackState.PAUSED) {
            showPlayIcon()
        }
    }

    /**
     * The use-credit button bookmarks five seconds before the end of the current duration (1800 s
     * gives 1795), logs the position, pauses with the USER reason and asks the activity to play
     * the full audiobook for this book.
     */
    private fun setListeners() {
        binding.useCreditLayout.setOnClickListener {
            val bookmarkSeconds = MediaPlayerController.getInstance().getDurationSeconds() - 5
            MediaPlayerController.getInstance().bookmark(bookmarkSeconds)
            playbackLogger.playBackInterrupted(
                MediaPlayerController.getPlayingBook(),
                MediaPlayerController.getInstance().currentPosition.toLong(),
                MediaPlayerController.isUnlimitedEnabledForBook(MediaPlayerController.getPlayingBook())
            )
            MediaPlayerService.pausePlayer(MediaPlayerService.PauseReason.USER)

            // Delegate play full audiobook action to activity
            activityCallback?.onPlayFullAudiobook(book)
        }

        // The single-tap and fling actions only run when gestures_enabled isn't false; a missing
        // preference counts as enabled. A single tap toggles play through the controller.
        gestureDetector = GestureDetector(context, object : GestureDetector.OnGestureListener {
            override fun onDown(e: MotionEvent) = false
            override fun onShowPress(e: MotionEvent) {}
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                if (preferencesManager.getBooleanPreference(PreferenceConstants.PREFERENCE_GESTURES_ENABLED) != false) {
                    MediaPlayerController.getInstance().togglePlay(true)
                }
                return false
            }
            override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float) = false
            override fun onLongPress(e: MotionEvent) {}
            // The horizontal distance decides the direction, and anything within 15 px either way
            // does nothing. If either event has at most one pointer (a missing start event counts
            // as zero), it is a short skip and the fling is consumed. Only when both events have
            // several pointers is a long skip used, and false returned.
            override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                if (preferencesManager.getBooleanPreference(PreferenceConstants.PREFERENCE_GESTURES_ENABLED) != false) {
                    val deltaX = e2.x - (e1?.x ?: 0f)
                    if (e2.pointerCount <= 1 || (e1?.pointerCount ?: 0) <= 1) {
                        if (deltaX > 15) {
                            MediaPlayerController.getInstance().skipForward()
                        } else if (deltaX < -15) {
                            MediaPlayerController.getInstance().skipBackward()
                        }
                        return true
                    } else {
                        if (deltaX > 15) {
                            MediaPlayerController.getInstance().longSkipForward()
                        } else if (deltaX < -15) {
                            MediaPlayerController.getInstance().longSkipBackward()
                        }
                    }
                }
                return false
            }
        })

        // Both touch listeners return true, so every event goes to the detector and nothing else
        // on these views reacts to touch.
        binding.bookCover.setOnTouchListener { _, event ->
            event?.let { gestureDetector?.onTouchEvent(it) }
            true
        }

        binding.gestureLayout.setOnTouchListener { _, event ->
            event?.let { gestureDetector?.onTouchEvent(it) }
            true
        }
    }

    /**
     * Re-syncs with the controller when the screen comes back. The book becomes the playing book
     * or, failing that, the most recent one; the fragment registers with the controller, the cast
     * helper and CastReceiver; and a playing book ends the starting phase before layout and init
     * rebuild the screen.
     */
    override fun onResume() {
        super.onResume()

        book = MediaPlayerController.getPlayingBook() ?: MediaPlayerController.getInstance().mostRecentBook

        MediaPlayerController.getInstance().setOnPlaybackStateChangeListener(this)
        castHelper.addStateChangeListener(this)
        castHelper.addInformationUpdateListener(this)
        CastReceiver.setCastInterfaceListeners(this)

        bookLoaded = MediaPlayerController.getPlayingBook()
        if (bookLoaded != null) {
            isStartingBook = false
        }

        book?.let {
            initLayout()
            init()
        }

        // ADDED_BOOK broadcasts are received only from inside the app; the receiver is
        // unregistered again in onPause.
        activity?.let { act ->
            ContextCompat.registerReceiver(
                act,
                yourBooksModifiedBroadcastReceiver,
                IntentFilter("ADDED_BOOK"),
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
        }

        checkCoverImage()

        // If a book is marked as playing but nothing is playable locally and cast is off, the
        // controller restores it in a paused state. The flag lets the PAUSED state that follows
        // skip its flash.
        if (!castHelper.isGoogleCastConnected() && !MediaPlayerService.isInPlayableState() &&
            MediaPlayerController.getPlayingBook() != null
        ) {
            resumingToPauseState = true
            MediaPlayerController.getInstance().resumePlayerToPausedState(MediaPlayerController.getPlayingBook())
        } else {
            resumingToPauseState = false
        }

        binding.seekbarCtrl.setSeekbarPosition(false)
    }

    /**
     * Only broadcasts with a book extra count. When that book equals the playing book, the player
     * is in sample mode and bookHelper reports it as listened, the credit button is hidden and the
     * player restarts with that book.
     */
    private val yourBooksModifiedBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (!intent.hasExtra("book")) return

            val book = intent.getParcelableExtra<Book>("book")
            book?.let {
                if (it == MediaPlayerController.getPlayingBook() && MediaPlayerController.isSample()) {
                    if (bookHelper.getHasListened(it)) {
                        hideUseCreditButton()
                        MediaPlayerController.getInstance().startMediaPlayer(it)
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Matches the registrations in onResume, so each pause/resume pair registers the receiver
        // and the controller listener exactly once.
        activity?.unregisterReceiver(yourBooksModifiedBroadcastReceiver)
        MediaPlayerController.getInstance().removeOnPlaybackStateChangeListener(this)
    }

    /**
     * The media and cast listeners are detached before the binding is cleared, so their callbacks
     * stop referring to this view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        MediaPlayerReceiver.removeMediaPlayerInterfaceListeners(mediaPlayerListener)
        castHelper.removeStateChangeListener(this)
        castHelper.removeInformationUpdateListener(this)
        CastReceiver.removeCastInterfaceListeners(this)
        _binding = null
    }

    /**
     * Runs at the start of every local and cast state update. It adopts the given book, rebuilds
     * the gesture listeners, refreshes the sleep timer, hides the seekbar behind the loading text
     * unless resuming paused or already playable, reapplies the speed, points the seekbar at the
     * book's id and total, and rechecks the cover. A null book leaves the seekbar untouched.
     */
    private fun initializePlayerView(book: Book?) {
        this.book = book
        setListeners()
        updateSleepTimer()

        if (!resumingToPauseState &&
            !MediaPlayerController.getInstance().isInPlayableState) {
            binding.seekbarLayoutActual.alpha = 0f
            binding.txtLoadingStatus.alpha = 1f
        }

        setSpeedUI(preferencesManager.getFloatPreference("PLAYBACKSPEED" + MediaPlayerController.getInstance().mostRecentBook, 1f))

        book?.let {
            binding.seekbarCtrl.bookId = it.id
            binding.seekbarCtrl.setTotalDuration(MediaPlayerController.getInstance().getTotalDurationTime())
        }

        // Refresh the cover image
        checkCoverImage()
    }

    /**
     * Handles local player states. PREPARING and PREPARED rebuild the layout. STARTED flashes play
     * only when the seekbar is already set and the state is new.
     */
    override fun playbackStateChanged(playbackState: MediaPlaybackState, book: Book) {
        initializePlayerView(book)

        when {
            playbackState == MediaPlaybackState.PREPARING || playbackState == MediaPlaybackState.PREPARED -> {
                initLayout()
                init()
            }
            playbackState == MediaPlaybackState.STARTED -> {
                if (isSeekBarSet && previousPlaybackState != playbackState) {
                    animateAction(R.drawable.play)
                }
            }
            playbackState == MediaPlaybackState.PAUSED -> {
                // PAUSED flashes only when not resuming paused, not coming straight from PREPARED
                // and not repeating. Every other PAUSED clears resumingToPauseState, whether or
                // not a resume was pending.
                if (!resumingToPauseState &&
                    previousPlaybackState != MediaPlaybackState.PREPARED &&
                    previousPlaybackState != playbackState
                ) {
                    animateAction(R.drawable.pause)
                } else {
                    resumingToPauseState = false
                }
            }
        }

        // Saved before the icon updates, so the next call compares with this state.
        previousPlaybackState = playbackState
        // The pause icon waits for the seekbar to be set, so a book that is still loading keeps
        // showing play.
        if ((playbackState == MediaPlaybackState.PREPARING || playbackState == MediaPlaybackState.STARTED) && isSeekBarSet) {
            showPauseIcon()
        }

        // All terminal states show play. STOPPED also collapses the track UI and hides the loading
        // text; PLAYBACK_COMPLETED logs the final position and cancels the sleep timer.
        if (playbackState == MediaPlaybackState.PAUSED || playbackState == MediaPlaybackState.STOPPED ||
            playbackState == MediaPlaybackState.END || playbackState == MediaPlaybackState.ERROR ||
            playbackState == MediaPlaybackState.PLAYBACK_COMPLETED
        ) {
            showPlayIcon()
            if (playbackState == MediaPlaybackState.STOPPED) {
                setTrackUI(false)
                binding.txtLoadingStatus.alpha = 0f
            } else if (playbackState == MediaPlaybackState.PLAYBACK_COMPLETED) {
                playbackLogger.playBackInterrupted(
                    MediaPlayerController.getPlayingBook(),
                    MediaPlayerController.getInstance().currentPosition.toLong(),
                    MediaPlayerController.isUnlimitedEnabledForBook(MediaPlayerController.getPlayingBook())
                )
                MediaPlayerController.getInstance().cancelSleepTimer()
            }
        }
    }

    /**
     * Shows the timed sleep timer. With no start time and no pause, the label is cleared only when
     * the end-of-track timer is off (-1), because an active end-of-track countdown is drawn by
     * setTimeRemaining.
     */
    private fun updateSleepTimer() {
        if (!isAdded) return

        if (MediaPlayerController.getInstance().getSleepTimerStartSystemTime() <= 0 &&
            !MediaPlayerController.getInstance().isSleepTimerIsPaused()
        ) {
            if (MediaPlayerController.getInstance().getEndOfTrackTimerValue() == -1) {
                binding.txtSleepTimerCountdown.text = ""
                binding.sleepTimerIcon.setImageResource(R.drawable.player_sleep_off)
                binding.sleepTimerLinearLayout.contentDescription = getString(R.string.set_a_sleep_timer)
            }
        } else {
            // Time left is the stored system-time value minus now, or the saved
            // sleepTimerDelayMillis preference while paused. Above one second it shows as minutes
            // and seconds. 45000 ms gives a description of 45 seconds; 125000 ms is 125 s, over
            // 60, so the description says 2 minutes.
            val countdown = (MediaPlayerController.getInstance().getSleepTimerStartSystemTime() - System.currentTimeMillis()).toInt()
            val timeLeft = if (!MediaPlayerController.getInstance().isSleepTimerIsPaused()) {
                countdown
            } else {
                preferencesManager.getIntPreference(PreferenceConstants.PREFERENCE_SLEEP_TIMER_DELAY_MILLISECONDS) ?: 0
            }
            if (timeLeft > 1000) {
                binding.txtSleepTimerCountdown.text = TimeConstants.millisecondsToMS(timeLeft)
                binding.sleepTimerIcon.setImageResource(R.drawable.player_sleep_on)
                if (timeLeft / 1000 <= 60) {
                    binding.sleepTimerLinearLayout.contentDescription = getString(R.string.sleep_timer_x_second_left, timeLeft / 1000)
                }
                if (timeLeft / 1000 > 60) {
                    binding.sleepTimerLinearLayout.contentDescription = getString(R.string.sleep_timer_x_minutes_left, (timeLeft / 1000) / 60)
                }
            } else if (MediaPlayerController.getInstance().getEndOfTrackTimerValue() == -1) {
                binding.txtSleepTimerCountdown.text = ""
                binding.sleepTimerIcon.setImageResource(R.drawable.player_sleep_off)
                binding.sleepTimerLinearLayout.contentDescription = getString(R.string.set_a_sleep_timer)
            }
        }
    }

    /* ----------------------------------------------------------------------------------
     * Animations
     * ---------------------------------------------------------------------------------*/

    private fun animateAction(drawableId: Int) {
        // Called from cast and controller callbacks, which can arrive after the view is destroyed.
        if (_binding == null) return

        // Timeline: the scale grows from 0 to 1.3 over 800 ms; the fade-in reaches full opacity at
        // 200 ms through keyframes 0, 1, 1 and holds until 400 ms; the fade-out runs from 300 ms
        // to 700 ms. Everything starts together, so the icon pops in, fades and is gone before the
        // scale finishes.
        val scaleXAnimator = ObjectAnimator.ofFloat(binding.imgLastAction, "scaleX", 0f, 1.3f).setDuration(800)
        val scaleYAnimator = ObjectAnimator.ofFloat(binding.imgLastAction, "scaleY", 0f, 1.3f).setDuration(800)
        val alphaAnimatorIn = ObjectAnimator.ofFloat(binding.imgLastAction, "alpha", 0f, 1f, 1f).setDuration(400)
        val alphaAnimatorOut = ObjectAnimator.ofFloat(binding.imgLastAction, "alpha", 1f, 0f).setDuration(400)

        val animatorSet = AnimatorSet()

        alphaAnimatorOut.startDelay = 300
        animatorSet.playTogether(alphaAnimatorIn, scaleXAnimator, scaleYAnimator, alphaAnimatorOut)

        // The image is set before the animation starts, so the first frame already shows the new
        // symbol.
        binding.imgLastAction.setImageResource(drawableId)
        animatorSet.start()
    }

    /* ----------------------------------------------------------------------------------
     * Media Player Interface Listeners
     * ---------------------------------------------------------------------------------*/

    private val mediaPlayerListener: MediaPlayerInterface = object : MediaPlayerListener(TAG) {
        override fun settingCurrentBook(book: Book) {}

        // Resets the screen only when the book being loaded differs from the last loaded one or
        // either is unknown. It blanks the labels, hides the seekbar behind "preparing", drops the
        // track UI and restarts the starting phase. Exceptions, such as the binding getter
        // throwing after the view is gone, are logged, and bookLoaded is updated either way.
        override fun onLoadingBook() {
            try {
                val oldBookLoaded = bookLoaded
                if (bookLoaded == null ||
                    MediaPlayerController.getPlayingBook() == null ||
                    oldBookLoaded == null ||
                    oldBookLoaded.id != MediaPlayerController.getPlayingBook()?.id
                ) {
                    binding.txtLoadingStatus.text = getString(R.string.preparing)
                    binding.seekbarLayoutActual.animate().alpha(0f)
                    binding.txtLoadingStatus.animate().alpha(1f)
                    trackListAvailable = false
                    setTrackUI(false)
                    isStartingBook = true
                    binding.txtTotalDuration.text = ""
                    binding.txtTotalDurationNoTrack.text = ""
                    binding.txtCurrentPosition.text = ""
                    binding.txtCurrentPositionNoTrack.text = ""
                    isSeekBarSet = false
                    trackUIUpdated = false
                }
            } catch (e: Exception) {
                Logger.e(e)
            }
            bookLoaded = MediaPlayerController.getPlayingBook()
        }

        override fun onLoadingBookFail() {
            // A failed load hides the loading text; the seekbar's alpha is left as it was.
            binding.txtLoadingStatus.animate().alpha(0f)
        }

        // The start is in seconds; onPlayInformationUpdate releases the starting phase once
        // playback reaches it.
        override fun onStartingBook(startingPoint: Int) {
            savedStartingPoint = startingPoint

            isStartingBook = true
        }

        // Acts only for this book, and only while no track list is known. A return of 0 from
        // setupTracks clears the seekbar's tracks and the UI. Otherwise the track UI appears if
        // the seekbar is set, and the list is marked available last.
        override fun trackListDownloaded(bookId: Int) {
            if (book == null) return

            if (book?.id == bookId && !trackListAvailable) {
                val tracksLoaded = setupTracks(bookId)
                if (tracksLoaded == 0) {
                    binding.seekbarCtrl.trackList = null
                    setTrackUI(false)
                    return
                }

                if (isSeekBarSet) {
                    setTrackUI(true)
                }

                trackListAvailable = true
            }
        }

        override fun onForwardSeekIntervalChanged(interval: Int) {
            // Only the changed side is passed on; the other icon is chosen by customSeekUtil from
            // its own setting.
            updateSeekUI(forwardInterval = interval)
        }

        override fun onBackwardSeekIntervalChanged(interval: Int) {
            updateSeekUI(backwardInterval = interval)
        }

        override fun onSeekbarModeChanged(chapterSeekBar: Boolean) {
            // Check if the user has a saved manual preference.
            if (book?.let { preferencesManager.getStringPreference("saved_seekbar_mode_${it.id}") } == null) {
                // Apply the default mode.
                toggleSeekBarMode(chapterSeekBar, userManualSelection = false)

                updateTrackSwitchIcon()
            }
            // If a user setting exists, this listener does nothing, preserving the user's choice.
        }

        override fun showLoadingAnimations() {}

        override fun stopLoadingAnimations() {}
    }

    /* ----------------------------------------------------------------------------------
     * Media Player Controller Listeners
     * ---------------------------------------------------------------------------------*/

    override fun onPlayInformationUpdate(
        playbackState: MediaPlaybackState,
        bookId: Int,
        currentPosition: Int,
        totalDuration: Int,
        additionalInfo: Int,
        updatePosition: Boolean
    ) {
        // Adopts the cast book: when cast is playing or playable, a most recent media item exists
        // and nothing is loaded yet, that item is taken as the book. The view is bound to it, the
        // starting phase ends and the seekbar fades in.
        if (castHelper.isGoogleCastConnected() &&
            (castHelper.isInPlayableState() || castHelper.isCastPlaying) &&
            MediaControllersCoordinator.mostRecentMediaItem != null &&
            bookLoaded == null) {
            bookLoaded = MediaControllersCoordinator.mostRecentMediaItem as Book
            initializePlayerView(bookLoaded)
            isStartingBook = false
            binding.seekbarLayoutActual.animate().alpha(1f)
        }

        // The sleep timer refreshes on every tick, before the view check below.
        updateSleepTimer()

        // The flashes and labels below need a view, so ticks arriving without one end here.
        if (view == null) return

        // Additional info values 1 and 2 flash the forward and backward skip icons used in the
        // notification.
        when (additionalInfo) {
            1 -> animateAction(customSeekUtil.getSkipForwardIconForNotification())
            2 -> animateAction(customSeekUtil.getSkipBackwardIconForNotification())
        }

        if (!hasInit) return

        if (!isUserSeeking) {
            val totalDurationTime = MediaPlayerController.getInstance().getTotalDurationTime()
            val currentPositionTime = MediaPlayerController.getInstance().getCurrentPositionTime()

            if (totalDurationTime != null && currentPositionTime != null) {
                // While cast is updating and this tick carries a position, the seekbar and
                // position label move; the secondary progress shows buffering, except during the
                // starting phase.
                if (updatePosition && castHelper.isCastUpdating()) {
                    binding.seekbarCtrl.setSeekbarProgress(currentPositionTime, false) {
                        if (!isStartingBook) {
                            val hasTrack = binding.seekbarCtrl.hasTrackList()
                            setCurrentPosition(
                                hasTrack,
                                TimeConstants.millisecondsToHMS(binding.seekbarCtrl.localPosition)
                            )
                            // The buffer percentage becomes a fraction. At 40%, book mode gives
                            // 0.4 × 3600000 = 1440000 ms of secondary progress; track mode uses
                            // 40% of the current track's local length instead.
                            val bufferValue = MediaPlayerService.getBufferingPercent().toFloat() / 100
                            if (!binding.seekbarCtrl.isTrackLevelEnabled) {
                                binding.seekbarCtrl.setSecondaryProgress(
                                    (bufferValue * totalDurationTime.time).toInt()
                                )
                            } else {
                                binding.seekbarCtrl.setSecondaryProgress(
                                    (
                                        bufferValue *
                                            binding.seekbarCtrl.getLocalDurationByPosition(
                                                currentPositionTime.time
                                            )
                                        ).toInt()
                                )
                            }
                        }
                    }
                } else if (!castHelper.isCastUpdating()) {
                    // Starting-point release: once the loaded book matches the position's book and
                    // is the one shown, a pending start ends the starting phase when cast is
                    // connected or the position reaches the start in milliseconds.
                    if (bookLoaded != null &&
                        MediaPlayerController.getInstance().getCurrentPositionTime() != null &&
                        bookLoaded!!.id == MediaPlayerController.getInstance().getCurrentPositionTime()?.bookId &&
                        isCurrentBookShown &&
                        savedStartingPoint > -2
                    ) {
                        if (castHelper.isGoogleCastConnected() ||
                            currentPosition >= savedStartingPoint * 1000
                        ) {
                            savedStartingPoint = -2
                            isStartingBook = false
                        }
                    }

                    // Local position update: it needs the starting phase over and the service not
                    // idle (or cast playable). The first one flashes play and shows pause if
                    // playing; every one fills the labels and buffering, hides the loading text
                    // and fades the seekbar in.
                    if (!isStartingBook &&
                        (!castHelper.isGoogleCastConnected() &&
                                MediaPlayerService.getMediaPlaybackState() != MediaPlaybackState.IDLE ||
                                castHelper.isGoogleCastConnected() &&
                                MediaPlayerController.getInstance().isInPlayableState)
                    ) {
                        binding.seekbarCtrl.setSeekbarProgress(
                            currentPositionTime,
                            false
                        ) {
                            if (!isSeekBarSet &&
                                MediaPlayerController.getInstance().isPlaying()
                            ) {
                                animateAction(R.drawable.play)
                                showPauseIcon()
                            }
                            isSeekBarSet = true
                            setCurrentPosition(
                                binding.seekbarCtrl.hasTrackList(),
                                TimeConstants.millisecondsToHMS(binding.seekbarCtrl.localPosition)
                            )

                            val bufferValue = MediaPlayerService.getBufferingPercent().toFloat() / 100
                            if (!binding.seekbarCtrl.isTrackLevelEnabled) {
                                binding.seekbarCtrl.setSecondaryProgress(
                                    (bufferValue * totalDurationTime.time).toInt()
                                )
                            } else {
                                binding.seekbarCtrl.setSecondaryProgress(
                                    (
                                        bufferValue *
                                            binding.seekbarCtrl.getLocalDurationByPosition(
                                                currentPositionTime.time
                                            )
                                        ).toInt()
                                )
                            }

                            setTimeRemaining(currentPositionTime)
                            binding.txtLoadingStatus.alpha = 0f
                            binding.seekbarLayoutActual.animate().alpha(1f)
                            doPostSeekBarOperations()
                        }
                    }
                }
            }
        }

        // The duration label is refreshed on every tick except while locally paused; in track mode
        // it shows the length of the track under the position.
        if (!isStartingBook && (castHelper.isGoogleCastConnected() ||
                MediaPlayerService.getMediaPlaybackState() != MediaPlaybackState.PAUSED)
        ) {
            val currentPositionTime = MediaPlayerController.getInstance().getCurrentPositionTime()
            if (currentPositionTime != null) {
                setDuration(
                    binding.seekbarCtrl.hasTrackList(),
                    TimeConstants.millisecondsToHMS(
                        binding.seekbarCtrl.getLocalDurationByPosition(currentPositionTime.time)
                    )
                )
            }
        }

        binding.txtTotalDuration.setTextColor(ContextCompat.getColor(requireContext(), AppR.color.text))
        binding.txtTotalDurationNoTrack.setTextColor(ContextCompat.getColor(requireContext(), AppR.color.text))

        val currentBook = book

        // The use-credit button appears only for a sample of an unpurchased book that can be had
        // with a credit, for a logged-in member who isn't Club tier, with forced sample listening
        // off. Failing any one of these hides it.
        if (MediaPlayerController.isSample() &&
            currentBook != null &&
            !currentBook.isPurchased &&
            appInterface?.isLoggedIn ?: false &&
            !featureCheck.isForceSampleListeningEnabled() &&
            memberTier != MemberTier.Club &&
            currentBook.isCanGetWithCredit
        ) {
            showUseCreditButton()
        } else {
            hideUseCreditButton()
        }

        // A local STOPPED or ERROR with tracks hides the track views and ends the update, skipping
        // the track label and remaining-time updates below.
        if (!castHelper.isGoogleCastConnected() &&
            (playbackState == MediaPlaybackState.STOPPED || playbackState == MediaPlaybackState.ERROR)
        ) {
            if (trackListAvailable) {
                binding.trackMainLayout.visibility = View.GONE
                binding.tracksListview.visibility = View.GONE
                return
            }
        }

        if (trackListAvailable) {
            if (playbackState != MediaPlaybackState.END) {
                // The adapter maps the millisecond position to a track index; -1 or a missing
                // adapter gives 0. END keeps the previous index.
                var trackNumber = trackAdapter?.findTrackNumberFromMPPosition(currentPosition) ?: 0
                if (trackNumber == -1) {
                    trackNumber = 0
                }
                this.currentPosition = trackNumber
            }

            // The open list highlights the current row only while started or on cast.
            if (showTracks && (playbackState == MediaPlaybackState.STARTED || castHelper.isGoogleCastConnected())) {
                trackAdapter?.setCurrentSelection(this.currentPosition, false)
            }
        }

        // Local preparing hides the track layout. Otherwise, with tracks, the label shows the
        // one-based track and the total, such as 3 and 12 for index 2 of 12 tracks.
        if (!castHelper.isGoogleCastConnected() && playbackState == MediaPlaybackState.PREPARING) {
            binding.trackMainLayout.visibility = View.GONE
        } else if (trackListAvailable) {
            if (isSeekBarSet) {
                setTrackUI(true)
            }

            val trackNumber = this.currentPosition + 1
            if (!showTracks && !isStartingBook) {
                binding.trackInfo.text = getString(
                    R.string.track_x_of_total,
                    trackNumber,
                    totalTracks
                )
            }
        }

        // A position equal to the total means the end was reached, so no remaining time is shown.
        if (currentPosition == totalDuration) {
            binding.timeRemainingInTrack.text = ""
        }
    }

    /**
     * Builds the track list for bookId, where -1 means the current book. The JSON from preferences
     * is parsed with Gson, a new TracksAdapter is made on each call, and the list goes to the
     * seekbar and the controller. A parse error clears the seekbar's tracks. It returns 0 on a
     * parse error, when the preference is missing or empty or the parsed list is empty; every other
     * path returns 1.
     */
    fun setupTracks(bookId: Int): Int {
        val id = if (bookId == -1) (book?.id ?: -1) else bookId

        val alltracks = preferencesManager.getStringPreference("tracklist_$id")
        if (alltracks.isNullOrEmpty()) {
            binding.seekbarCtrl.trackList = null
            return 0
        } else {
            tracksArrayList = ArrayList()

            try {
                val trackListType = object : TypeToken<List<Track>>() {}.type
                val list = Gson().fromJson<List<Track>>(alltracks, trackListType)
                tracksArrayList?.addAll(list ?: emptyList())

                // The total is taken from the parsed list here, replacing the array length init
                // computed.
                totalTracks = list.size

                if (tracksArrayList.isNullOrEmpty()) {
                    return 0
                }

                val context = requireContext()
                val trackArray = tracksArrayList ?: ArrayList<Track>()
                trackAdapter = TracksAdapter(context, trackArray, binding.tracksListview)

                binding.seekbarCtrl.trackList = tracksArrayList

                MediaPlayerController.getInstance().setTrackList(tracksArrayList)
                binding.tracksListview.adapter = trackAdapter
                tracksLoaded = true

                // prevent view scrolling when listview is scrolled
                binding.tracksListview.setOnTouchListener { v, event ->
                    when (event.action) {
                        MotionEvent.ACTION_DOWN ->
                            // Disallow the touch request for parent scroll on touch of child view
                            v.parent.requestDisallowInterceptTouchEvent(true)

                        MotionEvent.ACTION_UP ->
                            // Allow the touch request for parent scroll on touch of child view
                            v.parent.requestDisallowInterceptTouchEvent(false)
                    }
                    v.onTouchEvent(event)
                    true
                }

                // A row tap reports the current and target one-based tracks (moving from index 1
                // to 4 sends 2 and 5), makes the tapped row current, seeks to the track's start in
                // milliseconds and resumes if paused.
                binding.tracksListview.setOnItemClickListener { parent, view, position, _ ->
                    val params = Bundle()
                    params.putInt("bookId", book?.id ?: -1)
                    params.putInt("currentTrack", currentPosition + 1)

                    eventTracker.sendTrackSelectEvent(book?.id ?: -1, currentPosition + 1, position + 1)

                    currentPosition = position
                    params.putInt("targetTrack", position + 1)

                    trackAdapter?.setCurrentSelection(position, true)
                    val track = parent.adapter.getItem(position) as Track

                    MediaPlayerController.getInstance().seekTo(track.position)
                    MediaPlayerController.getInstance().playIfPaused()

                    // Highlight the clicked row: accent background with inverse colors
                    val rl = view as RelativeLayout
                    val nestedRl = rl.getChildAt(0) as RelativeLayout
                    nestedRl.setBackgroundResource(AppR.color.primary)

                    // Children are found by their tags, restyled in inverse colours, and handed to
                    // the adapter as the last clicked views.
                    for (i in 0 until nestedRl.childCount) {
                        val v = nestedRl.getChildAt(i)
                        if (v.tag == "name") {
                            (v as TextView).setTextColor(ResourcesCompat.getColor(resources, AppR.color.textInverse, null))
                            trackAdapter?.lastClickedName = v
                        }
                        if (v.tag == "startTime") {
                            (v as TextView).setTextColor(ResourcesCompat.getColor(resources, AppR.color.textInverse, null))
                            trackAdapter?.lastClickedTime = v
                        }
                        if (v.tag == "image") {
                            (v as AppCompatImageView).setColorFilter(ResourcesCompat.getColor(resources, AppR.color.background, null))
                            trackAdapter?.lastClickedImage = v
                        }
                    }

                    trackAdapter?.lastClickedView = nestedRl
                }
            } catch (e: JsonParseException) {
                binding.seekbarCtrl.trackList = null
                Logger.e(e)
                return 0
            }
        }

        // Runs on every path that returns 1: the list is moved down by the gesture layout's
        // height, so showTrackList slides it up into view.
        listViewHeight = binding.gestureLayout.height.toFloat()
        binding.tracksListview.translationY = listViewHeight

        return 1
    }

    /**
     * Toggles the track panel. Closing slides the list down by its own height and fades it over
     * 240 ms, making it gone at the end or on cancel, and restores the "track x of total" label.
     * Opening makes it visible but transparent, slides it to zero, scrolls to the current track
     * and shows the close label.
     */
    fun showTrackList() {
        if (book == null) return

        eventTracker.sendTrackMenuEvent(book?.id ?: -1, currentPosition + 1)

        if (showTracks) {
            binding.tracksListview.animate().alpha(0f).translationY(binding.tracksListview.height.toFloat())
                .setDuration(240)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        binding.tracksListview.visibility = View.GONE
                    }
                    override fun onAnimationCancel(animation: Animator) {
                        binding.tracksListview.visibility = View.GONE
                    }
                    override fun onAnimationRepeat(animation: Animator) {}
                })
            showTracks = false
            val trackNumber = currentPosition + 1

            binding.trackInfo.text = getString(
                R.string.track_x_of_total,
                trackNumber,
                totalTracks
            )
            binding.tracksStatusIcon.setImageResource(R.drawable.tracks_open)
        } else {
            showTracks = true
            binding.tracksListview.alpha = 0f
            binding.tracksListview.visibility = View.VISIBLE

            binding.tracksListview.animate().alpha(1f).translationY(0f).setDuration(240)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        binding.tracksListview.visibility = View.VISIBLE
                    }
                    override fun onAnimationEnd(animation: Animator) {
                        binding.tracksListview.visibility = View.VISIBLE
                    }
                    override fun onAnimationCancel(animation: Animator) {
                        binding.tracksListview.visibility = View.VISIBLE
                    }
                    override fun onAnimationRepeat(animation: Animator) {}
                })
            scrollTracksToSelection(currentPosition)
            binding.trackInfo.text = resources.getString(R.string.close_tracks)
            binding.tracksStatusIcon.setImageResource(R.drawable.tracks_exit)
        }

        // The list is built lazily the first time the panel opens, if setupTracks hasn't run yet;
        // the track UI then appears if the seekbar is set.
        if (tracksLoaded) {
            return
        }

        book?.let { setupTracks(it.id) }

        if (isSeekBarSet) {
            setTrackUI(true)
        }
    }

    /**
     * Updates the index and selection at once; the scroll is posted 100 ms later on the main
     * looper. The try/catch covers the case where the view is gone by then, since the binding
     * getter throws when _binding is null.
     */
    fun scrollTracksToSelection(position: Int) {
        currentPosition = position
        trackAdapter?.setCurrentSelection(position, false)

        Handler(Looper.getMainLooper()).postDelayed({
            try {
                binding.tracksListview.smoothScrollToPositionFromTop(position, 0)
            } catch (e: Exception) {
                Logger.e(e)
            }
        }, 100)
    }

    /**
     * Moves to the next track by index. At the last track, or with no adapter, the increment is
     * undone and nothing happens. The event's from and to values are the old and new one-based
     * numbers: moving from index 2 to 3 sends 3 and 4.
     */
    private fun nextTrack() {
        currentPosition++

        if (currentPosition >= (trackAdapter?.count ?: 0)) {
            currentPosition--
            return
        }

        val track = trackAdapter?.getItem(currentPosition) as Track
        MediaPlayerController.getInstance().seekTo(track.position)

        trackAdapter?.setCurrentSelection(currentPosition, false)
        binding.tracksListview.smoothScrollToPositionFromTop(currentPosition, 0)

        MediaPlayerController.getInstance().playIfPaused()

        eventTracker.sendTrackForwardBackwardEvent(
            book?.id ?: -1,
            currentPosition,
            currentPosition + 1,
            "forwards"
        )
    }

    /**
     * Blanks the duration when local playback is neither playable nor showing this book, when it
     * is preparing or stopped, when cast is showing another book, when the seekbar's total belongs
     * to a book other than bookLoaded, or during the starting phase. The text goes to the track or
     * no-track label, and the other one is hidden.
     */
    private fun setDuration(hasTrackList: Boolean, duration: String) {
        var duration = duration
        val inPlayableState = MediaPlayerController.getInstance().isInPlayableState

        if (!(castHelper.isGoogleCastConnected() ||
                    (inPlayableState || isCurrentBookShown) &&
                    MediaPlayerService.getMediaPlaybackState() != MediaPlaybackState.PREPARING &&
                    MediaPlayerService.getMediaPlaybackState() != MediaPlaybackState.STOPPED) ||
            (castHelper.isGoogleCastConnected() && !isCurrentBookShown)
        ) {
            duration = ""
        } else if (bookLoaded != null &&
            binding.seekbarCtrl.totalDurationTime != null &&
            binding.seekbarCtrl.totalDurationTime?.bookId != bookLoaded!!.id
        ) {
            duration = ""
        } else if (isStartingBook) {
            duration = ""
        }

        if (hasTrackList) {
            binding.txtTotalDuration.visibility = View.VISIBLE
            binding.txtTotalDuration.text = duration
            binding.txtTotalDurationNoTrack.visibility = View.GONE
        } else {
            binding.txtTotalDurationNoTrack.visibility = View.VISIBLE
            binding.txtTotalDurationNoTrack.text = duration
            binding.txtTotalDuration.visibility = View.GONE
        }
    }

    /**
     * The same blanking rules as setDuration, except that the book check uses the seekbar's
     * current position time; the text goes to the track or no-track position label.
     */
    private fun setCurrentPosition(hasTrackList: Boolean, position: String) {
        var position = position
        val inPlayableState = MediaPlayerController.getInstance().isInPlayableState

        if (!(castHelper.isGoogleCastConnected() ||
                    (inPlayableState || isCurrentBookShown) &&
                    MediaPlayerService.getMediaPlaybackState() != MediaPlaybackState.PREPARING &&
                    MediaPlayerService.getMediaPlaybackState() != MediaPlaybackState.STOPPED) ||
            (castHelper.isGoogleCastConnected() && !isCurrentBookShown)
        ) {
            position = ""
        } else if (bookLoaded != null &&
            binding.seekbarCtrl.currentPositionTime != null &&
            binding.seekbarCtrl.currentPositionTime?.bookId != bookLoaded!!.id
        ) {
            position = ""
        } else if (isStartingBook) {
            position = ""
        }

        if (hasTrackList) {
            binding.txtCurrentPosition.visibility = View.VISIBLE
            binding.txtCurrentPosition.text = position
            binding.txtCurrentPositionNoTrack.visibility = View.GONE
        } else {
            binding.txtCurrentPositionNoTrack.visibility = View.VISIBLE
            binding.txtCurrentPositionNoTrack.text = position
            binding.txtCurrentPosition.visibility = View.GONE
        }
    }

    /**
     * Moves to the previous track. At index 0 it stays there and does nothing. The event sends the
     * old and new one-based numbers: moving from index 3 to 2 sends 4 and 3.
     */
    private fun previousTrack() {
        currentPosition--

        if (currentPosition < 0) {
            currentPosition = 0
            return
        }

        val track = trackAdapter?.getItem(currentPosition) as Track
        MediaPlayerController.getInstance().seekTo(track.position)

        trackAdapter?.setCurrentSelection(currentPosition, false)
        binding.tracksListview.smoothScrollToPositionFromTop(currentPosition, 0)

        MediaPlayerController.getInstance().playIfPaused()

        eventTracker.sendTrackForwardBackwardEvent(
            book?.id ?: -1,
            currentPosition + 2,
            currentPosition + 1,
            "backwards"
        )
    }

    /**
     * Cast position updates are ignored here; positions arrive through onPlayInformationUpdate
     * instead.
     */
    override fun informationUpdate(state: CastPlaybackState, currentPosition: Int) {}
}
