/*
 * Shows an animated context menu for one news-podcast episode, with actions to play or pause, mark
 * as played, play next, add to or remove from the playlist, subscribe, download or remove a
 * download, open the podcast, and cancel. The constructor builds a fling detector, stores the
 * episode and listeners, then calls init(), which binds the inflated views, reads each toggle's
 * current state from the helpers, and attaches the click and touch listeners. A single latch,
 * aButtonIsPressed, is shared by hideMenu and most click handlers, so after the first action or
 * hide the menu ignores most further taps. While attached to a window, the view follows player
 * state changes to keep the play button and the play-next row current.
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
 * Callers use showMenu, hideMenu and the two setters; all other behaviour runs from the listeners
 * that the constructor and init install.
 */
public class NewsEpisodeContextMenuView extends LinearLayout {

    private final String TAG = EpisodeContextMenuView.class.getSimpleName();
    View mView;
    Context mContext;
    RelativeLayout main_layout;
    CardView sleep_card_view;
    ImageView cover;
    FontTextView title;
    FontTextView author;
    StarRatingPanel rating;
    FontTextView hours;
    LinearLayout play_button, mark_as_played, play_next_button, add_to_playlist_button, subscribe_to_podcast_button, download_button, go_to_podcast_button;
    LinearLayout download_buttons_container, buttons_layout;
    ImageView play_icon, mark_as_played_icon, play_next_icon, add_to_playlist_icon, subscribe_to_podcast_icon,
            go_to_podcast_icon;
    private ImageView download_icon;
    FontTextView play_text, mark_as_played_text, play_next_text, add_to_playlist_text, subscribe_to_podcast_text,
            go_to_podcast_text;
    private FontTextView download_text;
    Episode episode;
    /**
     * Cached toggle states. Each starts from the helpers when its update method is called with
     * null, and a click flips it before the matching network call runs.
     */
    private boolean isAddedToPlaylist;
    private boolean isSubscribedToPodcast;
    private boolean isMarkedAsPlayed;
    FontTextView cancel_button;
    ParentActivityListener bookDetailsFragmentListener;
    /**
     * Starts true in the constructor. disableGestures sets it to false, and onFling then returns
     * early without closing the menu.
     */
    private boolean gesturesEnabled;
    private LinearLayoutTouchDisable not_follow_layout;
    LinearLayout gesture_layout, actual_layout;

    private int contentContext = -1;

    private Boolean isDownloaded;

    ContextViewConst.ContextMenuHideAnimationStatus contextMenuHideAnimationStatusListener;

    /**
     * The cast runs when the field is initialised, so building this view throws ClassCastException
     * if the application object does not implement ApplicationInterface.
     */
    ApplicationInterface appInterface = (ApplicationInterface) ContextHolder.getApplication();
    Application appInstance = ContextHolder.getApplication();

    /**
     * Becomes true only after the show animation ends and false only after the hide animation
     * ends, so it stays false while the menu is sliding in.
     */
    boolean isShowingContextMenu = false;

    /**
     * One-way latch. hideMenu and the action handlers set it, and nothing in this class resets it,
     * so an instance can hide only once and run at most one latched action.
     */
    boolean aButtonIsPressed = false;

    private GestureDetector mGestureDetector;

    /**
     * These are progress fractions in the 0 to 1 range, passed to the Lottie view's setProgress.
     * The downloading segment runs from the 0-percent value to the 99-percent value. The fields
     * are public, static and not final, so any code can change them for every instance.
     */
    public static float DOWNLOAD_BUTTON_FRAME = 0;
    public static float DOWNLOAD_0_PERCENT_FRAME = 0.15555556f;
    public static float DOWNLOAD_99_PERCENT_FRAME = 0.744444444f;
    public static float DOWNLOADED_START_FRAME = 0.744444444f;
    public static float DOWNLOADED_END_FRAME = 1;

    private LottieAnimationViewWrapper downloading_animation;

    private ContextViewConst.ContextViewClosedInterface closeInterface;
    MyPlaylistDataChangedListener myPlaylistDataChangedListener;

    /**
     * The episode, context and listeners are assigned before init() runs, because init reads the
     * episode and calls the state helpers while it binds the buttons.
     */
    public NewsEpisodeContextMenuView(Context context, Episode episode, int contentContext, ContextViewConst.ContextMenuHideAnimationStatus contextMenuHideAnimationStatusListener, MyPlaylistDataChangedListener myPlaylistDataChangedListener) {
        super(context);
        gesturesEnabled = true;
        // The detector receives events only through gesture_layout's touch listener in init. It
        // only acts in onFling, and only to close the menu.
        mGestureDetector = new GestureDetector(ContextHolder.getApplication(), new GestureDetector.OnGestureListener() {
            // multiFinger is reset on each onDown and set when a scroll event reports more than
            // one pointer, so it covers the current gesture only.
            private boolean down = false;
            private boolean multiFinger = false;

            @Override
            public boolean onDown(MotionEvent motionEvent) {
                L.iT("TJGESTURE", "onDown");
                down = true;
                multiFinger = false;
                // The touch listener ignores the detector's return value and feeds it every event,
                // so returning false here does not stop onScroll or onFling from firing later.
                return false;
            }

            @Override
            public void onShowPress(MotionEvent motionEvent) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
                L.iT("TJGESTURE", "onScroll");
                if (motionEvent1 != null && motionEvent1.getPointerCount() > 1) {
                    multiFinger = true;
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent motionEvent) {

            }

            @Override
            public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
                L.iT("TJGESTURE", "onFling");

                // Screen y grows downward, so d > 0 means the finger moved down. For example, a
                // start at y=400 and an end at y=520 gives d=120, which closes the menu. An end at
                // y=320 gives d=-80, which is consumed without any action. A value of exactly d=15
                // matches neither branch and falls through to return false.
                if (motionEvent1 != null && motionEvent != null) {

                    if (gesturesEnabled == false) {
                        return false;
                    }
                    L.iT("TJGESTURE", "onFling");
                    float y1 = motionEvent.getY();
                    float y2 = motionEvent1.getY();
                    float d = y2 - y1;

                    // A multi-finger fling is consumed in either direction and never hides the
                    // menu.
                    if (multiFinger || motionEvent1.getPointerCount() > 1) {
                        if (d > 15) {
                            L.iT("TJGESTURE", "1");
                            down = false;
                            return true;
                        } else if (d < 15) {
                            L.iT("TJGESTURE", "2");

                            down = false;
                            return true;
                        }
                    } else {

                        // A downward single-finger fling closes the menu
                        if (d > 15) {
                            L.iT("TJGESTURE", "down");

                            hideMenu();
                            return true;
                        } else if (d < 15) {
                            down = false;
                            L.iT("TJGESTURE", "up");
                            return true;

                        }
                    }
                }
                return false;
            }
        });

        mContext = context;
        this.episode = episode;
        this.contentContext = contentContext;
        this.contextMenuHideAnimationStatusListener = contextMenuHideAnimationStatusListener;
        this.myPlaylistDataChangedListener = myPlaylistDataChangedListener;
        init();


    }

    /**
     * The card height and the square cover side both come from
     * GridSystemHelper.getAlignedWidth(0). Every action row gets a left inset of one column plus
     * one margin and general_padding above and below, with no right padding. This must run after
     * init has bound these views, or the layout-param calls would hit null.
     */
    void resizeToGrid() {
        int sleep_height = GridSystemHelper.getAlignedWidth(0);
        ViewGroup.LayoutParams params = sleep_card_view.getLayoutParams();
        params.height = sleep_height;
        sleep_card_view.setLayoutParams(params);

        ViewGroup.LayoutParams paramsCover = cover.getLayoutParams();
        paramsCover.width = sleep_height;
        paramsCover.height = sleep_height;
        cover.setLayoutParams(paramsCover);

        play_button.setPadding(GridSystemHelper.getOneColumnOneMargin(), getResources().getDimensionPixelSize(R.dimen.general_padding), 0, getResources().getDimensionPixelSize(R.dimen.general_padding));
        mark_as_played.setPadding(GridSystemHelper.getOneColumnOneMargin(), getResources().getDimensionPixelSize(R.dimen.general_padding), 0, getResources().getDimensionPixelSize(R.dimen.general_padding));
        play_next_button.setPadding(GridSystemHelper.getOneColumnOneMargin(), getResources().getDimensionPixelSize(R.dimen.general_padding), 0, getResources().getDimensionPixelSize(R.dimen.general_padding));
        add_to_playlist_button.setPadding(GridSystemHelper.getOneColumnOneMargin(), getResources().getDimensionPixelSize(R.dimen.general_padding), 0, getResources().getDimensionPixelSize(R.dimen.general_padding));
        subscribe_to_podcast_button.setPadding(GridSystemHelper.getOneColumnOneMargin(), getResources().getDimensionPixelSize(R.dimen.general_padding), 0, getResources().getDimensionPixelSize(R.dimen.general_padding));
        download_button.setPadding(GridSystemHelper.getOneColumnOneMargin(), getResources().getDimensionPixelSize(R.dimen.general_padding), 0, getResources().getDimensionPixelSize(R.dimen.general_padding));
        go_to_podcast_button.setPadding(GridSystemHelper.getOneColumnOneMargin(), getResources().getDimensionPixelSize(R.dimen.general_padding), 0, getResources().getDimensionPixelSize(R.dimen.general_padding));


    }


    /**
     * The listener is registered on the service statically. The button is then synced at once,
     * because playback may have changed while the view was detached.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        MediaPlayerServicePodcast.setOnPlayerStateChangeListener(playerListener);
        updatePlayButton(MediaPlayerServicePodcast.getMediaPlayerState());
    }

    @Override
    public void onDetachedFromWindow() {
        // Removes the listener registered in onAttachedToWindow, so the service stops calling into
        // a view that is off screen.
        super.onDetachedFromWindow();
        MediaPlayerServicePodcast.removeOnPlayerStateChangeListener(playerListener);
    }

    /**
     * Only state changes act. Each one refreshes play-next visibility and then the play/pause
     * button, and periodic progress updates are ignored.
     */
    public MediaPlayerControllerPodcast.OnPlayerStateChangeListener playerListener = new MediaPlayerControllerPodcast.OnPlayerStateChangeListener() {
        @Override
        public void onPlayInformationUpdatePodcast(MediaPlayerState mediaState, int duration, int currentPostion, int bufferPosition) {

        }

        @Override
        public void playerStateChangedPodcast(MediaPlayerState newPlayerState, Episode episode) {
            checkIsCurrentEpisodePlaying();
            updatePlayButton(newPlayerState);
        }
    };

    /**
     * Looks up the current episode and playing flag from MediaPlayerServicePodcast. The button
     * shows pause only when the service's episode has this episode's id and the service is
     * playing, and shows play in every other case. If the service has no episode, the method
     * returns and leaves the icon and text unchanged.
     */
    private void updatePlayButton(MediaPlayerState playerState) {
        Episode currentEpisode = MediaPlayerServicePodcast.getEpisode();

        if (currentEpisode == null) {
            return;
        }

        if (currentEpisode.getEpisodeId() == episode.getEpisodeId()) {
            if (MediaPlayerServicePodcast.isPlaying()) {
                play_icon.setImageResource(com.lanvedex.androidapp.R.drawable.context_news_pause_podcast);
                play_text.setText(R.string.pause);
            } else {
                play_icon.setImageResource(com.lanvedex.androidapp.R.drawable.context_news_play_podcast);
                play_text.setText(com.lanvedex.androidapp.R.string.play);
            }
        } else {
            play_icon.setImageResource(com.lanvedex.androidapp.R.drawable.context_news_play_podcast);
            play_text.setText(com.lanvedex.androidapp.R.string.play);
        }
    }

    /**
     * Passing null reads the played flag from the episode and caches it in the field. A non-null
     * argument is taken as already toggled by the click handler. Both states use the same icon,
     * and only the label changes.
     */
    void updateMarkedAsPlayedStatusUI(Boolean isMarkedAsPlayed) {
        if (isMarkedAsPlayed == null) {
            isMarkedAsPlayed = episode.isStatusPlayed();
            this.isMarkedAsPlayed = isMarkedAsPlayed;
        }

        if (isMarkedAsPlayed == false) {
            mark_as_played_icon.setImageResource(com.lanvedex.androidapp.R.drawable.context_news_mark_as_played_active);
            mark_as_played_text.setText("Mark as Played");
        } else {
            mark_as_played_icon.setImageResource(com.lanvedex.androidapp.R.drawable.context_news_mark_as_played_active);
            mark_as_played_text.setText("Mark as Unplayed");
        }
    }

    /**
     * Passing null asks PodcastNetworkHelper whether this episode's id is in the NEWS playlist and
     * caches the answer. A non-null argument is shown as given. The Boolean is unboxed for the
     * comparison.
     */
    void updateIsAddedToPlaylistUI(Boolean isAddedToPlaylist) {
        if (isAddedToPlaylist == null) {
            isAddedToPlaylist = PodcastNetworkHelper.existsinMyPlaylist(PodcastType.NEWS, episode.getEpisodeId());
            this.isAddedToPlaylist = isAddedToPlaylist;
        }

        if (isAddedToPlaylist == false) {
            add_to_playlist_icon.setImageResource(com.lanvedex.androidapp.R.drawable.context_news_add_to_list);
            add_to_playlist_text.setText("Add to playlist");
        } else {
            add_to_playlist_icon.setImageResource(com.lanvedex.androidapp.R.drawable.context_news_remove_from_playlist_podcast);
            add_to_playlist_text.setText("Remove from playlist");
        }
    }

    /**
     * Same pattern as the playlist toggle, but the cached answer is keyed by the episode's podcast
     * id rather than its episode id.
     */
    void updateIsSubscribedToPodcast(Boolean isSubscribedToPodcast) {
        if (isSubscribedToPodcast == null) {
            isSubscribedToPodcast = PodcastNetworkHelper.isPodcastSubscribedTo(PodcastType.NEWS, episode.getPodcastId());
            this.isSubscribedToPodcast = isSubscribedToPodcast;
        }

        if (isSubscribedToPodcast == false) {
            subscribe_to_podcast_icon.setImageResource(com.lanvedex.androidapp.R.drawable.context_news_subscribe_podcast);
            subscribe_to_podcast_text.setText("Subscribe to podcast");
        } else {
            subscribe_to_podcast_icon.setImageResource(com.lanvedex.androidapp.R.drawable.context_news_unsubscribe_podcast);
            subscribe_to_podcast_text.setText("Unsubscribe from podcast");
        }
    }

    /**
     * Runs before updateDownloadStatus picks a visual branch. A queued status returns at once. A
     * raw status of 1 disables download_button, and a disabled Android view does not deliver
     * clicks, so the download handler cannot fire.
     */
    private void setEpisodeDownloadStatus(int statusToSet) {
        if (statusToSet == EpisodeDownloader.PROGRESS_QUEUED) {
            return;
        }
        if (statusToSet != EpisodeDownloader.PROGRESS_COMPLETED) {
            AudiobooksApp.getInstance().isNetworkAvailable();
        }

        if (statusToSet == 1) {
            EpisodeDownloader.getErrorStatus(episode);
            download_button.setEnabled(false);
        }
    }

    /**
     * Picks exactly one visual state, checking conditions in this order: no download, completed,
     * this episode being the active download, connection type 0, not permitted with the true flag,
     * paused, error present, not permitted and not user-requested, and finally queued. Because of
     * this order, an episode that is the active download shows progress even if the connection
     * checks below would match.
     */
    private void updateDownloadStatus() {
        int swipeDownloadStatus = EpisodeDownloader.getEpisodeStatusCurrentListens(episode);

        L.iT(TAG, "episode status: " + swipeDownloadStatus);

        setEpisodeDownloadStatus(swipeDownloadStatus);

        if (swipeDownloadStatus == EpisodeDownloader.PROGRESS_NONE) {

            download_icon.setVisibility(View.VISIBLE);
            download_icon.setImageResource(com.lanvedex.androidapp.R.drawable.context_news_menu_download_podcast);
            download_text.setText("Download");
            downloading_animation.setVisibility(GONE);

        } else if (swipeDownloadStatus == EpisodeDownloader.PROGRESS_COMPLETED) {
            download_icon.setVisibility(View.GONE);
            download_text.setText("Remove From Downloads");
            downloading_animation.setVisibility(View.VISIBLE);
            // Uses an absolute frame number through setFrame, while the progress branches use
            // setProgress fractions.
            downloading_animation.getLottieView().setFrame(90);
        } else if (EpisodeDownloader.getActiveDownloader() != null &&
                episode.equals(EpisodeDownloader.getActiveDownloader().getEpisode())) {
            float percentageDownloaded = EpisodeDownloader.getEpisodeDownloadedPercentage(episode);

            // At zero percent the animation is parked on the 0-percent fraction and paused, so it
            // shows a still frame instead of playing.
            if (percentageDownloaded == 0) {
                L.iT(TAG, "DOWNLOADING : " + percentageDownloaded);

                download_icon.setVisibility(View.GONE);
                download_text.setText("Downloading...");
                downloading_animation.setVisibility(View.VISIBLE);
                downloading_animation.getLottieView().setProgress(DOWNLOAD_0_PERCENT_FRAME);

                downloading_animation.getLottieView().pauseAnimation();

            } else {
                L.iT("TJYOURBOOKSDOWNLOAD", "\nDOWNLOADING : " + percentageDownloaded);


                L.iT("TJYOURBOOKSDOWNLOAD", "DOWNLOAD_99_PERCENT_FRAME : " + DOWNLOAD_99_PERCENT_FRAME);
                L.iT("TJYOURBOOKSDOWNLOAD", "DOWNLOAD_0_PERCENT_FRAME : " + DOWNLOAD_0_PERCENT_FRAME);

                float totalDownloadFrames = DOWNLOAD_99_PERCENT_FRAME - DOWNLOAD_0_PERCENT_FRAME;
                L.iT("TJYOURBOOKSDOWNLOAD", "totalDownloadFrames : " + totalDownloadFrames);

                // Maps a 0 to 100 percentage linearly onto the downloading segment. The segment
                // length is 0.744444444 - 0.15555556 ≈ 0.5889. At 50 percent this gives 0.5889 /
                // 100 * 50 + 0.1556 ≈ 0.45, and at 100 percent it gives ≈ 0.7444.
                float downloadFrame = totalDownloadFrames / 100 * percentageDownloaded + DOWNLOAD_0_PERCENT_FRAME;

                L.iT("TJYOURBOOKSDOWNLOAD", "downloadFrame : " + downloadFrame);

                download_icon.setVisibility(View.GONE);
                download_icon.setImageResource(com.lanvedex.androidapp.R.drawable.context_news_menu_download_podcast);
                download_text.setText("Downloading...");
                downloading_animation.setVisibility(View.VISIBLE);

                downloading_animation.getLottieView().setProgress(downloadFrame);
                // The frame is a snapshot. Within this class updateDownloadStatus runs only from
                // init, through updateIsDownloadedToPodcast(null), so the bar does not advance
                // unless some caller invokes that method again.
                downloading_animation.getLottieView().pauseAnimation();
            }

        } else if (AudiobooksApp.getInstance().getConnectionType() == 0) {
            download_icon.setVisibility(View.VISIBLE);
            download_icon.setImageResource(com.lanvedex.androidapp.R.drawable.context_news_menu_download_podcast);
            downloading_animation.setVisibility(View.GONE);
        } else if (EpisodeDownloader.isPermittedToDownload(true) == false) {
            download_icon.setVisibility(View.VISIBLE);
            download_icon.setImageResource(com.lanvedex.androidapp.R.drawable.context_news_menu_download_podcast);
            downloading_animation.setVisibility(View.GONE);
        } else if (swipeDownloadStatus == EpisodeDownloader.PROGRESS_PAUSED) {
            L.iT(TAG, episode.getEpisodeTitle() + " PROGRESS PAUSED");
            download_icon.setVisibility(View.VISIBLE);
            download_icon.setImageResource(com.lanvedex.androidapp.R.drawable.context_news_menu_download_podcast);
            downloading_animation.setVisibility(View.GONE);
        } else if (EpisodeDownloader.getErrorStatus(episode) != null) {
            String errorStatus = EpisodeDownloader.getErrorStatus(episode);
            download_icon.setVisibility(View.VISIBLE);
            download_icon.setImageResource(com.lanvedex.androidapp.R.drawable.context_news_menu_download_podcast);
            downloading_animation.setVisibility(View.GONE);
            if (errorStatus.contains("enough space")) {
                if (ParentActivity.getInstance() != null) {
                    ParentActivity.getInstance().addBookToDontAttemptEpisodeList(episode);
                }
            }
        } else if (EpisodeDownloader.isPermittedToDownload(false) == false &&
                EpisodeDownloader.didUserRequestedEpisode(episode) == false) {
            download_icon.setVisibility(View.VISIBLE);
            download_icon.setImageResource(com.lanvedex.androidapp.R.drawable.context_news_menu_download_podcast);
            downloading_animation.setVisibility(View.GONE);
        } else {

            // Only a queued status changes the UI here, showing the stop icon and the
            // "Downloading..." label. Any other status reaching this point only writes the log
            // line.
            if (swipeDownloadStatus == EpisodeDownloader.PROGRESS_QUEUED) {
                L.iT(TAG, episode.getEpisodeTitle() + " PROGRESS QUEUED");
                download_icon.setVisibility(View.VISIBLE);
                download_icon.setImageResource(com.lanvedex.androidapp.app.R.drawable.download_stop_icon_blue);
                download_text.setText("Downloading...");
                downloading_animation.setVisibility(GONE);
            }
            L.iT("TJYOURBOOKSDOWNLOAD", "WHAT AM I DOING HERE!!");

        }
    }

    /**
     * Only a null argument triggers a refresh, and a non-null value does nothing.
     */
    void updateIsDownloadedToPodcast(Boolean isDownloadedState) {
        if (isDownloadedState == null) {
            updateDownloadStatus();
        }
    }

    /**
     * Order matters. The layout is inflated into this view first, then every view is bound, then
     * initial states are read and listeners attached, then the grid sizing and episode text are
     * applied, and the touch forwarding is installed last. showMenu and hideMenu rely on
     * main_layout bound here.
     */
    void init() {
        this.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LayoutInflater infalInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a non-null root, inflate attaches the layout to this view and returns the root, so
        // mView is this view.
        mView = infalInflater.inflate(com.lanvedex.androidapp.app.R.layout.news_episode_context_menu_view, this);
        downloading_animation = mView.findViewById(com.lanvedex.androidapp.app.R.id.downloading_animation);

        main_layout = mView.findViewById(R.id.main_layout);
        sleep_card_view = mView.findViewById(com.lanvedex.androidapp.app.R.id.card_view_sleep);
        cover = mView.findViewById(R.id.cover);
        title = mView.findViewById(R.id.title);
        author = mView.findViewById(R.id.author);
        rating = mView.findViewById(R.id.rating);
        hours = mView.findViewById(com.lanvedex.androidapp.app.R.id.hours);

        play_button = mView.findViewById(com.lanvedex.androidapp.app.R.id.play_button);
        mark_as_played = mView.findViewById(com.lanvedex.androidapp.app.R.id.mark_as_played);
        play_next_button = mView.findViewById(com.lanvedex.androidapp.app.R.id.play_next_button);
        add_to_playlist_button = mView.findViewById(com.lanvedex.androidapp.app.R.id.add_to_playlist_button);
        subscribe_to_podcast_button = mView.findViewById(com.lanvedex.androidapp.app.R.id.subscribe_to_podcast_button);
        download_button = mView.findViewById(com.lanvedex.androidapp.app.R.id.download_button);
        go_to_podcast_button = mView.findViewById(com.lanvedex.androidapp.app.R.id.go_to_podcast_button);


        play_icon = mView.findViewById(com.lanvedex.androidapp.app.R.id.play_icon);
        mark_as_played_icon = mView.findViewById(com.lanvedex.androidapp.app.R.id.mark_as_played_icon);
        play_next_icon = mView.findViewById(com.lanvedex.androidapp.app.R.id.play_next_icon);
        add_to_playlist_icon = mView.findViewById(com.lanvedex.androidapp.app.R.id.add_to_playlist_icon);
        subscribe_to_podcast_icon = mView.findViewById(com.lanvedex.androidapp.app.R.id.subscribe_to_podcast_icon);
        go_to_podcast_icon = mView.findViewById(com.lanvedex.androidapp.app.R.id.go_to_podcast_icon);

        download_icon = mView.findViewById(com.lanvedex.androidapp.app.R.id.download_icon);


        play_text = mView.findViewById(com.lanvedex.androidapp.R.id.play_text);
        mark_as_played_text = mView.findViewById(com.lanvedex.androidapp.app.R.id.mark_as_played_text);
        play_next_text = mView.findViewById(com.lanvedex.androidapp.app.R.id.play_next_text);
        add_to_playlist_text = mView.findViewById(com.lanvedex.androidapp.app.R.id.add_to_playlist_text);
        subscribe_to_podcast_text = mView.findViewById(com.lanvedex.androidapp.app.R.id.subscribe_to_podcast_text);
        go_to_podcast_text = mView.findViewById(com.lanvedex.androidapp.app.R.id.go_to_podcast_text);
        download_text = mView.findViewById(com.lanvedex.androidapp.R.id.download_text);

        gesture_layout = mView.findViewById(com.lanvedex.androidapp.app.R.id.gesture_layout);
        actual_layout = mView.findViewById(com.lanvedex.androidapp.app.R.id.actual_layout);



        // Logged-out users never see mark-as-played or play-next. checkIsCurrentEpisodePlaying
        // also keeps play-next hidden for them.
        if (AudiobooksApp.getInstance().isLoggedIn() == false) {
            mark_as_played.setVisibility(GONE);
            play_next_button.setVisibility(GONE);
        }
        // Hides first, then checks login. If the logged-out modal is shown, nothing else runs, but
        // the menu is already closing. Otherwise it toggles play or pause, puts the episode at the
        // front of the playlist, and reports code 1.
        play_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (aButtonIsPressed) {
                    return;
                }
                hideMenu();
                aButtonIsPressed = true;

                if (LoggedInStateHelper.isLoggedOutAndShowedPodcastModal(ParentActivity.getInstance().getCurrentMenuType(), episode.getPodcastId(), PodcastType.NEWS, null)) {
                    return;
                }

                MyEpisodeHelper.playOrPauseEpisode(episode, PodcastType.NEWS);
                PodcastNetworkHelper.addToPlayList(PodcastType.NEWS, episode.getEpisodeId(), "front", null);

                if(myPlaylistDataChangedListener != null){
                    myPlaylistDataChangedListener.onDataChanged(1, episode);
                }

            }
        });
        // Sets the initial label before the listener exists, so the first click toggles from the
        // state read from the episode.
        updateMarkedAsPlayedStatusUI(null);

        mark_as_played.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (aButtonIsPressed) {
                    return;
                }
                hideMenu();
                aButtonIsPressed = true;

                if (LoggedInStateHelper.isLoggedOutAndShowedPodcastModal(ParentActivity.getInstance().getCurrentMenuType(), episode.getPodcastId(), PodcastType.NEWS, null)) {
                    return;
                }
                // The cached flag is flipped before the calls. Marking as played completes the
                // episode, stops it if playing, removes it from the playlist, reports code 0, and
                // may delete it locally. Marking as unplayed only sends the status change.
                isMarkedAsPlayed = !isMarkedAsPlayed;

                if(isMarkedAsPlayed) {
                    MyEpisodeHelper.getInstance().setEpisodeCompleted(episode);
                    MyEpisodeHelper.getInstance().stopEpisodeIfPlaying(episode);
                    PodcastNetworkHelper.makeRemoveFromPlayListCall(episode.getEpisodeId(), PodcastType.NEWS, null);
                    Episode.sendPlayStatusChange(episode.getEpisodeId(), PodcastType.NEWS, "Played");
                    if(myPlaylistDataChangedListener != null) {
                        myPlaylistDataChangedListener.onDataChanged(0, episode);
                    }
                    MyEpisodeHelper.getInstance().checkAndDeleteEpisode(episode);
                }
                else{
                    Episode.sendPlayStatusChange(episode.getEpisodeId(), PodcastType.NEWS, "Unplayed");
                }

                updateMarkedAsPlayedStatusUI(isMarkedAsPlayed);
            }

        });
        // Sets the initial play-next visibility. The player listener repeats this on each state
        // change while the view is attached.
        checkIsCurrentEpisodePlaying();

        play_next_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (aButtonIsPressed) {
                    return;
                }
                hideMenu();
                aButtonIsPressed = true;

                if (LoggedInStateHelper.isLoggedOutAndShowedPodcastModal(ParentActivity.getInstance().getCurrentMenuType(), episode.getPodcastId(), PodcastType.NEWS, null)) {
                    return;
                }
                // Inserts the episode after the current one. The listener gets code 4 when the
                // first NEWS episode is playing and code 1 otherwise.
                PodcastNetworkHelper.addToPlayList(PodcastType.NEWS, episode.getEpisodeId(), "next", null);

                if(myPlaylistDataChangedListener != null) {
                    if(MyEpisodeHelper.getInstance().isFirstEpisodePlaying(PodcastType.NEWS)){
                        myPlaylistDataChangedListener.onDataChanged(4, episode);
                    }
                    else {
                        myPlaylistDataChangedListener.onDataChanged(1, episode);
                    }
                }
            }
        });

        updateIsAddedToPlaylistUI(null);
        // Unlike most handlers, this one checks login before hiding and passes a callback that
        // hides the menu when the logged-out modal is shown. The latch is set only at the end,
        // after hideMenu has run.
        add_to_playlist_button.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (aButtonIsPressed) {
                    return;
                }

                if (LoggedInStateHelper.isLoggedOutAndShowedPodcastModal(ParentActivity.getInstance().getCurrentMenuType(), episode.getPodcastId(), PodcastType.NEWS, () -> {
                            hideMenu();
                        }
                )) {
                    return;
                }
                isAddedToPlaylist = !isAddedToPlaylist;

                if (isAddedToPlaylist) {
                    PodcastNetworkHelper.addToPlayList(PodcastType.NEWS, episode.getEpisodeId(), "front", null);
                    if(myPlaylistDataChangedListener != null) {
                        myPlaylistDataChangedListener.onDataChanged(2, episode);
                    }
                } else {
                    // Removal stops playback of this episode, removes it from the playlist,
                    // deletes the local copy if the download is complete, and reports code 0.
                    MyEpisodeHelper.getInstance().stopEpisodeIfPlaying(episode);
                    PodcastNetworkHelper.makeRemoveFromPlayListCall(episode.getEpisodeId(), PodcastType.NEWS, null);
                    L.iT(TAG, "remove from list: remove called");

                    if(EpisodeDownloader.isDownloadCompleteForEpisode(episode)){
                        MyEpisodeHelper.getInstance().removeEpisode(episode);
                    }
                    if(myPlaylistDataChangedListener != null) {
                        myPlaylistDataChangedListener.onDataChanged(0, episode);
                    }

                }
                updateIsAddedToPlaylistUI(isAddedToPlaylist);

                hideMenu();
                aButtonIsPressed = true;
            }

        });

        updateIsSubscribedToPodcast(null);
        // This handler neither checks nor sets aButtonIsPressed and does not hide the menu, so
        // every tap flips the cached state and sends a subscribe or unsubscribe call for the
        // podcast id.
        subscribe_to_podcast_button.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (LoggedInStateHelper.isLoggedOutAndShowedPodcastModal(ParentActivity.getInstance().getCurrentMenuType(), episode.getPodcastId(), PodcastType.NEWS, () -> {
                            hideMenu();
                        }
                )) {
                    return;
                }

                isSubscribedToPodcast = !isSubscribedToPodcast;

                if (isSubscribedToPodcast) {
                    PodcastNetworkHelper.subscribeToPodcast(PodcastType.NEWS, episode.getPodcastId(), null);

                } else {
                    PodcastNetworkHelper.unSubscribeToPodcast(PodcastType.NEWS, episode.getPodcastId(), null);

                }
                updateIsSubscribedToPodcast(isSubscribedToPodcast);
            }

        });

        updateIsDownloadedToPodcast(null);
        // A completed download is removed and reported with code 3. Otherwise the episode is added
        // to the user's episodes and an EpisodeDownloader is constructed for it. An IOException
        // from that constructor is shown as an error alert with the exception message appended.
        download_button.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                L.iT(TAG, "download_button");

                if (aButtonIsPressed) {
                    return;
                }
                hideMenu();
                aButtonIsPressed = true;

                if (LoggedInStateHelper.isLoggedOutAndShowedPodcastModal(ParentActivity.getInstance().getCurrentMenuType(), episode.getPodcastId(), PodcastType.NEWS, null)) {
                    return;
                }
                boolean isDownloadComplete = EpisodeDownloader.isDownloadCompleteForEpisode(episode);
                if (isDownloadComplete) {
                    L.iT(TAG, "is already downloaded");
                    MyEpisodeHelper.getInstance().removeEpisode(episode);
                    if(myPlaylistDataChangedListener != null) {
                        myPlaylistDataChangedListener.onDataChanged(3, episode);
                    }
                } else {
                    L.iT(TAG, "adding to my episodes");
                    MyEpisodeHelper.getInstance().addEpisode(episode);

                    try {
                        L.iT(TAG, "new EpisodeDownloader(episode, true)");
                        new EpisodeDownloader(episode, true, null);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Alerts.displayError(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.error_downloading_your_episode)
                                + ": " + e.getMessage());
                    }
                }
            }

        });

        // No login check here. It only closes the menu and asks ParentActivity to show the
        // podcast's details.
        go_to_podcast_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (aButtonIsPressed) {
                    return;
                }

                hideMenu();
                aButtonIsPressed = true;

                ParentActivity.getInstance().showPodcastDetails(episode.getPodcastId(), PodcastType.NEWS);

            }
        });

        cancel_button = mView.findViewById(R.id.cancel_button);

        // Once the latch is set, this does nothing, because hideMenu returns early.
        cancel_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMenu();
            }
        });

        resizeToGrid();
        // The cover bitmap is cleared before the thumbnail URL is passed to ImageHelper. The title
        // view gets the formatted release date, and the author view gets the episode title.
        cover.setImageBitmap(null);
        ImageHelper.loadIntoImageViewNew(episode.getThumbnailUrl(), cover);
        title.setText(episode.getReleaseDateMonthFormat());
        author.setText(episode.getEpisodeTitle());
        hours.setText(episode.getReadableDuration());


        // Feed touches to the gesture detector and pass them on to the menu content
        gesture_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                L.iT("TJGESTURE", "onTouch eh");

                mGestureDetector.onTouchEvent(event);
                actual_layout.dispatchTouchEvent(event);

                // Returning false lets gesture_layout's own onTouchEvent handle the event too. The
                // same event has already been sent to actual_layout, so the menu buttons still
                // receive taps.
                return false;
            }
        });


    }


    /**
     * Besides stopping fling-to-close, this relabels the cancel button to "Done".
     */
    private void disableGestures() {
        gesturesEnabled = false;
        cancel_button.setText("Done");
    }

    /**
     * The listener is attached after startAnimation. This still works because animation callbacks
     * run during later drawing passes, not inside startAnimation.
     */
    public void showMenu() {
        main_layout.setVisibility(View.VISIBLE);
        Animation show_animation = AnimationUtils.loadAnimation(ContextHolder.getActivity(), com.lanvedex.androidapp.R.anim.my_books_context_menu_show_animation);
        show_animation.setInterpolator(new AccelerateDecelerateInterpolator());
        main_layout.startAnimation(show_animation);
        show_animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {
                main_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isShowingContextMenu = true;


            }
        });

    }

    /**
     * Guarded by the latch, so only the first call animates. closeInterface is notified right
     * away, while the hide animation is still running. The ContextViewConst listener is told only
     * after the animation ends and main_layout is GONE.
     */
    public void hideMenu() {
        L.iT("TJCONTEXT", "hideMenu");
        if (aButtonIsPressed) {
            return;
        }

        aButtonIsPressed = true;
        Animation show_animation = AnimationUtils.loadAnimation(ContextHolder.getActivity(), com.lanvedex.androidapp.R.anim.my_books_context_menu_hide_animation);
        show_animation.setInterpolator(new AccelerateDecelerateInterpolator());
        main_layout.startAnimation(show_animation);
        show_animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                main_layout.setVisibility(View.GONE);
                isShowingContextMenu = false;
                if (contextMenuHideAnimationStatusListener != null) {
                    contextMenuHideAnimationStatusListener.animationDone();
                }

            }
        });

        if (closeInterface != null) {
            closeInterface.contextViewClosed();
        }

    }


    public void setBookDetailsFragmentListener(ParentActivityListener bookDetailsFragmentListener) {
        this.bookDetailsFragmentListener = bookDetailsFragmentListener;
    }

    /**
     * May stay null, and hideMenu checks for that before notifying.
     */
    public void setCloseCinterface(ContextViewConst.ContextViewClosedInterface closeInterface) {
        this.closeInterface = closeInterface;
    }

    /**
     * Hides "play next" for a logged-out user, or when the episode is already first in the news
     * list (index 0) or is the player's most recent episode. The null check lets the player
     * listener call this safely before the buttons are bound.
     */
    public void checkIsCurrentEpisodePlaying() {
        if (play_next_button != null) {
            Episode currentEpisode = MediaPlayerServicePodcast.getMostRecentEpisode();

            if (!AudiobooksApp.getInstance().isLoggedIn() || MyEpisodeHelper.getInstance().getEpisodeIndex(episode, PodcastType.NEWS) == 0 ||
                    (currentEpisode != null && currentEpisode.getEpisodeId() == episode.getEpisodeId())) {
                play_next_button.setVisibility(View.GONE);
            } else {
                play_next_button.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * This nested interface is separate from ContextViewConst.ContextMenuHideAnimationStatus,
     * which is the type the constructor accepts and hideMenu calls.
     */
    public interface ContextMenuHideAnimationStatus {
        public void animationDone();
    }

}
