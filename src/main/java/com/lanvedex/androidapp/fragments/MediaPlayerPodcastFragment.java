/*
 * Drives the podcast player screen and keeps it in step with MediaPlayerServicePodcast. It fills
 * the episode text, cover, seek bar, speed and sleep-timer labels, and the play/pause icon. It
 * passes user actions to the service, MediaPlayerControllerPodcast, PodcastNetworkHelper and
 * EpisodeDownloader: play taps, seek drags, cover gestures, playlist add/remove and downloads. The
 * episode comes from the arguments set by newInstance, from a server fetch in getEpisodeData, or
 * from the service in onResume. After that, playerStateChangedPodcast and
 * onPlayInformationUpdatePodcast push updates that rewrite mEpisode and the views. initLayout must
 * run before init, because init uses the view fields that initLayout assigns. A runnable that
 * posts itself again polls the download state for as long as a view exists.
 */
package com.lanvedex.androidapp.fragments;

import com.lanvedex.base.helpers.StringHelper;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.app.databinding.PlayerPodcastBinding;
import com.lanvedex.androidapp.asynctasks.EpisodeDownloader;
import com.lanvedex.androidapp.helpers.GridSystemHelper;
import com.lanvedex.androidapp.helpers.MyEpisodeHelper;
import com.lanvedex.androidapp.helpers.PodcastThemeHelper;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.helpers.PodcastNetworkHelper;
import com.lanvedex.base.interfaces.ApplicationInterface;
import com.lanvedex.base.interfaces.MyPlaylistDataChangedListener;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Episode;
import com.lanvedex.base.model.PodcastType;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.ui.Alerts;
import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.utils.PodcastHelper;
import com.lanvedex.base.utils.TimeConstants;
import com.lanvedex.base.views.CustomSeekBar;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.LottieAnimationViewWrapper;
import com.lanvedex.base.views.OnTouchHighlighter;
import com.lanvedex.mediaplayer.fragments.PlayerFragment;
import com.lanvedex.mediaplayer.listeners.MediaPlayerFragmentListenerPodcast;
import com.lanvedex.mediaplayer.listeners.MediaPlayerInterfacePodcast;
import com.lanvedex.mediaplayer.listeners.MediaPlayerListenerPodcast;
import com.lanvedex.mediaplayer.listeners.MediaPlayerReceiverPodcast;
import com.lanvedex.mediaplayer.model.MediaPlayerState;
import com.lanvedex.mediaplayer.services.MediaPlayerServicePodcast;
import com.lanvedex.mediaplayer.utils.CustomSeekUtil;
import com.lanvedex.mediaplayer.utils.MediaPlayerControllerPodcast;
import com.lanvedex.network.R;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The state-change callbacks are registered with the service in onResume and removed in onPause,
 * so they only arrive while the fragment is resumed. The seekTo and seek overrides send
 * PlayerFragment's absolute and relative seeks to the podcast service.
 */
public class MediaPlayerPodcastFragment extends PlayerFragment implements MediaPlayerControllerPodcast.OnPlayerStateChangeListener {

    // region private class attributes

    private static MediaPlayerPodcastFragment currentInstance = null;

    /**
     * Argument keys read back in onCreateView. newInstance only ever sets KEY_EPISODE, and it
     * stores the type under the literal "PodcastType". So KEY_EPISODE_ID is present only in
     * arguments built elsewhere; when it is, onCreateView uses it to fetch the episode.
     */
    private static final String KEY_EPISODE_ID = "episodeId";
    private static final String KEY_EPISODE    = "episode";
    private static final String KEY_PODCAST_TYPE    = "podcastType";
    /**
     * String form of the requested episode id from the arguments. onCreateView compares it with
     * mEpisode's numeric id, and the play button parses it when mEpisode is null.
     */
    String mEpisodeId;
    /**
     * The episode on screen. onResume, getEpisodeData and every playerStateChangedPodcast call
     * overwrite it, so it follows whatever the service reports.
     */
    Episode mEpisode;
    /**
     * Last position from onPlayInformationUpdatePodcast, in the same units as the seek bar
     * progress. onStopTrackingTouch subtracts it from the drag target to report the seek direction
     * and distance.
     */
    int currentPlayBackPosition = 0;
    /**
     * isPodcast and the layout bindings are true only for REGULAR; every other type gets the
     * alternative themed layout.
     */
    PodcastType mPodcastType = PodcastType.REGULAR;

    //region Member Variables
    private ApplicationInterface applicationInterface;
    /**
     * Created in onCreateView. Almost every method reads views through it, and getView falls back
     * to its root.
     */
    private PlayerPodcastBinding binding;
    /**
     * These view fields stay null until initLayout copies them from the binding, which is why
     * several callbacks check them for null first.
     */
    FontTextView txtStatus, txtCurrentPosition, txtDuration;
    CustomSeekBar seekBar;
    LinearLayout my_play_list_layout, add_to_my_playlist_button_layout, player_speed_layout;
    LinearLayout seekbar_layout_actual, sleep_timer_layout;
    private ImageView mImgLastAction;
    RelativeLayout gesture_layout;
    ImageView imgCover;
    /**
     * Read once in onCreate. When true, initLayout always applies the exo player layout, and init
     * skips the exoplayer_enabled preference.
     */
    private boolean isInstantApp;

    /**
     * Mirrors mPodcastType == REGULAR and is pushed into the binding whenever the type is set.
     */
    boolean isPodcast;

    // endregion
    private GestureDetector mGestureDetector = null;
    MediaPlayerState mps;

    /**
     * Built on the first animateAction call and kept. Later calls cancel it and start the same set
     * again.
     */
    AnimatorSet mSet = null;
    /**
     * Set at the very end of init, after all listeners are attached.
     */
    boolean initialized = false;
    /**
     * True from the first user-driven progress change until the finger lifts. While it is true,
     * onPlayInformationUpdatePodcast leaves the thumb and position text alone, so a drag is not
     * overwritten.
     */
    boolean isUserSeeking = false;
    /**
     * Set by init once an episode is found. Until then onPlayInformationUpdatePodcast ignores the
     * seek bar.
     */
    boolean hasInit = false;
    private boolean mHidePlayFullButton = false;
    /**
     * Starts true because init already posts the polling runnable. It is cleared when an
     * out-of-space error stops polling. downloadButtonPressed restarts polling only when it is
     * false, so two polling chains are not started.
     */
    boolean updateDownloadStatusRunning = true;
    /**
     * Local view of playlist membership that drives the add/remove icon. The click handlers flip
     * it before the network call, so the icon changes without waiting for the server.
     */
    boolean addedToPlaylist = false;
    /**
     * Wrapper whose Lottie view shows download progress through setProgress fractions.
     */
    LottieAnimationViewWrapper downloadingAnimation;
    RelativeLayout download_button_layout;
    private FontTextView ep_title, ep_heading, ep_podcast_name, description, date;
    /**
     * Loaded again on every animation call, not reused.
     */
    private AnimatedVectorDrawable playToPause,pauseToPlay;
    /**
     * The host activity, cast in onAttach. Cover changes and selected player states are reported
     * to it.
     */
    private MediaPlayerFragmentListenerPodcast callback;

    private LinearLayout uverse_layout;
    /**
     * Scale and fade animators for mImgLastAction. onResume creates them and animateAction
     * replaces them.
     */
    private ObjectAnimator growInX, growInY, fadeIn, fadeOut;

    FontTextView text_buffering;

    ImageView sleep_timer_icon;
    private ImageView add_to_my_playlist_icon, downloadIcon;


    /**
     * Tracks which icon button_play shows, so showPlayIcon and showPauseIcon do not restart an
     * animation for the icon already shown. INITIAL differs from both PLAY and PAUSE, so the first
     * call always animates.
     */
    enum PlayIconState{
        PLAY,
        PAUSE,
        ANIMATING_TO_PLAY,
        ANIMATING_TO_PAUSE,
        INITIAL
    }
    //endregion

    private MediaPlayerInterfacePodcast mediaPlayerListener = new MediaPlayerListenerPodcast() {

        @Override
        public void onLoadingEpisode() {
            // Any exception while updating is swallowed; the null check covers views that
            // initLayout has not bound yet.
            try {
                if (txtStatus != null && seekbar_layout_actual != null) {
                    txtStatus.setText(getAppInstance().getString(R.string.preparing));
                    seekbar_layout_actual.animate().alpha(0.0f);
                    txtStatus.animate().alpha(1.0f);
                }
            } catch (Exception ex) {}
        }

        @Override
        public void onLoadingEpisodeFail() {
            // Relies on txtStatus already being bound by initLayout when this fires.
            txtStatus.animate().alpha(0.0f);
        }

        @Override
        public void showLoadingAnimations() {
            show_text_buffering();
        }

        @Override
        public void stopLoadingAnimations() {
            hide_text_buffering();
        }

        // Both interval changes just relabel the skip buttons from CustomSeekUtil; the passed
        // values are not used.
        @Override
        public void onForwardSeekIntervalChanged(int fowardTimeInSeconds) {
            updateSeekValues();
        }

        @Override
        public void onBackwardSeekIntervalChanged(int backwardTimeInSeconds) {
            updateSeekValues();
        }
    };
    /**
     * volatile so a state written by one thread is seen by the next show*Icon check.
     */
    volatile PlayIconState playIconState = PlayIconState.INITIAL;


    ImageView button_play, button_forward, button_back;
    FontTextView txtPlayer, forwardButtonText, backwardButtonText, player_speed_textview;
    /**
     * Registered in onResume for ACTION_REFRESH_EPISODE_LIST_MEDIA and unregistered in onPause.
     * Other screens use it to tell this player that the shown episode joined or left the playlist.
     */
    private BroadcastReceiver addRemovePlaylistReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int add_ep_id = intent.getIntExtra("add",0); //add id - 0 means add not happening
            int remove_ep_id = intent.getIntExtra("remove",0); //remove id - 0 means remove not happening

            // Reacts only when the id matches the shown episode, and does nothing when no episode
            // is shown. The server call is made only if the local list disagrees, so an episode
            // already present is not added twice. Additions from here go to the front.
            if(mEpisode==null) return;
            if(add_ep_id!=0 && add_ep_id==mEpisode.getEpisodeId()){
                //EPISODE ADDED TO PLAYLIST
                addedToPlaylist = true;
                if (!PodcastNetworkHelper.existsinMyPlaylist(mPodcastType, mEpisode.getEpisodeId())) {
                    PodcastNetworkHelper.addToPlayList(mPodcastType, mEpisode.getEpisodeId(), "front", null);
                }

            }else if(remove_ep_id!=0 && remove_ep_id==mEpisode.getEpisodeId()){
                //EPISODE REMOVED FROM PLAYLIST
                addedToPlaylist = false;
                if (PodcastNetworkHelper.existsinMyPlaylist(mPodcastType, mEpisode.getEpisodeId())) {
                    PodcastNetworkHelper.makeRemoveFromPlayListCall(mEpisode.getEpisodeId(), mPodcastType, null);
                }

            }else{
                //return to not call the Runnable()
                return;
            }
            // The Handler binds to the looper of the thread running onReceive, which is the main
            // thread for a receiver registered this way. So the icon refresh runs there 50 ms
            // later.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateIsAddedToMyplaylistUI();
                }
            }, 50);

        }
    };
    private int updateCounter = 0;
    private FontTextView txtSleepTimer = null;
    /**
     * URL of the cover last loaded by setCoverImage. checkCoverImage compares against it, and it
     * stays null until a cover has been loaded with imgCover present.
     */
    String imageURL = null;

    /**
     * Application from ContextHolder, usable without this fragment being attached.
     */
    private static Application getAppInstance() {
        return ContextHolder.getApplication();
    }

    /**
     * Absolute seek; the value is in the seek bar's progress units.
     */
    @Override
    protected void seekTo(int mseconds) {
        MediaPlayerServicePodcast.seekTo(mseconds);
    }

    /**
     * Relative seek by a number of seconds, positive or negative.
     */
    @Override
    protected void seek(int seconds) {
        MediaPlayerServicePodcast.seekBy(seconds);
    }

    /**
     * Makes this the fragment returned by getInstance until onStop clears it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Always call the superclass first
        super.onCreate(savedInstanceState);

        // Activity being created
        currentInstance = this;

        // Both casts assume the application implements ApplicationInterface; otherwise a
        // ClassCastException is thrown here.
        isInstantApp = ((ApplicationInterface)ContextHolder.getApplication()).isInstantApp();
        applicationInterface = (ApplicationInterface) getAppInstance();

    }


    /**
     * Reloads the cover only when all three hold: a cover was loaded before, the incoming episode
     * has the shown id, and its image URL differs. For example, if episode 42 is shown with url A
     * and an update for 42 arrives with url B, the cover is reloaded; an update for 43 is ignored.
     */
    public void checkCoverImage(Episode episode){
        L.iT("TJPMPF", "checkCoverImage");
        if(episode==null){ return; }
        if(imageURL!=null) {
            if (mEpisode.getEpisodeId() == episode.getEpisodeId()) {
                if (!episode.getImageUrl().equals(imageURL)) {
                    setCoverImage(episode.getImageUrl());
                }
            }
        }
    }

    /**
     * Updates the bindings immediately when the view exists. Before onCreateView, any arguments
     * present replace mPodcastType with the type stored in them.
     */
    public void setPodcastType(PodcastType podcastType){
        mPodcastType = podcastType;
        //Boolean flag for podcast layout
        isPodcast = (podcastType==PodcastType.REGULAR);

        if(binding!=null){
            binding.setIsPodcast(isPodcast);
            binding.setPodcastType(podcastType);
            // Applies the new variables now instead of on the next frame, so the themed views are
            // correct before anything else draws.
            binding.executePendingBindings();
        }
    }

    /**
     * Records imageURL and notifies the activity only when imgCover exists. callback must already
     * be set by onAttach.
     */
    public void setCoverImage(String coverImage){
        L.iT("TJPMPF", "setCoverImage "+coverImage);
        if(imgCover!=null) {
            imageURL = coverImage;
            ImageHelper.loadIntoImageViewNew(coverImage, imgCover);
            callback.onSetCoverImage(coverImage);
        }else{
            L.iT("TJPMPF", "imgCover is null");

        }
    }

    public Episode getEpisode(){return mEpisode;}
    public PodcastType getPodcastType(){return mPodcastType;}

    /**
     * Sets playIconState to PAUSE before starting, so a second showPauseIcon during the animation
     * does nothing.
     */
    void animateToPauseButton(){
        L.iT("TJVECTORS","animateToPauseButton");
        playToPause = (AnimatedVectorDrawable) getResources().getDrawable(com.lanvedex.androidapp.R.drawable.avd_play_to_pause, null);
        button_play.setImageDrawable(playToPause);
        playIconState = PlayIconState.PAUSE;
        playToPause.start();
    }
    /**
     * Mirror of animateToPauseButton that leaves playIconState at PLAY.
     */
    void animateToPlayButton(){
        L.iT("TJVECTORS","animateToPlayButton");
        pauseToPlay = (AnimatedVectorDrawable) getResources().getDrawable(com.lanvedex.androidapp.R.drawable.avd_pause_to_play, null);
        button_play.setImageDrawable(pauseToPlay);
        playIconState = PlayIconState.PLAY;
        pauseToPlay.start();
    }

    /**
     * Returns when not attached because getResources would throw. With vector graphics it animates
     * only when the icon is not already PLAY; otherwise PodcastThemeHelper sets the static play
     * drawable chosen by mPodcastType from the five given.
     */
    void showPlayIcon() {
        if(!isAdded()){ return; }

        L.iT("TJVECTORS", "\nshowPlayIcon");
        L.iT("TJVECTORS","playIconState = "+playIconState);

        if (MediaPlayerControllerPodcast.getInstance().shallUseVectorGraphics()) {
            if(playIconState != PlayIconState.PLAY){
                PlayIconState tempState = playIconState;
                if(tempState== PlayIconState.PAUSE){
                    animateToPlayButton();
                }else{
                    animateToPlayButton();
                }

            }
        }else {
            L.iT("TJPLAYICON","play_p_player");
            PodcastThemeHelper.Companion.setImageResource(
                    button_play,mPodcastType,
                    com.lanvedex.androidapp.R.drawable.play_p_player,
                    com.lanvedex.androidapp.R.drawable.play_sleep_p_player,
                    com.lanvedex.androidapp.R.drawable.play_news_player,
                    com.lanvedex.androidapp.R.drawable.play_mags_p_player,
                    com.lanvedex.androidapp.R.drawable.play_summaries_p_player
            );
        }
    }

    /**
     * Same pattern as showPlayIcon, for the pause icon and the PAUSE state.
     */
    void showPauseIcon(){
        if(!isAdded()){ return; }

        L.iT("TJVECTORS","\nshowPauseIcon");
        L.iT("TJVECTORS","playIconState = "+playIconState);

        if (MediaPlayerControllerPodcast.getInstance().shallUseVectorGraphics()) {
            if(playIconState != PlayIconState.PAUSE){
                PlayIconState tempState = playIconState;
                if(tempState== PlayIconState.PLAY){
                    animateToPauseButton();
                }else{
                    animateToPauseButton();
                }

            }
        }else {
            L.iT("TJPLAYICON","pause_p_player");
            PodcastThemeHelper.Companion.setImageResource(button_play,mPodcastType,
                    com.lanvedex.androidapp.R.drawable.pause_p_player,
                    com.lanvedex.androidapp.R.drawable.pause_sleep_p_player,
                    com.lanvedex.androidapp.R.drawable.pause_news_player,
                    com.lanvedex.androidapp.R.drawable.pause_mags_p_player,
                    com.lanvedex.androidapp.R.drawable.pause_summaries_p_player);
        }
    }


    /**
     * Shows the speed control and centres the sleep-timer row. It returns early when initLayout
     * has not bound the views yet.
     */
    public void setPlayerForExo(){


        if(player_speed_layout==null) return;

        player_speed_layout.setVisibility(View.VISIBLE);
        sleep_timer_layout.setGravity(Gravity.CENTER_HORIZONTAL+Gravity.CENTER_VERTICAL);
    }

    /**
     * Hides the speed control and aligns the sleep-timer row to the start.
     */
    public void setPlayerForNative(){


        if(player_speed_layout==null) return;

        player_speed_layout.setVisibility(View.GONE);
        sleep_timer_layout.setGravity(Gravity.NO_GRAVITY+Gravity.START);
    }

    /**
     * Copies the binding's views into fields and must run before init and setupHighlighters, which
     * use them. The speed label rounds the stored speed to buckets: 1.1 shows "1x", 1.5 shows
     * "1.5x", and 1.8 shows "2x".
     */
    public void initLayout() {
        player_speed_textview = binding.podcastPlayerSpeedTextview;
        if(player_speed_textview!=null) {
            float playback_speed = PreferencesManager.getInstance().getFloatPreference("EPISODE_PLAYBACKSPEED", 1.0f);
            if (playback_speed < 1.25f) {
                player_speed_textview.setText("1x");
            } else if (playback_speed > 1.75f) {
                player_speed_textview.setText("2x");
            } else {
                player_speed_textview.setText("" + playback_speed + "x");
            }
        }

        txtStatus = binding.txtLoadingStatus;
        seekbar_layout_actual = binding.seekbarLayoutActual;
        player_speed_layout = binding.playerSpeedLayout;
        sleep_timer_layout = binding.sleepTimerLayout;
        sleep_timer_icon = binding.sleepTimerIcon;
        add_to_my_playlist_button_layout = binding.addToMyPlaylistButtonLayout;
        download_button_layout = binding.downloadButtonLayout;
        my_play_list_layout = binding.myPlayListLayout;
        add_to_my_playlist_icon = binding.addToMyPlaylistIcon;

        ep_title = binding.epTitle;
        ep_heading = binding.epHeading;
        ep_podcast_name = binding.epPodcastName;
        description = binding.description;
        date = binding.date;
        downloadingAnimation = binding.downloadingAnimation;
        uverse_layout = binding.uverseLayout;
        text_buffering = binding.textBuffering;

        txtDuration = binding.txtTotalDuration;
        txtCurrentPosition = binding.txtCurrentPosition;
        seekBar = binding.seekbarCtrl;

        downloadIcon = binding.downloadImage;
        txtSleepTimer = binding.txtSleepTimerCountdown;

        button_play = binding.buttonPlay;
        button_forward = binding.buttonForward;
        forwardButtonText = binding.buttonForwardText;

        button_back = binding.buttonBack;
        backwardButtonText = binding.buttonBackText;
        // Must follow the two skip-label assignments above, since it writes into them.
        updateSeekValues();

        mImgLastAction = binding.imgLastAction;

        // Instant apps always get the exo layout; init picks a layout by preference only for the
        // installed app.
        if(isInstantApp){
            setPlayerForExo();
        }

        setupHighlighters();
    }

    /**
     * Falls back to the service's most recent episode. With no episode it returns before hasInit
     * is set, so playback updates won't touch the seek bar. imgCover must already be set by
     * onCreateView, and the other views by initLayout. Each call attaches fresh listeners,
     * re-registers the player listener and posts the download poll.
     */
    public void init() {

        L.iT("TJPMPF", "TJPMPF -> init()");

        if(mEpisode==null) {
            mEpisode = MediaPlayerServicePodcast.getMostRecentEpisode();
            if (mEpisode == null) {
                L.iT("TJPMPF", "mEpisode is null");
                L.iT("TJPMPF", "MPF -> mEpisode is null returning");
                return;
            }
        }else{
            L.iT("TJPMPF", "mEpisode is not null");
        }

        if(mEpisode!=null)
            addedToPlaylist = PodcastNetworkHelper.existsinMyPlaylist(mPodcastType, mEpisode.getEpisodeId());

        hasInit = true;

        // Hides the status text and fades the seek bar row out, then fades it back in right away
        // when the service can already play.
        if (txtStatus != null && seekbar_layout_actual != null) {
            txtStatus.setAlpha(0.0f);
            seekbar_layout_actual.animate().alpha(0.0f);
            if (MediaPlayerServicePodcast.isInPlayableState()) {
                txtStatus.setAlpha(0.0f);
                seekbar_layout_actual.animate().alpha(1.0f);
            }
        }


        if(imgCover.getTag()!=null){
            Episode shownEpisode = (Episode) imgCover.getTag();
            if(mEpisode.equals(shownEpisode)){
            }
        }

        // Sizes the cover to the grid helper's column measure with argument 2.
        GridSystemHelper.setAlignedSizeForView(imgCover, 2);

        if(!isInstantApp){
            if (PreferencesManager.getInstance().getGlobalBooleanPreference("exoplayer_enabled")) {
                setPlayerForExo();
            } else {
                setPlayerForNative();
            }
        }


        L.iT("TJUV", "\ninstancifying uverse_layout\n");

        // Tags the cover with the episode now shown.
        imgCover.setTag(mEpisode);
        imgCover.invalidate();

        // Prefers a cached length in seconds over the episode's own duration. The text set here is
        // replaced a few lines below by the service duration.
        int cachedDuration = applicationInterface.getCachedBookLength(mEpisode.getEpisodeId());
        L.iT("TJPMPF1", "init - cachedDuration = " + cachedDuration);

        if(cachedDuration>0){
            L.iT("TJPMPF1", "init - TimeConstants.secondsToHMS(cachedDuration, false) = "+TimeConstants.secondsToHMS(cachedDuration, false));
            txtDuration.setText(TimeConstants.secondsToHMS(cachedDuration, false));
        }else {
            L.iT("TJPMPF1", "init - TimeConstants.secondsToHMS(mEpisode.getDurationInSeconds() = "+TimeConstants.secondsToHMS(mEpisode.getDurationInSeconds(), false));
            txtDuration.setText(TimeConstants.secondsToHMS(mEpisode.getDurationInSeconds(), false));
        }

        L.iT("TJEXOBUG", "1.\n\n");
        L.iT("TJEXOBUG", "1.MediaPlayerServicePodcast.getDuration() = "+MediaPlayerServicePodcast.getDuration());
        L.iT("TJEXOBUG", "1.MediaPlayerServicePodcast.getCurrentPosition() = "+MediaPlayerServicePodcast.getCurrentPosition());

        // Seek bar max and progress come straight from the service, so they share units with
        // getCurrentPosition and with the seekTo values sent back.
        seekBar.setMax(MediaPlayerServicePodcast.getDuration());
        seekBar.setProgress(MediaPlayerServicePodcast.getCurrentPosition());
        L.iT("TJPMPF1", "init - TimeConstants.millisecondsToHMS(MediaPlayerServicePodcast.getDuration()) = "+TimeConstants.millisecondsToHMS(MediaPlayerServicePodcast.getDuration()));

        txtDuration.setText(TimeConstants.millisecondsToHMS(MediaPlayerServicePodcast.getDuration()));
        txtCurrentPosition.setText(TimeConstants.millisecondsToHMS(MediaPlayerServicePodcast.getCurrentPosition()));


        button_play.setVisibility(View.VISIBLE);
        // Before playing, the episode is put at the front of the playlist if it is missing. If the
        // service has no episode or cannot play, it restarts its current episode or falls back to
        // the previously played one; otherwise it just toggles play and pause.
        button_play.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                L.iT("MEDIAFRAGMENTTEST", "getBook ? " + (MediaPlayerServicePodcast.getEpisode() == null ? " isnull" : " not null"));
                L.iT("MEDIAFRAGMENTTEST", "isinPlayablestate ? " + (MediaPlayerServicePodcast.isInPlayableState() ? " true" : " false"));
                L.iT("MEDIAFRAGMENTTEST", "current state: " + MediaPlayerServicePodcast.getState().name());


                // An id of 0 means no usable id, and the playlist step is skipped.
                int episodeId = 0;
                if(mEpisode != null) {
                    episodeId = mEpisode.getEpisodeId();
                }else{
                    episodeId = MyEpisodeHelper.getInstance().parseEpisodeId(mEpisodeId);
                }

                if(episodeId != 0 && !MyEpisodeHelper.getInstance().isInMyPlaylist(episodeId, mPodcastType)){
                    // add the episode at the front of the playlist
                    PodcastNetworkHelper.addToPlayList(mPodcastType, episodeId, "front", myPlaylistDataChangedListener);
                }

                if (MediaPlayerServicePodcast.getEpisode() == null || !MediaPlayerServicePodcast.isInPlayableState()) {
                    if(MediaPlayerServicePodcast.getEpisode() !=null) {
                        L.iT("MEDIAFRAGMENTTEST", " MediaPlayerServicePodcast.getEpisode()!=null");
                        MediaPlayerControllerPodcast.getInstance().playEpisode(MediaPlayerServicePodcast.getEpisode(), MediaPlayerServicePodcast.getPodcastType());
                    }else{
                        L.iT("MEDIAFRAGMENTTEST", " MediaPlayerServicePodcast.getEpisode()==null");
                        MediaPlayerControllerPodcast.startMediaPlayerService(
                                MediaPlayerServicePodcast.getPreviouslyPlayedEpisode(),
                                MediaPlayerServicePodcast.getPreviouslyPlayedPodcastType()
                        );
                    }
                }else{
                    MediaPlayerServicePodcast.togglePlay();
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {


                // Restores the themed position colour that onProgressChanged turned orange during
                // the drag.
                PodcastThemeHelper.Companion.setTextColor(txtCurrentPosition, mPodcastType,
                        com.lanvedex.androidapp.R.color.podcast_b4,
                        com.lanvedex.androidapp.R.color.sleep_f,
                        com.lanvedex.androidapp.R.color.news_c,
                        com.lanvedex.androidapp.R.color.magazines_c,
                        com.lanvedex.androidapp.R.color.summaries_a);

                isUserSeeking = false;
                // When playback is not ready, the distance is measured from 0. For example, from
                // position 60000 a drag to 90000 reports "forwards" 30000, and a drag to 30000
                // reports "backwards" 30000; an unchanged position reports "backwards" 0.
                if (!MediaPlayerServicePodcast.isInPlayableState()) {
                    currentPlayBackPosition = 0;
                }
                int difference = seekBar.getProgress() - currentPlayBackPosition;
                String directionForSeek = (difference > 0) ? "forwards" : "backwards";
                EventTracker.getInstance().sendPlayerSeekEvent(
                        directionForSeek,
                        Math.abs(difference)
                );

                seekTo(seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Only drags count. Programmatic setProgress calls from
                // onPlayInformationUpdatePodcast pass fromUser false and leave isUserSeeking
                // alone.
                if (fromUser) {
                    txtCurrentPosition.setTextColor(seekBar.getResources().getColor(R.color.ABCShamirOrange));
                    txtCurrentPosition.setText(TimeConstants
                            .millisecondsToHMS(progress));
                    isUserSeeking = true;

                    seekBar.setCameraDistance(2);
                }

            }
        });

        updateIsAddedToMyplaylistUI();

        // Flips addedToPlaylist first. The server call and the broadcast happen only when
        // PodcastNetworkHelper's membership disagrees. Additions from this button go to the end of
        // the list, unlike the front used by the play button and the receiver.
        add_to_my_playlist_button_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mEpisode==null) return;

                if (addedToPlaylist) {
                    //REMOVE FROM PLAYLIST
                    addedToPlaylist = false;
                    if (PodcastNetworkHelper.existsinMyPlaylist(mPodcastType, mEpisode.getEpisodeId())) {
                        PodcastNetworkHelper.makeRemoveFromPlayListCall(mEpisode.getEpisodeId(), mPodcastType, null);
                        broadcast_Add_RemovePlaylist(mEpisode.getEpisodeId(), false);
                    }
                } else {
                    //ADD TO PLAYLIST
                    addedToPlaylist = true;
                    if (!PodcastNetworkHelper.existsinMyPlaylist(mPodcastType, mEpisode.getEpisodeId())) {
                        PodcastNetworkHelper.addToPlayList(mPodcastType, mEpisode.getEpisodeId(), "last", null);
                        broadcast_Add_RemovePlaylist(mEpisode.getEpisodeId(), true);

                    }
                }
                // Refreshes the icon 70 ms later on the main thread's looper.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        updateIsAddedToMyplaylistUI();
                    }
                }, 70);
            }
        });

        // Sets the starting icon from the service, since no state callback may arrive before the
        // user looks.
        if (MediaPlayerServicePodcast.isPlaying()) {
            showPauseIcon();
        } else {
            showPlayIcon();
        }

        download_button_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadButtonPressed();
            }
        });
        initialized = true;

        // From here on loading, buffering and seek-interval changes reach this fragment through
        // mediaPlayerListener.
        MediaPlayerReceiverPodcast.setMediaPlayerInterfaceListeners(mediaPlayerListener);
        // Starts the download poll 100 ms after setup; updateDownloadStatus posts itself again
        // after each run.
        binding.getRoot().postDelayed(downloadStatusRunnable, 100);
    }

    /**
     * Both cases use the same action, with the id under "add" or "remove"; receivers treat a
     * missing extra as 0. This fragment's own receiver listens on a different action, so it does
     * not get these.
     */
    private void broadcast_Add_RemovePlaylist(int episode_id, boolean add){
        if(add){
            Intent intent = new Intent();
            intent.setAction("ACTION_REFRESH_EPISODE_LIST_PODCAST");
            intent.putExtra("add", episode_id);
            ContextHolder.getApplication().sendBroadcast(intent);
        }else{//REMOVE
            Intent intent = new Intent();
            intent.setAction("ACTION_REFRESH_EPISODE_LIST_PODCAST");
            intent.putExtra("remove", episode_id);
            ContextHolder.getApplication().sendBroadcast(intent);
        }
    }

    /**
     * Skip-button labels show the current forward and backward intervals in seconds.
     */
    public void updateSeekValues(){
        forwardButtonText.setText(""+CustomSeekUtil.getForwardSkipInSeconds());
        backwardButtonText.setText(""+CustomSeekUtil.getBackwardSkipInSeconds());
    }

    /**
     * Stores a per-episode flag under "user_requested_episode_<id>".
     */
    private void setUserRequestedEpisode(Episode episode, boolean download)
    {
        PreferencesManager.getInstance().setBooleanPreference("user_requested_episode_" + episode.getEpisodeId(), download);
    }

    /**
     * Registers the episode with the user's list and MyEpisodeHelper and sets the per-episode
     * start flag. If a downloader already exists for this episode, the tap pauses it. Otherwise,
     * when allowed, it marks the request as the user's, stops any other active download, restarts
     * polling if it was stopped, and starts a new EpisodeDownloader. When not allowed, it only
     * shows a toast.
     */
    private void downloadButtonPressed() {

        MyEpisodeHelper.getInstance().addEpisode(mEpisode);

        MyEpisodeHelper.getInstance().addEpisode(mEpisode);
        PreferencesManager.getInstance().setBooleanPreference("startDownload_episode_" + mEpisode.getEpisodeId(), true);

        if (EpisodeDownloader.getEpisodeDownloader(mEpisode) != null) {
            //called when the episode download is in progress and the user clicks the cancel button
            L.iT("TJDCLICK", "getEpisodeDownloader!=null");
            EpisodeDownloader.pauseDownloading(mEpisode);
        } else {
            if (EpisodeDownloader.isPermittedToDownload(true)) {
                setUserRequestedEpisode(mEpisode, true);
                if (EpisodeDownloader.getActiveDownloader() != null) {
                    EpisodeDownloader.getActiveDownloader().stopCurrentDownload();
                }
                // Restarting polling also clears the stored error for this episode, so an old
                // error does not show up again on the next poll.
                if (!updateDownloadStatusRunning) {
                    updateDownloadStatusRunning = true;
                    updateDownloadStatus();
                    PreferencesManager.getInstance().setStringPreference("episode_download_error_" + mEpisode.getEpisodeId(), null);
                }
                try {
                    L.iT(TAG, "new EpisodeDownloader(episode, true)");
                    // An IOException from the constructor is shown as an alert with its message.
                    new EpisodeDownloader(mEpisode, true, null);
                } catch (IOException e) {
                    e.printStackTrace();
                    Alerts.displayError(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.error_downloading_your_episode) + ": " + e.getMessage());
                }
            }else{
                Toast.makeText(AudiobooksApp.getInstance(), AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.downloading_not_permitted), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Passed to addToPlayList by the play button, so the icon updates once the server call reports
     * a change.
     */
    MyPlaylistDataChangedListener myPlaylistDataChangedListener = new MyPlaylistDataChangedListener() {
        @Override
        public void onDataChanged(int id, Episode ep) {
            updateIsAddedToMyplaylistUI();
        }
    };

    /**
     * Creates a new GestureDetector on each call; it is called from onCreateView, getEpisodeData
     * and every state change. Both touch listeners return true and so consume every event on the
     * cover and the gesture layout.
     */
    private void setListeners() {
        mGestureDetector = new GestureDetector(getAppInstance(), new GestureDetector.OnGestureListener() {

            @Override
            public boolean onDown(MotionEvent arg0) {
                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Every gesture is ignored unless the gestures_enabled preference is on.
                if (!PreferencesManager.getInstance().getBooleanPreference("gestures_enabled")) {
                    return false;
                }
                if (e2 == null || e1 == null) return false;
                // Horizontal travel in pixels, where positive means a rightward fling. Two-finger
                // flings use the long skips and return false. Single-finger flings use the short
                // skips: a difference of 40 skips forward and -40 skips back.
                float difference = e2.getX() - e1.getX();

                if (e2.getPointerCount() > 1 && e1.getPointerCount() > 1) {
                    if (difference > 15.0f) {
                        MediaPlayerServicePodcast.longSkipForward();
                    } else if (difference < -15.0f) {
                        MediaPlayerServicePodcast.longSkipBackward();
                    }
                    return false;
                }
                if (difference > 15.0f) {
                    MediaPlayerServicePodcast.skipForward();
                } else if (difference < -15.0f) {
                    MediaPlayerServicePodcast.skipBackward();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent arg0) {
            }

            @Override
            public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent arg0) {
            }

            // A tap toggles play; returning false does not matter, since the touch listeners
            // consume the event anyway.
            @Override
            public boolean onSingleTapUp(MotionEvent arg0) {
                if (!PreferencesManager.getInstance().getBooleanPreference("gestures_enabled")) {
                    return false;
                }
                MediaPlayerServicePodcast.togglePlay();
                return false;
            }
        });

        binding.episodeCover.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent event) {
                mGestureDetector.onTouchEvent(event);
                return true;
            }
        });

        gesture_layout = binding.gestureLayout;

        gesture_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent event) {
                mGestureDetector.onTouchEvent(event);
                return true;
            }
        });
    }

    /**
     * Re-reads the episode and type from the service, the current one or else the most recent, so
     * the screen follows playback done elsewhere. Then it rebuilds the animators and registers for
     * state changes. With an episode it reruns initLayout and init before filling the text fields,
     * because those fields come from initLayout.
     */
    @Override
    public void onResume() {
        super.onResume();

        L.iT("TJPMPF", "onResume");

        MediaPlayerPodcastFragment.currentInstance = this;

        if(MediaPlayerServicePodcast.getEpisode() != null){
            mEpisode = MediaPlayerServicePodcast.getEpisode();
            mPodcastType = MediaPlayerServicePodcast.getPodcastType();
        }else{
            L.iT("TJPMPF", "MediaPlayerServicePodcast.getEpisode() is null");
            mEpisode = MediaPlayerServicePodcast.getMostRecentEpisode();
            mPodcastType = MediaPlayerServicePodcast.getMostRecentPodcastType();
        }

        if(mEpisode == null) L.iT("TJPMPF", "mEpisode is null");

        // Initial grow and fade animators; animateAction replaces them with shorter, larger ones.
        this.growInX = ObjectAnimator.ofFloat(this.mImgLastAction, "scaleX", new float[]{0.0f, 1.0f}).setDuration(1200);
        this.growInY = ObjectAnimator.ofFloat(this.mImgLastAction, "scaleY", new float[]{0.0f, 1.0f}).setDuration(1200);
        this.fadeIn = ObjectAnimator.ofFloat(this.mImgLastAction, "alpha", new float[]{0.0f, 1.0f, 1.0f}).setDuration(600);
        this.fadeOut = ObjectAnimator.ofFloat(this.mImgLastAction, "alpha", new float[]{1.0f, 0.0f}).setDuration(600);

        MediaPlayerServicePodcast.setOnPlayerStateChangeListener(this);

        if(mEpisode != null) {

            addedToPlaylist = PodcastNetworkHelper.existsinMyPlaylist(mPodcastType, mEpisode.getEpisodeId());
            initLayout();
            init();

            // The heading view shows the numeric episode id.
            ep_heading.setText("" + mEpisode.getEpisodeId());
            ep_title.setText(mEpisode.getEpisodeTitle());
            ep_podcast_name.setText(mEpisode.getPodcastTitle() + ">");
            date.setText(mEpisode.getReleaseDateForPlayer());
            // The description is URL-decoded as UTF-8 and then unescaped. Any failure, such as
            // malformed percent sequences, falls back to unescaping the raw text.
            try {
                String decodedString = URLDecoder.decode(mEpisode.getDescription(), "UTF-8");
                description.setText(StringHelper.unescape(decodedString));
            } catch (Exception e) {
                description.setText(StringHelper.unescape(mEpisode.getDescription()));
            }
        }

        // Registered only when attached to an activity; onPause unregisters under the same check.
        if(getActivity()!=null) getActivity().registerReceiver(addRemovePlaylistReceiver, new IntentFilter(
                "ACTION_REFRESH_EPISODE_LIST_MEDIA"));
    }

    /**
     * Adds touch highlighting to the tappable rows and buttons; the views must already be bound by
     * initLayout.
     */
    void setupHighlighters(){
        new OnTouchHighlighter(my_play_list_layout, R.color.NEWGrey4Trans);
        new OnTouchHighlighter(add_to_my_playlist_button_layout, R.color.NEWGrey4Trans);
        new OnTouchHighlighter(download_button_layout, R.color.NEWGrey4Trans);
        new OnTouchHighlighter(player_speed_layout, R.color.NEWGrey4Trans);
        new OnTouchHighlighter(sleep_timer_layout, R.color.NEWGrey4Trans);
        new OnTouchHighlighter(ep_podcast_name, R.color.NEWGrey4Trans);
        new OnTouchHighlighter(button_forward, R.color.NEWGrey4Trans);
        new OnTouchHighlighter(button_back, R.color.NEWGrey4Trans);
    }


    @Override
    public void onPause() {
        super.onPause();

        if(getActivity()!=null) getActivity().unregisterReceiver(addRemovePlaylistReceiver);

        // Stops state callbacks while paused; onResume registers again.
        MediaPlayerServicePodcast.removeOnPlayerStateChangeListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Clears the static only if it still points here, so a newer fragment that became current
        // is not wiped.
        if (MediaPlayerPodcastFragment.currentInstance == this) {
            MediaPlayerPodcastFragment.currentInstance = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration at the end of init.
        MediaPlayerReceiverPodcast.removeMediaPlayerInterfaceListeners(mediaPlayerListener);
        binding.getRoot().removeCallbacks(downloadStatusRunnable);
    }

    /**
     * Null when no fragment has been created, and after the current one reaches onStop until one
     * is created or resumed.
     */
    public static MediaPlayerPodcastFragment getInstance() {
        return currentInstance;
    }


    /**
     * Reads the arguments, inflates the binding and then takes one of three paths. With an episode
     * whose id matches mEpisodeId, or no id at all, it sets everything up now. With only an id, it
     * binds views, stops current playback and fetches the episode. Otherwise no listeners are
     * attached.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        L.iT("TJPMPF", "imgCover is null");
        if (getArguments() != null) {
            mEpisodeId = getArguments().getString(KEY_EPISODE_ID);
            mEpisode = getArguments().getParcelable(KEY_EPISODE);
            // Uses the same literal key that newInstance writes.
            mPodcastType = PodcastType.toType(getArguments().getString("PodcastType"));
        }

        if(mEpisode == null){
            L.iT("TJPMPF", "mEpisode is null");
        }else{
            L.iT("TJPMPF", "mEpisode id: "+mEpisode.getEpisodeId());
            L.iT("TJPMPF", "id: "+mEpisodeId);
        }




        L.iT("BindingTest", "PodcastType: "+mPodcastType);

        // Not attached to the container here; the fragment system attaches the returned root.
        binding = DataBindingUtil.inflate(inflater, com.lanvedex.androidapp.app.R.layout.player_podcast, container, false);

        //Boolean flag for podcast layout
        isPodcast = (mPodcastType==PodcastType.REGULAR);

        binding.setIsPodcast(isPodcast);
        binding.setPodcastType(mPodcastType);
        binding.executePendingBindings();

        imgCover = binding.episodeCover;


        // For example, mEpisodeId "123" with episode id 123 matches through the case-insensitive
        // string compare, and a null mEpisodeId also accepts the argument episode.
        if(mEpisode!=null && (mEpisodeId==null || mEpisodeId!=null && mEpisodeId.equalsIgnoreCase(""+mEpisode.getEpisodeId()))){
            setCoverImage(mEpisode.getImageUrl());
            setListeners();
            initLayout();
            init();
            return binding.getRoot();
        }else if(mEpisodeId !=null){
            initLayout();

            //Stop mediaplayer if someone selects a new episode
            if (MediaPlayerServicePodcast.isInPlayableState()) {
                MediaPlayerServicePodcast.getInstance().stop(false);
            }

            // The request runs asynchronously, so init and the cover wait for executionCompleted.
            getEpisodeData(mEpisodeId);
        }else{
            L.iT("TJPMPF", "mEpisode is null!");
        }

        return binding.getRoot();
    }



    /**
     * Posts the id to the detail endpoint chosen by mPodcastType. On "success" the first entry of
     * data.episodeResults becomes mEpisode, typed with mPodcastType, and cover, gestures and init
     * are set up before the service is told about it. An empty array or a missing field raises
     * JSONException, which is only printed. HTTP errors and other statuses are only logged,
     * leaving the screen without an episode.
     */
    public void getEpisodeData(String id) {
        L.iT("TJPMPF", "getEpisodeData id = "+id);
        ArrayList<NameValuePair> postParams = new ArrayList<>();
        postParams.add(new BasicNameValuePair("episodeId", ""+id));

        APIRequest.connect(PodcastNetworkHelper.Request.GET_EPISODE_DETAIL.get(mPodcastType))
                .withPostParameters(postParams).fire(new APIWaiter() {

            @Override
            public void executionError(String api, int statusCode) {
                L.iT("TJGETBOOK", "error = "+statusCode);
            }

            @Override
            public void executionCompleted(String api, JSONObject response, boolean cacheValidated, String serverIP) {
                L.iT("TJGETBOOK", "load audiobook from instant app link result = "+response);
                try {
                    if (response.getString("status").equals("success")) {
                        JSONObject dataObj = response.getJSONObject("data");
                        JSONArray arr = dataObj.getJSONArray("episodeResults");
                        mEpisode = new Episode(arr.getJSONObject(0));
                        mEpisode.setPodcastTypeForEpisode(mPodcastType);
                        setCoverImage(mEpisode.getImageUrl());
                        setListeners();
                        init();

                        MediaPlayerServicePodcast.setCurrentEpisode(mEpisode, mPodcastType);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fails fast with a ClassCastException when the activity does not implement
     * MediaPlayerFragmentListenerPodcast, because callback is used without null checks.
     */
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            callback = (MediaPlayerFragmentListenerPodcast) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement MediaPlayerFragentListenerPodcast");
        }
    }

    public ImageView getImageCoverView() {
        return imgCover;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Called by the service on each state change. It rewrites mEpisode, text fields, speed label
     * and seek bar max. It forwards PREPARING, STARTED, STOPPED, END, ERROR and PLAYBACK_COMPLETED
     * to the activity. PREPARING reruns initLayout and init. STARTED flashes the play icon only on
     * a change of state, and PAUSED flashes the pause icon each time. Last, it sets the play/pause
     * button to match.
     */
    @Override
    public void playerStateChangedPodcast(final MediaPlayerState playerState, Episode episode) {
        L.iT("TJPMPF2", "playerStateChanged");
        L.iT("TJPMPF2", "playerState = "+playerState.toString());

        long t1 = System.currentTimeMillis();
        L.iT("TJ1TIMETRACK", "\n---");

        // Stored before the binding check, so getEpisode reflects the service even when no view
        // exists.
        this.mEpisode = episode;

        if(binding==null) return;
        setListeners();

        updateSleepTimer();

        if (seekbar_layout_actual != null) {
            seekbar_layout_actual.animate().alpha(1.0f);
            txtStatus.animate().alpha(0.0f);
        }

        ep_heading.setText(""+mEpisode.getEpisodeId());
        ep_title.setText(mEpisode.getEpisodeTitle());
        ep_podcast_name.setText(mEpisode.getPodcastTitle()+">");
        date.setText(mEpisode.getReleaseDateForPlayer());
        try {
            description.setText(StringHelper.unescape(URLDecoder.decode(mEpisode.getDescription())));
        } catch (IllegalArgumentException e) {
            description.setText(StringHelper.unescape(mEpisode.getDescription()));
        }


        if(MediaPlayerServicePodcast.getInstance()!=null){
            // Uses the live service speed with the same rounding as initLayout: 1.3 shows "1.3x"
            // and 1.9 shows "2x". Without a service instance it shows the saved preference as is,
            // without rounding.
            if(player_speed_textview!=null) {
                float playback_speed = MediaPlayerServicePodcast.getInstance().getCurrnetPlayBackSpeed();
                if (playback_speed < 1.25f) {
                    player_speed_textview.setText("1x");
                } else if (playback_speed > 1.75f) {
                    player_speed_textview.setText("2x");
                } else {
                    player_speed_textview.setText("" + MediaPlayerServicePodcast.getInstance().getCurrnetPlayBackSpeed() + "x");
                }
            }
        }else {
            if(player_speed_textview!=null) {
                player_speed_textview.setText("" +
                        PreferencesManager.getInstance().getFloatPreference("EPISODE_PLAYBACKSPEED", 1.0f) + "x");
            }
        }

        long t2 = System.currentTimeMillis();
        L.iT("TJ1TIMETRACK", "startTime taken 1 = "+(t2-t1));


        // Rebinds the seek bar if initLayout has not run yet.
        if (seekBar == null) seekBar = binding.seekbarCtrl;

        seekBar.setMax(MediaPlayerServicePodcast.getDuration());


        if (playerState == MediaPlayerState.PREPARING
                || playerState == MediaPlayerState.STARTED
                || playerState == MediaPlayerState.STOPPED
                || playerState == MediaPlayerState.END
                || playerState == MediaPlayerState.ERROR
                || playerState == MediaPlayerState.PLAYBACK_COMPLETED) {
            callback.onPlayerStateUpdated(playerState);
        }

        t2 = System.currentTimeMillis();
        L.iT("TJ1TIMETRACK", "startTime taken 2 = "+(t2-t1));

        if (playerState == MediaPlayerState.PREPARING) {
            initLayout();
            init();
        } else if (playerState == MediaPlayerState.STARTED) {
            // previousPlayerState starts as IDLE, so the first STARTED always flashes the play
            // icon; repeated STARTED callbacks do not.
            if (previousPlayerState != playerState) {
                animateAction(com.lanvedex.androidapp.R.drawable.play);
            }
        } else if (playerState == MediaPlayerState.PAUSED) {
            animateAction(com.lanvedex.androidapp.R.drawable.pause);

        }

        previousPlayerState = playerState;

        t2 = System.currentTimeMillis();
        L.iT("TJ1TIMETRACK", "startTime taken 2.5 = "+(t2-t1));

        // "Play Image State"
        if (playerState == MediaPlayerState.PREPARING || playerState == MediaPlayerState.STARTED) {
            showPauseIcon();
        }
        // Every non-playing end state shows the play icon; states not listed in either check leave
        // the icon unchanged.
        if (playerState == MediaPlayerState.PAUSED ||
                playerState == MediaPlayerState.STOPPED ||
                playerState == MediaPlayerState.END ||
                playerState == MediaPlayerState.ERROR ||
                playerState == MediaPlayerState.PLAYBACK_COMPLETED) {
            showPlayIcon();
        }


        t2 = System.currentTimeMillis();
        L.iT("TJ1TIMETRACK", "startTime taken 3 = "+(t2-t1));
    }

    /**
     * Remaining time is expiry minus now. Above 1000 ms it shows the "on" icon and the countdown;
     * for example, 90000 ms left is formatted by millisecondsToMS. One second or less, or no
     * expiry, shows the "off" icon and hides the label. The difference is cast to int, which holds
     * for expiries less than about 24.8 days away.
     */
    private void updateSleepTimer() {
        if(!isAdded()) return;
        // Rebinds the countdown label from the binding when initLayout has not set it yet.
        if(txtSleepTimer == null && getView() != null) {
            txtSleepTimer = binding.txtSleepTimerCountdown;
        }

        if(txtSleepTimer == null) return;

        if(MediaPlayerControllerPodcast.getInstance().getSleepExpiry() > 0){
            int diffInMillis = (int)(MediaPlayerControllerPodcast.getInstance().getSleepExpiry() - System.currentTimeMillis());
            if(diffInMillis > 1000) {

                PodcastThemeHelper.Companion.setImageResource(
                        sleep_timer_icon,mPodcastType,
                        com.lanvedex.androidapp.R.drawable.sleep_on_p_player,
                        com.lanvedex.androidapp.R.drawable.sleep_on_sleep_p_player,
                        com.lanvedex.androidapp.R.drawable.sleep_on_news_player,
                        com.lanvedex.androidapp.R.drawable.sleep_on_mags_p_player,
                        com.lanvedex.androidapp.R.drawable.sleep_on_summaries_p_player
                );

                txtSleepTimer.setText(TimeConstants.millisecondsToMS(diffInMillis));
                txtSleepTimer.setVisibility(View.VISIBLE);
            }
            else{
                PodcastThemeHelper.Companion.setImageResource(
                        sleep_timer_icon,mPodcastType,
                        com.lanvedex.androidapp.R.drawable.sleep_off_p_player,
                        com.lanvedex.androidapp.R.drawable.sleep_off_sleep_p_player,
                        com.lanvedex.androidapp.R.drawable.sleep_off_news_player,
                        com.lanvedex.androidapp.R.drawable.sleep_off_mags_p_player,
                        com.lanvedex.androidapp.R.drawable.sleep_off_summaries_p_player
                );
                txtSleepTimer.setText(getString(com.lanvedex.androidapp.R.string.off));
                txtSleepTimer.setVisibility(View.GONE);
            }
        }else {
            PodcastThemeHelper.Companion.setImageResource(
                    sleep_timer_icon,mPodcastType,
                    com.lanvedex.androidapp.R.drawable.sleep_off_p_player,
                    com.lanvedex.androidapp.R.drawable.sleep_off_sleep_p_player,
                    com.lanvedex.androidapp.R.drawable.sleep_off_news_player,
                    com.lanvedex.androidapp.R.drawable.sleep_off_mags_p_player,
                    com.lanvedex.androidapp.R.drawable.sleep_off_summaries_p_player
            );

            txtSleepTimer.setText(getString(com.lanvedex.androidapp.R.string.off));
            txtSleepTimer.setVisibility(View.GONE);
        }
    }

    /**
     * Both buffering helpers do nothing before initLayout binds the label.
     */
    public void show_text_buffering(){
        if(text_buffering != null){
            text_buffering.setVisibility(View.VISIBLE);
        }
    }
    public void hide_text_buffering(){
        if(text_buffering != null){
            text_buffering.setVisibility(View.GONE);
        }
    }
    /**
     * Shows the given drawable in mImgLastAction and plays the grow-and-fade set. On the first
     * call the set scales from 0 to 1.3 over 800 ms and fades in over 400 ms. The fade-out runs
     * for 400 ms, starting after 300 ms.
     */
    public void animateAction(int animation) {
        if (mImgLastAction == null)
            mImgLastAction = binding.imgLastAction;
        if (mImgLastAction == null)
            return;

        this.growInX = ObjectAnimator.ofFloat(this.mImgLastAction, "scaleX", new float[]{0.0f, 1.3f}).setDuration(800);
        this.growInY = ObjectAnimator.ofFloat(this.mImgLastAction, "scaleY", new float[]{0.0f, 1.3f}).setDuration(800);
        this.fadeIn = ObjectAnimator.ofFloat(this.mImgLastAction, "alpha", new float[]{0.0f, 1.0f, 1.0f}).setDuration(400);
        this.fadeOut = ObjectAnimator.ofFloat(this.mImgLastAction, "alpha", new float[]{1.0f, 0.0f}).setDuration(400);

        // A running flash is cancelled before the icon changes, so quick successive actions
        // restart the animation instead of overlapping.
        if (mSet != null) {
            mSet.cancel();
        } else {
            mSet = new AnimatorSet();

            fadeOut.setStartDelay(300);

            mSet.playTogether(this.fadeIn, this.growInX, this.growInY,
                    this.fadeOut);
        }
        mImgLastAction.setImageResource(animation);

        mSet.start();

    }

    /**
     * Chooses the added or not-added themed icon from addedToPlaylist only, not from the server
     * list.
     */
    void updateIsAddedToMyplaylistUI(){
        if(addedToPlaylist){
            PodcastThemeHelper.Companion.setImageResource(
                    add_to_my_playlist_icon,mPodcastType,
                        com.lanvedex.androidapp.R.drawable.added_to_playlist_p_player,
                        com.lanvedex.androidapp.R.drawable.added_to_playlist_sleep_p_player,
                        com.lanvedex.androidapp.R.drawable.added_to_playlist_news_player,
                        com.lanvedex.androidapp.R.drawable.added_to_playlist_mags_p_player,
                        com.lanvedex.androidapp.R.drawable.added_to_playlist_summaries_p_player
            );

        }else {
            PodcastThemeHelper.Companion.setImageResource(
                    add_to_my_playlist_icon,mPodcastType,
                        com.lanvedex.androidapp.R.drawable.add_to_playlist_p_player,
                        com.lanvedex.androidapp.R.drawable.add_to_playlist_sleep_p_player,
                        com.lanvedex.androidapp.R.drawable.add_to_playlist_news_player,
                        com.lanvedex.androidapp.R.drawable.add_to_playlist_mags_player,
                        com.lanvedex.androidapp.R.drawable.add_to_playlist_summaries_player
            );
        }
    }

    float listViewHeight = 0f;
    /**
     * Starts as IDLE so the first STARTED callback counts as a change.
     */
    MediaPlayerState previousPlayerState = MediaPlayerState.IDLE;
    int currentPosition = 0;

    private final String TAG = MediaPlayerPodcastFragment.class.getSimpleName();


    /**
     * Periodic playback tick. It stores the position for seek reporting, refreshes the sleep
     * countdown and flashes a skip icon when one was reported. After init it moves the seek bar
     * unless the user is dragging.
     */
    @Override
    public void onPlayInformationUpdatePodcast(final MediaPlayerState playerState, final int currentPositionReality, int duration, final int additionalInfo) {
        L.iT("TJPMPF2", "\nonPlayInformationUpdate");
        L.iT("TJPMPF2", "playerState = "+playerState.toString());
        L.iT("TJPMPF2", "additionalInfo = "+additionalInfo);
        L.iT("TJPMPF2", "currentPosition = "+currentPositionReality);

        this.currentPlayBackPosition = currentPositionReality;

        updateSleepTimer();

        if(getView() == null) return;


        // additionalInfo 2 shows a backward skip, 1 a forward skip
        if (additionalInfo != 0) {
            if (additionalInfo == 2) {
                animateAction(CustomSeekUtil.getSkipBackwardIconForNotification());
            } else if (additionalInfo == 1) {
                animateAction(CustomSeekUtil.getSkipForwardIconForNotification());
            }
        }

        if (hasInit && seekBar != null) {
            // a duration or position of 1 is not taken as a real value
            if (!isUserSeeking && MediaPlayerServicePodcast.getDuration() != 1 && MediaPlayerServicePodcast.getCurrentPosition() != 1) {
                L.iT("TJEXOBUG", "2.\n\n");
                L.iT("TJEXOBUG", "2.MediaPlayerServicePodcast.getDuration() = " + MediaPlayerServicePodcast.getDuration());
                L.iT("TJEXOBUG", "2.MediaPlayerServicePodcast.getCurrentPosition() = " + MediaPlayerServicePodcast.getCurrentPosition());

                if (seekBar.getMax() != MediaPlayerServicePodcast.getDuration())
                    seekBar.setMax(MediaPlayerServicePodcast.getDuration());

                // The position comes from the callback, while the max comes from the service, so
                // both stay in the service's units.
                seekBar.setProgress(currentPositionReality);

                // Secondary progress marks the buffered part: 50 percent of a 600000 duration
                // gives 300000.
                seekBar.setSecondaryProgress((int) (MediaPlayerServicePodcast.getBufferingPercent() / 100.0f * duration));

                txtCurrentPosition.setText(TimeConstants.millisecondsToHMS(currentPositionReality));
            }

            // The duration label updates even while the user is dragging.
            txtDuration.setText(TimeConstants.millisecondsToHMS(duration));

            if (playerState.equals(MediaPlayerState.PREPARING)) {

            } else {
            }
        }
    }

    /**
     * Stores the episode as a Parcelable and the type's string form under "PodcastType".
     * mPodcastType must be non-null, since toString is called on it.
     */
    public static MediaPlayerPodcastFragment newInstance(Episode e, PodcastType mPodcastType) {

        L.iT("TJPMPF", "newInstance()");
        MediaPlayerPodcastFragment mediaPlayerFragment = new MediaPlayerPodcastFragment();
        Bundle b = new Bundle();
        b.putParcelable(KEY_EPISODE, e);
        b.putString("PodcastType", mPodcastType.toString());

        mediaPlayerFragment.setArguments(b);
        return mediaPlayerFragment;
    }
    /**
     * Gets the view for the media player fragments, falling back to the binding root
     */
    @Override
    public View getView() {
        // The fallback lets updateDownloadStatus keep posting its runnable on the binding root
        // while the fragment has no attached view; the binding must exist.
        if (super.getView() != null) return super.getView();
        else return binding.getRoot();
    }


    /**
     * Returns seconds. For the episode the service holds, it backs up 5 seconds but never below 1:
     * at 100 it returns 95, and at 3 it returns 1. For any other episode, or at position 0, it
     * uses the stored bookmark.
     */
    public static int getResumePosition(Episode episode) {
        if (episode == null) return 0;
        int resumePos = 0;
        if (MediaPlayerServicePodcast.getEpisode() != null && MediaPlayerServicePodcast.getEpisode().equals(episode) &&
                MediaPlayerServicePodcast.getCurrentPositionSeconds() > 0) {
            resumePos = Math.max(1, MediaPlayerServicePodcast.getCurrentPositionSeconds() - 5);
        } else {
            resumePos = PodcastHelper.getBookmarkSeconds(episode);
        }
        return resumePos;
    }

    /**
     * Each run calls updateDownloadStatus, which posts this runnable again, so it forms a polling
     * loop.
     */
    Runnable downloadStatusRunnable = new Runnable() {
        @Override
        public void run() {
            updateDownloadStatus();
        }
    };
    /**
     * Progress fractions from 0 to 1 for the Lottie animation, passed to setProgress. The download
     * range runs from DOWNLOAD_0_PERCENT_FRAME to DOWNLOAD_99_PERCENT_FRAME.
     */
    public static float DOWNLOAD_BUTTON_FRAME = 0.0f;
    public static float DOWNLOAD_0_PERCENT_FRAME = 0.15555556f;
    public static float DOWNLOAD_99_PERCENT_FRAME = 0.74444443f;
    public static float DOWNLOADED_START_FRAME = 0.74444443f;
    public static float DOWNLOADED_END_FRAME = 1.0f;
    /**
     * The checks run in a fixed order: status 0, status 2, this episode being the active download,
     * connection type 0, download not permitted, status 3, a stored error, then neither permitted
     * nor user-requested. Only the first match applies. The poll then runs again after 3 seconds,
     * or 60 seconds for status 2. Only an out-of-space error, or the view being gone, ends the
     * loop.
     */
    private void updateDownloadStatus() {
        // The view is detached before onDestroyView, so a run already posted on it can still
        // arrive; it stops here without rescheduling.
        if (getView() == null) return;
        int status = EpisodeDownloader.getEpisodeStatusCurrentListens(mEpisode);
        L.iT(TAG, "episode status: " + status);

        setEpisodeDownloadStatus(status);

        int delayTime = 3 * 1000;
        if (status == EpisodeDownloader.PROGRESS_NONE) {
            downloadIcon.setVisibility(View.VISIBLE);

            PodcastThemeHelper.Companion.setImageResource(
                    downloadIcon,mPodcastType,
                        com.lanvedex.androidapp.R.drawable.download_p_player,
                        com.lanvedex.androidapp.R.drawable.download_sleep_p_player,
                        com.lanvedex.androidapp.R.drawable.download_news_player,
                        com.lanvedex.androidapp.R.drawable.download_mags_p_player,
                        com.lanvedex.androidapp.R.drawable.download_summaries_p_player
            );

            downloadingAnimation.setVisibility(View.GONE);
        } else if (status == EpisodeDownloader.PROGRESS_COMPLETED) {
            downloadIcon.setVisibility(View.GONE);

            downloadingAnimation.setVisibility(View.VISIBLE);
            // Status 2 shows the animation held at frame 90, without the download icon.
            downloadingAnimation.getLottieView().setFrame(90);
            delayTime = 60 * 1000;
        } else if (EpisodeDownloader.getActiveDownloader() != null && mEpisode.equals(EpisodeDownloader.getActiveDownloader().getEpisode())) {
            float percentage = EpisodeDownloader.getEpisodeDownloadedPercentage(mEpisode);

            if (percentage == 0) {
                L.iT(TAG, "DOWNLOADING : " + percentage);

                downloadIcon.setVisibility(View.GONE);
                downloadingAnimation.setVisibility(View.VISIBLE);
                downloadingAnimation.getLottieView().setProgress(DOWNLOAD_0_PERCENT_FRAME);
                downloadingAnimation.getLottieView().pauseAnimation();
            } else {
                L.iT("TJYOURBOOKSDOWNLOAD", "\nDOWNLOADING : " + percentage);

                L.iT("TJYOURBOOKSDOWNLOAD", "DOWNLOAD_99_PERCENT_FRAME : " + DOWNLOAD_99_PERCENT_FRAME);
                L.iT("TJYOURBOOKSDOWNLOAD", "DOWNLOAD_0_PERCENT_FRAME : " + DOWNLOAD_0_PERCENT_FRAME);

                float totalDownloadFrames = DOWNLOAD_99_PERCENT_FRAME - DOWNLOAD_0_PERCENT_FRAME;
                // For example, 50 percent gives 0.15555556 + (0.58888887 / 100) × 50 ≈ 0.45,
                // halfway through the download range; 0 percent is handled above at the range
                // start.
                float downloadFrame = DOWNLOAD_0_PERCENT_FRAME + ((totalDownloadFrames / 100.0f) * percentage);

                L.iT("TJYOURBOOKSDOWNLOAD", "totalDownloadFrames : " + totalDownloadFrames);
                L.iT("TJYOURBOOKSDOWNLOAD", "downloadFrame : " + downloadFrame);


                downloadIcon.setVisibility(View.GONE);
                downloadingAnimation.setVisibility(View.VISIBLE);
                downloadingAnimation.getLottieView().setProgress(downloadFrame);
                downloadingAnimation.getLottieView().pauseAnimation();
            }
        } else if (AudiobooksApp.getInstance().getConnectionType() == 0) {
            downloadIcon.setVisibility(View.VISIBLE);
            PodcastThemeHelper.Companion.setImageResource(
                    downloadIcon,mPodcastType,
                        com.lanvedex.androidapp.R.drawable.download_p_player,
                        com.lanvedex.androidapp.R.drawable.download_sleep_p_player,
                        com.lanvedex.androidapp.R.drawable.download_news_player,
                        com.lanvedex.androidapp.R.drawable.download_mags_p_player,
                        com.lanvedex.androidapp.R.drawable.download_summaries_p_player
            );
            downloadingAnimation.setVisibility(View.GONE);

        } else if (!EpisodeDownloader.isPermittedToDownload(true)) {
            downloadIcon.setVisibility(View.VISIBLE);
            PodcastThemeHelper.Companion.setImageResource(
                    downloadIcon,mPodcastType,
                        com.lanvedex.androidapp.R.drawable.download_p_player,
                        com.lanvedex.androidapp.R.drawable.download_sleep_p_player,
                        com.lanvedex.androidapp.R.drawable.download_news_player,
                        com.lanvedex.androidapp.R.drawable.download_mags_p_player,
                        com.lanvedex.androidapp.R.drawable.download_summaries_p_player
            );
            downloadingAnimation.setVisibility(View.GONE);

        } else if (status == EpisodeDownloader.PROGRESS_PAUSED) {
            L.iT(TAG, mEpisode.getEpisodeTitle() + " PROGRESS PAUSED");
            downloadIcon.setVisibility(View.VISIBLE);
            PodcastThemeHelper.Companion.setImageResource(
                    downloadIcon,mPodcastType,
                        com.lanvedex.androidapp.R.drawable.download_p_player,
                        com.lanvedex.androidapp.R.drawable.download_sleep_p_player,
                        com.lanvedex.androidapp.R.drawable.download_news_player,
                        com.lanvedex.androidapp.R.drawable.download_mags_p_player,
                        com.lanvedex.androidapp.R.drawable.download_summaries_p_player
            );
            downloadingAnimation.setVisibility(View.GONE);

        } else if (EpisodeDownloader.getErrorStatus(mEpisode) != null) {
            String errorMessage = EpisodeDownloader.getErrorStatus(mEpisode);
            downloadIcon.setVisibility(View.VISIBLE);
            PodcastThemeHelper.Companion.setImageResource(
                    downloadIcon,mPodcastType,
                        com.lanvedex.androidapp.R.drawable.download_p_player,
                        com.lanvedex.androidapp.R.drawable.download_sleep_p_player,
                        com.lanvedex.androidapp.R.drawable.download_news_player,
                        com.lanvedex.androidapp.R.drawable.download_mags_p_player,
                        com.lanvedex.androidapp.R.drawable.download_summaries_p_player
            );
            downloadingAnimation.setVisibility(View.GONE);


            // An out-of-space message shows a toast and puts the episode on ParentActivity's
            // do-not-attempt list. It then stops polling by returning before the runnable is
            // posted again.
            if (errorMessage.contains("enough space") &&
                    ParentActivity.getInstance() != null) {
                Toast.makeText(AudiobooksApp.getInstance(), errorMessage, Toast.LENGTH_LONG).show();
                ParentActivity.getInstance().addBookToDontAttemptEpisodeList(mEpisode);
                updateDownloadStatusRunning = false;
                return;
            }

        } else if (!EpisodeDownloader.isPermittedToDownload(false)
                && !EpisodeDownloader.didUserRequestedEpisode(mEpisode)) {
            downloadIcon.setVisibility(View.VISIBLE);
            PodcastThemeHelper.Companion.setImageResource(
                    downloadIcon,mPodcastType,
                        com.lanvedex.androidapp.R.drawable.download_p_player,
                        com.lanvedex.androidapp.R.drawable.download_sleep_p_player,
                        com.lanvedex.androidapp.R.drawable.download_news_player,
                        com.lanvedex.androidapp.R.drawable.download_mags_p_player,
                        com.lanvedex.androidapp.R.drawable.download_summaries_p_player
            );
            downloadingAnimation.setVisibility(View.GONE);


        } else {
            // Status 7 is logged as queued and shows the queued icon; other statuses reaching this
            // branch change nothing.
            if (status == EpisodeDownloader.PROGRESS_QUEUED) {
                L.iT(TAG, mEpisode.getEpisodeTitle() + " PROGRESS QUEUED");
                downloadIcon.setVisibility(View.VISIBLE);
                downloadIcon.setImageResource(com.lanvedex.androidapp.app.R.drawable.download_stop_icon_blue);//download queued icon here
                downloadingAnimation.setVisibility(View.GONE);
            }
            L.iT("TJYOURBOOKSDOWNLOAD",  "WHAT AM I DOING HERE!!");
        }

        // Posts on getView, which falls back to the binding root, so polling continues while the
        // binding exists.
        getView().postDelayed(downloadStatusRunnable, delayTime);
    }

    /**
     * Status 7 leaves the button as it is. Status 2 disables it. Any other status enables it only
     * while the network is available.
     */
    private void setEpisodeDownloadStatus(int status) {
        // queued
        if (status == EpisodeDownloader.PROGRESS_QUEUED) {
            return;
        }

        if (status == EpisodeDownloader.PROGRESS_COMPLETED) {
            download_button_layout.setEnabled(false);
        } else if (AudiobooksApp.getInstance().isNetworkAvailable()) {
            download_button_layout.setEnabled(true);
        } else {
            download_button_layout.setEnabled(false);
        }

        if (status == 1) {
            EpisodeDownloader.getErrorStatus(mEpisode);
        }
    }
}
