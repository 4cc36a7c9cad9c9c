/*
 * Shows an animated context menu for one sleep-type episode, with actions to play or pause it,
 * mark it played or unplayed, queue it next, add it to or remove it from the playlist, subscribe
 * to its podcast, download it or remove the download, and open the podcast. The constructor stores
 * the episode and callbacks and calls init, which inflates the layout, reads the current state
 * from the helper classes into cached flags and labels, and wires one click handler per action.
 * Most handlers share the aButtonIsPressed flag with hideMenu, so the first accepted action closes
 * the menu and later taps on those buttons are ignored. While attached, the view listens to the
 * podcast player service and refreshes the play button and play-next visibility on each state
 * change. A fling detector on gesture_layout closes the menu on a single-finger downward swipe,
 * and hideMenu tells closeInterface at once and the hide-animation listener when the animation
 * ends.
 */
package com.lanvedex.androidapp.views;

import android.app.Application;
import android.content.Context;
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

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.asynctasks.EpisodeDownloader;
import com.lanvedex.androidapp.helpers.GridSystemHelper;
import com.lanvedex.androidapp.helpers.MyEpisodeHelper;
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
 * Sizes itself to MATCH_PARENT in both directions and inflates its layout into itself, so the
 * instance is both the container and the root of the menu.
 */
public class SleepEpisodeContextMenuView extends LinearLayout {

    private final String TAG = EpisodeContextMenuView.class.getSimpleName();
    /**
     * Notified by hideMenu as soon as the hide animation starts, not when it ends; set through
     * setCloseCinterface and may stay null.
     */
    private ContextViewConst.ContextViewClosedInterface closeInterface;
    ParentActivityListener bookDetailsFragmentListener;
    private int contentContext = -1;
    public interface ContextMenuHideAnimationStatus {

        public void animationDone();

    }

    /**
     * The cast runs while the view is being constructed, so the application object must implement
     * ApplicationInterface or creating this view throws ClassCastException.
     */
    ApplicationInterface appInterface = (ApplicationInterface) ContextHolder.getApplication();

    Context mContext;
    View mView;
    CardView sleep_card_view;
    RelativeLayout main_layout;
    ImageView cover;
    FontTextView title;
    FontTextView author;
    StarRatingPanel rating;
    LinearLayout buttons_layout;
    LinearLayout play_button;
    LinearLayout mark_as_played;
    LinearLayout play_next_button;
    LinearLayout add_to_playlist_button;
    LinearLayout subscribe_to_podcast_button;
    LinearLayout download_button;
    LinearLayout go_to_podcast_button;
    FontTextView cancel_button;
    FontTextView hours;

    LinearLayout gesture_layout;
    LinearLayout actual_layout;

    ImageView play_icon;
    ImageView mark_as_played_icon;
    ImageView play_next_icon;
    ImageView add_to_playlist_icon;
    ImageView subscribe_to_podcast_icon;
    ImageView go_to_podcast_icon;
    ImageView download_icon;

    FontTextView play_text;
    FontTextView mark_as_played_text;
    FontTextView play_next_text;
    FontTextView add_to_playlist_text;
    FontTextView subscribe_to_podcast_text;
    FontTextView go_to_podcast_text;
    FontTextView download_text;

    Application appInstance = ContextHolder.getApplication();

    /**
     * The one episode that every action and status lookup refers to; set once in the constructor
     * and needed non-null, because init reads its id, podcast id and thumbnail straight away.
     */
    Episode episode;

    // Progress positions (0..1) within the download Lottie animation
    public static float DOWNLOAD_0_PERCENT_FRAME = 0.15555556F;

    /**
     * Upper end of the downloading range; updateDownloadStatus maps 0 to 100 percent linearly
     * between the 0% position and this value.
     */
    public static float DOWNLOAD_99_PERCENT_FRAME = 0.74444443F;

    public static float DOWNLOADED_START_FRAME = 0.74444443F;

    public static float DOWNLOADED_END_FRAME = 1.0F;

    public static float DOWNLOAD_BUTTON_FRAME = 0;

    /**
     * True only between the end of the show animation and the end of the hide animation.
     */
    boolean isShowingContextMenu = false;

    private Boolean isDownloaded;

    /**
     * Cached toggle states seeded by the update calls with null in init; each click flips the
     * cached value and then renders it, so the seed has to run before the first click.
     */
    private boolean isAddedToPlaylist;
    private boolean isMarkedAsPlayed;
    private boolean isSubscribedToPodcast;

    private LottieAnimationViewWrapper downloading_animation;

    private LinearLayoutTouchDisable not_follow_layout;

    /**
     * Told through animationDone when the hide animation finishes; may be null.
     */
    ContextViewConst.ContextMenuHideAnimationStatus contextMenuHideAnimationStatusListener;

    /**
     * When false, onFling rejects every fling; only disableGestures sets it to false.
     */
    private boolean gesturesEnabled = true;

    /**
     * Receives onDataChanged with an integer code and the episode after playlist, played or
     * download changes; every call site checks it for null first.
     */
    MyPlaylistDataChangedListener myPlaylistDataChangedListener;

    /**
     * Registered with the podcast player service in onAttachedToWindow and removed in
     * onDetachedFromWindow, so callbacks only reach an attached view. Progress updates are
     * ignored; only state changes cause a refresh.
     */
    public MediaPlayerControllerPodcast.OnPlayerStateChangeListener playerListener = new MediaPlayerControllerPodcast.OnPlayerStateChangeListener() {

        @Override
        public void onPlayInformationUpdatePodcast(MediaPlayerState currentPlayerState, int totalDuration, int currentPosition, int percent) {

        }

        @Override
        public void playerStateChangedPodcast(MediaPlayerState currentPlayerState, Episode episode) {
            // Re-evaluated on each state change because the playing episode may now be this one,
            // which hides play next.
            checkIsCurrentEpisodePlaying();
            updatePlayButton(currentPlayerState);
        }
    };

    /**
     * Field initializers, including mGestureDetector and aButtonIsPressed, run before this
     * constructor body, so init can use them even though they are declared further down.
     */
    public SleepEpisodeContextMenuView(Context context, Episode episode, int contentContext, ContextViewConst.ContextMenuHideAnimationStatus contextMenuHideAnimationStatusListener, MyPlaylistDataChangedListener myPlaylistDataChangedListener) {
        super(context);
        mContext = context;
        this.episode = episode;
        this.contentContext = contentContext;
        this.contextMenuHideAnimationStatusListener = contextMenuHideAnimationStatusListener;
        this.myPlaylistDataChangedListener = myPlaylistDataChangedListener;
        init();
    }

    /**
     * Makes the card as tall as the grid width returned for 0 and the cover a square of that size,
     * then gives each action row a left padding of getOneColumnOneMargin and general_padding above
     * and below. Example: with an aligned width of 300 px the card is 300 px tall and the cover
     * 300 by 300. It reads the layout params of views found in init, so it must run after every
     * lookup.
     */
    void resizeToGrid() {
        int width = GridSystemHelper.getAlignedWidth(0);
        ViewGroup.LayoutParams cardViewParams = sleep_card_view.getLayoutParams();
        cardViewParams.height = width;
        sleep_card_view.setLayoutParams(cardViewParams);
        ViewGroup.LayoutParams coverParams = cover.getLayoutParams();
        coverParams.width = width;
        coverParams.height = width;
        cover.setLayoutParams(coverParams);
        play_button.setPadding(GridSystemHelper.getOneColumnOneMargin(), getResources().getDimensionPixelSize(R.dimen.general_padding), 0, getResources().getDimensionPixelSize(R.dimen.general_padding));
        mark_as_played.setPadding(GridSystemHelper.getOneColumnOneMargin(), getResources().getDimensionPixelSize(R.dimen.general_padding), 0, getResources().getDimensionPixelSize(R.dimen.general_padding));
        play_next_button.setPadding(GridSystemHelper.getOneColumnOneMargin(), getResources().getDimensionPixelSize(R.dimen.general_padding), 0, getResources().getDimensionPixelSize(R.dimen.general_padding));
        add_to_playlist_button.setPadding(GridSystemHelper.getOneColumnOneMargin(), getResources().getDimensionPixelSize(R.dimen.general_padding), 0, getResources().getDimensionPixelSize(R.dimen.general_padding));
        subscribe_to_podcast_button.setPadding(GridSystemHelper.getOneColumnOneMargin(), getResources().getDimensionPixelSize(R.dimen.general_padding), 0, getResources().getDimensionPixelSize(R.dimen.general_padding));
        download_button.setPadding(GridSystemHelper.getOneColumnOneMargin(), getResources().getDimensionPixelSize(R.dimen.general_padding), 0, getResources().getDimensionPixelSize(R.dimen.general_padding));
        go_to_podcast_button.setPadding(GridSystemHelper.getOneColumnOneMargin(), getResources().getDimensionPixelSize(R.dimen.general_padding), 0, getResources().getDimensionPixelSize(R.dimen.general_padding));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and removing on detach means the service holds this listener only
        // while the view is on screen.
        MediaPlayerServicePodcast.setOnPlayerStateChangeListener(playerListener);
        // Syncs the play row once on attach, since the player may have changed state before the
        // listener was registered.
        updatePlayButton(MediaPlayerServicePodcast.getMediaPlayerState());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering stops the service from calling into a detached view.
        MediaPlayerServicePodcast.removeOnPlayerStateChangeListener(playerListener);
    }

    /**
     * Shows pause only when the service's current episode has this episode's id and isPlaying() is
     * true; otherwise it shows play. With no current episode in the service it returns without
     * touching the row, leaving what the layout or an earlier call set.
     */
    private void updatePlayButton(MediaPlayerState currentPlayerState) {

        final Episode playingEpisode = MediaPlayerServicePodcast.getEpisode();
        if (playingEpisode == null) {
            return;
        }

        if (playingEpisode.getEpisodeId() == episode.getEpisodeId()) {
            if (MediaPlayerServicePodcast.isPlaying()) {
                play_icon.setImageResource(com.lanvedex.androidapp.R.drawable.context_sleep_pause_podcast);
                play_text.setText(R.string.pause);
            } else {
                play_icon.setImageResource(com.lanvedex.androidapp.R.drawable.context_sleep_play_podcast);
                play_text.setText(com.lanvedex.androidapp.R.string.play);
            }
        } else {
            play_icon.setImageResource(com.lanvedex.androidapp.R.drawable.context_sleep_play_podcast);
            play_text.setText(com.lanvedex.androidapp.R.string.play);
        }
    }

    /**
     * A null argument means look up the episode's played status and store it in isMarkedAsPlayed;
     * a non-null value is rendered as given and the cached flag is left to the caller. Example:
     * for an already played episode, init passes null, the flag becomes true and the row reads
     * Mark as Unplayed.
     */
    void updateMarkedAsPlayedStatusUI(Boolean isCurrentlySelectedMarkedAsPlayed) {

        if (isCurrentlySelectedMarkedAsPlayed == null) {
            isCurrentlySelectedMarkedAsPlayed = episode.isStatusPlayed();
            isMarkedAsPlayed = isCurrentlySelectedMarkedAsPlayed;
        }

        if (!isCurrentlySelectedMarkedAsPlayed) {
            mark_as_played_icon.setImageResource(com.lanvedex.androidapp.R.drawable.context_sleep_mark_as_played);
            mark_as_played_text.setText("Mark as Played");
        } else {
            mark_as_played_icon.setImageResource(com.lanvedex.androidapp.R.drawable.context_sleep_mark_as_played_active);
            mark_as_played_text.setText("Mark as Unplayed");
        }
    }

    /**
     * Same null-or-value rule as the played row; with null, playlist membership is looked up by
     * episode id through existsinMyPlaylist and cached in isAddedToPlaylist.
     */
    void updateIsAddedToPlaylistUI(Boolean isCurrentlySelectedInPlaylist) {

        if (isCurrentlySelectedInPlaylist == null) {
            isCurrentlySelectedInPlaylist = PodcastNetworkHelper.existsinMyPlaylist(PodcastType.SLEEP, episode.getEpisodeId());
            isAddedToPlaylist = isCurrentlySelectedInPlaylist;
        }

        if (!isCurrentlySelectedInPlaylist) {
            add_to_playlist_icon.setImageResource(com.lanvedex.androidapp.R.drawable.context_sleep_add_to_list);
            add_to_playlist_text.setText("Add to playlist");
        } else {
            add_to_playlist_icon.setImageResource(com.lanvedex.androidapp.R.drawable.context_sleep_remove_from_list);
            add_to_playlist_text.setText("Remove from playlist");
        }
    }

    /**
     * Same null-or-value rule; subscription is looked up by the episode's podcast id, not its
     * episode id, and cached in isSubscribedToPodcast.
     */
    void updateIsSubscribedToPodcast(Boolean alreadySubscribed) {

        if (alreadySubscribed == null) {
            alreadySubscribed = PodcastNetworkHelper.isPodcastSubscribedTo(PodcastType.SLEEP, episode.getPodcastId());
            isSubscribedToPodcast = alreadySubscribed;
        }

        if (!alreadySubscribed) {
            subscribe_to_podcast_icon.setImageResource(com.lanvedex.androidapp.R.drawable.context_sleep_subscribe_podcast);
            subscribe_to_podcast_text.setText("Subscribe to podcast");
        } else {
            subscribe_to_podcast_icon.setImageResource(com.lanvedex.androidapp.R.drawable.context_sleep_menu_unsubsribe_podcast);
            subscribe_to_podcast_text.setText("Unsubscribe from podcast");
        }
    }

    /**
     * Queued and completed statuses return without any call. Only status 1 changes the screen:
     * download_button is disabled, and nothing in this view enables it again, so the row stays
     * disabled while this menu lives.
     */
    private void setEpisodeDownloadStatus(int status) {
        // 7: queued, 2: downloaded, 1: error
        if (status != EpisodeDownloader.PROGRESS_QUEUED) {
            if (status != EpisodeDownloader.PROGRESS_COMPLETED) {
                AudiobooksApp.getInstance().isNetworkAvailable();
                if (status == 1) {
                    EpisodeDownloader.getErrorStatus(episode);

                    download_button.setEnabled(false);
                }
            }
        }
    }

    /**
     * Picks one presentation from an ordered chain, so earlier tests win: no download, completed,
     * this episode held by the active downloader, connection type 0, isPermittedToDownload(true)
     * false, paused, an error, not permitted and not requested by the user, and last the queued
     * case. Only the none, completed, downloading and queued branches set download_text; the other
     * branches keep whatever text it already shows.
     */
    private void updateDownloadStatus() {

        int status = EpisodeDownloader.getEpisodeStatusCurrentListens(episode);
        L.iT(TAG, "episode status: " + status);
        // Runs before the branches so a status of 1 disables the button whatever icon is picked
        // below.
        setEpisodeDownloadStatus(status);

        if (status == EpisodeDownloader.PROGRESS_NONE) {

            download_icon.setVisibility(View.VISIBLE);
            download_icon.setImageResource(com.lanvedex.androidapp.R.drawable.context_sleep_menu_download_podcast);
            download_text.setText("Download");

            downloading_animation.setVisibility(View.GONE);

        } else if (status == EpisodeDownloader.PROGRESS_COMPLETED) {

            download_icon.setVisibility(View.GONE);

            download_text.setText("Remove From Downloads");

            downloading_animation.setVisibility(View.VISIBLE);
            // Completed jumps the animation with setFrame, an absolute frame number, while the
            // downloading branches use setProgress fractions.
            downloading_animation.getLottieView().setFrame(90);


        } else if (EpisodeDownloader.getActiveDownloader() != null && episode.equals(EpisodeDownloader.getActiveDownloader().getEpisode())) {

            // Reached only when the active downloader holds this very episode; a queued or paused
            // episode that is not active falls through to the later branches.
            float downloadedPercentage = EpisodeDownloader.getEpisodeDownloadedPercentage(episode);

            // Exactly 0 parks the animation at the 0% position and pauses it, so a static start
            // state shows instead of the animation playing.
            if (downloadedPercentage == 0f) {
                L.iT(TAG, "DOWNLOADING : " + downloadedPercentage);
                download_icon.setVisibility(View.GONE);

                download_text.setText("Downloading...");

                downloading_animation.setVisibility(View.VISIBLE);
                downloading_animation.getLottieView().setProgress(DOWNLOAD_0_PERCENT_FRAME);
                downloading_animation.getLottieView().pauseAnimation();

            } else {

                L.iT("TJYOURBOOKSDOWNLOAD", "\nDOWNLOADING : " + downloadedPercentage);
                L.iT("TJYOURBOOKSDOWNLOAD", "DOWNLOAD_99_PERCENT_FRAME : " + DOWNLOAD_99_PERCENT_FRAME);
                L.iT("TJYOURBOOKSDOWNLOAD", "DOWNLOAD_0_PERCENT_FRAME : " + DOWNLOAD_0_PERCENT_FRAME);

                // Map the download percentage onto the animation's download range
                float totalDownloadFrames = (DOWNLOAD_99_PERCENT_FRAME - DOWNLOAD_0_PERCENT_FRAME);
                // Example: at 50 percent, totalDownloadFrames is 0.74444443 - 0.15555556 =
                // 0.58888887, so downloadFrame is 0.0058888887 × 50 ≈ 0.29444, and after adding
                // the 0% offset below it is ≈ 0.45, halfway through the range.
                float downloadFrame = (totalDownloadFrames / 100) * downloadedPercentage;

                downloadFrame += DOWNLOAD_0_PERCENT_FRAME;

                L.iT("TJYOURBOOKSDOWNLOAD", "totalDownloadFrames : " + totalDownloadFrames);
                L.iT("TJYOURBOOKSDOWNLOAD", "downloadFrame : " + downloadFrame);

                download_icon.setVisibility(View.GONE);
                download_icon.setImageResource(com.lanvedex.androidapp.R.drawable.context_sleep_menu_download_podcast);

                download_text.setText("Downloading...");

                downloading_animation.setVisibility(View.VISIBLE);
                downloading_animation.getLottieView().setProgress(downloadFrame);
                // Pausing right after setProgress holds that position, so the animation only moves
                // when this method runs again with a new percentage.
                downloading_animation.getLottieView().pauseAnimation();

            }
        } else if (AudiobooksApp.getInstance().getConnectionType() == 0) {

            // Connection type 0 shows the plain download icon and hides the animation, and it is
            // tested before the paused and error cases, so those never show while it holds.
            download_icon.setVisibility(View.VISIBLE);
            download_icon.setImageResource(com.lanvedex.androidapp.R.drawable.context_sleep_menu_download_podcast);

            downloading_animation.setVisibility(View.GONE);

        } else if (!EpisodeDownloader.isPermittedToDownload(true)) {

            download_icon.setVisibility(View.VISIBLE);
            download_icon.setImageResource(com.lanvedex.androidapp.R.drawable.context_sleep_menu_download_podcast);

            downloading_animation.setVisibility(View.GONE);

        } else if (status == EpisodeDownloader.PROGRESS_PAUSED) {
            L.iT(TAG, episode.getEpisodeTitle() + " PROGRESS PAUSED");

            download_icon.setVisibility(View.VISIBLE);
            download_icon.setImageResource(com.lanvedex.androidapp.R.drawable.context_sleep_menu_download_podcast);

            downloading_animation.setVisibility(View.GONE);

        } else if (EpisodeDownloader.getErrorStatus(episode) != null) {
            String error = EpisodeDownloader.getErrorStatus(episode);

            download_icon.setVisibility(View.VISIBLE);
            download_icon.setImageResource(com.lanvedex.androidapp.R.drawable.context_sleep_menu_download_podcast);

            downloading_animation.setVisibility(View.GONE);

            // An error that mentions space puts the episode on the parent activity's don't-attempt
            // list; without a ParentActivity instance this branch only resets the icon and
            // animation.
            if (error.contains("enough space")) {
                if (ParentActivity.getInstance() != null) {
                    ParentActivity.getInstance().addBookToDontAttemptEpisodeList(episode);
                    return;
                }
            }

        } else if (!EpisodeDownloader.isPermittedToDownload(false) && !EpisodeDownloader.didUserRequestedEpisode(episode)) {

            download_icon.setVisibility(View.VISIBLE);
            download_icon.setImageResource(com.lanvedex.androidapp.R.drawable.context_sleep_menu_download_podcast);

            downloading_animation.setVisibility(View.GONE);

        } else {
            // Any other status reaching this last branch changes nothing on screen; only the log
            // line below runs.
            if (status == EpisodeDownloader.PROGRESS_QUEUED) {

                L.iT(TAG, episode.getEpisodeTitle() + " PROGRESS QUEUED");

                download_icon.setVisibility(View.VISIBLE);
                download_icon.setImageResource(com.lanvedex.androidapp.app.R.drawable.download_stop_icon_blue);

                download_text.setText("Downloading...");

                downloading_animation.setVisibility(View.GONE);
            }

            L.iT("TJYOURBOOKSDOWNLOAD", "WHAT AM I DOING HERE!!");
        }
    }


    /**
     * Only null triggers a refresh from EpisodeDownloader; a non-null argument is ignored, unlike
     * the other update methods, which render the value they are given.
     */
    void updateIsDownloadedToPodcast(Boolean isDownloaded) {

        if (isDownloaded == null) {
            updateDownloadStatus();
        }
    }

    /**
     * Inflates the layout, finds every view, seeds each toggle's cached state just before wiring
     * its click handler, sizes the views to the grid, fills in the episode text and cover, and
     * routes gesture_layout touches through the gesture detector.
     */
    void init() {

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(params);

        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root attaches the layout to it and returns this view, so
        // mView and this are the same object.
        mView = mInflater.inflate(com.lanvedex.androidapp.app.R.layout.sleep_episode_context_menu_view, this);

        downloading_animation = (LottieAnimationViewWrapper)mView.findViewById(com.lanvedex.androidapp.app.R.id.downloading_animation);

        main_layout = (RelativeLayout) mView.findViewById(R.id.main_layout);

        sleep_card_view = (CardView) mView.findViewById(com.lanvedex.androidapp.app.R.id.card_view_sleep);
        cover = (ImageView) mView.findViewById(R.id.cover);
        title = (FontTextView) mView.findViewById(R.id.title);

        author = (FontTextView) mView.findViewById(R.id.author);
        rating = (StarRatingPanel) mView.findViewById(R.id.rating);
        hours = (FontTextView) mView.findViewById(com.lanvedex.androidapp.app.R.id.hours);
        play_button = (LinearLayout) mView.findViewById(com.lanvedex.androidapp.app.R.id.play_button);
        mark_as_played = (LinearLayout) mView.findViewById(com.lanvedex.androidapp.app.R.id.mark_as_played);
        play_next_button = (LinearLayout) mView.findViewById(com.lanvedex.androidapp.app.R.id.play_next_button);
        add_to_playlist_button = (LinearLayout) mView.findViewById(com.lanvedex.androidapp.app.R.id.add_to_playlist_button);
        subscribe_to_podcast_button = (LinearLayout) mView.findViewById(com.lanvedex.androidapp.app.R.id.subscribe_to_podcast_button);
        download_button = (LinearLayout) mView.findViewById(com.lanvedex.androidapp.app.R.id.download_button);
        go_to_podcast_button = (LinearLayout) mView.findViewById(com.lanvedex.androidapp.app.R.id.go_to_podcast_button);
        play_icon = (ImageView) mView.findViewById(com.lanvedex.androidapp.app.R.id.play_icon);
        mark_as_played_icon = (ImageView) mView.findViewById(com.lanvedex.androidapp.app.R.id.mark_as_played_icon);
        play_next_icon = (ImageView) mView.findViewById(com.lanvedex.androidapp.app.R.id.play_next_icon);
        add_to_playlist_icon = (ImageView) mView.findViewById(com.lanvedex.androidapp.app.R.id.add_to_playlist_icon);
        subscribe_to_podcast_icon = (ImageView) mView.findViewById(com.lanvedex.androidapp.app.R.id.subscribe_to_podcast_icon);
        go_to_podcast_icon = (ImageView) mView.findViewById(com.lanvedex.androidapp.app.R.id.go_to_podcast_icon);
        download_icon = (ImageView) mView.findViewById(com.lanvedex.androidapp.app.R.id.download_icon);

        play_text = (FontTextView) mView.findViewById(com.lanvedex.androidapp.R.id.play_text);
        mark_as_played_text = (FontTextView) mView.findViewById(com.lanvedex.androidapp.app.R.id.mark_as_played_text);
        play_next_text = (FontTextView) mView.findViewById(com.lanvedex.androidapp.app.R.id.play_next_text);
        add_to_playlist_text = (FontTextView) mView.findViewById(com.lanvedex.androidapp.app.R.id.add_to_playlist_text);
        subscribe_to_podcast_text = (FontTextView) mView.findViewById(com.lanvedex.androidapp.app.R.id.subscribe_to_podcast_text);
        go_to_podcast_text = (FontTextView) mView.findViewById(com.lanvedex.androidapp.app.R.id.go_to_podcast_text);
        download_text = (FontTextView) mView.findViewById(com.lanvedex.androidapp.R.id.download_text);

        gesture_layout = (LinearLayout) mView.findViewById(com.lanvedex.androidapp.app.R.id.gesture_layout);
        actual_layout = (LinearLayout) mView.findViewById(com.lanvedex.androidapp.app.R.id.actual_layout);

        // Logged-out users never see mark as played or play next. Later visibility updates keep
        // play next hidden for them, and the handlers still show the login modal.
        if(!AudiobooksApp.getInstance().isLoggedIn()){
            mark_as_played.setVisibility(GONE);
            play_next_button.setVisibility(GONE);
        }

        // Exits if another action already ran, then closes the menu before the login check, so a
        // logged-out user sees the menu close and the helper's modal appear.
        play_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (aButtonIsPressed) {
                    return;
                }

                hideMenu();

                aButtonIsPressed = true;

                String currentMenuType = ParentActivity.getInstance().getCurrentMenuType();

                if (LoggedInStateHelper.isLoggedOutAndShowedPodcastModal(currentMenuType, episode.getPodcastId(), PodcastType.SLEEP, null)) {
                    return;
                }

                // Plays or pauses first, then puts the episode at the front of the playlist and
                // reports code 1 to the playlist listener.
                MyEpisodeHelper.playOrPauseEpisode(episode, PodcastType.SLEEP);

                PodcastNetworkHelper.addToPlayList(PodcastType.SLEEP, episode.getEpisodeId(), "front", null);

                if (myPlaylistDataChangedListener != null) {
                    myPlaylistDataChangedListener.onDataChanged(1, episode);
                }
            }
        });
        // Seeds isMarkedAsPlayed before the handler can flip it; without this the first tap would
        // start from false whatever the episode's real status is.
        updateMarkedAsPlayedStatusUI(null);
        mark_as_played.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (aButtonIsPressed) {
                    return;
                }

                hideMenu();

                aButtonIsPressed = true;

                String currentMenuType = ParentActivity.getInstance().getCurrentMenuType();

                if (LoggedInStateHelper.isLoggedOutAndShowedPodcastModal(currentMenuType, episode.getPodcastId(), PodcastType.SLEEP, null)) {
                    return;
                }

                // Example: an episode already played was seeded true, so this tap makes it false
                // and only the Unplayed status is sent.
                isMarkedAsPlayed = !isMarkedAsPlayed;

                if (isMarkedAsPlayed) {

                    // Marking played completes the episode, stops it if it is playing, removes it
                    // from the playlist, sends the Played status and reports code 0, and calls
                    // checkAndDeleteEpisode last, after the listener has been told.
                    MyEpisodeHelper.getInstance().setEpisodeCompleted(episode);
                    MyEpisodeHelper.getInstance().stopEpisodeIfPlaying(episode);
                    PodcastNetworkHelper.makeRemoveFromPlayListCall(episode.getEpisodeId(), PodcastType.SLEEP, null);

                    Episode.sendPlayStatusChange(episode.getEpisodeId(), PodcastType.SLEEP, "Played");
                    if (myPlaylistDataChangedListener != null) {
                        myPlaylistDataChangedListener.onDataChanged(0, episode);
                    }

                    MyEpisodeHelper.getInstance().checkAndDeleteEpisode(episode);
                } else {
                    Episode.sendPlayStatusChange(episode.getEpisodeId(), PodcastType.SLEEP, "Unplayed");
                }

                // Runs while the hide animation plays, so the label is updated even though the
                // menu is closing.
                updateMarkedAsPlayedStatusUI(isMarkedAsPlayed);
            }
        });
        // Sets play-next visibility before its handler is wired; the same check reruns on each
        // player state change.
        checkIsCurrentEpisodePlaying();
        play_next_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (aButtonIsPressed) {
                    return;
                }

                hideMenu();

                aButtonIsPressed = true;

                String currentMenuType = ParentActivity.getInstance().getCurrentMenuType();

                if (LoggedInStateHelper.isLoggedOutAndShowedPodcastModal(currentMenuType, episode.getPodcastId(), PodcastType.SLEEP, null)) {
                    return;
                }

                // Inserts the episode with position next; the code sent to the listener is 4 when
                // the first sleep episode is playing and 1 otherwise.
                PodcastNetworkHelper.addToPlayList(PodcastType.SLEEP, episode.getEpisodeId(), "next", null);

                if (myPlaylistDataChangedListener != null) {

                    if (MyEpisodeHelper.getInstance().isFirstEpisodePlaying(PodcastType.SLEEP)) {
                        myPlaylistDataChangedListener.onDataChanged(4, episode);
                    } else {
                        myPlaylistDataChangedListener.onDataChanged(1, episode);
                    }
                }
            }
        });
        // Seeds isAddedToPlaylist so the first tap flips the episode's real membership.
        updateIsAddedToPlaylistUI(null);
        add_to_playlist_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (aButtonIsPressed) {
                    return;
                }

                // Unlike the handlers above, this one does not close the menu first: for a
                // logged-out user the helper gets hideMenu as its callback, and for a logged-in
                // user the playlist changes before hideMenu runs at the end.
                String currentMenuType = ParentActivity.getInstance().getCurrentMenuType();

                if (LoggedInStateHelper.isLoggedOutAndShowedPodcastModal(currentMenuType, episode.getPodcastId(), PodcastType.SLEEP, () -> {
                    hideMenu();
                })) {
                    return;
                }

                isAddedToPlaylist = !isAddedToPlaylist;

                if (isAddedToPlaylist) {
                    PodcastNetworkHelper.addToPlayList(PodcastType.SLEEP, episode.getEpisodeId(), "front", null);

                    if (myPlaylistDataChangedListener != null) {
                        myPlaylistDataChangedListener.onDataChanged(2, episode);
                    }
                } else {
                    // Removal stops playback of this episode first, removes it from the playlist,
                    // and removes the local episode only when its download is complete, then
                    // reports code 0.
                    MyEpisodeHelper.getInstance().stopEpisodeIfPlaying(episode);
                    PodcastNetworkHelper.makeRemoveFromPlayListCall(episode.getEpisodeId(), PodcastType.SLEEP, null);
                    L.iT(TAG, "remove from list: remove called");

                    if (EpisodeDownloader.isDownloadCompleteForEpisode(episode)) {
                        MyEpisodeHelper.getInstance().removeEpisode(episode);
                    }

                    if (myPlaylistDataChangedListener != null) {
                        myPlaylistDataChangedListener.onDataChanged(0, episode);
                    }
                }

                updateIsAddedToPlaylistUI(isAddedToPlaylist);

                // Reaching here means the guard at the top passed, so hideMenu's own guard lets it
                // run and it sets aButtonIsPressed itself.
                hideMenu();

                aButtonIsPressed = true;

            }
        });
        // Seeds isSubscribedToPodcast so the first tap flips the real subscription state.
        updateIsSubscribedToPodcast(null);
        subscribe_to_podcast_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // This handler neither checks aButtonIsPressed nor closes the menu after a change,
                // so it can switch between subscribe and unsubscribe repeatedly while the menu
                // stays open.
                if (LoggedInStateHelper.isLoggedOutAndShowedPodcastModal(ParentActivity.getInstance().getCurrentMenuType(), episode.getPodcastId(), PodcastType.SLEEP, () -> {
                    hideMenu();
                })) {
                    return;
                }

                // The row label follows the cached flag right away, whatever the helper calls
                // below end up doing.
                isSubscribedToPodcast = !isSubscribedToPodcast;

                if (isSubscribedToPodcast) {
                    PodcastNetworkHelper.subscribeToPodcast(PodcastType.SLEEP, episode.getPodcastId(), null);
                } else {
                    PodcastNetworkHelper.unSubscribeToPodcast(PodcastType.SLEEP, episode.getPodcastId(), null);
                }

                updateIsSubscribedToPodcast(isSubscribedToPodcast);
            }
        });
        // Passing null makes updateIsDownloadedToPodcast refresh the download row from
        // EpisodeDownloader.
        updateIsDownloadedToPodcast(null);
        download_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                L.iT(TAG, "download_button");

                if (aButtonIsPressed) {
                    return;
                }

                hideMenu();

                aButtonIsPressed = true;

                String currentMenuType = ParentActivity.getInstance().getCurrentMenuType();

                if (LoggedInStateHelper.isLoggedOutAndShowedPodcastModal(currentMenuType, episode.getPodcastId(), PodcastType.SLEEP, null)) {
                    return;
                }

                // A completed download is removed and reported with code 3; otherwise the episode
                // is added to my episodes first and then an EpisodeDownloader is constructed for
                // it.
                if (EpisodeDownloader.isDownloadCompleteForEpisode(episode)) {
                    L.iT(TAG, "is already downloaded");
                    MyEpisodeHelper.getInstance().removeEpisode(episode);

                    if (myPlaylistDataChangedListener != null) {
                        myPlaylistDataChangedListener.onDataChanged(3, episode);
                    }
                } else {

                    L.iT(TAG, "adding to my episodes");

                    MyEpisodeHelper.getInstance().addEpisode(episode);

                    try {
                        L.iT(TAG, "new EpisodeDownloader(episode, true)");
                        new EpisodeDownloader(episode, true, null);
                    } catch (IOException e) {
                        // An IOException from the constructor is shown to the user as the
                        // localized download error followed by the exception message.
                        e.printStackTrace();
                        Alerts.displayError(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.error_downloading_your_episode) + ": " + e.getMessage());
                    }
                }

            }
        });
        // Opens the podcast's details through ParentActivity for the sleep type; this handler
        // makes no login check.
        go_to_podcast_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (aButtonIsPressed) {
                    return;
                }

                hideMenu();
                aButtonIsPressed = true;
                ParentActivity.getInstance().showPodcastDetails(episode.getPodcastId(), PodcastType.SLEEP);
            }
        });

        cancel_button = (FontTextView) mView.findViewById(R.id.cancel_button);
        // Cancel only calls hideMenu, whose guard makes repeated taps, or a tap after another
        // action, do nothing.
        cancel_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                hideMenu();
            }
        });

        // Runs after every lookup because it changes the card, cover and button layout params.
        resizeToGrid();
        // Removes any image the layout gave the cover before the thumbnail is loaded into it.
        cover.setImageBitmap(null);
        ImageHelper.loadIntoImageViewNew(episode.getThumbnailUrl(), cover);
        // The title field shows the release date in month format and the author field shows the
        // episode title; hours shows the readable duration.
        title.setText(episode.getReleaseDateMonthFormat());
        author.setText(episode.getEpisodeTitle());
        hours.setText(episode.getReadableDuration());

        // Each touch goes to the gesture detector and is then dispatched to actual_layout, so
        // actual_layout and its children also receive it; returning false leaves the event
        // unconsumed by this listener.
        gesture_layout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                L.iT("TJGESTURE", "onTouch eh");
                mGestureDetector.onTouchEvent(event);
                actual_layout.dispatchTouchEvent(event);
                return false;
            }
        });


    }

    private void disableGestures() {
        gesturesEnabled = false;
        cancel_button.setText("Done");
    }

    /**
     * One-shot latch shared by hideMenu and most click handlers; every assignment in this view
     * sets it true, so after the first action or close those buttons ignore further taps.
     */
    boolean aButtonIsPressed = false;

    /**
     * Built from the application context as a field initializer, so it exists before init installs
     * the touch listener that feeds it.
     */
    private GestureDetector mGestureDetector = new GestureDetector(ContextHolder.getApplication(), new GestureDetector.OnGestureListener() {

        private boolean down = false;
        // Set when a scroll event sees a second pointer and reset on each new down, so it records
        // whether the current gesture ever used more than one finger.
        private boolean multiFinger = false;

        @Override
        public boolean onDown(MotionEvent e) {
            L.iT("TJGESTURE", "onDown");
            down = true;
            multiFinger = false;
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {


        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distaneY) {

            L.iT("TJGESTURE", "onScroll");
            if (e2.getPointerCount() > 1) {
                multiFinger = true;
            }

            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
            L.iT("TJGESTURE", "onFling");

            // A fling without both events is ignored, since the differences below need both
            // positions.
            if (event1 == null || event2 == null) {
                return false;
            }

            if (!gesturesEnabled)
                return false;


            L.iT("TJGESTURE", "onFling");

            final int SWIPE_MIN_DISTANCE = 15;

            // Positive diffY means the finger moved down the screen, because y grows downward in
            // view coordinates.
            float diffY = event2.getY() - event1.getY();

            // When the gesture had more than one pointer, the fling is consumed without hiding
            // the menu. Since the else-if tests diffY < 15, any diffY of 15 or less counts as
            // "up", and only a downward move over 15 px closes the menu.
            if (multiFinger || event2.getPointerCount() > 1) {
                // A multi-finger fling is consumed without closing the menu; for example diffY of
                // 40 or -40 both return true here.
                if (diffY > SWIPE_MIN_DISTANCE) {
                    L.iT("TJGESTURE", "1");
                    down = false;
                    return true;
                } else if (diffY < (SWIPE_MIN_DISTANCE)) {
                    L.iT("TJGESTURE", "2");
                    down = false;
                    return true;
                }
            } else {
                // Example: a single-finger fling with diffY 40 closes the menu, -30 is consumed
                // with no effect, and exactly 15 matches neither test and falls through to return
                // false.
                if (diffY > SWIPE_MIN_DISTANCE) {
                    L.iT("TJGESTURE", "down");

                    hideMenu();
                    return true;
                } else if (diffY < (SWIPE_MIN_DISTANCE)) {
                    down = false;
                    L.iT("TJGESTURE", "up");
                    return true;
                }
            }

            return false;
        }
    });

    /**
     * Makes main_layout visible before starting the show animation so it is drawn while animating;
     * isShowingContextMenu becomes true only when the animation ends.
     */
    public void showMenu() {
        main_layout.setVisibility(VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(ContextHolder.getActivity(), com.lanvedex.androidapp.R.anim.my_books_context_menu_show_animation);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        main_layout.startAnimation(anim);

        // The listener is attached after startAnimation, but on the same thread before any frame
        // is drawn, so its start and end callbacks still arrive.
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation anim) {
                main_layout.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation anim) {
            }

            @Override
            public void onAnimationEnd(Animation anim) {
                isShowingContextMenu = true;
            }
        });

    }

    /**
     * Runs at most once per view: the aButtonIsPressed guard makes later calls return immediately,
     * and setting that flag is also what blocks further button actions.
     */
    public void hideMenu() {

        L.iT("TJCONTEXT", "hideMenu");

        if (aButtonIsPressed) {
            return;
        }

        aButtonIsPressed = true;

        Animation anim = AnimationUtils.loadAnimation(ContextHolder.getActivity(), com.lanvedex.androidapp.R.anim.my_books_context_menu_hide_animation);

        anim.setInterpolator(new AccelerateDecelerateInterpolator());

        main_layout.startAnimation(anim);

        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation anim) {
            }

            @Override
            public void onAnimationRepeat(Animation anim) {
            }

            @Override
            public void onAnimationEnd(Animation anim) {

                // main_layout is hidden only once the animation ends, so it stays visible while
                // animating out, and the hide listener is told after that.
                main_layout.setVisibility(GONE);
                isShowingContextMenu = false;
                if (contextMenuHideAnimationStatusListener != null) {
                    contextMenuHideAnimationStatusListener.animationDone();
                }
            }
        });


        // closeInterface is told right after the animation starts, before main_layout is hidden,
        // while contextMenuHideAnimationStatusListener waits for the end.
        if (closeInterface != null) {
            closeInterface.contextViewClosed();
        }
    }

    public void setBookDetailsFragmentListener(ParentActivityListener bookDetailsFragmentListener) {
        this.bookDetailsFragmentListener = bookDetailsFragmentListener;
    }

    /**
     * Sets the listener that hideMenu notifies as soon as closing starts.
     */
    public void setCloseCinterface(ContextViewConst.ContextViewClosedInterface closeCinterface) {
        this.closeInterface = closeCinterface;
    }

    /**
     * The null test lets an outside caller run this before init has found the button without
     * failing.
     */
    public void checkIsCurrentEpisodePlaying(){

        if(play_next_button != null){
            // Uses the service's most recent episode, whereas updatePlayButton compares against
            // getEpisode.
            final Episode playingEpisode = MediaPlayerServicePodcast.getMostRecentEpisode();
            // Play next is hidden for a logged-out user, or when the episode is already at index 0
            // of the sleep list or is the most recent episode. This method runs from init and on
            // every player state change, so visibility tracks playback.
            if(!AudiobooksApp.getInstance().isLoggedIn() || MyEpisodeHelper.getInstance().getEpisodeIndex(episode, PodcastType.SLEEP) == 0 || (playingEpisode != null && playingEpisode.getEpisodeId() == episode.getEpisodeId())){
                play_next_button.setVisibility(GONE);
            }else{
                play_next_button.setVisibility(VISIBLE);
            }
        }
    }
}
