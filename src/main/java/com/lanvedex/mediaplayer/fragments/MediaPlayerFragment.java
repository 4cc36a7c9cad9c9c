package com.lanvedex.mediaplayer.fragments;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.lanvedex.androidapp.R;
import com.lanvedex.androidapp.helpers.GridSystemHelper;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.dialog.ImprovedStyleDialog;
import com.lanvedex.base.helpers.LayoutHelper;
import com.lanvedex.base.interfaces.ApplicationInterface;
import com.lanvedex.base.interfaces.CastInformationListener;
import com.lanvedex.base.interfaces.CastPlayerStateChangeListener;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.model.MediaPlayerTime;
import com.lanvedex.base.model.Track;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.utils.PlaybackLogger;
import com.lanvedex.base.utils.TimeConstants;
import com.lanvedex.base.views.CustomSeekBar;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.mediaplayer.adapters.TracksAdapter;
import com.lanvedex.mediaplayer.cast.CastMainFragment;
import com.lanvedex.mediaplayer.listeners.CastInterface;
import com.lanvedex.mediaplayer.listeners.CastReceiver;
import com.lanvedex.mediaplayer.listeners.MediaPlayerFragmentListener;
import com.lanvedex.mediaplayer.listeners.MediaPlayerInterface;
import com.lanvedex.mediaplayer.listeners.MediaPlayerListener;
import com.lanvedex.mediaplayer.listeners.MediaPlayerReceiver;
import com.lanvedex.mediaplayer.model.MediaPlayerState;
import com.lanvedex.mediaplayer.services.MediaPlayerService;
import com.lanvedex.mediaplayer.utils.CastHelper;
import com.lanvedex.mediaplayer.utils.CustomSeekUtil;
import com.lanvedex.mediaplayer.utils.MediaPlayerController;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Player screen fragment. It overrides seekTo and seek so that seeks from the parent
 * PlayerFragment go to MediaPlayerController. It also registers itself for local player state
 * changes, Cast state changes, Cast information updates and CastReceiver events.
 */
public class MediaPlayerFragment extends PlayerFragment implements MediaPlayerController.OnPlayerStateChangeListener, CastPlayerStateChangeListener, CastInformationListener, CastInterface {
    public static final String TAG = MediaPlayerFragment.class.getSimpleName();

    /**
     * Used for resources, strings, the GestureDetector and EventTracker. Unlike the fragment's own
     * getResources(), it does not need the fragment to be attached to an activity.
     */
    private static Application getAppInstance() {
        return ContextHolder.getApplication();
    }

    /**
     * Set to the application in onCreate. setTrackUI reads dimensions from it and the track-row
     * highlight reads colours from it, so both need onCreate to have run first.
     */
    private Context context;

    ImageView imgCover;
    private LinearLayout uverse_layout;

    /**
     * Static, so it is shared by every instance. It is true from the first user-driven progress
     * change until onStopTrackingTouch. While it is true, onPlayInformationUpdate leaves the seek
     * bar alone, so playback updates do not pull the thumb away from the finger.
     */
    static boolean isUserSeeking = false;
    /**
     * Assigned in onCreate and onResume, and cleared in onStop only if it still points at this
     * fragment. The seek bar listener reads the seek bar through it by way of getInstance().
     */
    private static MediaPlayerFragment currentInstance = null;
    /**
     * The playing book the UI last knew about. onLoadingBook compares it with the controller's
     * playing book to detect a switch. isCurrentBookShown, setDuration and setCurrentPosition
     * compare it with what the player and seek bar report.
     */
    Book bookLoaded;

    private static final String KEY_BOOK_ID = "bookId";
    private static final String KEY_BOOK = "book";
    private ImageButton castButton;
    LinearLayout sleep_timer_layout;
    LinearLayout player_speed_layout;
    private LinearLayout play_full_audiobook_layout;
    RelativeLayout track_main_layout;
    RelativeLayout timeLayoutNoTrack;
    LinearLayout trackInfoBtn;
    LinearLayout seekbar_layout_actual;
    ImageView track_next;
    ImageView track_previous;
    ImageView trackSwitchIcon;
    ImageView sleepTimerIcon;
    RelativeLayout bookNavControlsLayout;
    LinearLayout castStatusLayout;

    ImageView tracks_status_icon;
    /**
     * Last playback position received in onPlayInformationUpdate. It is reset to 0 when a drag
     * ends while the player is not in a playable state.
     */
    int currentPlayBackPosition = 0;

    boolean initLayoutCalled = false;
    ArrayList<Track> tracksArrayList;
    boolean trackListAvailable = false;
    /**
     * True while a book is starting. Until it is cleared, setDuration and setCurrentPosition show
     * empty text and onPlayInformationUpdate does not push progress. onResume clears it when a
     * book is already playing, and onPlayInformationUpdate clears it once the starting point is
     * reached.
     */
    boolean isStartingBook = true;
    /**
     * Starting point in seconds received from onStartingBook; -2 means none is pending. It is
     * compared with the millisecond position times 1000, so a value of 120 is cleared once
     * playback reaches 120000 ms, and it is then reset to -2.
     */
    int savedStartingPoint = -2;
    boolean tracksProcessed = false;

    FontTextView track_info;
    FontTextView player_speed_textview;
    FontTextView timeRemainingInTrackText;
    private boolean isInstantApp = false;
    /**
     * Whether the track list panel is open. showTrackList flips it. While it is true,
     * onPlayInformationUpdate moves the list selection and leaves the "Track n/total" label alone.
     */
    boolean showTracks = false;
    private GestureDetector mGestureDetector = null;
    /**
     * Built once, on the first animateAction call. Every later call cancels and restarts this same
     * set.
     */
    AnimatorSet mSet = null;
    boolean initialized = false;
    boolean hasInit = false;
    /**
     * Set in onResume when the controller is asked to restore a paused session. It keeps the seek
     * bar visible in initializePlayerView, and the first PAUSED event consumes it so that no pause
     * animation plays for the restore.
     */
    boolean resumingToPauseState = false;

    private ObjectAnimator growInX;
    private ObjectAnimator growInY;
    private ObjectAnimator fadeIn;
    private ObjectAnimator fadeOut;
    /**
     * Becomes true in the first seekBarUpdated callback of a book and is reset in onLoadingBook.
     * The track layout, the play overlay and the pause icon on PREPARING or STARTED all wait for
     * it.
     */
    boolean isSeekBarSet = false;
    /**
     * Makes doPostSeekBarOperations switch on the track UI only once per book. onLoadingBook
     * resets it.
     */
    boolean trackUIUpdated = false;
    /**
     * Root view inflated in onCreateView. The getView override returns it while the fragment's own
     * view is not yet set.
     */
    private View mView = null;
    private MediaPlayerFragmentListener callback;
    private boolean mHidePlayFullButton = false;
    private ApplicationInterface applicationInterface;
    /**
     * The book the fragment shows. onResume, init, getBookData and initializePlayerView can all
     * replace it, so callers see whichever assignment ran last.
     */
    public Book getBook() {
        return mBook;
    }

    public ImageView getImageCoverView() {
        return imgCover;
    }


    /**
     * Called on every local and Cast state callback to refresh the parts of the screen that do not
     * depend on init. It returns early when the loading-status view cannot be found, which covers
     * the case where no layout is inflated. setListeners runs again on each call and replaces the
     * GestureDetector.
     */
    public void initializePlayerView(Book book) {
        long startTime = System.currentTimeMillis();
        L.iT("TJ1TIMETRACK", "\n---");
        mBook = book;
        if (null == getView() || null == getView().findViewById(com.lanvedex.mediaplayer.R.id.txt_loading_status)) {
            return;
        }
        setListeners(mView);
        updateSleepTimer();

        // While the player is not playable, the status text replaces the seek bar. The exception
        // is a paused session that onResume is restoring, so the seek bar stays in place.
        if(null != seekbar_layout_actual && !resumingToPauseState && (!MediaPlayerController.isInPlayableState())) {
            seekbar_layout_actual.setAlpha(0f);
            txtStatus.setAlpha(1f);
        }

        // The preference key joins "PLAYBACKSPEED" with the string form of the most recent book,
        // and the default is 1. Exactly 1 and 2 print without a decimal; any other value prints as
        // float text, so 1.5 becomes "1.5x".
        float speed = PreferencesManager.getInstance().getFloatPreference("PLAYBACKSPEED" + MediaPlayerController.getMostRecentBook(), 1f);
        if(null != player_speed_textview) {
            if (speed == 1F) {
                player_speed_textview.setText("1x");
            } else if (speed == 2F) {
                player_speed_textview.setText("2x");
            } else {
                player_speed_textview.setText("" + speed + "x");
            }
        }

        L.iT("TJ1TIMETRACK", "startTime taken 1 = " + (System.currentTimeMillis() - startTime));

        // Looked up here as well because this method can run before initLayout has bound the seek
        // bar.
        if (seekBar == null) {
            seekBar = (CustomSeekBar) getView().findViewById(com.lanvedex.mediaplayer.R.id.seekbar_ctrl);
        }

        L.iT("CASTTEST1", "setSeekbarduration: " + MediaPlayerController.getDuration() + " // position: " + MediaPlayerController.getCurrentPosition());

        // The seek bar is bound to this book id before it receives the controller's total
        // duration.
        seekBar.setBook(mBook.getBookId());
        seekBar.setTotalDuration(MediaPlayerController.getTotalDurationTime());

        if (txtPlayer == null) {
            txtPlayer = (FontTextView) getView().findViewById(com.lanvedex.mediaplayer.R.id.txt_play_status);
        }

        L.iT("TJ1TIMETRACK", "startTime taken 2 = " + (System.currentTimeMillis() - startTime));

        // checkCoverImage reloads the image only when the cover URL differs from the one last
        // loaded.
        checkCoverImage();
    }

    LinearLayout reviews_layout;
    FontTextView txtPlayer;
    ListView tracks_listview;

    private ImageView custom_bookmark_icon_imageview;

    FontTextView txtStatus;

    // The id of the book to load in the player
    String mBookId;

    // The book to load in the player
    Book mBook;

    private ImageView mImgLastAction;

    /**
     * Custom seek bar that works in whole-book or per-track mode. "Global" values are book
     * positions and "local" values are positions within the current track. Progress values are
     * converted with getGlobalProgressBySeekValue before seeking.
     */
    CustomSeekBar seekBar;

    LinearLayout player_panel;
    LinearLayout seekerBlock;
    LinearLayout seekerBlockBackground;

    ProgressBar progressBar;
    ImageView button_play;
    RelativeLayout play_pause_layout;
    ImageView btnForward30;
    ImageView btnBack30;
    MediaPlayerState mps;

    private AnimatedVectorDrawable pauseToPlay, playToPause;

    /**
     * Appended to the debug status text in playerStateChanged, and incremented on every call.
     */
    private int updateCounter = 0;


    /**
     * Creates a new instance of {@link MediaPlayerFragment}
     *
     * @param book - the book we want to load in the fragment
     * @return - a new instance of {@link MediaPlayerFragment} with the passed book if any
     */
    public static MediaPlayerFragment newInstance(Book book) {
        L.iT("TJMPF0", "newInstance(book)");

        MediaPlayerFragment fragment = new MediaPlayerFragment();

        Bundle args = new Bundle();
        // onCreateView reads this back under KEY_BOOK. With no id argument, the book's cover,
        // listeners and init are set up right away.
        args.putParcelable(KEY_BOOK, book);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Creates a new instance of {@link MediaPlayerFragment}
     *
     * @param bookId - the book id we want to load in the fragment
     * @return - a new instance of {@link MediaPlayerFragment} with the passed book id if any
     */
    public static MediaPlayerFragment newInstance(String bookId) {
        L.iT("TJMPF0", "newInstance(bookid)");
        MediaPlayerFragment fragment = new MediaPlayerFragment();

        Bundle args = new Bundle();
        // With only an id, onCreateView stops any playable session and fetches the book through
        // getBookData before init runs.
        args.putString(KEY_BOOK_ID, bookId);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Returns seconds. For the book that is playing with a positive position, it steps back 5
     * seconds and never goes below 1: at 100 it returns 95, at 3 it returns max(1, -2) = 1. Any
     * other book resumes from its bookmark, and null returns 0.
     */
    public static int getResumePosition(Book book) {
        if (book == null) return 0;

        if (MediaPlayerController.getPlayingBook() != null && MediaPlayerController.getPlayingBook().equals(book)
                && MediaPlayerController.getCurrentPositionSeconds() > 0) {
            return Math.max(1, MediaPlayerController.getCurrentPositionSeconds() - 5);
        } else {
            return BookHelper.getBookmarkSeconds(book);
        }
    }

    public boolean isSeekBarSet() {
        return isSeekBarSet;
    }

    /**
     * Called from the seekBarUpdated callbacks. The track layout appears only when the seek bar
     * has been positioned and a track list exists, and trackUIUpdated keeps this from repeating
     * until the next book loads.
     */
    private void doPostSeekBarOperations(int bookId) {
        if (isSeekBarSet && trackListAvailable && !trackUIUpdated) {
            setTrackUI(true);
            trackUIUpdated = true;
        }
    }

    /**
     * Two pairs of position and duration views. The hasTrackList argument of setCurrentPosition
     * and setDuration picks which pair is visible, and the other pair is made INVISIBLE.
     */
    FontTextView txtCurrentPosition, txtCurrentPositionNoTrack;
    FontTextView txtDuration, txtDurationNoTrack;
    private FontTextView txtSleepTimer = null;
    /**
     * URL last handed to the image loader. checkCoverImage compares against it to avoid reloading
     * the same cover.
     */
    String imageURL = null;

    RelativeLayout bookTrackSwitchBtn;

    /**
     * Height of the gesture layout, read in setupTracks and used as the list's starting
     * translationY. The closed list therefore sits one layout height down, and showTrackList
     * slides it up to 0.
     */
    float listViewHeight = 0;


    /**
     * INVISIBLE rather than GONE, so the button keeps its space in the layout. The view is bound
     * in onCreateView, so this must not run before that.
     */
    public void hidePlayFullBookButton() {
        L.iT("TJFULL", "hidePlayFullBookButton");
        play_full_audiobook_layout.setVisibility(View.INVISIBLE);
    }

    public void showPlayFullBookButton() {
        L.iT("TJFULL", "showPlayFullBookButton");
        play_full_audiobook_layout.setVisibility(View.VISIBLE);
    }

    /**
     * True once setupTracks has attached a TracksAdapter; init resets it. The track-level
     * remaining time, the end-of-track sleep text and the early return in showTrackList depend on
     * it.
     */
    boolean tracksLoaded = false;

    /**
     * Zero-based index of the current track in the adapter, not a time. The label and analytics
     * show currentPosition + 1, so index 2 is shown as track 3.
     */
    int currentPosition = 0;

    /**
     * Checks if the cover image is set and sets it if not
     */
    public void checkCoverImage() {
        L.iT("TJMPF0", "checkCoverImage");
        if (mBook == null) return;
        if (imageURL != null) {
            if (!mBook.getCoverUrl().equals(imageURL)) {
                setCoverImage(mBook.getCoverUrl());
            }
        } else {
            setCoverImage(mBook.getCoverUrl());
        }
    }

    /**
     * Sets the cover image url
     *
     * @param url - the url to be set for cover image
     */
    public void setCoverImage(String url) {
        L.iT("TJMPF0", "setCoverImage " + url);
        if (imgCover != null) {
            imageURL = url;
            ImageHelper.loadIntoImageViewNew(url, imgCover);
            callback.onSetCoverImage(url);
        } else {
            L.iT("TJMPF0", "imgCover is null");
        }
    }

    /**
     * Track count parsed from the cached track-list JSON. It is the total shown in the "Track
     * n/total" label.
     */
    int totalTracks = 0;
    /**
     * Last state handled by playerStateChanged. The STARTED and PAUSED branches compare against it
     * to avoid replaying the overlay animation for a repeated state.
     */
    MediaPlayerState previousPlayerState = MediaPlayerState.IDLE;

    /**
     * Fetches the animated drawable on every call, sets it on the play button and starts it.
     * playIconState is set to PAUSE before the animation starts, so a second showPauseIcon returns
     * early. getResources() needs the fragment attached, which showPauseIcon checks.
     */
    void animateToPauseButton() {
        L.iT("TJVECTORS", "animateToPauseButton");
        playToPause = (AnimatedVectorDrawable) getResources().getDrawable(com.lanvedex.mediaplayer.R.drawable.avd_play_to_pause, null);
        if (button_play == null) return;
        button_play.setImageDrawable(playToPause);
        playIconState = PlayIconState.PAUSE;
        playToPause.start();
    }

    void animateToPlayButton() {
        L.iT("TJVECTORS", "animateToPlayButton");
        pauseToPlay = (AnimatedVectorDrawable) getResources().getDrawable(com.lanvedex.mediaplayer.R.drawable.avd_pause_to_play, null);
        if (button_play == null) return;
        button_play.setImageDrawable(pauseToPlay);
        playIconState = PlayIconState.PLAY;
        pauseToPlay.start();
    }

    /**
     * Tracks which icon the play button shows. It starts at INITIAL, so the first showPlayIcon or
     * showPauseIcon always animates.
     */
    enum PlayIconState {
        PLAY, PAUSE, ANIMATING_TO_PLAY, ANIMATING_TO_PAUSE, INITIAL
    }

    /**
     * Volatile so that reads in showPlayIcon and showPauseIcon see the value written by the latest
     * animate call.
     */
    volatile PlayIconState playIconState = PlayIconState.INITIAL;

    /**
     * Does nothing unless the fragment is added. With vector graphics it animates once and skips
     * when the icon already shows PLAY. Without them it sets the static image on every call.
     */
    public void showPlayIcon() {
        L.iT("TJMPF0", "showPlayIcon");
        if (!isAdded()) return;
        L.iT("TJVECTORS", "\nshowPlayIcon");
        L.iT("TJVECTORS", "playIconState = " + playIconState);

        if (MediaPlayerController.getInstance().shallUseVectorGraphics()) {
            if (playIconState == PlayIconState.PLAY) return;
            PlayIconState state = PlayIconState.INITIAL;
            animateToPlayButton();
        } else {
            button_play.setImageResource(com.lanvedex.mediaplayer.R.drawable.player_play);
        }
    }

    /**
     * Mirror of showPlayIcon for the pause state. With vector graphics it returns early when the
     * icon already shows PAUSE.
     */
    public void showPauseIcon() {
        if (!isAdded()) return;
        L.iT("TJVECTORS", "\nshowPauseIcon");
        L.iT("TJVECTORS", "playIconState = " + playIconState);

        if (MediaPlayerController.getInstance().shallUseVectorGraphics()) {
            if (playIconState == PlayIconState.PAUSE) return;
            PlayIconState state = PlayIconState.INITIAL;
            animateToPauseButton();
        } else {
            button_play.setImageResource(com.lanvedex.mediaplayer.R.drawable.player_pause);
        }
    }

    /**
     * Shows the playback-speed control. init calls this or setPlayerForNative based on the global
     * "exoplayer_enabled" preference; instant apps always get it, from initLayout. It does nothing
     * if initLayout has not bound the layout.
     */
    public void setPlayerForExo() {
        if(null == player_speed_layout) {
            return;
        }

        player_speed_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the speed control but keeps its space, because it uses INVISIBLE.
     */
    public void setPlayerForNative() {
       if(null == player_speed_layout) {
            return;
        }

        player_speed_layout.setVisibility(View.INVISIBLE);
    }

    FontTextView text_buffering;

    public void show_text_buffering() {
    }

    public void hide_text_buffering() {
    }

    RelativeLayout gesture_layout;

    /**
     * Binds every view field from getView() and sizes controls from the grid. If there is no view
     * yet it returns after setting the flag. init uses the fields bound here, so every caller runs
     * this first.
     */
    public void initLayout() {
        L.iT("TJMPF0", "TJMPF -> initLayout()");

        if (mView == null) {
            mView = getView();
        }

        if (mView == null) {
            initLayoutCalled = true;
            return;
        }



        // Same speed-label rule as initializePlayerView: 1 and 2 print as "1x" and "2x", and other
        // values print as float text.
        player_speed_textview = (FontTextView) getView().findViewById(com.lanvedex.mediaplayer.R.id.player_speed_textview);

        if (player_speed_textview != null) {
            float speed = PreferencesManager.getInstance().getFloatPreference(
                    "PLAYBACKSPEED" + MediaPlayerController.getMostRecentBook(), 1f);
            if (speed == 1F) {
                player_speed_textview.setText("1x");
            } else if (speed == 2F) {
                player_speed_textview.setText("2x");
            } else {
                player_speed_textview.setText("" + speed + "x");
            }
        }

        track_next = (ImageView) getView().findViewById(com.lanvedex.mediaplayer.R.id.track_next);
        track_previous = (ImageView) getView().findViewById(com.lanvedex.mediaplayer.R.id.track_previous);
        txtStatus = (FontTextView) getView().findViewById(com.lanvedex.mediaplayer.R.id.txt_loading_status);
        seekerBlock = (LinearLayout) getView().findViewById(com.lanvedex.mediaplayer.R.id.seeker_block);
        seekerBlockBackground = (LinearLayout) getView().findViewById(com.lanvedex.mediaplayer.R.id.seeker_block_background);
        trackSwitchIcon = (ImageView) getView().findViewById(com.lanvedex.mediaplayer.R.id.track_switch_icon);
        sleepTimerIcon = (ImageView) getView().findViewById(com.lanvedex.mediaplayer.R.id.sleep_timer_icon);
        bookTrackSwitchBtn = (RelativeLayout) getView().findViewById(com.lanvedex.mediaplayer.R.id.book_track_switch);
        player_panel = (LinearLayout) getView().findViewById(com.lanvedex.mediaplayer.R.id.info_panel_holder);
        timeRemainingInTrackText = (FontTextView) getView().findViewById(com.lanvedex.mediaplayer.R.id.time_remaining_in_track);
        trackInfoBtn = (LinearLayout) getView().findViewById(com.lanvedex.mediaplayer.R.id.track_info_layout);
        seekbar_layout_actual = (LinearLayout) getView().findViewById(com.lanvedex.mediaplayer.R.id.seekbar_layout_actual);
        track_main_layout = (RelativeLayout) getView().findViewById(com.lanvedex.mediaplayer.R.id.track_main_layout);
        timeLayoutNoTrack = (RelativeLayout) getView().findViewById(com.lanvedex.mediaplayer.R.id.time_layout_no_track);
        player_speed_layout = (LinearLayout) getView().findViewById(com.lanvedex.mediaplayer.R.id.player_speed_layout);
        sleep_timer_layout = (LinearLayout) getView().findViewById(com.lanvedex.mediaplayer.R.id.sleep_timer_layout);

        tracks_listview = (ListView) getView().findViewById(com.lanvedex.mediaplayer.R.id.tracks_listview);
        custom_bookmark_icon_imageview = (ImageView) getView().findViewById(com.lanvedex.mediaplayer.R.id.custom_bookmark_icon_imageview);
        bookNavControlsLayout = (RelativeLayout) getView().findViewById(com.lanvedex.mediaplayer.R.id.book_nav_controls);
        castStatusLayout = (LinearLayout) getView().findViewById(com.lanvedex.mediaplayer.R.id.cast_status_layout);
        castButton = (ImageButton) getView().findViewById(com.lanvedex.mediaplayer.R.id.cast_button);
        // The cast button opens the CastMainFragment sheet through showCastSheet.
        castButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCastSheet();
            }
        });

        // The drawable is loaded through ContextHolder's activity, so that holder must have an
        // activity at this point.
        Drawable drawable = ContextHolder.getActivity().getResources().getDrawable(com.lanvedex.mediaplayer.R.drawable.custom_bookmark_icon);
        custom_bookmark_icon_imageview.setImageDrawable(drawable);
        tracks_status_icon = (ImageView) getView().findViewById(com.lanvedex.mediaplayer.R.id.tracks_status_icon);
        track_info = (FontTextView) getView().findViewById(com.lanvedex.mediaplayer.R.id.track_info);
        uverse_layout = (LinearLayout) getView().findViewById(com.lanvedex.mediaplayer.R.id.uverse_layout);
        text_buffering = (FontTextView) getView().findViewById(com.lanvedex.mediaplayer.R.id.text_buffering);
        txtDuration = (FontTextView) getView().findViewById(com.lanvedex.mediaplayer.R.id.txt_total_duration);
        txtDurationNoTrack = (FontTextView) getView().findViewById(com.lanvedex.mediaplayer.R.id.txt_total_duration_no_track);

        txtCurrentPosition = (FontTextView) getView().findViewById(com.lanvedex.mediaplayer.R.id.txt_current_position);
        txtCurrentPositionNoTrack = (FontTextView) getView().findViewById(com.lanvedex.mediaplayer.R.id.txt_current_position_no_track);

        seekBar = (CustomSeekBar) getView().findViewById(com.lanvedex.mediaplayer.R.id.seekbar_ctrl);
        getView().findViewById(com.lanvedex.mediaplayer.R.id.progressBar).setVisibility(View.INVISIBLE);
        txtSleepTimer = (FontTextView) getView().findViewById(com.lanvedex.mediaplayer.R.id.txt_sleep_timer_countdown);

        button_play = (ImageView) getView().findViewById(com.lanvedex.mediaplayer.R.id.button_play);
        play_pause_layout = (RelativeLayout)getView().findViewById(com.lanvedex.mediaplayer.R.id.play_pause_layout);

        btnForward30 = (ImageView) getView().findViewById(com.lanvedex.mediaplayer.R.id.button_forward);
        btnBack30 = (ImageView) getView().findViewById(com.lanvedex.mediaplayer.R.id.button_back);

        // Width of the track-info button: the aligned width of 2 grid columns plus the general
        // padding.
        int oneColumn = GridSystemHelper.getAlignedWidth(2);
        int paddingWidth = getAppInstance().getResources().getDimensionPixelSize(com.lanvedex.mediaplayer.R.dimen.general_padding);
        oneColumn = oneColumn + paddingWidth;

        ViewGroup.LayoutParams layoutParams = trackInfoBtn.getLayoutParams();
        layoutParams.width = oneColumn;
        trackInfoBtn.setLayoutParams(layoutParams);

        // Width of the track-switch icon: the aligned width for 0 minus two thirds of a column.
        // The multiplication runs before the division, so a 90 px column gives 180 / 3 = 60,
        // whereas 2 / 3 alone would truncate to 0.
        oneColumn = GridSystemHelper.getAlignedWidth(0);
        oneColumn = oneColumn - (GridSystemHelper.getOneColumn() * 2 / 3);
        layoutParams = trackSwitchIcon.getLayoutParams();
        layoutParams.width = oneColumn;
        trackSwitchIcon.setLayoutParams(layoutParams);

        // Both skip buttons get one column plus half the general padding. With a 90 px column and
        // 8 px half padding, each button is 98 px wide.
        int columnAndPadding = GridSystemHelper.getOneColumn();
        paddingWidth = getAppInstance().getResources().getDimensionPixelSize(com.lanvedex.mediaplayer.R.dimen.general_padding_half);

        columnAndPadding = columnAndPadding + paddingWidth;
        layoutParams = btnForward30.getLayoutParams();
        layoutParams.width = columnAndPadding;
        btnForward30.setLayoutParams(layoutParams);
        layoutParams = btnBack30.getLayoutParams();
        layoutParams.width = columnAndPadding;
        btnBack30.setLayoutParams(layoutParams);

        // The play/pause container is a square with the aligned width for 0 on both sides, and it
        // gets one grid margin on its left and right.
        oneColumn = GridSystemHelper.getAlignedWidth(0);

        layoutParams = play_pause_layout.getLayoutParams();
        layoutParams.width = oneColumn;
        layoutParams.height = oneColumn;
        play_pause_layout.setLayoutParams(layoutParams);

        oneColumn = GridSystemHelper.getOneMargin();
        LayoutHelper.setMarginsForView(play_pause_layout, oneColumn, 0, oneColumn, 0);

        // Sets the skip icons to match the configured forward and backward intervals. The listener
        // calls this again when either interval changes.
        updateSeekUI();

        // The Cast status strip is shown only while a Google Cast session is connected.
        // onCastConnectionChanged keeps it updated afterwards.
        if (CastHelper.isGoogleCastConnected()) {
            castStatusLayout.setVisibility(View.VISIBLE);
        } else {
            castStatusLayout.setVisibility(View.GONE);
        }

        mImgLastAction = (ImageView) getView().findViewById(com.lanvedex.mediaplayer.R.id.img_last_action);

        // Instant apps always show the speed control, and init skips the player-type preference
        // for them.
        if (isInstantApp) {
            setPlayerForExo();
        }
        initLayoutCalled = true;
    }

    /**
     * Needs initLayout to have bound both skip buttons.
     */
    public void updateSeekUI() {
        btnForward30.setImageResource(CustomSeekUtil.getSkipForwardIconForPlayer());
        btnBack30.setImageResource(CustomSeekUtil.getSkipBackwardIconForPlayer());
    }

    /**
     * Receives an absolute position. The seek bar listener passes the global position converted
     * from the thumb value.
     */
    @Override
    protected void seekTo(int progress) {
        MediaPlayerController.seekTo(progress);
    }

    @Override
    protected void seek(int seek) {
        MediaPlayerController.seekBy(seek);
    }

    /**
     * Prepares the screen for mBook, falling back to the controller's most recent book. With a
     * view it wires the track buttons, resets the track list, restores the seek bar mode, loads
     * the cached track list, picks the player type and sets the first duration and progress. It
     * then wires the play button and seek bar. Whether or not a view exists, it then syncs the
     * play icon, registers the media listener and applies the Cast state.
     */
    public void init() {
        L.iT("TJMPF0", "TJMPF -> init()");

        if (mBook == null) {
            mBook = MediaPlayerController.getMostRecentBook();

            if (mBook == null) {
                L.iT("TJMPF0", "mBook is null");
                L.iT("TJMPF0", "MPF -> mBook is null returning");
                // Even without any book, the listener is registered so that later loading and
                // track-list events still reach this fragment.
                MediaPlayerReceiver.setMediaPlayerInterfaceListeners(mediaPlayerListener);
                return;
            }
        } else {
            L.iT("TJMPF0", "mBook is not null");
        }

        if (mView == null) {
            mView = getView();
        }

        if (mView != null) {
            L.iT("TJMPF0", "mView is not null");

            // onPlayInformationUpdate touches the seek bar only after this is set.
            hasInit = true;
            int SDK_INT = Build.VERSION.SDK_INT;

            track_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nextTrack();
                }
            });

            track_previous.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    previousTrack();
                }
            });

            // Needs both the status text and the seek bar container, which initLayout binds.
            if (null != txtStatus && null != seekbar_layout_actual) {
                // if we're not in Cast mode, and media player service hasn't been yet initialized, indicate
                // that we're `stopped` so that the loading status text is hidden
                if ((!CastHelper.isGoogleCastConnected() && MediaPlayerService.getInstance() == null) || MediaPlayerService.getMediaPlayerState() == MediaPlayerState.IDLE) {
                    txtStatus.setAlpha(0f);
                }

                L.iT("MMASEEKBAR", "hide animate 1, isInPlayableState: " +  MediaPlayerController.isInPlayableState() + ", " +  MediaPlayerService.getMediaPlayerState());
                L.iT("MMATRACKUI", "isInPlayablestate: " + MediaPlayerController.isInPlayableState());
                // When nothing playable is running and the shown book is not the one playing, the
                // seek bar fades out and the no-track layout is used.
                if (!MediaPlayerController.isInPlayableState() && !isCurrentBookShown()) {
                    seekbar_layout_actual.animate().alpha(0f);

                    L.iT("SETTRACKTEST", "settrack 4");
                    setTrackUI(false);
                }
            }

            if (imgCover.getTag() != null) {
                Book book = (Book) imgCover.getTag();
                if(!mBook.equals(book)) {
                    // don't do anything yet
                }
            }

            L.iT("TJTRACK", "reseting tracks");
            // The list is closed and its adapter emptied, so tracks from the previous book are not
            // shown while this book loads.
            tracks_listview.setVisibility(View.GONE);
            showTracks = false;

            tracksLoaded = false;
            if (trackAdapter != null) {
                trackAdapter.clear();
                trackAdapter.notifyDataSetChanged();
            }

            // A per-book mode saved under "saved_seekbar_mode_<id>" takes priority;
            // toggleSeekBarMode writes it from getSeekBarMode().toString() when the user switches.
            // Without one, the global "chapterSeekBarEnabled" preference chooses the mode.
            seekBar.setBook(mBook.getBookId());
            String mode = PreferencesManager.getInstance().getStringPreference("saved_seekbar_mode_" + mBook.getBookId());

            if (mode != null) {
                seekBar.setTrackLevel(CustomSeekBar.SeekBarMode.valueOf(mode));
            } else {
                seekBar.setTrackLevel(PreferencesManager.getInstance().getBooleanPreference("chapterSeekBarEnabled"));
            }

            // The track list is cached as a JSON array under "tracklist_<id>", and whether it is
            // present decides between the track and no-track UI. If parsing fails, totalTracks
            // keeps its old value, and the list is marked unavailable when setupTracks reports
            // the failure.
            String trackListJSON = PreferencesManager.getInstance().getStringPreference("tracklist_" + mBook.getBookId());

            if (trackListJSON != null && !trackListJSON.isEmpty()) {
                try {
                    JSONArray responseArray = new JSONArray(trackListJSON);
                    totalTracks = responseArray.length();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                trackListAvailable = true;
                L.iT("TRACKLISTTEST", "setTrackList 1");
                if (setupTracks(mBook.getBookId()) == 0) {
                    trackListAvailable = false;
                }

                // The track layout is switched on only after the seek bar has a position;
                // otherwise doPostSeekBarOperations does it later.
                if (trackListAvailable && MediaPlayerController.isInPlayableState() && isSeekBarSet) {
                    setTrackUI(true);
                }

                tracks_status_icon.setImageResource(com.lanvedex.mediaplayer.R.drawable.tracks_open);
            } else {
                // Without a cached list, the seek bar drops its tracks and the track layout is
                // removed.
                seekBar.setTrackList(null);
                L.iT("SETTRACKTEST", "settrack 3");
                setTrackUI(false);
                trackListAvailable = false;
                track_main_layout.setVisibility(View.GONE);
            }

            tracksProcessed = true;

            if(!isInstantApp) {
                if (PreferencesManager.getInstance().getGlobalBooleanPreference("exoplayer_enabled")) {
                    setPlayerForExo();
                } else {
                    setPlayerForNative();
                }
            }

            L.iT("TJUV", "\ninstancifying uverse_layout\n");
            imgCover.setTag(mBook);
            imgCover.invalidate();
            // Cached length in seconds, since it goes through secondsToHMS. It is preferred, and
            // the book's own duration is the fallback.
            final int cachedDuration = applicationInterface.getCachedBookLength(mBook.getBookId());
            L.iT("TJMPF1", "init - cachedDuration = " + cachedDuration);

            // Captured before the duration is set, and final so the seekBarUpdated callback can
            // use it.
            final boolean hasTrackList = seekBar.hasTrackList();

            seekBar.setTotalDuration(MediaPlayerController.getTotalDurationTime());

            // when in cast mode, make sure not to set the duration time unless in playable state
            if ((!CastHelper.isGoogleCastConnected()) ||
                    (CastHelper.isGoogleCastConnected() && MediaPlayerController.isInPlayableState())) {

                // Duration text is set here only when the seek bar is in whole-book mode or has no
                // track list. Of the calls below, the last one, which uses the controller's
                // duration in milliseconds, is what remains shown.
                if ((!seekBar.isTrackLevelEnabled()) || (!seekBar.hasTrackList())) {
                    if (cachedDuration > 0) {
                        L.iT("MMADURATION", "setting duration 1");
                        L.iT("TJMPF1", "init - TimeConstants.secondsToHMS(cachedDuration, false) = " + TimeConstants.secondsToHMS(cachedDuration, false));
                        setDuration(hasTrackList, TimeConstants.secondsToHMS(seekBar.getLocalDurationByPosition(cachedDuration), false));
                    } else {
                        L.iT("MMADURATION", "setting duration 2");
                        L.iT("TJMPF1", "init - TimeConstants.secondsToHMS(mBook.getDurationInSeconds() = " + TimeConstants.secondsToHMS(mBook.getDurationInSeconds(), false));
                        setDuration(hasTrackList, TimeConstants.secondsToHMS(seekBar.getLocalDurationByPosition(mBook.getDurationInSeconds()), false));
                    }

                    // Progress is pushed only after the starting phase. Locally the player must be
                    // past IDLE and PREPARING; on Cast the controller must be playable.
                    if(!isStartingBook && ((!CastHelper.isGoogleCastConnected() && MediaPlayerService.getMediaPlayerState() != MediaPlayerState.IDLE && MediaPlayerService.getMediaPlayerState() != MediaPlayerState.PREPARING) ||
                            CastHelper.isGoogleCastConnected() && MediaPlayerController.isInPlayableState())) {
                        L.iT("MMASEEKBARPROGRESSTEST", "M2");
                        // On the first update for a book, if playback is running, it flashes the
                        // play overlay and shows the pause icon. Then it marks the seek bar as
                        // set, writes the local position and remaining time, and lets
                        // doPostSeekBarOperations show the track UI.
                        seekBar.setSeekbarProgress(MediaPlayerController.getCurrentPositionTime(), false, new CustomSeekBar.SeekBarListener() {
                            @Override
                            public void seekBarUpdated(MediaPlayerTime local, MediaPlayerTime global) {
                                if (!isSeekBarSet) {
                                    if (MediaPlayerController.isPlaying()) {
                                        animateAction(com.lanvedex.mediaplayer.R.drawable.play);
                                        showPauseIcon();
                                    }
                                }

                                isSeekBarSet = true;

                                setCurrentPosition(hasTrackList, TimeConstants.millisecondsToHMS(seekBar.getLocalPosition()));
                                setTimeRemaining(MediaPlayerController.getCurrentPosition());

                                doPostSeekBarOperations(local.getBookId());
                            }
                        });

                        L.iT("MMASEEKBARCHECK", "currPosition: " + MediaPlayerController.getCurrentPosition() + " // " + MediaPlayerService.getMediaPlayerState());
                    }

                    L.iT("MMADURATION", "setting duration 3");
                    setDuration(hasTrackList, TimeConstants.millisecondsToHMS(seekBar.getLocalDurationByPosition(MediaPlayerController.getDuration())));
                }
            }

            L.iT("TJEXOBUG", "1.\n\n");
            L.iT("TJEXOBUG", "1.MediaPlayerService.getDuration() = " + MediaPlayerController.getDuration());
            L.iT("TJEXOBUG", "1.MediaPlayerService.getCurrentPosition() = " + MediaPlayerController.getCurrentPosition());

            L.iT("MPF seekbar", "getCurrentPosition: " + getCurrentPosition());
            L.iT("TJMPF1", "init - TimeConstants.millisecondsToHMS(MediaPlayerService.getDuration()) = " + TimeConstants.millisecondsToHMS(MediaPlayerController.getDuration()));
            // Button behaviour: with a playing book and a player ready to play, it logs the
            // interruption and toggles Cast or the local service. Otherwise it starts playback,
            // preferring the playing book and then the previously played one.
            button_play.setVisibility(View.VISIBLE);
            button_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    L.iT("BSLOG", "service ui LARGE play button clicked" );

                    L.iT("MEDIAFRAGMENTTEST", "MediaPlayerController.getPlayingBook() " +  (MediaPlayerController.getPlayingBook() == null ? "is null" : " not null"));
                    L.iT("MEDIAFRAGMENTTEST", "MediaPlayerController.isInPlayableState() " +  (MediaPlayerController.isInPlayableState() ? "true" : " false"));
                    L.iT("MEDIAFRAGMENTTEST", "MediaPlayerService.getState()  " + MediaPlayerService.getState().name());
                    L.iT("MEDIAFRAGMENTTEST", "isGoogleCastConnected: " + CastHelper.isGoogleCastConnected());
                    L.iT("MEDIAFRAGMENTTEST", "CastHelper.isInPlayableState() " + CastHelper.isInPlayableState());

                    Book thisBook = MediaPlayerController.getPlayingBook();
                    int posSeconds = MediaPlayerController.getCurrentPosition();
                    boolean playUnlimited = MediaPlayerController.isUnlimitedEnabledForBook(thisBook);

                    // Readiness is read from whichever player is active: Cast when a session is
                    // connected, otherwise the local service.
                    boolean readyToPlay = (CastHelper.isGoogleCastConnected() ? CastHelper.isInPlayableState() : MediaPlayerService.isInPlayableState());
                    if (MediaPlayerController.getPlayingBook() != null && readyToPlay) {
                        L.iT("MMALOGTRACE", "playbackinterrupted 1");
                        PlaybackLogger.getInstance().playBackInterrupted(thisBook, posSeconds, playUnlimited);

                        if(CastHelper.isGoogleCastConnected()) {
                            CastHelper.toggleOnCast();
                        } else {
                            MediaPlayerService.togglePlay();
                        }

                    } else {
                        L.iT("MEDIAFRAGMENTTEST", "here 1");

                        // Reached when Cast is playable but the controller has no playing book. In
                        // that case the Cast device is toggled directly.
                        if(CastHelper.isGoogleCastConnected() && CastHelper.isInPlayableState()) {
                            L.iT("MMALOGTRACE", "playbackinterrupted 2");
                            PlaybackLogger.getInstance().playBackInterrupted(thisBook, posSeconds, playUnlimited);
                            CastHelper.toggleOnCast();
                        } else {
                           if (MediaPlayerController.getPlayingBook() != null) {
                              MediaPlayerController.getInstance().playBook(MediaPlayerController.getPlayingBook());
                            } else {
                               // no playing book, so fall back to the previously played one
                               MediaPlayerController.startMediaPlayer(MediaPlayerController.getPreviouslyPlayedBook());
                            }
                        }
                    }
                }
            });

            // While the user drags, the position text turns orange and shows the dragged value,
            // and the remaining time follows the global position under the thumb. When the drag
            // ends the colours reset, the track list scrolls to the track under the thumb, a seek
            // event is sent and the player seeks.
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                    if (fromUser) {
                        txtCurrentPosition.setTextColor(seekBar.getResources().getColor(R.color.ABCShamirOrange));
                        txtCurrentPositionNoTrack.setTextColor(seekBar.getResources().getColor(R.color.ABCShamirOrange));
                        // Reads the seek bar through getInstance(), the fragment that was most
                        // recently created or resumed and not yet stopped.
                        setCurrentPosition(getInstance().seekBar.hasTrackList(), TimeConstants.millisecondsToHMS(i));
                        isUserSeeking = true;
                        seekBar.setCameraDistance(2.0F);
                        int position = getInstance().seekBar.getGlobalProgressBySeekValue(seekBar.getProgress());
                        setTimeRemaining(position);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    txtCurrentPosition.setTextColor(Color.BLACK);
                    txtCurrentPositionNoTrack.setTextColor(Color.BLACK);
                    isUserSeeking = false;

                    // The list is scrolled only when an adapter exists, and getCurrentTrackNumber
                    // returning -1 means there is no track to select.
                    if (trackListAvailable && trackAdapter != null) {
                        int currPos = getInstance().seekBar.getCurrentTrackNumber();

                        if (currPos != -1) {
                            scrollTracksToSelection(currPos);
                        }
                    }

                    if (!MediaPlayerController.isInPlayableState()) currentPlayBackPosition = 0;
                    // The thumb value is converted to a global book position. The event reports
                    // its distance from the last playback position, and seekTo uses the position.
                    int seconds = getInstance().seekBar.getGlobalProgressBySeekValue(seekBar.getProgress()) - currentPlayBackPosition;
                    String direction = "forwards";

                    if (seconds > 0) {
                        direction = "forwards";
                    } else {
                        direction = "backwards";
                    }

                    EventTracker.getInstance(getAppInstance()).sendPlayerSeekEvent(direction, Math.abs(seconds));
                    seekTo(getInstance().seekBar.getGlobalProgressBySeekValue(seekBar.getProgress()));
                }
            });
        } else {
            L.iT("TJMPF0", "mView is null");
        }

        // In local mode the icon follows the service; in Cast mode setSateBasedOnCast sets it
        // further down.
        if (!CastHelper.isGoogleCastConnected()) {
            if (MediaPlayerService.isPlaying()) {
                showPauseIcon();
            } else {
                showPlayIcon();
            }
        }

        // Runs even when no view was found, so tracks_listview may still be unbound here.
        callback.onSetScrollableView(tracks_listview);
        initialized = true;
        MediaPlayerReceiver.setMediaPlayerInterfaceListeners(mediaPlayerListener);

        if (CastHelper.isGoogleCastConnected()) {
            setSateBasedOnCast();
        }

        // A final check against the local service: if it is playable and playing, the pause icon
        // wins. This check also runs while Cast is connected.
        if (MediaPlayerService.isInPlayableState() && MediaPlayerService.isPlaying()) {
            showPauseIcon();
        }
    }

    /**
     * Switches between two layouts. With tracks, the book/track switch, the remaining-time line
     * and the track row appear, animated the first time. Without tracks, the compact no-track time
     * row is shown and the margins shrink. Both paths finish by setting the switch button's width.
     */
    private void setTrackUI(boolean hasTrack) {
        L.iT("MMATRACKUI", "hasTrack: " + hasTrack);
        final int normalDPI = context.getResources().getDimensionPixelSize(com.lanvedex.mediaplayer.R.dimen.general_margin);
        final int halfDPI = context.getResources().getDimensionPixelSize(com.lanvedex.mediaplayer.R.dimen.general_margin_one_half);

        if (hasTrack) {
            L.iT("MMATRACKUI", "showing track bar toggle");
            // With tracks the seeker block gets a full margin on top, and the icon is updated to
            // match the current mode.
            seekerBlock.setPadding(0, normalDPI, 0, 0);
            updateTrackSwitchIcon();

            timeLayoutNoTrack.setVisibility(View.GONE);

            // The animated path runs only when the track row is currently GONE. Repeat calls take
            // the else branch and just set visibility.
            if(track_main_layout.getVisibility() == View.GONE) {
                Transition transition = new ChangeBounds();

                transition.addListener(new Transition.TransitionListener() {
                    @Override
                    public void onTransitionStart(Transition transition) {
                        bookTrackSwitchBtn.setAlpha(0f);
                        timeRemainingInTrackText.setAlpha(0f);
                        seekerBlockBackground.setAlpha(0f);
                        track_main_layout.setAlpha(0f);
                    }

                    @Override
                    public void onTransitionCancel(Transition transition) {

                    }

                    @Override
                    public void onTransitionEnd(Transition transition) {
                        final int duration = 300;
                        seekerBlockBackground.animate().alpha(1f).setDuration(duration);
                        bookTrackSwitchBtn.animate().alpha(1f).setDuration(duration);
                        timeRemainingInTrackText.animate().alpha(1f).setDuration(duration);
                        track_main_layout.animate().alpha(1f).setDuration(duration);
                    }

                    @Override
                    public void onTransitionPause(Transition transition) {

                    }

                    @Override
                    public void onTransitionResume(Transition transition) {

                    }
                });

                // The children of the switch button and the seek bar container are excluded, so
                // only the panel's own bounds animate.
                transition.excludeChildren(bookTrackSwitchBtn, true);
                transition.excludeChildren(seekbar_layout_actual, true);

                if (null == player_panel) {
                    player_panel = (LinearLayout) getView().findViewById(com.lanvedex.mediaplayer.R.id.info_panel_holder);
                }

                // beginDelayedTransition must run before the visibility changes below; the
                // transition animates only changes made after it is called.
                TransitionManager.beginDelayedTransition(player_panel, transition);

                bookTrackSwitchBtn.setVisibility(View.VISIBLE);
                timeRemainingInTrackText.setVisibility(View.VISIBLE);
                seekerBlockBackground.setVisibility(View.VISIBLE);
                track_main_layout.setVisibility(View.VISIBLE);

                // A second ChangeBounds on the gesture layout, excluding the track list, moves the
                // surrounding layout smoothly as the panel grows.
                Transition gestureTransition = new ChangeBounds();
                gestureTransition.excludeChildren(tracks_listview, true);
                gestureTransition.setInterpolator(new AccelerateDecelerateInterpolator());

                if (null == gesture_layout) {
                    gesture_layout = (RelativeLayout) getView().findViewById(com.lanvedex.mediaplayer.R.id.gesture_layout);
                }

                TransitionManager.beginDelayedTransition(gesture_layout, gestureTransition);
            } else {
                // transition already happened, so just set everything
                bookTrackSwitchBtn.setVisibility(View.VISIBLE);
                timeRemainingInTrackText.setVisibility(View.VISIBLE);
                seekerBlockBackground.setVisibility(View.VISIBLE);
                track_main_layout.setVisibility(View.VISIBLE);
            }

            LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) bookNavControlsLayout.getLayoutParams();
            final int paddingDPI = context.getResources().getDimensionPixelSize(com.lanvedex.mediaplayer.R.dimen.general_padding);
            // Nav controls get a one-and-a-half margin on top and the general padding below.
            mLayoutParams.setMargins(0, halfDPI, 0, paddingDPI);

            // The first tap shows an explanation dialog once, remembered in "seekbar_modal_shown".
            // Every tap then flips the mode, saves it for this book and updates the icon.
            bookTrackSwitchBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!PreferencesManager.getInstance().getBooleanPreference("seekbar_modal_shown")) {
                        showChapterSeekBarConfirmDialog();
                        PreferencesManager.getInstance().setBooleanPreference("seekbar_modal_shown", true);
                    }

                    boolean trackSeekBar = !seekBar.isTrackLevelEnabled();
                    EventTracker.getInstance(getAppInstance()).sendTrackScrubEvent(trackSeekBar);
                    toggleSeekBarMode(trackSeekBar, true);
                    updateTrackSwitchIcon();
                }
            });
        } else if(!hasTrack) {
            // no tracklist, so shrink the seekbar block and show the no-track time layout
            timeLayoutNoTrack.setVisibility(View.VISIBLE);

            L.iT("MMATRACKUI", "hidding track bar toggle");

            L.iT("SETTRACKTEST", "settrack 11");
            track_main_layout.setVisibility(View.GONE);
            // All four time views are made INVISIBLE. setDuration and setCurrentPosition later
            // make one of each pair visible again.
            txtDuration.setVisibility(View.INVISIBLE);
            txtDurationNoTrack.setVisibility(View.INVISIBLE);

            txtCurrentPosition.setVisibility(View.INVISIBLE);
            txtCurrentPositionNoTrack.setVisibility(View.INVISIBLE);

            timeRemainingInTrackText.setVisibility(View.VISIBLE);
            bookTrackSwitchBtn.setVisibility(View.GONE);
            seekerBlockBackground.setVisibility(View.GONE);
            final int dpi = context.getResources().getDimensionPixelSize(com.lanvedex.mediaplayer.R.dimen.general_margin_one_half);
            seekerBlock.setPadding(0, dpi, 0, 0);

            LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) bookNavControlsLayout.getLayoutParams();
            int bookNavSmallDPI = context.getResources().getDimensionPixelSize(com.lanvedex.mediaplayer.R.dimen.general_margin_double_half);
            int bookNavLargeDPI = context.getResources().getDimensionPixelSize(com.lanvedex.mediaplayer.R.dimen.general_margin_double_double);
            // The bottom margin is the large margin minus the normal margin; for example, 40 px
            // and 16 px give 24 px.
            mLayoutParams.setMargins(0, bookNavSmallDPI, 0, (bookNavLargeDPI - normalDPI));

            // When the shown book is not the one playing, the remaining-time text is set to a
            // single space.
            if(!isCurrentBookShown()) {
                // clear the time remaining text
                timeRemainingInTrackText.setText(" ");
            }
        }

        // Width is the aligned width of 6 columns plus twice the truncated 0.10666… share. For a
        // 100 px width that is 10.67, truncated to 10, so the button becomes 120 px.
        ViewGroup.LayoutParams layoutParams = bookTrackSwitchBtn.getLayoutParams();
        int minWidth = GridSystemHelper.getAlignedWidth(6);
        minWidth = minWidth + (int)((double)minWidth * 0.10666666666666667) * 2;
        layoutParams.width = minWidth;
        bookTrackSwitchBtn.setLayoutParams(layoutParams);
    }

    /**
     * Single-option dialog with a fixed title. The listener returns false for the "got it" choice.
     */
    void showChapterSeekBarConfirmDialog() {

        CharSequence[] options = new CharSequence[]{getString(com.lanvedex.mediaplayer.R.string.got_it)};

        String string = getString(com.lanvedex.mediaplayer.R.string.trackbar_message);
        ImprovedStyleDialog.DialogListener listener = new ImprovedStyleDialog.DialogListener(){

            @Override
            public boolean onDialogAction(CharSequence title, int stringId, int requestCode) {
                return false;
            }
        };

        ImprovedStyleDialog.createMultipleChoiceDialog(getActivity(), "Seekbar selection", string, options , 0, listener );
    }

    /**
     * Switches the seek bar between track and book mode. Only calls with showToast true save the
     * mode for the book; onSeekbarModeChanged passes false. When the controller's position belongs
     * to mBook, the bar is converted, its total is reset and the position and time texts are
     * redrawn in the callback.
     */
    private void toggleSeekBarMode(boolean trackSeekBar, boolean showToast) {
        seekBar.setTrackLevel(trackSeekBar);

        if (showToast && this.mBook != null) {
            PreferencesManager.getInstance().setStringPreference("saved_seekbar_mode_" + this.mBook.getBookId(), seekBar.getSeekBarMode().toString());
        }

        MediaPlayerTime pos = MediaPlayerController.getCurrentPositionTime();

        // The book ids are compared so that a position from another book is never drawn on this
        // book's bar.
        if (pos != null && mBook != null && mBook.getBookId() == pos.getBookId()) {
            seekBar.convertBar(pos);
            seekBar.setTotalDuration(MediaPlayerController.getTotalDurationTime());
            L.iT("MMASEEKBARPROGRESSTEST", "M5");
            seekBar.setSeekbarProgress(pos, true, new CustomSeekBar.SeekBarListener() {
                @Override
                public void seekBarUpdated(MediaPlayerTime local, MediaPlayerTime global) {
                    setCurrentPosition(seekBar.hasTrackList(), TimeConstants.millisecondsToHMS(seekBar.getLocalPosition()));
                    L.iT("MMADURATION", "setting duration 5");
                    setDuration(seekBar.hasTrackList(), TimeConstants.millisecondsToHMS(seekBar.getLocalDurationByPosition(pos.getTime())));
                    setTimeRemaining(pos);
                }
            });
        }
    }

    /**
     * Compares bookLoaded's id with the local playing book. When Cast is connected, the id playing
     * on the Cast device decides the result instead. For example, if bookLoaded and the local book
     * are both 12 but Cast is playing 7, the result is false.
     */
    private boolean isCurrentBookShown() {
        Book playingBook = MediaPlayerController.getPlayingBook();
        boolean isCurrentBookShown = false;

        if(bookLoaded != null && playingBook != null &&
                bookLoaded.getBookId() == playingBook.getBookId()) {
            isCurrentBookShown = true;
        }

        if(CastHelper.isGoogleCastConnected()) {
            if(bookLoaded != null && CastHelper.getCurrentBookIdPlayingOnCast() == bookLoaded.getBookId()) {
                isCurrentBookShown = true;
            } else {
                isCurrentBookShown = false;
            }
        }

       L.iT("MMATRACKUI2", "isCurrentBookShown() " + isCurrentBookShown);

        if(playingBook != null) {
            L.iT("FIRSTBOOKTEST", "playingBook: " + playingBook.getBookId());
        }

        if(bookLoaded != null) {
            L.iT("CASTTEST1", "bookLoaded: " + bookLoaded.getBookId());
        }

        return isCurrentBookShown;
    }

    /**
     * Writes the remaining-time line for a global position in milliseconds. The text is blank when
     * the player is not in a suitable state. In track mode it shows the time to the end of the
     * current track; otherwise it shows the time to the end of the book. It also refreshes the
     * end-of-track sleep text.
     */
    private void setTimeRemaining(int position) {
        L.iT("MPMMA", "setTimeRemaining called");
        boolean inPlayableState = MediaPlayerController.isInPlayableState();

        // Local blanking rule: not playable while another book is showing, or the service is
        // PREPARING or STOPPED.
        if (!CastHelper.isGoogleCastConnected() && ((!inPlayableState && !isCurrentBookShown()) || MediaPlayerService.getMediaPlayerState() == MediaPlayerState.PREPARING ||
                MediaPlayerService.getMediaPlayerState() == MediaPlayerState.STOPPED)) {
            L.iT("MPMMA", "setTimeRemaining called 1");
            timeRemainingInTrackText.setText("");
        } else if (CastHelper.isGoogleCastConnected() && (!isCurrentBookShown() || CastHelper.getPlayBackStatus() == 4)) {
            L.iT("MPMMA", "setTimeRemaining called 2");
            timeRemainingInTrackText.setText("");
        } else {
            L.iT("MPMMA", "setTimeRemaining called 3");
            if(isCurrentBookShown()) {
                if (tracksLoaded && seekBar.isTrackLevelEnabled()) {
                    Track track = seekBar.getTrackByPosition(position);

                    if (track != null) {
                        int trackNumber = track.getTrackNumber();
                        String chapterStr = "Remaining in Track " + trackNumber;

                        // Find max position given track pos + duration
                        int maxPos = track.getPosition() + track.getDuration();
                        // A track starting at 600000 ms with a 300000 ms duration ends at 900000
                        // ms; at position 750000 that leaves 150000 ms.
                        int timeRemainingMillis = maxPos - position;
                        String timeRemaining = TimeConstants.getHoursMinutesText(timeRemainingMillis);

                        timeRemainingInTrackText.setText(timeRemaining + chapterStr);
                    }
                } else {
                    // Book mode subtracts the position from the controller's total duration. An
                    // empty formatted string leaves the previous text in place.
                    int timeRemainingMillis = MediaPlayerController.getTotalDuration() - position;
                    String timeRemaining = TimeConstants.getHoursMinutesText(timeRemainingMillis);

                    if (!timeRemaining.isEmpty()) {
                        timeRemainingInTrackText.setText(timeRemaining + "Remaining");
                    }
                }
            }
        }

        // A value above -1 means the end-of-track sleep timer is on. The countdown shows the time
        // to the end of the current track and the sleep icon is turned on.
        if (tracksLoaded && MediaPlayerController.getInstance().getEndOfTrackTimerValue() > -1) {
            Track track = seekBar.getTrackByPosition(position);

            if (track != null) {
                int maxPos = track.getPosition() + track.getDuration();
                int timeRemainingMillis = maxPos - position;

                String timeRemaining = TimeConstants.millisecondsToHMS(timeRemainingMillis);
                txtSleepTimer.setText(timeRemaining);
                sleepTimerIcon.setImageResource(com.lanvedex.mediaplayer.R.drawable.player_sleep_on);
            }

            // If the position falls in a track other than the one at currentPosition, the sleep
            // text and icon are cleared.
            int positionCurr = MediaPlayerController.getInstance().getTrackPositionFromPosition(position);
            if (positionCurr != currentPosition) {
                txtSleepTimer.setText("");
                sleepTimerIcon.setImageResource(com.lanvedex.mediaplayer.R.drawable.player_sleep_off);
            }
        }
    }

    /**
     * Variant for a MediaPlayerTime. It blanks the text when the position is missing or belongs to
     * a book other than mBook. In book mode it uses the total duration only when that duration
     * also belongs to mBook, and otherwise blanks the text.
     */
    private void setTimeRemaining(MediaPlayerTime currPosition) {
        L.iT("MPMMA", "setTimeRemaining called");
        if(currPosition == null || mBook == null || currPosition.getBookId() != mBook.getBookId()) {
            L.iT("MPMMA", "setTimeRemaining called 1");
            timeRemainingInTrackText.setText("");
            return;
        }
        boolean inPlayableState =  MediaPlayerController.isInPlayableState();

        if (!CastHelper.isGoogleCastConnected() && ((!inPlayableState && !isCurrentBookShown()) || MediaPlayerService.getMediaPlayerState() == MediaPlayerState.PREPARING ||
                MediaPlayerService.getMediaPlayerState() == MediaPlayerState.STOPPED)) {
            L.iT("MPMMA", "setTimeRemaining called 2");
            timeRemainingInTrackText.setText("");
        } else if (CastHelper.isGoogleCastConnected() && (!isCurrentBookShown() || CastHelper.getPlayBackStatus() == 4)) {
            L.iT("MPMMA", "setTimeRemaining called 3");
            timeRemainingInTrackText.setText("");
        } else {
            L.iT("MPMMA", "setTimeRemaining called 4");
            if(isCurrentBookShown()) {
                L.iT("MPMMA", "setTimeRemaining called 5");
                if (tracksLoaded && seekBar.isTrackLevelEnabled()) {
                    Track track = seekBar.getTrackByPosition(currPosition.getTime());

                    if (track != null) {
                        int trackNumber = track.getTrackNumber();
                        String chapterStr = "Remaining in Track " + trackNumber;

                        // Find max position given track pos + duration
                        int maxPos = track.getPosition() + track.getDuration();
                        // Same arithmetic as the int variant: track start plus duration, minus the
                        // position's time.
                        int timeRemainingMillis = maxPos - currPosition.getTime();
                        String timeRemaining = TimeConstants.getHoursMinutesText(timeRemainingMillis);

                        timeRemainingInTrackText.setText(timeRemaining + chapterStr);
                    }
                } else {
                    MediaPlayerTime duration = MediaPlayerController.getTotalDurationTime();
                    if(duration != null && duration.getBookId() == mBook.getBookId()) {
                        int timeRemainingMillis = duration.getTime() - currPosition.getTime();
                        String timeRemaining = TimeConstants.getHoursMinutesText(timeRemainingMillis);

                        if (!timeRemaining.isEmpty()) {
                            timeRemainingInTrackText.setText(timeRemaining + "Remaining");
                        }
                    } else {
                        timeRemainingInTrackText.setText("");
                    }
                }
            }
        }

        // End-of-track sleep display, computed from the position's time in the same way as the int
        // variant.
        if (tracksLoaded && MediaPlayerController.getInstance().getEndOfTrackTimerValue() > -1) {
            Track track = seekBar.getTrackByPosition(currPosition.getTime());

            if (track != null) {
                int maxPos = track.getPosition() + track.getDuration();
                int timeRemainingMillis = maxPos - currPosition.getTime();

                String timeRemaining = TimeConstants.millisecondsToHMS(timeRemainingMillis);
                txtSleepTimer.setText(timeRemaining);
                sleepTimerIcon.setImageResource(com.lanvedex.mediaplayer.R.drawable.player_sleep_on);
            }

            int position = MediaPlayerController.getInstance().getTrackPositionFromPosition(currPosition.getTime());
            if (position != currentPosition) {
                txtSleepTimer.setText("");
                sleepTimerIcon.setImageResource(com.lanvedex.mediaplayer.R.drawable.player_sleep_off);
            }
        }
    }

    /**
     * The icon reflects the mode the seek bar is currently in.
     */
    private void updateTrackSwitchIcon() {
        if (seekBar.isTrackLevelEnabled()) {
            trackSwitchIcon.setImageResource(com.lanvedex.mediaplayer.R.drawable.seeker_track_3x);
        } else {
            trackSwitchIcon.setImageResource(com.lanvedex.mediaplayer.R.drawable.seeker_book_3x);
        }
    }

    /**
     * Sends the tap event, then shows the Cast sheet on the activity's support fragment manager.
     * It needs the fragment to be attached.
     */
    private void showCastSheet() {

        EventTracker.getInstance(ContextHolder.getApplication()).sendCastTappedFullPlayerEvent();

        CastMainFragment fragment = CastMainFragment.newInstance();
        fragment.show(this.getActivity().getSupportFragmentManager(), "CastMainFragment");
    }

    /**
     * Converts the dp value into pixel
     * @param dpValue - the value in dp
     * @return - the value in pixels, or 0 if it could not be computed
     */
    public int dpToPx(int dpValue) {
        int output = 0;

        try {
            final float scale = getResources().getDisplayMetrics().densityDpi / 160f;

            output = Math.round(dpValue * scale);
        } catch(Exception e) {

        }
        return output;
    }

    /**
     * Sets the state of the play/pause buttons based on the current state of the cast device
     */
    void setSateBasedOnCast() {
        L.iT("TJCASTMPF", "setSateBasedOnCast");

        int castState = CastHelper.getPlayBackStatus();

        if (castState == 1) {
            showPauseIcon();
        }

        if (castState == 2) {
            showPlayIcon();
        }
    }

    /**
     * Sets various listeners related to player UI
     * @param view - the root view of the player
     */
    private void setListeners(View view) {
        play_full_audiobook_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaPlayerController.bookmark(MediaPlayerController.getDurationSeconds() - 5);
                L.iT("MMALOGTRACE", "playbackinterrupted 5");
                PlaybackLogger.getInstance().playBackInterrupted(MediaPlayerController.getPlayingBook(), MediaPlayerController.getCurrentPosition(), MediaPlayerController.isUnlimitedEnabledForBook(MediaPlayerController.getPlayingBook()));
                MediaPlayerService.pausePlayer(MediaPlayerService.PauseReason.USER);
                L.iT("MEDIAPLAYERFRAGMENT", "callback.onPlayFullAudiobook(mbook)" );
                callback.onPlayFullAudiobook(mBook);
            }
        });

        mGestureDetector = new GestureDetector(getAppInstance(), new GestureDetector.OnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (!PreferencesManager.getInstance().getBooleanPreference("gestures_enabled")) {
                    return false;
                }
                MediaPlayerController.togglePlay(true);
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (!PreferencesManager.getInstance().getBooleanPreference("gestures_enabled")) {
                    return false;
                }
                if (e2 == null || e1 == null) return false;

                // Horizontal fling distance in pixels. Above 15 skips forward, below -15 skips
                // backward, and anything within 15 either way does neither. Multi-pointer flings
                // use the long skips and return early.
                float swipeDX = e2.getX() - e1.getX();

                if (e2.getPointerCount() > 1 && e1.getPointerCount() > 1) {
                    if (swipeDX > 15) {
                        MediaPlayerController.longSkipForward();
                    } else if (swipeDX < -15) {
                        MediaPlayerController.longSkipBackward();
                    }
                    return false;
                }

                if (swipeDX > 15) {
                    MediaPlayerController.skipForward();
                } else if (swipeDX < -15) {
                    MediaPlayerController.skipBackward();
                }

                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }
        });

        view.findViewById(com.lanvedex.mediaplayer.R.id.book_cover).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returning true keeps the view receiving the whole touch stream, so the detector
                // sees the move and up events it needs for taps and flings.
                mGestureDetector.onTouchEvent(event);
                return true;
            }
        });

        gesture_layout = (RelativeLayout) view.findViewById(com.lanvedex.mediaplayer.R.id.gesture_layout);
        gesture_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                mGestureDetector.onTouchEvent(event);
                return true;
            }
        });
    }

    /**
     * Lifecycle method
     * @param savedState - saved state or arguments for
     * fragment
     */
    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        currentInstance = this;
        isInstantApp = ((ApplicationInterface)ContextHolder.getApplication()).isInstantApp();
        applicationInterface = (ApplicationInterface)getAppInstance();
        context = ContextHolder.getApplication();


        setAutoHideSortMode(false);
    }

    /**
     * Lifecycle method
     */
    @Override
    public void onResume() {
        super.onResume();

        L.iT("TJMPF0", "onResume");
        currentInstance = this;

        mBook = MediaPlayerController.getPlayingBook();

        if (mBook == null) {
            mBook = MediaPlayerController.getMostRecentBook();
        }

        if (mBook == null) {
            L.iT("TJCAST0", "mBook = null");
        }


        growInX = ObjectAnimator.ofFloat(mImgLastAction, "scaleX", 0f, 1f).
                setDuration(1200);
        growInY = ObjectAnimator.ofFloat(mImgLastAction, "scaleY", 0f, 1f).
                setDuration(1200);

        fadeIn = ObjectAnimator.ofFloat(mImgLastAction, "alpha", 0f, 1f, 1f).
                setDuration(600);
        fadeOut = ObjectAnimator.ofFloat(mImgLastAction, "alpha", 1f, 0f).
                setDuration(600);

        MediaPlayerService.setOnPlayerStateChangeListener(this);
        CastHelper.addStateChangeListener(this);
        CastHelper.addInformationUpdateListener(this);
        CastReceiver.setCastInterfaceListeners(this);

        bookLoaded = MediaPlayerController.getPlayingBook();

        // A book that is already playing when the screen resumes is not treated as starting, so
        // its position and duration show right away.
        if(bookLoaded != null) {
            isStartingBook = false;
        }

        if (mBook != null) {
            initLayout();
            init();
        }

        if (getActivity() != null) {
            // Registered here and unregistered in onPause, so the receiver is active only while
            // the fragment is resumed.
            getActivity().registerReceiver(yourBooksModifiedBroadcastReceiver, new IntentFilter("ADDED_BOOK"));
        }

        checkCoverImage();

        if (!CastHelper.isGoogleCastConnected() && !MediaPlayerService.isInPlayableState() && MediaPlayerController.getPlayingBook() != null) {
            resumingToPauseState = true;
            MediaPlayerController.getInstance().resumePlayerToPausedState(MediaPlayerController.getPlayingBook());
        } else {
            resumingToPauseState = false;
        }
    }

    /**
     * Reacts to the "ADDED_BOOK" broadcast. When the added book is the one playing, playing as a
     * sample, and marked as listened, the full-book button is hidden and the service is restarted
     * at getResumePosition for that book.
     */
    private BroadcastReceiver yourBooksModifiedBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Book book = intent.getParcelableExtra("book");

            if (book == null) {
                return;
            }

            if (book.equals(MediaPlayerController.getPlayingBook()) && MediaPlayerController.isSample() && BookHelper.getHasListened(book)) {
                hidePlayFullBookButton();
                // refresh the service with the updated book
                MediaPlayerService.startMediaPlayerService(book, getResumePosition(book), true);
            }
        }
    };

    /**
     * Lifecycle method
     */
    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() != null) {
            getActivity().unregisterReceiver(yourBooksModifiedBroadcastReceiver);
        }
        MediaPlayerService.removeOnPlayerStateChangeListener(this);
    }

    /**
     * Lifecycle method
     */
    @Override
    public void onStop() {
        super.onStop();

        if (currentInstance == this) {
            currentInstance = null;
        }
    }

    /**
     * Lifecycle method
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MediaPlayerReceiver.removeMediaPlayerInterfaceListeners(mediaPlayerListener);
        L.iT("BS_SERVICE_STATE ", "mediaInterface destroyed");
        CastHelper.removeStateChangeListener(this);
        CastHelper.removeInformationUpdateListener(this);
        CastReceiver.removeCastInterfaceListeners(this);
    }

    /**
     * Returns the current instance of the player fragment
     *
     * @return - the current instance of the player fragment
     */
    public static MediaPlayerFragment getInstance() {
        return currentInstance;
    }

    /**
     * Loads the appropriate layout according to its id's
     *
     * @param inflater           - the inflater to be used to create the layout
     * @param container          - the container for the player
     * @param savedInstanceState - the previously saved instance state if any
     * @return - a View representing the layout of the MediaPlayerFragment
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        L.iT("TJMPF0", "imgCover is null");
        if (getArguments() != null) {
            mBookId = getArguments().getString(KEY_BOOK_ID);
            mBook = getArguments().getParcelable(KEY_BOOK);
        }

        if (mBook == null) {
            L.iT("TJMPF0", "mbook is null");
        } else {
            L.iT("TJMPF0", "mbook book id: " + mBook.getBookId());
            L.iT("TJMPF0", "mbook book id: " + mBook.getTitle());
            L.iT("TJMPF0", "book id: " + mBookId);
        }

        mView = inflater.inflate(com.lanvedex.mediaplayer.R.layout.player, container, false);

        // getView() resolves to mView here through the override below, because the fragment's own
        // view is set only after onCreateView returns.
        play_full_audiobook_layout = (LinearLayout) getView().findViewById(com.lanvedex.mediaplayer.R.id.play_full_audiobook_layout);
        imgCover = (ImageView) getView().findViewById(com.lanvedex.mediaplayer.R.id.book_cover);

        // Construction via book: set up the player right away
        // Construction via book id: fetch the book data first
        if (mBook != null && (mBookId == null || (mBookId != null &&  mBookId.equalsIgnoreCase("" + mBook.getBookId())))) {
            setCoverImage(mBook.getCoverUrl());
            setListeners(mView);

            initLayout();
            init();
        } else if (mBookId != null) {
            initLayout();
            MediaPlayerController.stopIfPlayable();
            getBookData(mBookId);
        } else {
            L.iT("TJMPF0", "mBook is null!");
        }

        return mView;
    }

    /**
     * Fetches book data for the given bookId from the backend.
     *
     * @param bookId - the id of the book to be fetched from the backend
     */
    public void getBookData(String bookId) {
        String bookUri = "book/data/" + bookId;
        APIRequest.connect(APIRequests.V2_GET_BOOK).addToUri(bookUri).useUriOnly().fire(new APIWaiter() {
            @Override
            public void executionError(String errorMessage, int errorCode) {
                L.iT("TJGETBOOK", "error = " + errorCode);
            }

            @Override
            public void executionCompleted(String name, JSONObject response, boolean cached, String status) {
                L.iT("TJGETBOOK", "load audiobook from instant app link result = " + response);

                try {
                    String result = response.getString("status");
                    if (result.equals("success")) {
                        JSONObject data = response.getJSONObject("data");
                        mBook = new Book(data);
                        setCoverImage(mBook.getCoverUrl());
                        setListeners(mView);
                        init();
                        MediaPlayerController.setCurrentBook(mBook);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Lifecycle method
     *
     * @param activity - the activity on which to attach this fragment
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            callback = (MediaPlayerFragmentListener) activity;

        } catch (ClassCastException e) {

            throw new ClassCastException(activity.toString()
                    + " must implement MediaPlayerFragentListener");
        }
    }
    
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Pops an icon over the cover. It looks up the overlay view if needed, builds new scale
     * animators (0 to 1.3 over 800 ms) and fade animators (400 ms each), then sets the icon and
     * starts the set.
     */
    public void animateAction(int res) {

        if (mImgLastAction == null) {
            mImgLastAction = (ImageView) getView().findViewById(com.lanvedex.mediaplayer.R.id.img_last_action);
        }

        if (mImgLastAction == null) {
            return;
        }

        growInX = ObjectAnimator.ofFloat(mImgLastAction, "scaleX", 0f, 1.3f).
                setDuration(800);
        growInY = ObjectAnimator.ofFloat(mImgLastAction, "scaleY", 0f, 1.3f).
                setDuration(800);

        fadeIn = ObjectAnimator.ofFloat(mImgLastAction, "alpha", 0f, 1f, 1f).
                setDuration(400);
        fadeOut = ObjectAnimator.ofFloat(mImgLastAction, "alpha", 1f, 0f).
                setDuration(400);

        // The AnimatorSet is built only on the first call, with a 300 ms delay on the fade-out.
        // Later calls cancel and restart that same set.
        if (mSet != null) {
            mSet.cancel();
        } else {
            mSet = new AnimatorSet();
            fadeOut.setStartDelay(300);
            mSet.playTogether(fadeIn, growInX, growInY, fadeOut);
        }

        mImgLastAction.setImageResource(res);
        mSet.start();
    }

    /**
     * Receives service-side events registered through MediaPlayerReceiver: book loading,
     * track-list downloads, seek-bar mode and interval changes, and the starting point of a new
     * book.
     */
    private MediaPlayerInterface mediaPlayerListener = new MediaPlayerListener(TAG) {
        @Override
        public void onLoadingBook() {
            L.iT("FIRSTBOOKTEST", "onloadingbook");
            L.iT("BS_SERVICE_STATE ", "onLoadingBook");
            try {
                if (null != txtStatus && null != seekbar_layout_actual) {

                    // Runs only when the playing book differs from bookLoaded or either is
                    // missing. It shows "preparing", hides the seek bar, blanks the time texts and
                    // resets the per-book flags, so nothing from the previous book remains on
                    // screen.
                    if(bookLoaded == null ||
                            MediaPlayerController.getPlayingBook() == null ||
                            bookLoaded.getBookId() != MediaPlayerController.getPlayingBook().getBookId()) {

                        // set the status as doing something
                        txtStatus.setText(getAppInstance().getString(R.string.preparing));

                        L.iT("MMASEEKBAR", "hide animate 4");
                        seekbar_layout_actual.animate().alpha(0f);
                        txtStatus.animate().alpha(1f);

                        trackListAvailable = false;
                        L.iT("SETTRACKTEST", "settrack 2");
                        setTrackUI(false);
                        isStartingBook = true;
                        txtDuration.setText("");
                        txtDurationNoTrack.setText("");
                        txtCurrentPosition.setText("");
                        txtCurrentPositionNoTrack.setText("");
                        tracksProcessed = false;
                        isSeekBarSet = false;
                        trackUIUpdated = false;

                        L.iT("BS_SERVICE_STATE ", "loading status isStartingBook " + isStartingBook);
                    }
                }

            } catch (Exception e) {
                L.e("Exception: " + e.getMessage());
            }

            // Recorded after the comparison, so the next loading event compares against this book.
            bookLoaded = MediaPlayerController.getPlayingBook();
        }

        @Override
        public void onLoadingBookFail() {
            txtStatus.animate().alpha(0f);
        }

        @Override
        public void onBackwardSeekIntervalChanged(int interval) {
            updateSeekUI();
        }

        @Override
        public void onForwardSeekIntervalChanged(int interval) {
            updateSeekUI();
        }

        @Override
        public void settingCurrentBook(Book book) {

        }

        @Override
        public void trackListDownloaded(int bookId) {
            L.iT("TJTRACK", "trackListDownloaded");
            if(mBook == null) {
                L.iT("TJTRACK", "trackListDownloaded 1");
                return;
            }

            if (null == track_main_layout) {
                L.iT("TJTRACK", "trackListDownloaded 2");
                return;
            }

            if (bookId == mBook.getBookId()) {
                if (!trackListAvailable) {
                    L.iT("TJTRACK", "trackListDownloaded 3");

                    int ret = setupTracks(bookId);

                    if (ret == 0) {
                        L.iT("TRACKLISTTEST", "setTrackList 3");
                        seekBar.setTrackList(null);
                        L.iT("SETTRACKTEST", "settrack 1");
                        setTrackUI(false);
                    } else {
                        L.iT("TJTRACK", "trackListDownloaded 4");

                        if (isSeekBarSet) {
                            setTrackUI(true);
                        }
                        trackListAvailable = true;
                    }
                }
            }
        }

        @Override
        public void onSeekbarModeChanged(boolean isTrackSeekBar) {
            String mode = mBook != null ? PreferencesManager.getInstance().getStringPreference("saved_seekbar_mode_" + mBook.getBookId()) : null;
            if (mode == null) {
                toggleSeekBarMode(isTrackSeekBar, false);
                updateTrackSwitchIcon();
            }
        }

        @Override
        public void showLoadingAnimations() {
            show_text_buffering();
        }

        @Override
        public void stopLoadingAnimations() {
            hide_text_buffering();
        }

        @Override
        public void onStartingBook(int savedStartingPoint) {
            MediaPlayerFragment.this.savedStartingPoint = savedStartingPoint;
            isStartingBook = true;
            L.iT("BS_SERVICE_STATE ", "onStartingBook");
            L.iT("MMAUITRACK", "starting point: " + savedStartingPoint);
        }
    };

    @Override
    public View getView() {
        return super.getView() != null ? super.getView() : mView;
    }

    TracksAdapter trackAdapter;

    @Override
    public void playerStateChanged(MediaPlayerState playerState, Book book) {
            L.iT("TJMPF2", "TJMPFDURATION1", " ");
            L.iT("TJMPF2", "TJMPFDURATION1", "playerStateChanged");
            L.iT("TJMPF2", "TJMPFDURATION1", "playerState = " + playerState.toString());
            L.iT("TJMPF2", "TJMPFDURATION1", "book = " + book.getBookId());

            initializePlayerView(book);
            // The debug line reads "STATE:buffering percent:counter".
            txtPlayer.setText(playerState + ":" + MediaPlayerService.getBufferingPercent() + ":" + updateCounter++);

            // notify the host of the significant state changes
            if(playerState == MediaPlayerState.PREPARING ||
                    playerState == MediaPlayerState.STARTED ||
                    playerState == MediaPlayerState.STOPPED ||
                    playerState == MediaPlayerState.END ||
                    playerState == MediaPlayerState.ERROR ||
                    playerState == MediaPlayerState.PLAYBACK_COMPLETED) {

                callback.onPlayerStateUpdated(playerState);
            }

            L.iT("TJMPFBUG", "here");


            if (playerState == MediaPlayerState.PREPARING) {
                initLayout();
                init();
            } else if (playerState == MediaPlayerState.STARTED) {
                // The play overlay flashes only after the seek bar has been set and only when the
                // previous state was different, so repeated STARTED events stay quiet.
                if(isSeekBarSet) {
                    if(previousPlayerState != playerState) {
                        animateAction(com.lanvedex.mediaplayer.R.drawable.play);
                    }
                }
            } else if (playerState == MediaPlayerState.PAUSED) {
                // No pause animation for the paused state restored by onResume, for a pause
                // straight after PREPARED, or for a repeated PAUSED event. The restore flag is
                // cleared on any of these.
                if (resumingToPauseState || previousPlayerState == MediaPlayerState.PREPARED || previousPlayerState == playerState) {
                    resumingToPauseState = false;
                } else {
                    animateAction(com.lanvedex.mediaplayer.R.drawable.pause);
                }
            }

            // Updated after the animation checks, which need the old value, and before the icon
            // logic.
            previousPlayerState = playerState;

            if ((playerState == MediaPlayerState.PREPARING || playerState == MediaPlayerState.STARTED) && isSeekBarSet) {
                showPauseIcon();
            } else if (playerState == MediaPlayerState.PAUSED || playerState == MediaPlayerState.STOPPED || playerState == MediaPlayerState.END || playerState == MediaPlayerState.ERROR || playerState == MediaPlayerState.PLAYBACK_COMPLETED) {
                showPlayIcon();
                if (playerState == MediaPlayerState.STOPPED) {
                    setTrackUI(false);
                    txtStatus.setAlpha(0f);
                }
                if(playerState == MediaPlayerState.PLAYBACK_COMPLETED) {
                    L.iT("MMALOGTRACE", "playbackinterrupted 4");
                    PlaybackLogger.getInstance().playBackInterrupted(MediaPlayerController.getPlayingBook(),
                            MediaPlayerController.getCurrentPosition(), MediaPlayerController.isUnlimitedEnabledForBook(MediaPlayerController.getPlayingBook()));
                    MediaPlayerController.getInstance().cancelSleepTimer();
                }
            }
        }

    /**
     * Shows the sleep countdown. With no countdown running and none paused, the text and icon are
     * cleared only when the end-of-track timer is also off (-1), so that timer's text survives.
     * Otherwise the time left is the start time minus now, or the saved "sleepTimerDelayMillis"
     * while paused, and it is shown only above 1000 ms.
     */
    private void updateSleepTimer() {
        L.iT("TJSLEEP", "MPF: updateSleepTimer");
        if(!isAdded()) {
            return;
        }
        if (txtSleepTimer == null && getView() != null) {
            txtSleepTimer = (FontTextView) getView().findViewById(com.lanvedex.mediaplayer.R.id.txt_sleep_timer_countdown);
        }

        if(txtSleepTimer == null) {
            return;
        }

        if (MediaPlayerController.getInstance().getSleepTimerStartSystemTime() <= 0 && !MediaPlayerController.getInstance().isSleepTimerIsPaused()) {
            L.iT("TJSLEEP", "2");

            if (MediaPlayerController.getInstance().getEndOfTrackTimerValue() == -1) {
                txtSleepTimer.setText("");
                sleepTimerIcon.setImageResource(com.lanvedex.mediaplayer.R.drawable.player_sleep_off);
            }
        } else {
            L.iT("TJSLEEP", "1");
            L.iT("TJSLEEP", "sleep timer ispaused: " + MediaPlayerController.getInstance().isSleepTimerIsPaused());
            // The difference is in milliseconds and cast to int; a value of now + 90500 gives
            // 90500.
            int triggerRealTime = (int) (MediaPlayerController.getInstance().getSleepTimerStartSystemTime() - System.currentTimeMillis());

            if (MediaPlayerController.getInstance().isSleepTimerIsPaused()) {
                triggerRealTime = PreferencesManager.getInstance().getIntPreference("sleepTimerDelayMillis");
            }

            if (triggerRealTime > 1000) {
                String timeRemaining = TimeConstants.millisecondsToMS(triggerRealTime);
                txtSleepTimer.setText(timeRemaining);
                sleepTimerIcon.setImageResource(com.lanvedex.mediaplayer.R.drawable.player_sleep_on);
            } else if (MediaPlayerController.getInstance().getEndOfTrackTimerValue() == -1) {
                txtSleepTimer.setText("");
                sleepTimerIcon.setImageResource(com.lanvedex.mediaplayer.R.drawable.player_sleep_off);
            }
        }
    }

    @Override
    public void onPlayInformationUpdate(final MediaPlayerState playerState, int currentBookId, final int currentPlayBackPosition,
                                        int bufferingPercent, final int seekAction, boolean isCastUpdating) {
        L.iT("TJMPF2", "TJMPFDURATION", "\nonPlayInformationUpdate");
        L.iT("TJMPF2", "TJMPFDURATION", "playerState = " + playerState.toString() + "bookId = " + currentBookId);
        L.iT("TJMPF2", "TJMPFDURATION", "additionalInfo = " + playerState.toString());
        L.iT("TJMPF2", "TJMPFDURATION", "currentPosition = " + currentPlayBackPosition);
        if (MediaPlayerService.getBook() != null) {
            L.iT("TJMPF2", "TJMPFDURATION", "MediaPlayerService.getBook().getBookId() = " + MediaPlayerService.getBook().getBookId());
        }
        if (mBook != null) {
            L.iT("TJMPF2", "TJMPFDURATION", "mBook.getBookId() = " + mBook.getBookId());
        }

        this.currentPlayBackPosition = currentPlayBackPosition;

        updateSleepTimer();

        if(null ==getView()) {
            return;
        }

        // A seekAction of 2 shows the backward-skip icon and 1 shows the forward-skip icon; 0
        // shows nothing.
        if (seekAction != 0) {
            if (seekAction == 2) {
                animateAction(CustomSeekUtil.getSkipBackwardIconForNotification());
            } else if (seekAction == 1) {
                animateAction(CustomSeekUtil.getSkipForwardIconForNotification());
            }
        }

        if (hasInit && seekBar != null) {
            if (!isUserSeeking) {
                final MediaPlayerTime fullBookDuration = MediaPlayerController.getTotalDurationTime();
                final MediaPlayerTime localCurrPosition = MediaPlayerController.getCurrentPositionTime();

                // nothing to update while there is no duration or position available yet
                if(fullBookDuration != null && localCurrPosition != null) {
                    L.iT("TJEXOBUG", "2.\n\n");
                    L.iT("TJEXOBUG", "2.MediaPlayerService.getDuration() = " + MediaPlayerController.getDuration());
                    L.iT("TJEXOBUG", "2.MediaPlayerService.getCurrentPosition() = " + MediaPlayerController.getCurrentPosition());

                    // While Cast is applying a seek that this update belongs to, the bar follows
                    // the reported position. If Cast is busy but this update is not part of it,
                    // the bar is left as it is.
                    if(isCastUpdating && CastHelper.isCastUpdating()) {
                        L.iT("TJCASTSEEKMPF", "updating seek new position: " + currentPlayBackPosition);
                        L.iT("MMASEEKBARPROGRESSTEST", "M3");
                        seekBar.setSeekbarProgress(localCurrPosition, false, new CustomSeekBar.SeekBarListener() {
                            @Override
                            public void seekBarUpdated(MediaPlayerTime local, MediaPlayerTime global) {
                                if (!isStartingBook) {
                                    setCurrentPosition(seekBar.hasTrackList(), TimeConstants.millisecondsToHMS(seekBar.getLocalPosition()));

                                    if (!seekBar.isTrackLevelEnabled()) {
                                        // Buffering share scaled to the full book in book mode, or
                                        // to the current track's length in track mode. For
                                        // example, 40% of 3600000 ms gives 1440000.
                                        seekBar.setSecondaryProgress((int) ((MediaPlayerService.getBufferingPercent() / 100f) * fullBookDuration.getTime()));
                                    } else {
                                        seekBar.setSecondaryProgress((int) ((MediaPlayerService.getBufferingPercent() / 100f) *
                                                seekBar.getLocalDurationByPosition(localCurrPosition.getTime())));
                                    }
                                }
                            }
                        });
                    } else if(CastHelper.isCastUpdating()){
                        L.iT("TJCASTSEEKMPF2", "waiting for updating");
                    } else {
                        L.iT("StartingPointTest", "savedStartingPoint: " + savedStartingPoint);
                        L.iT("StartingPointTest", "currentPosition: " + currentPlayBackPosition);
                        // The starting phase ends only for the book on screen, and only when a
                        // starting point is pending.
                        if (bookLoaded != null && MediaPlayerController.getCurrentPositionTime() != null &&
                                bookLoaded.getBookId() == MediaPlayerController.getCurrentPositionTime().getBookId() &&
                                isCurrentBookShown() && savedStartingPoint > -2) {
                            // On Cast it ends at once; locally it ends when the millisecond
                            // position reaches the starting point times 1000.
                            if (CastHelper.isGoogleCastConnected() || currentPlayBackPosition >= (savedStartingPoint * 1000)) {
                                L.iT("StartingPointTest2", "currentPositionTime: " + MediaPlayerController.getCurrentPositionTime());
                                savedStartingPoint = -2;
                                isStartingBook = false;
                            }
                        }

                        L.iT("MMAUITRACK", "trackListAvailable: " + trackListAvailable);
                        L.iT("MMAUITRACK", "isStartingBook: " + isStartingBook);
                        // Progress is pushed only after the starting phase, and only while the
                        // local player is past IDLE or, on Cast, the controller is playable.
                        if (!isStartingBook && (((!CastHelper.isGoogleCastConnected() && MediaPlayerService.getMediaPlayerState() != MediaPlayerState.IDLE) || (CastHelper.isGoogleCastConnected() && MediaPlayerController.isInPlayableState())))) {
                            L.iT("MMARESUMETEST", "MediaPlayerState:" + MediaPlayerService.getMediaPlayerState());

                            L.iT("MMASEEKBARPROGRESSTEST", "M4");
                            seekBar.setSeekbarProgress(localCurrPosition, false, new CustomSeekBar.SeekBarListener() {
                                @Override
                                public void seekBarUpdated(MediaPlayerTime local, MediaPlayerTime global) {

                                    if (!isSeekBarSet) {
                                        if (MediaPlayerController.isPlaying()) {
                                            animateAction(com.lanvedex.mediaplayer.R.drawable.play);
                                            showPauseIcon();
                                        }
                                    }

                                    isSeekBarSet = true;

                                    setCurrentPosition(seekBar.hasTrackList(), TimeConstants.millisecondsToHMS(seekBar.getLocalPosition()));
                                    L.iT("MMASEEKBARCHECK", "currPosition: " + MediaPlayerController.getCurrentPosition() + " // " + MediaPlayerService.getMediaPlayerState());

                                    if (!seekBar.isTrackLevelEnabled()) {
                                        seekBar.setSecondaryProgress((int) ((MediaPlayerService.getBufferingPercent() / 100f) * fullBookDuration.getTime()));
                                    } else {
                                        seekBar.setSecondaryProgress((int) ((MediaPlayerService.getBufferingPercent() / 100f) *
                                                seekBar.getLocalDurationByPosition(localCurrPosition.getTime())));
                                    }

                                    L.iT("startingpointtest3", "seekBar.getLocalPosition() " + seekBar.getLocalPosition() + " --- " + String.valueOf(localCurrPosition));
                                    setTimeRemaining(localCurrPosition);
                                    // The first positioned update swaps the status text for the
                                    // seek bar.
                                    txtStatus.setAlpha(0f);
                                    seekbar_layout_actual.animate().alpha(1f);

                                    doPostSeekBarOperations(localCurrPosition.getBookId());
                                }
                            });
                        }
                    }
                }
            }

            // update the duration unless the local player is paused
            if(!isStartingBook &&
                    (CastHelper.isGoogleCastConnected() ||
                    ((!CastHelper.isGoogleCastConnected() && MediaPlayerService.getMediaPlayerState() != MediaPlayerState.PAUSED))))
            {
                // Duration is the local duration at the current position, so in track mode it is
                // the current track's length.
                MediaPlayerTime localCurrPosition = MediaPlayerController.getCurrentPositionTime();

                if(localCurrPosition != null) {
                    L.iT("MMADURATION", "setting duration 4: " + TimeConstants.millisecondsToHMS(seekBar.getLocalDurationByPosition(localCurrPosition.getTime())));
                    setDuration(seekBar.hasTrackList(), TimeConstants.millisecondsToHMS(seekBar.getLocalDurationByPosition(localCurrPosition.getTime())));
                }
            }

            if (MediaPlayerService.hasAudioFocus()) {
                txtDuration.setTextColor(Color.BLACK);
                txtDurationNoTrack.setTextColor(Color.BLACK);
            } else {
                txtDuration.setTextColor(Color.BLACK);
                txtDurationNoTrack.setTextColor(Color.BLACK);
            }

            // The full-book button appears only for samples and only for logged-in users.
            if (MediaPlayerController.isSample()) {
                if (applicationInterface.isLoggedIn()) {
                    showPlayFullBookButton();
                } else {
                    hidePlayFullBookButton();
                }
            } else {
                hidePlayFullBookButton();
            }

            // A local stop or error hides the track row and list, then returns, skipping the track
            // label updates below.
            if (!CastHelper.isGoogleCastConnected() && (playerState.equals(MediaPlayerState.STOPPED) || playerState.equals(MediaPlayerState.ERROR)) && trackListAvailable) {
                L.iT("SETTRACKTEST", "settrack 10");
                track_main_layout.setVisibility(View.GONE);
                tracks_listview.setVisibility(View.GONE);
                return;
            } else if (trackListAvailable) {
                // for handling track next and track previous
                int track = trackAdapter.findTrackNumberFromMPPosition(currentPlayBackPosition);
                track = (track != -1 ? track : 0);
                currentPosition = (playerState.equals(MediaPlayerState.END) ? currentPosition : track);

                if (showTracks && (playerState.equals(MediaPlayerState.STARTED) || CastHelper.isGoogleCastConnected()) && track != -1) {
                    trackAdapter.setCurrentSelection(currentPosition, false);
                }
            }

            // UI updates
            L.iT("MMATRACKUI2", "trackListAvailable: " + trackListAvailable);
            // Locally, PREPARING hides the track row. With a track list, the row appears once the
            // seek bar is set. The label reads the "track" string followed by n/total, so index 2
            // of 10 tracks shows as 3/10, unless the list is open or the book is starting.
            if (!CastHelper.isGoogleCastConnected() && (playerState.equals(MediaPlayerState.PREPARING))) {
                // hide the track layout
                L.iT("SETTRACKTEST", "settrack 13");
                track_main_layout.setVisibility(View.GONE);
            } else if (trackListAvailable) {
                if(isSeekBarSet) {
                    setTrackUI(true);
                }

                int trackNumber = currentPosition + 1;

                if (!showTracks && !isStartingBook) {
                    track_info.setText(getAppInstance().getString(com.lanvedex.mediaplayer.R.string.track) + " " + trackNumber + "/" + totalTracks);
                }
            }
        }
    }

    /**
     * Loads the track list of the given book from the preferences and sets up the tracks list view
     *
     * @param bookId - the id of the book, or -1 for the current book
     * @return - 0 if the list view could not be set up, 1 otherwise
     */
    int setupTracks(int bookId) {
        L.iT("TJTRACK", "showTrackList");

        if (bookId == -1) {
            bookId = mBook.getBookId();
        }

        L.iT("TJTRACK", "loading tracks data from tracklist_" + bookId);
        String trackListJSON = PreferencesManager.getInstance().getStringPreference("tracklist_" + bookId);

        if (trackListJSON != null && !trackListJSON.isEmpty()) {
            L.iT("TJTRACK", "trackListJSON is not empty");
            tracksArrayList = new ArrayList<>();

            try {
                JSONArray responseArray = new JSONArray(trackListJSON);
                totalTracks = responseArray.length();

                for (int i = 0; i < responseArray.length(); i++) {
                    JSONObject trackObject = responseArray.getJSONObject(i);
                    tracksArrayList.add(new Track(trackObject));
                }

                if (tracks_listview == null) {
                    return 0;
                }

                if (tracksArrayList.isEmpty()) {
                    return 0;
                }

                L.iT("TJTRACK", "tracksArrayList.size() = " + tracksArrayList.size());
                trackAdapter = new TracksAdapter(getActivity(), tracksArrayList, tracks_listview, getActivity());
                seekBar.setTrackList(tracksArrayList);
                MediaPlayerController.getInstance().setTrackList(tracksArrayList);
                tracks_listview.setAdapter(trackAdapter);
                tracksLoaded = true;

                // Returns false, so the list keeps its own scroll handling.
                tracks_listview.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });

                // A row tap records the event (track numbers are 1-based), moves currentPosition,
                // selects the row, seeks to the track's start and resumes if paused. It then
                // colours the row and finds the name, start-time and icon children by their tags.
                // Those are whitened and handed to the adapter along with the row.
                tracks_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        L.iT("TJITEM", "clicked");
                        L.iT("TJITEM", "previousTrack = " + currentPosition);

                        Bundle params = new Bundle();
                        params.putInt("bookId", mBook.getBookId());
                        params.putInt("currentTrack", currentPosition + 1);
                        EventTracker.getInstance(getAppInstance()).sendTrackSelectEvent(mBook.getBookId(), currentPosition + 1, position + 1);

                        currentPosition = position;
                        L.iT("TJITEM", "currentPosition = " + currentPosition);
                        params.putInt("targetTrack", currentPosition + 1);

                        if (applicationInterface.isFullEventLoggingEnabled() && applicationInterface.getFireBaseAnalyticsInstance() != null) {
                            applicationInterface.getFireBaseAnalyticsInstance().logEvent("trackSelect", params);
                        }

                        trackAdapter.setCurrentSelection(position, true);
                        MediaPlayerController.seekTo(((Track) parent.getAdapter().getItem(position)).getPosition());
                        MediaPlayerController.playIfPaused();

                        // highlight the clicked row
                        RelativeLayout itemLayout = (RelativeLayout) view;
                        RelativeLayout rowLayout = (RelativeLayout) itemLayout.getChildAt(0);
                        rowLayout.setBackgroundResource(R.color.ThemePrimary);

                        for (int i = 0; i < rowLayout.getChildCount(); i++) {
                            View child = rowLayout.getChildAt(i);

                            if (child.getTag().equals("name")) {
                                FontTextView nameText = (FontTextView) child;
                                nameText.setTextColor(context.getResources().getColor(R.color.ABCWhite));
                                trackAdapter.setLastClickedName(nameText);
                            }

                            if (child.getTag().equals("startTime")) {
                                FontTextView timeText = (FontTextView) child;
                                timeText.setTextColor(context.getResources().getColor(R.color.ABCWhite));
                                trackAdapter.setLastClickedTime(timeText);
                            }

                            if (child.getTag().equals("image")) {
                                IconTextView iconText = (IconTextView) child;
                                iconText.setTextColor(context.getResources().getColor(R.color.ABCWhite));
                                trackAdapter.setLastClickedImage(iconText);
                            }
                        }

                        trackAdapter.setLastClickedView(rowLayout);
                    }
                });
            } catch (JSONException e) {
                L.iT("TJTRACK", "showTrackList error");
                seekBar.setTrackList(null);
                e.printStackTrace();
                return 0;
            }
        } else {
            L.iT("TJTRACK", "showTrackList is null or empty");
            seekBar.setTrackList(null);
            return 0;
        }

        if (gesture_layout != null) {
            listViewHeight = gesture_layout.getHeight();
        }

        tracks_listview.setTranslationY(listViewHeight);
        return 1;
    }

    /**
     * Shows or hides the tracks list
     *
     * @param bookId - the id of the book whose tracks should be loaded if not loaded yet
     */
    public void showTrackList(int bookId) {
        if (mBook == null) {
            return;
        }

        EventTracker.getInstance(getAppInstance()).sendTrackMenuEvent(mBook.getBookId(), currentPosition + 1);

        if (applicationInterface.isFullEventLoggingEnabled()) {
            Bundle params = new Bundle();
            params.putInt("bookId", mBook.getBookId());
            params.putInt("currentTrack", currentPosition + 1);

            if (applicationInterface.getFireBaseAnalyticsInstance() != null) {
                applicationInterface.getFireBaseAnalyticsInstance().logEvent("trackMenu", params);
            }
        }

        if (showTracks) {
            L.iT("TJTRACKANIM", "hiding tracks");
            tracks_listview.animate().alpha(0f).translationY(tracks_listview.getHeight()).setDuration(240)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            tracks_listview.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                            tracks_listview.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });

            showTracks = false;
            int trackNumber = currentPosition + 1;
            track_info.setText(getAppInstance().getString(com.lanvedex.mediaplayer.R.string.track) + " " + trackNumber + "/" + totalTracks);
            tracks_status_icon.setImageResource(com.lanvedex.mediaplayer.R.drawable.tracks_open);

            if (tracksLoaded) {
                return;
            }
        } else {
            showTracks = true;
            L.iT("TJTRACKANIM", "showing tracks");
            // The list is made visible at alpha 0 before animating, so it fades in instead of
            // appearing all at once.
            tracks_listview.setAlpha(0f);
            tracks_listview.setVisibility(View.VISIBLE);
            tracks_listview.animate().alpha(1f).translationY(0f).setDuration(240)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            tracks_listview.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            tracks_listview.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                            tracks_listview.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });

            scrollTracksToSelection(currentPosition);
            track_info.setText(getAppInstance().getResources().getString(com.lanvedex.mediaplayer.R.string.close_tracks));
            tracks_status_icon.setImageResource(com.lanvedex.mediaplayer.R.drawable.tracks_exit);
            L.iT("TJTRACK", "tracksLoaded = " + tracksLoaded);

            if (tracksLoaded) {
                return;
            }
        }

        L.iT("TRACKLISTTEST", "setTrackList 2");
        setupTracks(bookId);

        if (isSeekBarSet) {
            setTrackUI(true);
        }
    }

    /**
     * Also updates currentPosition and the adapter selection. The scroll is posted 100 ms later on
     * the calling thread's looper, and any exception from it is swallowed.
     */
    void scrollTracksToSelection(final int position) {
        L.iT("TJTRACK", "scrollTracksToSelection : position = " + position);
        currentPosition = position;
        trackAdapter.setCurrentSelection(position, false);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    tracks_listview.smoothScrollToPositionFromTop(position, 0);
                } catch (Exception e) {

                }
            }
        }, 100);
    }

    /**
     * Moves to the next track. Past the last one it undoes the increment and returns: with 5
     * tracks at index 4, the index goes to 5, which is at least 5, so it returns to 4. Otherwise
     * it seeks to the track's start, selects and scrolls, resumes if paused and reports the move
     * 1-based, so going from index 2 to 3 reports 3 to 4.
     */
    public void nextTrack() {
        if (++currentPosition >= trackAdapter.getCount()) {
            currentPosition--;
            return;
        }

        MediaPlayerController.seekTo(((Track) trackAdapter.getItem(currentPosition)).getPosition());
        trackAdapter.setCurrentSelection(currentPosition, false);
        tracks_listview.smoothScrollToPositionFromTop(currentPosition, 0);
        MediaPlayerController.playIfPaused();

        int previousTrack = currentPosition - 1;
        EventTracker.getInstance(getAppInstance()).sendTrackForwardBackwardEvent(mBook.getBookId(), previousTrack + 1, currentPosition + 1, "forwards");

        if (applicationInterface.isFullEventLoggingEnabled()) {
            Bundle params = new Bundle();
            params.putInt("bookId", mBook.getBookId());
            params.putInt("currentTrack", currentPosition - 1 + 1);
            params.putInt("targetTrack", currentPosition + 1);
            params.putString("direction", "forward");

            if (applicationInterface.getFireBaseAnalyticsInstance() != null) {
                applicationInterface.getFireBaseAnalyticsInstance().logEvent("trackForwardBackward", params);
            }
        }
    }

    /**
     * Moves to the previous track. On the first track it clamps to 0 and returns without seeking,
     * so the first track is not restarted. Going from index 3 to 2 reports track 4 to track 3.
     */
    public void previousTrack() {
        currentPosition--;

        if (currentPosition < 0) {
            currentPosition = 0;
            return;
        }

        MediaPlayerController.seekTo(((Track) trackAdapter.getItem(currentPosition)).getPosition());
        trackAdapter.setCurrentSelection(currentPosition, false);
        tracks_listview.smoothScrollToPositionFromTop(currentPosition, 0);
        MediaPlayerController.playIfPaused();

        int previousTrack = currentPosition + 1;
        EventTracker.getInstance(getAppInstance()).sendTrackForwardBackwardEvent(mBook.getBookId(), previousTrack + 1, currentPosition + 1, "backwards");

        if (applicationInterface.isFullEventLoggingEnabled()) {
            Bundle params = new Bundle();
            params.putInt("bookId", mBook.getBookId());
            params.putInt("currentTrack", currentPosition + 1 + 1);
            params.putInt("targetTrack", currentPosition + 1);
            params.putString("direction", "backward");

            if (applicationInterface.getFireBaseAnalyticsInstance() != null) {
                applicationInterface.getFireBaseAnalyticsInstance().logEvent("trackForwardBackward", params);
            }
        }
    }

    /**
     * Writes the duration into the visible view of the pair. The text is blanked under the same
     * state rules as the position. It is also blanked when the seek bar's total duration belongs
     * to a book other than bookLoaded, and during the starting phase.
     */
    private void setDuration(boolean hasTrackList, String duration) {
        L.iT("MMADURATION", "setting duration 4: " + duration);
        boolean inPlayableState = MediaPlayerController.isInPlayableState();
        L.iT("CASTTEST", "playablestate: " + MediaPlayerController.isInPlayableState());
        L.iT("CASTTEST", "cast state: " + CastHelper.getPlayBackStatus());

        // hide the duration when it does not belong to the book shown
        if ((!CastHelper.isGoogleCastConnected() && ((!inPlayableState && !isCurrentBookShown())
                || MediaPlayerService.getMediaPlayerState() == MediaPlayerState.PREPARING
                || MediaPlayerService.getMediaPlayerState() == MediaPlayerState.STOPPED))
                || (CastHelper.isGoogleCastConnected() && !isCurrentBookShown())
                || (bookLoaded != null && seekBar.getTotalDurationTime() != null
                && seekBar.getTotalDurationTime().getBookId() != bookLoaded.getBookId())
                || isStartingBook) {
            duration = "";
        }

        if (hasTrackList) {
            txtDuration.setVisibility(View.VISIBLE);
            txtDuration.setText(duration);
            txtDurationNoTrack.setVisibility(View.INVISIBLE);
        } else {
            txtDurationNoTrack.setVisibility(View.VISIBLE);
            txtDurationNoTrack.setText(duration);
            txtDuration.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same rules as setDuration, but the book check uses the seek bar's current position instead
     * of its total duration.
     */
    private void setCurrentPosition(boolean hasTrackList, String position) {
        MediaPlayerController.getCurrentPositionTime();
        L.iT("MMADURATION: ", "setting current position: " + position + "// " + MediaPlayerService.getMediaPlayerState());
        boolean inPlayableState = MediaPlayerController.isInPlayableState();

        // hide the position when it does not belong to the book shown
        if ((!CastHelper.isGoogleCastConnected() && ((!inPlayableState && !isCurrentBookShown())
                || MediaPlayerService.getMediaPlayerState() == MediaPlayerState.PREPARING
                || MediaPlayerService.getMediaPlayerState() == MediaPlayerState.STOPPED))
                || (CastHelper.isGoogleCastConnected() && !isCurrentBookShown())
                || (bookLoaded != null && seekBar.getCurrentPositionTime() != null
                && seekBar.getCurrentPositionTime().getBookId() != bookLoaded.getBookId())
                || isStartingBook) {
            position = "";
        }

        if (hasTrackList) {
            txtCurrentPosition.setVisibility(View.VISIBLE);
            txtCurrentPosition.setText(position);
            txtCurrentPositionNoTrack.setVisibility(View.INVISIBLE);
        } else {
            txtCurrentPositionNoTrack.setVisibility(View.VISIBLE);
            txtCurrentPositionNoTrack.setText(position);
            txtCurrentPosition.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Static accessor for the shared dragging flag.
     */
    public static boolean isUserSeeking() {
        return isUserSeeking;
    }

    /**
     * Toggles only when playback is paused: on Cast when the device is not playing, locally when
     * the service is playable but not playing.
     */
    public void togglePlayIfPaused() {
        if (CastHelper.isGoogleCastConnected()) {
            if (!CastHelper.isCastPlaying()) {
                MediaPlayerController.togglePlay(true);
            }
        } else if (MediaPlayerService.isInPlayableState() && !MediaPlayerService.isPlaying()) {
            MediaPlayerController.togglePlay(true);
        }
    }

    @Override
    public void showGoogleCastButton(int mediaRouteMenuItem) {
        L.iT("MPF", "TJCAST", "showGoogleCastButton " + "status: " + mediaRouteMenuItem);
    }

    @Override
    public void onCastStateUpdated(final CastHelper.CastState castState) {
        L.iT("MPF", "TJCAST", "onCastStateUpdated called: " + castState.name());

        initializePlayerView(MediaPlayerController.getMostRecentBook());

        if (castState == CastHelper.CastState.PREPARING) {
            initLayout();
            init();
        } else if (castState == CastHelper.CastState.PLAYING) {

            if(lastCastState == null) {
                animateAction(com.lanvedex.mediaplayer.R.drawable.play);
            }

            if(lastCastState != null && lastCastState != castState) {
                animateAction(com.lanvedex.mediaplayer.R.drawable.play);
            }
        } else if (castState == CastHelper.CastState.PAUSED) {
            animateAction(com.lanvedex.mediaplayer.R.drawable.pause);
        } else if (castState == CastHelper.CastState.COMPLETED) {
            animateAction(com.lanvedex.mediaplayer.R.drawable.play);
            L.iT("TJMPF3", "completed");

            L.iT("MMALOGTRACE", "playbackinterrupted 3");
            Book playingBook = MediaPlayerController.getPlayingBook();
            int currentPos = MediaPlayerController.getCurrentPosition();
            boolean unlimited = MediaPlayerController.isUnlimitedEnabledForBook(playingBook);
            PlaybackLogger.getInstance().playBackInterrupted(playingBook, currentPos, unlimited);
        }

        // Remembered so that a repeated PLAYING state does not replay the animation.
        lastCastState = castState;
    }

    @Override
    public void onCastConnectionChanged(boolean castConnected) {
        L.iT("MPF", "TJCAST", "onCastConnectionChanged " + "connected: " + castConnected);

        if (castStatusLayout == null) {
            castStatusLayout = (LinearLayout) getView().findViewById(com.lanvedex.mediaplayer.R.id.cast_status_layout);
        }

        castStatusLayout.setVisibility((castConnected ? View.VISIBLE : View.GONE));
    }

    /**
     * Null until the first Cast state arrives. onCastStateUpdated treats null as a change and
     * animates.
     */
    CastHelper.CastState lastCastState =  null;

    @Override
    public void playerStateChanged(int playerState) {
        L.iT("MPF", "TJCAST", "showGoogleCastButton playerStateChanged: " + playerState);
    }

    @Override
    public void informationUpdate(int volume, int pos) {
        L.iT("MPF", "TJCAST", "informationUpdate playerStateChanged: " + volume + " : " + pos);

    }

}
