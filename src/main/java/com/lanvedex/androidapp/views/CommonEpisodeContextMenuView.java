/*
 * Builds a full-screen context menu for one podcast episode, inflated through data binding, with
 * rows to play or pause, mark as played, play next, add to or remove from the playlist, subscribe,
 * download and open the podcast. The constructor stores the episode, podcast type and listeners,
 * then init binds the views, sets each row's starting state from the helpers and attaches the
 * click handlers. While the view is attached it listens to the podcast player service, so the play
 * row and the play-next row follow playback. showMenu and hideMenu run the show and hide
 * animations. The shared aButtonIsPressed flag lets the first hide, or the first guarded row
 * action, through and turns later ones away.
 */
package com.lanvedex.androidapp.views;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.app.databinding.CommonEpisodeContextMenuViewBinding;
import com.lanvedex.androidapp.asynctasks.EpisodeDownloader;
import com.lanvedex.androidapp.helpers.GridSystemHelper;
import com.lanvedex.androidapp.helpers.MyEpisodeHelper;
import com.lanvedex.androidapp.helpers.PodcastCommonContextMenuHelper;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.helpers.ContextViewConst;
import com.lanvedex.base.helpers.LoggedInStateHelper;
import com.lanvedex.base.helpers.PodcastNetworkHelper;
import com.lanvedex.base.interfaces.ApplicationInterface;
import com.lanvedex.base.interfaces.MyPlaylistDataChangedListener;
import com.lanvedex.base.interfaces.ParentActivityListener;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Episode;
import com.lanvedex.base.model.PodcastType;
import com.lanvedex.base.ui.Alerts;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.LinearLayoutTouchDisable;
import com.lanvedex.base.views.LottieAnimationViewWrapper;
import com.lanvedex.base.views.StarRatingPanel;
import com.lanvedex.mediaplayer.model.MediaPlayerState;
import com.lanvedex.mediaplayer.services.MediaPlayerServicePodcast;
import com.lanvedex.mediaplayer.utils.MediaPlayerControllerPodcast;
import com.lanvedex.network.R;

import java.io.IOException;

/**
 * Built only in code with an episode, so it has no XML inflation constructors. init makes it fill
 * its parent.
 */
public class CommonEpisodeContextMenuView extends LinearLayout {
    LinearLayout add_to_playlist_button;

    LinearLayout play_button;

    LinearLayout play_next_button;

    LinearLayout subscribe_to_podcast_button;

    LinearLayout download_button;

    LinearLayout actual_layout;

    LinearLayout gesture_layout;

    LinearLayout mark_as_played;
    /**
     * Told through animationDone only when the hide animation has finished, after main_layout is
     * gone. A null value is allowed and skipped.
     */
    ContextViewConst.ContextMenuHideAnimationStatus contextMenuHideAnimationStatusListener;
    /**
     * Views
     */
    CardView magazine_card_view;
    ImageView cover;
    FontTextView title;
    FontTextView author;
    FontTextView hours;
    StarRatingPanel rating;
    FontTextView cancel_button;
    MyPlaylistDataChangedListener myPlaylistDataChangedListener;
    private LinearLayoutTouchDisable not_follow_layout;
    ImageView play_icon;
    FontTextView play_text;
    private final String TAG = EpisodeContextMenuView.class.getSimpleName();
    ImageView mark_as_played_icon;
    FontTextView mark_as_played_text;
    ImageView play_next_icon;
    FontTextView play_next_text;
    LinearLayout buttons_layout;
    ImageView add_to_playlist_icon;
    FontTextView add_to_playlist_text;
    ImageView subscribe_to_podcast_icon;
    FontTextView subscribe_to_podcast_text;
    private ImageView download_icon;
    private FontTextView download_text;
    ImageView go_to_podcast_icon;
    FontTextView go_to_podcast_text;
    LinearLayout download_buttons_container;
    LinearLayout go_to_podcast_button;

    /**
     * PodcastType
     */
    private int contentContext = -1;
    /**
     * Passed to every resource lookup, to the binding and to the network helpers, so icons and
     * requests follow the podcast type. It is set before init runs and is never changed
     * afterwards.
     */
    private PodcastType mPodcastType = null;

    /**
     * Interfaces
     */
    ApplicationInterface appInterface = (ApplicationInterface) ContextHolder.getApplication();
    ParentActivityListener bookDetailsFragmentListener;
    /**
     * Notified at the start of hideMenu, before the hide animation runs, unlike
     * contextMenuHideAnimationStatusListener, which waits for the animation to end.
     */
    private ContextViewConst.ContextViewClosedInterface closeInterface;

    /**
     * Instances
     */
    Application appInstance = ContextHolder.getApplication();
    RelativeLayout main_layout;
    /**
     * Turns true when the show animation ends and false when the hide animation ends, so it stays
     * false while either animation is running.
     */
    boolean isShowingContextMenu = false;

    /**
     * MyEpisode
     */
    Episode episode;
    /**
     * Context
     */
    Context mContext;

    /**
     * Booleans
     */
    private boolean isMarkedAsPlayed, isAddedToPlaylist, isSubscribedToPodcast;
    private Boolean isDownloaded;
    /**
     * Gestures
     */
    private boolean gesturesEnabled = true;

    /**
     * Animated Icon
     */
    private LottieAnimationViewWrapper downloading_animation;
    public static float DOWNLOADED_START_FRAME = 0.74444443F;
    public static float DOWNLOADED_END_FRAME = 1.0f;
    public static float DOWNLOAD_BUTTON_FRAME = 0;
    /**
     * updateDownloadStatus maps a download percentage linearly between this value and
     * DOWNLOAD_99_PERCENT_FRAME. Both values are Lottie setProgress fractions between 0 and 1, not
     * frame numbers.
     */
    public static float DOWNLOAD_0_PERCENT_FRAME = 0.15555556F;
    /**
     * Holds the same value as DOWNLOADED_START_FRAME, so a download at 100 percent maps exactly
     * onto the start of the downloaded segment.
     */
    public static float DOWNLOAD_99_PERCENT_FRAME = 0.74444443F;

    /**
     * Databinding
     */
    private CommonEpisodeContextMenuViewBinding binding;

    /**
     * init runs inside the constructor, so the episode, podcast type and listeners must be stored
     * first. The binding and every row's starting state read them during init.
     */
    public CommonEpisodeContextMenuView(Context context, Episode episode, PodcastType podcastType, int contentContext, ContextViewConst.ContextMenuHideAnimationStatus contextMenuHideAnimationStatusListener, MyPlaylistDataChangedListener myPlaylistDataChangedListener) {
        super(context);
        mContext = context;
        this.episode = episode;
        this.mPodcastType = podcastType;
        this.contentContext = contentContext;
        this.contextMenuHideAnimationStatusListener = contextMenuHideAnimationStatusListener;
        this.myPlaylistDataChangedListener = myPlaylistDataChangedListener;
        init();
    }

    /**
     * Makes the cover square at the grid's aligned width and gives the card the same height. Every
     * action row then gets its start padding from the grid and its top and bottom padding from
     * general_padding, with no end padding. It must run after init has bound all of these views.
     */
    void resizeToGrid() {
        final int width = GridSystemHelper.getAlignedWidth(0);
        ViewGroup.LayoutParams mLP = magazine_card_view.getLayoutParams();
        mLP.height = width;
        magazine_card_view.setLayoutParams(mLP);
        mLP = cover.getLayoutParams();
        mLP.width = width;
        mLP.height = width;
        cover.setLayoutParams(mLP);

        play_button.setPadding(GridSystemHelper.getOneColumnOneMargin(), this.getResources().getDimensionPixelSize(R.dimen.general_padding), 0, this.getResources().getDimensionPixelSize(R.dimen.general_padding));
        mark_as_played.setPadding(GridSystemHelper.getOneColumnOneMargin(), this.getResources().getDimensionPixelSize(R.dimen.general_padding), 0, this.getResources().getDimensionPixelSize(R.dimen.general_padding));
        play_next_button.setPadding(GridSystemHelper.getOneColumnOneMargin(), this.getResources().getDimensionPixelSize(R.dimen.general_padding), 0, this.getResources().getDimensionPixelSize(R.dimen.general_padding));
        add_to_playlist_button.setPadding(GridSystemHelper.getOneColumnOneMargin(), this.getResources().getDimensionPixelSize(R.dimen.general_padding), 0, this.getResources().getDimensionPixelSize(R.dimen.general_padding));
        subscribe_to_podcast_button.setPadding(GridSystemHelper.getOneColumnOneMargin(), this.getResources().getDimensionPixelSize(R.dimen.general_padding), 0, this.getResources().getDimensionPixelSize(R.dimen.general_padding));
        download_button.setPadding(GridSystemHelper.getOneColumnOneMargin(), this.getResources().getDimensionPixelSize(R.dimen.general_padding), 0, this.getResources().getDimensionPixelSize(R.dimen.general_padding));
        go_to_podcast_button.setPadding(GridSystemHelper.getOneColumnOneMargin(), this.getResources().getDimensionPixelSize(R.dimen.general_padding), 0, this.getResources().getDimensionPixelSize(R.dimen.general_padding));
    }

    /**
     * Registers playerListener only while the view is attached, then reads the service's current
     * state at once, so the play row is correct even before any state change arrives. The matching
     * removal is in onDetachedFromWindow, so keep the two calls paired.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Register an "on player state change" listener
        MediaPlayerServicePodcast.setOnPlayerStateChangeListener(playerListener);

        // Set/update the play button state to match the current state
        updatePlayButton(MediaPlayerServicePodcast.getMediaPlayerState());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Remove the current "on player state change" listener
        MediaPlayerServicePodcast.removeOnPlayerStateChangeListener(playerListener);
    }

    /**
     * This method updates the play button based on whether an episode is playing, or is paused
     *
     * @param playerState The current player state
     */
    private void updatePlayButton(MediaPlayerState playerState) {
        // Get the episode that is stored in the media player service
        Episode episodeInService = MediaPlayerServicePodcast.getEpisode();
        // The row changes only when the service's episode has the same id as this menu's episode.
        // In that case isPlaying picks the pause or play look. Example: service episode id 12,
        // menu episode id 12 and playing gives the pause icon and text. A different id gives play.
        // With no episode in the service, the row keeps whatever it showed before.
        if (episodeInService == null) {
            // An episode is not currently set in the service

        }else if (episodeInService.getEpisodeId() == episode.getEpisodeId()) {
            // Service episode is same as card in list

            // Check the current state of the service
            if (MediaPlayerServicePodcast.isPlaying()) {
                // Update the play button to a pause button

                play_icon.setImageResource(PodcastCommonContextMenuHelper.Resources.PAUSE_ICON.getResourceId(mPodcastType));
                play_text.setText(R.string.pause);
            } else {

                play_icon.setImageResource(PodcastCommonContextMenuHelper.Resources.PLAY_ICON.getResourceId(mPodcastType));
                play_text.setText(com.lanvedex.androidapp.R.string.play);
            }
        } else {
            // Service episode is not the same as the select episode card in list

            play_icon.setImageResource(PodcastCommonContextMenuHelper.Resources.PLAY_ICON.getResourceId(mPodcastType));
            play_text.setText(com.lanvedex.androidapp.R.string.play);
        }
    }

    /**
     * This method updates the UI to show the "mark as played" status of the passed in value. If the value passed in is null, the function checks
     * if the episode has been listened to previously
     *
     * @param isMarkedAsPlayed The value to update UI with, can be null
     */
    void updateMarkedAsPlayedStatusUI(Boolean isMarkedAsPlayed) {
        // Only the null path reads episode.isStatusPlayed and stores the answer in the field. The
        // click handler flips the field itself and passes in the new value, so the stored state
        // and the label stay in step.
        if (isMarkedAsPlayed == null) {
            // Function was called, but no status was passed in. Check the episodes markAsPlayed status and update the UI
            isMarkedAsPlayed = episode.isStatusPlayed();
            this.isMarkedAsPlayed = isMarkedAsPlayed;
        }

        // Did not mark this episode as played, so set the UI as mark as played
        // Update mark as completed button
        if (!isMarkedAsPlayed) {
            mark_as_played_icon.setImageResource(PodcastCommonContextMenuHelper.Resources.MARK_AS_PLAYED_ACTIVE.getResourceId(mPodcastType));
            // The label names the action a tap will perform, not the current state: an unplayed
            // episode shows "Mark as Played".
            mark_as_played_text.setText("Mark as Played");
        } else {
            mark_as_played_icon.setImageResource(PodcastCommonContextMenuHelper.Resources.MARK_AS_PLAYED_ACTIVE.getResourceId(mPodcastType));
            mark_as_played_text.setText("Mark as Unplayed");
        }
    }

    /**
     * This method updates the "add to playlist" button UI to the value of the passed in boolean. If the value is null, it checks whether
     * the episode has been already added to playlist, and updates the UI
     *
     * @param isAddedToPlaylist The value to update the UI to, may be null
     */
    void updateIsAddedToPlaylistUI(Boolean isAddedToPlaylist) {
        // The null path asks PodcastNetworkHelper whether this episode id is already in the
        // playlist for this podcast type, and caches the answer. The click handler later toggles
        // that cached value.
        if (isAddedToPlaylist == null) {
            // Value was not passed in. Check the episode's added to playlist status

            isAddedToPlaylist = PodcastNetworkHelper.existsinMyPlaylist(mPodcastType, episode.getEpisodeId());
            this.isAddedToPlaylist = isAddedToPlaylist;
        }

        // Update the UI to reflect the isAddedToPlaylist status
        if (!isAddedToPlaylist) {
            add_to_playlist_icon.setImageResource(PodcastCommonContextMenuHelper.Resources.ADD_TO_PLAYLIST.getResourceId(mPodcastType));
            // As with the other rows, the label and icon offer the opposite of the current state,
            // here adding or removing.
            add_to_playlist_text.setText("Add to playlist");
        } else {
            add_to_playlist_icon.setImageResource(PodcastCommonContextMenuHelper.Resources.REMOVE_FROM_PLAYLIST.getResourceId(mPodcastType));
            add_to_playlist_text.setText("Remove from playlist");
        }
    }

    /**
     * This method updates the "subscribe to podcast" button UI to the value of the passed in boolean. If the value is null, it checks whether
     * the episode's podcast has been already subscribed to, and updates the UI
     *
     * @param isSubscribedToPodcast The value to update the UI to, may be null
     */
    void updateIsSubscribedToPodcast(Boolean isSubscribedToPodcast) {
        // Subscription is looked up by the episode's podcast id, not its episode id, so every
        // episode of the same podcast shows the same state.
        if (isSubscribedToPodcast == null) {
            // Value was not passed in. Check the episode's podcast's subscribed status

            isSubscribedToPodcast = PodcastNetworkHelper.isPodcastSubscribedTo(mPodcastType, episode.getPodcastId());
            this.isSubscribedToPodcast = isSubscribedToPodcast;
        }

        // Update the UI to reflect the isSubscribedToPodcast status
        if (!isSubscribedToPodcast) {
            subscribe_to_podcast_icon.setImageResource(PodcastCommonContextMenuHelper.Resources.SUBSCRIBE_TO_ICON.getResourceId(mPodcastType));
            subscribe_to_podcast_text.setText("Subscribe to podcast");
        } else {
            subscribe_to_podcast_icon.setImageResource(PodcastCommonContextMenuHelper.Resources.UNSUBSCRIBE_FROM_ICON.getResourceId(mPodcastType));
            subscribe_to_podcast_text.setText("Unsubscribe from podcast");
        }
    }

    /**
     * Runs first inside updateDownloadStatus, using the raw downloader status. Status 7 returns at
     * once. Status 1 disables the download row, and nothing in this class enables it again.
     */
    private void setEpisodeDownloadStatus(int episodeStatus) {
        // Queued downloads are left untouched
        if (episodeStatus == EpisodeDownloader.PROGRESS_QUEUED) {
            return;
        }

        if (episodeStatus != EpisodeDownloader.PROGRESS_COMPLETED) {
            AudiobooksApp.getInstance().isNetworkAvailable();
        }

        if (episodeStatus != EpisodeDownloader.PROGRESS_COMPLETED && episodeStatus == 1) {
            EpisodeDownloader.getErrorStatus(episode);
            download_button.setEnabled(false);
        }
    }

    /**
     * Picks the download row's look from EpisodeDownloader, with earlier checks winning. Status 0
     * shows the plain download icon. Status 2 shows the animation at frame 90 with "Remove From
     * Downloads". An active download of this episode shows progress. Otherwise it checks mobile
     * data, download permission, status 3, a stored error and the queued case, and falls back to
     * the plain icon. Only init calls it, through updateIsDownloadedToPodcast, so the row shows a
     * snapshot taken when the menu is built.
     */
    private void updateDownloadStatus() {

        int episodeStatus = EpisodeDownloader.getEpisodeStatusCurrentListens(episode);
        L.iT(TAG, "episode status: " + episodeStatus);

        setEpisodeDownloadStatus(episodeStatus);
        if (episodeStatus == EpisodeDownloader.PROGRESS_NONE) {
            download_icon.setVisibility(VISIBLE);
            download_icon.setImageResource(PodcastCommonContextMenuHelper.Resources.DOWNLOAD_ICON.getResourceId(mPodcastType));
            download_text.setText("Download");
            downloading_animation.setVisibility(GONE);
            return;
        } else if (episodeStatus == EpisodeDownloader.PROGRESS_COMPLETED) {
            download_icon.setVisibility(GONE);

            download_text.setText("Remove From Downloads");
            downloading_animation.setVisibility(VISIBLE);
            downloading_animation.getLottieView().setFrame(90);

            return;
        } else if ((EpisodeDownloader.getActiveDownloader() != null) && episode.equals(EpisodeDownloader.getActiveDownloader().getEpisode())) {
            // Set the downloading bars percentage
            // Get the active downloaders percentage
            final float downloadPercentage = EpisodeDownloader.getEpisodeDownloadedPercentage(episode);

            // At exactly zero percent the animation is held at DOWNLOAD_0_PERCENT_FRAME and
            // paused, so it shows an empty bar rather than playing.
            if (downloadPercentage == 0) {

                L.iT(TAG, "DOWNLOADING : " + downloadPercentage);

                download_icon.setVisibility(GONE);
                download_text.setText("Downloading...");

                downloading_animation.setVisibility(VISIBLE);
                downloading_animation.getLottieView().setProgress(DOWNLOAD_0_PERCENT_FRAME);
                downloading_animation.getLottieView().pauseAnimation();
            } else {

                L.iT("TJYOURBOOKSDOWNLOAD", "\nDOWNLOADING : " + downloadPercentage);
                L.iT("TJYOURBOOKSDOWNLOAD", "DOWNLOAD_99_PERCENT_FRAME : " + DOWNLOAD_99_PERCENT_FRAME);
                L.iT("TJYOURBOOKSDOWNLOAD", "DOWNLOAD_0_PERCENT_FRAME : " + DOWNLOAD_0_PERCENT_FRAME);

                float totalDownloadFrames = DOWNLOAD_99_PERCENT_FRAME - DOWNLOAD_0_PERCENT_FRAME;
                // Converts a percentage from 0 to 100 into Lottie progress. The span is 0.74444443
                // − 0.15555556 = 0.58888887. At 50 percent the result is 0.0058888887 × 50 +
                // 0.15555556 = 0.45, and at 100 percent it is 0.74444443.
                float downloadFrame = (totalDownloadFrames / 100) * downloadPercentage + DOWNLOAD_0_PERCENT_FRAME;

                L.iT("TJYOURBOOKSDOWNLOAD", "totalDownloadFrames : " + totalDownloadFrames);
                L.iT("TJYOURBOOKSDOWNLOAD", "downloadFrame : " + downloadFrame);

                download_icon.setVisibility(GONE);
                download_icon.setImageResource(PodcastCommonContextMenuHelper.Resources.DOWNLOAD_ICON.getResourceId(mPodcastType));
                download_text.setText("Downloading...");

                downloading_animation.setVisibility(VISIBLE);
                // pauseAnimation right after setProgress holds the bar at the computed point
                // instead of letting the animation play on from there.
                downloading_animation.getLottieView().setProgress(downloadFrame);
                downloading_animation.getLottieView().pauseAnimation();
            }
        } else {
            // On a mobile connection the row shows the plain download icon and stops before the
            // permission, pause and error checks. The label text is not changed on this path.
            if (AudiobooksApp.getInstance().getConnectionType() == ConnectivityManager.TYPE_MOBILE) {
                download_icon.setVisibility(VISIBLE);
                download_icon.setImageResource(PodcastCommonContextMenuHelper.Resources.DOWNLOAD_ICON.getResourceId(mPodcastType));
                downloading_animation.setVisibility(GONE);
                return;
            }

            // A failed permission check with true as its argument also ends on the plain download
            // icon, before the status and error checks.
            if (!EpisodeDownloader.isPermittedToDownload(true)) {

                download_icon.setVisibility(VISIBLE);
                download_icon.setImageResource(PodcastCommonContextMenuHelper.Resources.DOWNLOAD_ICON.getResourceId(mPodcastType));
                downloading_animation.setVisibility(GONE);
                return;
            }

            // Status 3 is logged as paused, and the row goes back to the plain download icon so
            // the user can tap it again.
            if (episodeStatus == EpisodeDownloader.PROGRESS_PAUSED) {
                L.iT(TAG, episode.getEpisodeTitle() + " PROGRESS PAUSED");
                // Show the download icon
                download_icon.setVisibility(VISIBLE);
                download_icon.setImageResource(PodcastCommonContextMenuHelper.Resources.DOWNLOAD_ICON.getResourceId(mPodcastType));
                downloading_animation.setVisibility(GONE);
            } else if (EpisodeDownloader.getErrorStatus(episode) != null) {
                // The error is fetched a second time after the null check above. An error message
                // containing "enough space" adds the episode to ParentActivity's don't-attempt
                // list, but only when an activity instance exists.
                String error = EpisodeDownloader.getErrorStatus(episode);
                // Show the download icon
                download_icon.setVisibility(VISIBLE);
                download_icon.setImageResource(PodcastCommonContextMenuHelper.Resources.DOWNLOAD_ICON.getResourceId(mPodcastType));
                downloading_animation.setVisibility(GONE);
                if (error.contains("enough space")) {
                    if (ParentActivity.getInstance() != null)
                        ParentActivity.getInstance().addBookToDontAttemptEpisodeList(episode);
                }
            } else if (EpisodeDownloader.isPermittedToDownload(false) || EpisodeDownloader.didUserRequestedEpisode(episode)) {
                // Only a queued status of 7 changes the row on this branch: it shows the stop icon
                // and "Downloading...". Any other status here leaves the row as it was and only
                // logs.
                if (episodeStatus == EpisodeDownloader.PROGRESS_QUEUED) {
                    L.iT(TAG, episode.getEpisodeTitle() + " PROGRESS QUEUED");
                    download_icon.setVisibility(VISIBLE);
                    download_icon.setImageResource(PodcastCommonContextMenuHelper.Resources.DOWNLOAD_STOP_ICON.getResourceId(mPodcastType));
                    download_text.setText("Downloading...");
                    downloading_animation.setVisibility(GONE);
                }

                L.iT("TJYOURBOOKSDOWNLOAD", "WHAT AM I DOING HERE!!");
            } else {
                // Allow re-attempt download
                download_icon.setVisibility(VISIBLE);
                download_icon.setImageResource(PodcastCommonContextMenuHelper.Resources.DOWNLOAD_ICON.getResourceId(mPodcastType));
                downloading_animation.setVisibility(GONE);
            }
        }
    }

    /**
     * init passes null, which rebuilds the download row from EpisodeDownloader's state. A non-null
     * argument returns without touching the UI.
     */
    void updateIsDownloadedToPodcast(Boolean isDownloaded) {
        if (isDownloaded == null) {
            // Value was not passed in. Check the episode's download status
            updateDownloadStatus();
            return;
        }
    }

    /**
     * This method will set up all the view for use
     */
    void init() {
        // Inflates the layout with the inflater of ContextHolder's current activity, not the
        // constructor context, and attaches it to this view. It then copies the bound views into
        // fields, hides the rows meant for logged-in users, and sets each row's starting state
        // before attaching its click handler. It finishes by sizing the views and filling the
        // header.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Load the xml file into the layout
        binding = DataBindingUtil.inflate((LayoutInflater) ContextHolder.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE), com.lanvedex.androidapp.app.R.layout.common_episode_context_menu_view, this, true);

        binding.setPodcastType(mPodcastType);

        // Applies the podcast type to the layout immediately, rather than on the next frame,
        // before any bound view is read or changed.
        binding.executePendingBindings();
        downloading_animation = binding.downloadingAnimation;
        main_layout = binding.mainLayout;
        magazine_card_view = binding.cardViewMagazine;
        cover = binding.cover;
        title = binding.title;
        author = binding.author;
        hours = binding.hours;
        play_button = binding.playButton;
        mark_as_played = binding.markAsPlayed;
        play_next_button =  binding.playNextButton;
        add_to_playlist_button = binding.addToPlaylistButton;
        subscribe_to_podcast_button =binding.subscribeToPodcastButton;
        download_button = binding.downloadButton;
        go_to_podcast_button = binding.goToPodcastButton;
        play_icon = binding.playIcon;
        mark_as_played_icon = binding.markAsPlayedIcon;
        play_next_icon = binding.playNextIcon;
        add_to_playlist_icon = binding.addToPlaylistIcon;
        subscribe_to_podcast_icon = binding.subscribeToPodcastIcon;
        go_to_podcast_icon = binding.goToPodcastIcon;
        download_icon = binding.downloadIcon;
        play_text = binding.playText;
        mark_as_played_text = binding.markAsPlayedText;
        play_next_text = binding.playNextText;
        add_to_playlist_text = binding.addToPlaylistText;
        subscribe_to_podcast_text = binding.subscribeToPodcastText;
        go_to_podcast_text = binding.goToPodcastText;
        download_text = binding.downloadText;

        gesture_layout = binding.gestureLayout;
        actual_layout = binding.actualLayout;


        // Logged-out users do not get the mark-as-played or play-next rows.
        if (!AudiobooksApp.getInstance().isLoggedIn()) {

            mark_as_played.setVisibility(GONE);
            play_next_button.setVisibility(GONE);
        }

        play_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pattern shared by most rows: return if a press already happened, start hiding
                // the menu, set the flag, then check the login state. Because the login check
                // comes after hideMenu, a logged-out tap closes the menu first and then may show
                // the podcast modal.
                if (aButtonIsPressed) {
                    return;
                }

                hideMenu();
                aButtonIsPressed = true;

                //  check LoggedIn
                if (LoggedInStateHelper.isLoggedOutAndShowedPodcastModal(ParentActivity.getInstance().getCurrentMenuType(), episode.getPodcastId(), mPodcastType, null))
                    return;

                // Besides playing or pausing, a tap also puts the episode at the front of the
                // playlist and reports code 1 to the playlist listener, if one is set.
                MyEpisodeHelper.playOrPauseEpisode(episode, mPodcastType);
                PodcastNetworkHelper.addToPlayList(mPodcastType, episode.getEpisodeId(),"front", null);

                if (myPlaylistDataChangedListener != null)
                    myPlaylistDataChangedListener.onDataChanged(1, episode);
            }
        });

        // The played state is read before the handler is attached, so the first tap flips the
        // value taken from the episode.
        updateMarkedAsPlayedStatusUI(null);
        mark_as_played.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (aButtonIsPressed) {
                    return;
                }

                hideMenu();
                aButtonIsPressed = true;

                //  check LoggedIn
                if (LoggedInStateHelper.isLoggedOutAndShowedPodcastModal(ParentActivity.getInstance().getCurrentMenuType(), episode.getPodcastId(), mPodcastType, null))
                    return;

                isMarkedAsPlayed = !isMarkedAsPlayed;
                if (isMarkedAsPlayed) {

                    // Marking as played sets the episode completed, stops it if it is playing,
                    // removes it from the playlist, sends "Played", reports code 0 and finally
                    // calls checkAndDeleteEpisode. Unmarking only sends "Unplayed".
                    MyEpisodeHelper.getInstance().setEpisodeCompleted(episode);
                    MyEpisodeHelper.getInstance().stopEpisodeIfPlaying(episode);
                    PodcastNetworkHelper.makeRemoveFromPlayListCall(episode.getEpisodeId(), mPodcastType, null);
                    Episode.sendPlayStatusChange(episode.getEpisodeId(), mPodcastType, "Played");

                    if (myPlaylistDataChangedListener != null)
                        myPlaylistDataChangedListener.onDataChanged(0, episode);
                    MyEpisodeHelper.getInstance().checkAndDeleteEpisode(episode);
                } else {

                    Episode.sendPlayStatusChange(episode.getEpisodeId(), mPodcastType, "Unplayed");
                }

                // The label is updated after the calls, while the hide animation started above is
                // already running.
                updateMarkedAsPlayedStatusUI(isMarkedAsPlayed);

            }
        });
        // Sets the play-next row's visibility before its handler is attached. playerListener
        // repeats this on every player state change.
        checkIsCurrentEpisodePlaying();
        play_next_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (aButtonIsPressed) {
                    return;
                }

                hideMenu();
                aButtonIsPressed = true;

                //  check LoggedIn
                if (LoggedInStateHelper.isLoggedOutAndShowedPodcastModal(ParentActivity.getInstance().getCurrentMenuType(), episode.getPodcastId(), mPodcastType, null))
                    return;

                // "next" places the episode after the current one, unlike the "front" used by the
                // play and add rows.
                PodcastNetworkHelper.addToPlayList(mPodcastType, episode.getEpisodeId(),"next", null);

                if (myPlaylistDataChangedListener != null) {
                    // Reports code 4 when MyEpisodeHelper says the first playlist episode is
                    // playing for this podcast type, and code 1 otherwise.
                    if (MyEpisodeHelper.getInstance().isFirstEpisodePlaying(mPodcastType)){
                        myPlaylistDataChangedListener.onDataChanged(4, episode);
                    }else{
                        myPlaylistDataChangedListener.onDataChanged(1, episode);
                    }

                }


            }
        });
        updateIsAddedToPlaylistUI(null);
        add_to_playlist_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {


                // This row does not hide the menu up front. It hides either through the login
                // modal's callback or after the toggle at the end, so a logged-out tap leaves the
                // menu open until the modal calls back.
                if (aButtonIsPressed) {
                    return;
                }

                //  check LoggedIn, hide the menu if the modal was shown
                if (LoggedInStateHelper.isLoggedOutAndShowedPodcastModal(ParentActivity.getInstance().getCurrentMenuType(), episode.getPodcastId(), mPodcastType, ()-> {
                    CommonEpisodeContextMenuView.this.hideMenu();
                }))
                     return;



                isAddedToPlaylist = !isAddedToPlaylist;
                if (isAddedToPlaylist) {

                    // Adding puts the episode at the front of the playlist and reports code 2.
                    PodcastNetworkHelper.addToPlayList(mPodcastType, episode.getEpisodeId(),"front", null);



                    if (myPlaylistDataChangedListener != null)
                        myPlaylistDataChangedListener.onDataChanged(2, episode);
                } else {

                    // Removing stops the episode if it is playing, drops it from the playlist and,
                    // if its download is complete, removes the local copy through MyEpisodeHelper.
                    // It then reports code 0.
                    MyEpisodeHelper.getInstance().stopEpisodeIfPlaying(episode);
                    PodcastNetworkHelper.makeRemoveFromPlayListCall(episode.getEpisodeId(), mPodcastType, null);
                    L.iT(TAG, "remove from list: remove called");
                    if (EpisodeDownloader.isDownloadCompleteForEpisode(episode)) {

                        MyEpisodeHelper.getInstance().removeEpisode(episode);
                    }
                    if (myPlaylistDataChangedListener != null)
                        myPlaylistDataChangedListener.onDataChanged(0, episode);
                }
                updateIsAddedToPlaylistUI(isAddedToPlaylist);

                // The flag is set after hideMenu, which sets it too, so every later guarded tap is
                // ignored.
                CommonEpisodeContextMenuView.this.hideMenu();
                aButtonIsPressed = true;
            }
        });

        updateIsSubscribedToPodcast(null);
        // This handler has no aButtonIsPressed check and does not hide the menu after a change.
        // The row can therefore be toggled repeatedly, and its label and icon follow each tap.
        subscribe_to_podcast_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                //  check LoggedIn, hide the menu if the modal was shown
                if (LoggedInStateHelper.isLoggedOutAndShowedPodcastModal(ParentActivity.getInstance().getCurrentMenuType(), episode.getPodcastId(), mPodcastType, ()-> {
                    CommonEpisodeContextMenuView.this.hideMenu();
                }))
                    return;

                isSubscribedToPodcast = !isSubscribedToPodcast;
                if (isSubscribedToPodcast)
                    PodcastNetworkHelper.subscribeToPodcast(mPodcastType, episode.getPodcastId(), null);
                else
                    PodcastNetworkHelper.unSubscribeToPodcast(mPodcastType, episode.getPodcastId(), null);

                updateIsSubscribedToPodcast(isSubscribedToPodcast);
            }
        });

        updateIsDownloadedToPodcast(null);
        download_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                L.iT(TAG ,"download_button");

                if (aButtonIsPressed){
                    return;
                }

                hideMenu();
                aButtonIsPressed = true;

                //  check LoggedIn
                if (LoggedInStateHelper.isLoggedOutAndShowedPodcastModal(ParentActivity.getInstance().getCurrentMenuType(), episode.getPodcastId(), mPodcastType, null))
                    return;

                // An episode that is already downloaded is removed from My Episodes, code 3 is
                // reported and the handler stops. Otherwise the episode is added to My Episodes
                // and a new EpisodeDownloader is created, which is not kept in a field here.
                if (EpisodeDownloader.isDownloadCompleteForEpisode(episode)) {
                    L.iT(TAG, "is already downloaded");

                    // download button has been pressed. remove episode from my episode

                    MyEpisodeHelper.getInstance().removeEpisode(episode);
                    if (myPlaylistDataChangedListener != null)
                        myPlaylistDataChangedListener.onDataChanged(3, episode);

                    return;
                }

                L.iT(TAG ,"adding to my episodes");

                MyEpisodeHelper.getInstance().addEpisode(episode);
                try {
                    L.iT(TAG ,"new EpisodeDownloader(episode, true)");
                    new EpisodeDownloader(episode, true, null);
                } catch (IOException e ) {
                    e.printStackTrace();
                    Alerts.displayError(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.error_downloading_your_episode) + ": " + e.getMessage());
                }


            }
        });

        // Opens the podcast's detail screen through ParentActivity's instance, with no login
        // check, after starting the hide.
        go_to_podcast_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {


                if (aButtonIsPressed) {
                    return;
                }

                hideMenu();
                aButtonIsPressed = true;

                ParentActivity.getInstance().showPodcastDetails(episode.getPodcastId(), mPodcastType);
            }
        });

        // Cancel only calls hideMenu, which does nothing once any guarded action has already run.
        cancel_button = binding.cancelButton;
        cancel_button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hideMenu();
            }
        });
        resizeToGrid();
        // The cover is cleared before the thumbnail loads, so a bitmap left in the view does not
        // show in the meantime.
        cover.setImageBitmap(null);
        ImageHelper.loadIntoImageViewNew(episode.getThumbnailUrl(), cover);
        // The view named title gets the release date, and the view named author gets the episode
        // title.
        title.setText(episode.getReleaseDateMonthFormat());
        author.setText(episode.getEpisodeTitle());
        hours.setText(episode.getReadableDuration());

        // Each touch is fed to the gesture detector to catch flings and is also dispatched to
        // actual_layout, so the rows under the gesture layer still get their taps.
        gesture_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                L.iT("TJGESTURE", "onTouch eh");
                mGestureDetector.onTouchEvent(event);
                actual_layout.dispatchTouchEvent(event);
                return false;
            }
        });



    }

    private void disableGestures(){
        gesturesEnabled = false;
        cancel_button.setText("Done");
    }

    /**
     * One-shot guard shared by hideMenu and the row handlers. Nothing in this class clears it, so
     * after the first hide the menu ignores further hides and guarded taps.
     */
    boolean aButtonIsPressed = false;
    private GestureDetector mGestureDetector = new GestureDetector(ContextHolder.getApplication(), new GestureDetector.OnGestureListener() {

        private boolean down = false;
        private boolean multiFinger = false;

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onDown(MotionEvent e) {

            L.iT("TJGESTURE", "onDown");
            down = true;
            multiFinger = false;
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            L.iT("TJGESTURE", "onScroll");
            if (e2.getPointerCount() > 1) {
                multiFinger = true;
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        // Only a single-pointer fling moving down by more than 15 pixels hides the menu.
        // Multi-pointer flings and other single-pointer flings are consumed with no action, and
        // the fling is ignored when gestures are disabled. Example: e1.y 100 and e2.y 130 give
        // deltaY 30, which calls hideMenu. A deltaY of exactly 15 matches neither branch and
        // returns false.
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            L.iT("TJGESTURE", "onFling");

            if (e2!=null && e1!=null){

                if (!gesturesEnabled){
                    return false;
                }

                L.iT("TJGESTURE", "onFling");
                float deltaY = e2.getY() - e1.getY();

                if (multiFinger || e2.getPointerCount() > 1) {
                    if (deltaY > 15) {
                        L.iT("TJGESTURE", "1");
                        down = false;

                        return true;
                    } else if (deltaY < 15) {
                        L.iT("TJGESTURE", "2");
                        down = false;

                        return true;
                    }

                } else {
                    // A downward fling closes the menu
                    if (deltaY > 15) {
                        L.iT("TJGESTURE", "down");
                        hideMenu();

                        return true;
                    } else if (deltaY < 15) {

                        down = false;
                        L.iT("TJGESTURE", "up");

                        return true;
                    }
                }
            }

            return false;
        }



    });

    /**
     * Makes main_layout visible and starts the show animation. isShowingContextMenu becomes true
     * only when the animation ends.
     */
    public void showMenu() {

        main_layout.setVisibility(VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(ContextHolder.getActivity(), com.lanvedex.androidapp.R.anim.my_books_context_menu_show_animation);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        main_layout.startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                main_layout.setVisibility(VISIBLE);

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isShowingContextMenu = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Runs at most once, because of aButtonIsPressed. closeInterface is told at once, while
     * main_layout is set to GONE and contextMenuHideAnimationStatusListener is told only when the
     * hide animation ends.
     */
    public void hideMenu() {
        L.iT("TJCONTEXT", "hideMenu");
        if (aButtonIsPressed){
            return;
        }
        aButtonIsPressed = true;


        Animation animation = AnimationUtils.loadAnimation(ContextHolder.getActivity(), com.lanvedex.androidapp.R.anim.my_books_context_menu_hide_animation);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        main_layout.startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                main_layout.setVisibility(GONE);
                isShowingContextMenu = false;

                if (contextMenuHideAnimationStatusListener != null)
                    contextMenuHideAnimationStatusListener.animationDone();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        if (closeInterface != null) closeInterface.contextViewClosed();

    }

    public void setBookDetailsFragmentListener(ParentActivityListener listener) {
        this.bookDetailsFragmentListener = listener;
    }

    /**
     * Optional. With a null interface, hideMenu notifies no one when it closes.
     */
    public void setCloseCinterface(ContextViewConst.ContextViewClosedInterface closeInterface) {
        this.closeInterface = closeInterface;
    }

    /**
     * Registered only while the view is attached. Each player state change refreshes the play-next
     * row's visibility and then the play row. Playback position updates are ignored.
     */
    public MediaPlayerControllerPodcast.OnPlayerStateChangeListener playerListener = new MediaPlayerControllerPodcast.OnPlayerStateChangeListener() {

        //        An interface for callback methods for updating the play button when the player state changes
        @Override
        public void playerStateChangedPodcast(MediaPlayerState playerState, Episode eposide) {
            checkIsCurrentEpisodePlaying();
            // Update the play button
            updatePlayButton(playerState);
        }

        @Override
        public void onPlayInformationUpdatePodcast(MediaPlayerState playerState, int playbackPositionInMilliseconds, int bookProgressPosition, int chapterProgressPositionTotal) {
        }
    };

    /**
     * Shows play-next only to a logged-in user, when the episode is not at index 0 in MyEpisodeHelper's list for this
     * podcast type and is not the service's most recent episode. Example: index 3 with a different
     * most-recent id gives VISIBLE; index 0, or a matching id, gives GONE. The null check covers
     * calls made before play_next_button is bound.
     */
    public void checkIsCurrentEpisodePlaying(){

        if(play_next_button != null){
            Episode mostRecentEpisode = MediaPlayerServicePodcast.getMostRecentEpisode();
            if (AudiobooksApp.getInstance().isLoggedIn() && MyEpisodeHelper.getInstance().getEpisodeIndex(episode, mPodcastType)!= 0 && (mostRecentEpisode==null || mostRecentEpisode.getEpisodeId() != episode.getEpisodeId())){
                play_next_button.setVisibility(VISIBLE);
            }else{
                play_next_button.setVisibility(GONE);
            }
        }



    }


    public interface ContextMenuHideAnimationStatus{
        public void animationDone();
    }
}
