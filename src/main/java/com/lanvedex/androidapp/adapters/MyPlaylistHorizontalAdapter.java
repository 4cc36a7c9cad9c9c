/*
 * Shows a horizontal row of playlist episode cards, each with a cover, date, title, duration,
 * listening progress bar, play/pause control and a download control backed by a Lottie animation.
 * A tap goes from the holder's onClick, which turns the tapped view's id into an action code, to a
 * listener built in onCreateViewHolder. That listener first scrolls the tapped card toward the
 * leading edge and acts only when the card is already the first completely visible one. Each
 * holder polls its episode's download state by reposting a runnable on its item view, and while
 * attached it listens to the podcast player service to keep its play/pause label and progress in
 * step. Playback goes through the podcast service and controller, downloads through
 * EpisodeDownloader, and per-episode flags through preferences keyed by episode id.
 */
package com.lanvedex.androidapp.adapters;

import android.app.Activity;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.NetworkImageView;
import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.asynctasks.EpisodeDownloader;
import com.lanvedex.androidapp.helpers.GridSystemHelper;
import com.lanvedex.androidapp.helpers.MyEpisodeHelper;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.helpers.PodcastNetworkHelper;
import com.lanvedex.base.interfaces.ApplicationInterface;
import com.lanvedex.base.interfaces.MyPlaylistDataChangedListener;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Episode;
import com.lanvedex.base.model.Podcast;
import com.lanvedex.base.model.PodcastType;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.ui.Alerts;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.LottieAnimationViewWrapper;
import com.lanvedex.mediaplayer.model.MediaPlayerState;
import com.lanvedex.mediaplayer.services.MediaPlayerServicePodcast;
import com.lanvedex.mediaplayer.utils.MediaPlayerControllerPodcast;

import java.io.IOException;
import java.util.ArrayList;

public class MyPlaylistHorizontalAdapter extends RecyclerView.Adapter<MyPlaylistHorizontalAdapter.CustomViewHolder> {

    private final String TAG = MyPlaylistHorizontalAdapter.class.getSimpleName();
    /**
     * Action codes that CustomViewHolder.onClick passes to the adapter's listener; a tap on any
     * other view sends -1, which matches no case in the listener's switch.
     */
    private static final int CONTEXT_BUTTON = 1;
    private static final int PLAY_PAUSE = 2;
    private static final int DOWNLOAD = 3;
    private static final int EPISODE_TITLE = 4;
    private static final int COVER = 5;
    /**
     * Cap applied by getItemCount only while isLimited is true.
     */
    private static final int ITEM_LIMIT = 20;

    /**
     * Positions along the download animation as fractions from 0 to 1, given to setProgress;
     * updateDownloadStatus maps download percentage linearly onto the span between the 0 percent
     * and 99 percent values.
     */
    public static float DOWNLOAD_0_PERCENT_FRAME = 0.15555556f;
    public static float DOWNLOAD_99_PERCENT_FRAME = 0.74444443f;
    public static float DOWNLOADED_START_FRAME = 0.74444443f;
    public static float DOWNLOADED_END_FRAME = 1.0f;
    public static float DOWNLOAD_BUTTON_FRAME = 0f;

    /**
     * Stored by reference as given, so later changes the caller makes to this list are what
     * binding and clicks read.
     */
    private ArrayList<Episode> list;
    private Activity activity;

    private boolean mIsPaused = true;
    private boolean isLimited = false;
    /**
     * Starts as REGULAR and is passed to the details screens and to the controller's playEpisode.
     */
    private PodcastType mPodcastType = PodcastType.REGULAR;

    /**
     * Both captured in onCreateViewHolder; the click listener needs them to find the first
     * completely visible card, to scroll, and to look up the tapped holder.
     */
    private LinearLayoutManager layoutManager;

    private RecyclerView recyclerView;

    /**
     * Forwarded to the context menu and notified from playEpisode after an episode is pushed to
     * the front of the playlist; playEpisode checks it for null, but the context menu gets it as
     * it is.
     */
    MyPlaylistDataChangedListener myPlaylistDataChangedListener;

    public MyPlaylistHorizontalAdapter(Activity activity, ArrayList<Episode> list) {
        this.activity = activity;
        this.list = list;
    }

    public void setMyPlaylistDataChangedListener(MyPlaylistDataChangedListener myPlaylistDataChangedListener) {
        this.myPlaylistDataChangedListener = myPlaylistDataChangedListener;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent handed to onCreateViewHolder is the RecyclerView itself, so the cast holds;
        // it is captured on the first call and reused.
        if(recyclerView == null) {
            recyclerView = (RecyclerView) parent;
        }

        // The cast requires a LinearLayoutManager (or a subclass), because
        // findFirstCompletelyVisibleItemPosition is needed for click handling.
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Inflating with a null root drops the layout params declared on the item's root in XML,
        // so the RecyclerView supplies default params instead.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_playlist_item_view, null);
        CustomViewHolder cvh = new CustomViewHolder(v, new OnClickListener() {
            @Override
            public void onClick(View view, int position, int actionType) {
                // getAdapterPosition gives NO_POSITION when the holder has no current adapter
                // position, for example while a removal is being laid out, so the tap is dropped.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // A tap on any card that is not the first completely visible one only scrolls to
                // it. Example: cards 2 and 3 are on screen with card 2 fully visible first;
                // tapping play on card 3 scrolls, and a second tap once it leads plays it.
                if(position != layoutManager.findFirstCompletelyVisibleItemPosition()) {
                    recyclerView.smoothScrollToPosition(position);
                } else {
                    Episode episode = list.get(position);
                    // The holder is looked up again from the position because
                    // downloadButtonPressed works on the holder's views and polling flag.
                    CustomViewHolder holder = (CustomViewHolder) recyclerView.findViewHolderForAdapterPosition(position);

                    switch (actionType) {
                        case CONTEXT_BUTTON:
                            L.iT(TAG, "Context Button Clicked: " + episode.getEpisodeTitle());
                            showContextMenu(episode);
                            break;
                        case PLAY_PAUSE:
                            L.iT(TAG, "play pause Button Clicked: " + episode.getEpisodeTitle());
                            playEpisode(list.get(position));
                            break;
                        case DOWNLOAD:
                            L.iT(TAG, "download Button Clicked: " + episode.getEpisodeTitle());
                            downloadButtonPressed(list.get(position), position, holder);
                            break;
                        case COVER:
                            // CLICK ON COVER WILL OPEN PODCAST DETAILS
                            ParentActivity.getInstance().showPodcastDetails(episode.getPodcastId(), mPodcastType);
                            break;
                        case EPISODE_TITLE:
                            L.iT(TAG, "Episode title clicked");
                            // If the app is in podcast mode and this is the episode the service
                            // most recently loaded, the full player is expanded instead of opening
                            // the details screen.
                            Episode episode1 = list.get(position);
                            // CHECK IF CLICKED EPISODE IS CURRENTLY LOADED EPISODE
                            if (AudiobooksApp.isInPodcastMode() && MediaPlayerServicePodcast.getMostRecentEpisode() != null &&
                                    MediaPlayerServicePodcast.getMostRecentEpisode().getEpisodeId() == episode1.getEpisodeId())
                                ParentActivity.getInstance().onExpandPlayer();
                            else
                                ParentActivity.getInstance().showEpisodeDetails(list.get(position), mPodcastType);
                            break;
                    }
                }
            }
        });

        return cvh;
    }

    /**
     * Stored under a key built from the id, e.g. episode 42 uses "user_requested_episode_42".
     */
    private void setUserRequestedEpisode(Episode episode, boolean value) {
        PreferencesManager.getInstance().setBooleanPreference("user_requested_episode_" + episode.getEpisodeId(), value);
    }

    /**
     * Acts as a toggle: if a downloader already exists for this episode it is paused; otherwise,
     * when downloading is permitted, any active download is stopped and a new EpisodeDownloader is
     * built for this episode, and when it is not permitted a toast is shown.
     */
    private void downloadButtonPressed(Episode episode, int position, CustomViewHolder holder) {

        ApplicationInterface iApplication = (ApplicationInterface) ContextHolder.getApplication();
        MyEpisodeHelper.getInstance().addEpisode(episode);

        L.iT("TJDCLICK", "downloadButtonPressed");
        MyEpisodeHelper.getInstance().addEpisode(episode);

        // Set before any branch runs, so the flag is written even when the tap pauses a download
        // or downloading is refused.
        PreferencesManager.getInstance().setBooleanPreference("startDownload_episode_" + episode.getEpisodeId(), true);

        if (EpisodeDownloader.getEpisodeDownloader(episode) != null) {
            L.iT("TJDCLICK", "getEpisodeDownloader!=null");
            EpisodeDownloader.pauseDownloading(episode);
        } else if (EpisodeDownloader.isPermittedToDownload(true)) {

            // Marked as user-requested before the downloader is built, so the status poll can tell
            // it was asked for from the card.
            setUserRequestedEpisode(episode, true);

            if (EpisodeDownloader.getActiveDownloader() != null) {
                EpisodeDownloader.getActiveDownloader().stopCurrentDownload();
            }

            // The flag is only false after the not-enough-space error stopped this holder's
            // polling; calling updateDownloadStatus directly restarts the repost chain, and the
            // stored error for the episode is cleared at the same time.
            if (!holder.updateDownloadStatusRunning) {

                holder.updateDownloadStatusRunning = true;
                holder.updateDownloadStatus(holder.itemView);
                PreferencesManager.getInstance().setStringPreference("episode_download_error_" + episode.getEpisodeId(), null);
            }

            // An IOException from building the downloader is shown as an error alert with the
            // exception message appended after a colon.
            try {
                L.iT(TAG, "new EpisodeDownloader(episode, true)");
                new EpisodeDownloader(episode, true, null);

            } catch (IOException e) {
                e.printStackTrace();
                Alerts.displayError(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.error_downloading_your_episode) + ": " + e.getMessage());
            }
        } else {
            Toast.makeText(AudiobooksApp.getInstance(), AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.downloading_not_permitted), Toast.LENGTH_LONG).show();
        }

    }


    void showContextMenu(Episode episode) {

        // Passes the adapter's data-change listener so actions chosen in the menu can report
        // playlist changes back.
        ParentActivity.getInstance().showContextMenuForEpisode(episode, 0, null, myPlaylistDataChangedListener);

    }

    /**
     * If the service's loaded episode has the same id and the app is in podcast mode, playback is
     * toggled; otherwise the episode is pushed to the front of the regular playlist, the listener
     * is told, and the controller starts it. Nothing happens at all when ParentActivity has no
     * instance.
     */
    private void playEpisode(Episode episode) {

        boolean bothPodcastsAndSamePodcast;
        boolean justPodcasts = false;

        // justPodcasts ends up true only when the service has an episode and its id equals the
        // tapped episode's id.
        if (MediaPlayerServicePodcast.getEpisode() == null) {
            justPodcasts = false;
        }
        // CHECK IF CLICKED EPISODE IS ACTIVE EPISODE
        else if (episode.getEpisodeId()
                == MediaPlayerServicePodcast.getEpisode().getEpisodeId()) {
            justPodcasts = true;
        }

        bothPodcastsAndSamePodcast = justPodcasts;

        if ((bothPodcastsAndSamePodcast) && AudiobooksApp.isInPodcastMode()) {
            MediaPlayerServicePodcast.togglePlay();        // TOGGLE PLAYBACK OF THE CURRENT EPISODE
        } else {
            if (ParentActivity.getInstance() != null) {
                // The call is given "front" as its position argument; the listener then receives 1
                // together with the episode.
                PodcastNetworkHelper.addToPlayList(PodcastType.REGULAR, episode.getEpisodeId(), "front", null);
                if (myPlaylistDataChangedListener != null) {
                    myPlaylistDataChangedListener.onDataChanged(1, episode);
                }
                MediaPlayerControllerPodcast.getInstance().playEpisode(episode, mPodcastType);
            }
        }

    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        // A recycled holder still has the previous binding's poll pending, posted either through
        // the handler or through itemView.postDelayed, so both are cancelled; leaving either would
        // run a second polling chain against the new episode.
        holder.handler.removeCallbacks(holder.downloadStatusRunnable);
        holder.itemView.removeCallbacks(holder.downloadStatusRunnable);

        Episode episode = list.get(position);
        // getPodcastById returns null in this class, so the podcast image is only requested when
        // an override supplies a podcast.
        Podcast podcast = getPodcastById(episode.getPodcastId());
        // Set before the poll is posted below, because updateDownloadStatus and the player
        // listener read this field.
        holder.episode = episode;

        holder.cover.setImageBitmap(null);
        holder.cover.setContentDescription(episode.getEpisodeTitle());
        if (podcast != null && podcast.getImageUrl() != null) {
            ImageHelper.loadIntoImageViewNew(podcast.getImageUrl(), holder.cover);
        }


        // The cover is made square, with both width and height set to the aligned width for 6.
        int imageWidth = GridSystemHelper.getAlignedWidth(6);

        ViewGroup.LayoutParams params = holder.cover.getLayoutParams();
        params.width = imageWidth;
        params.height = imageWidth;
        holder.cover.setLayoutParams(params);

        // The info area width, the play button's right margin and the pivot view's left margin all
        // use the aligned width for 2.
        int infoWidth = GridSystemHelper.getAlignedWidth(2);

        ViewGroup.LayoutParams infoLayoutParams = holder.infoLayout.getLayoutParams();
        infoLayoutParams.width = infoWidth;
        holder.infoLayout.setLayoutParams(infoLayoutParams);

        RelativeLayout.LayoutParams playButtonParams = (RelativeLayout.LayoutParams) holder.play_button.getLayoutParams();
        playButtonParams.setMargins(0,0,GridSystemHelper.getAlignedWidth(2),0);
        holder.play_button.setLayoutParams(playButtonParams);

        RelativeLayout.LayoutParams pivotParams = (RelativeLayout.LayoutParams) holder.pivot.getLayoutParams();
        pivotParams.setMargins(GridSystemHelper.getAlignedWidth(2),0,0,0);
        holder.pivot.setLayoutParams(pivotParams);


        // The cover is cleared again and given the empty drawable before the episode thumbnail,
        // when present, is requested.
        holder.cover.setImageBitmap(null);
        holder.cover.setImageResource(com.lanvedex.network.R.drawable.empty_drawable);

        if (episode.getThumbnailUrl() != null) {
            ImageHelper.loadIntoImageViewNew(episode.getThumbnailUrl(), holder.cover);
        }

        holder.progressBar.setProgress(episode.getEpisodeProgressPercentage());
        holder.episodeHeadingText.setText(episode.getReleaseDateMonthFormat());
        holder.episodeTitleText.setText(episode.getEpisodeTitle());
        holder.playingTime.setText(episode.getReadableDuration());


        // Resets the download control to its default look before the poll runs, so a recycled card
        // does not briefly show the previous episode's state.
        holder.downloadIcon.setVisibility(View.VISIBLE);
        holder.downloadIcon.setImageResource(R.drawable.a_download);
        holder.downloadText.setText("Download");
        holder.downloading_animation.setVisibility(View.GONE);
        holder.downloadIcon.setEnabled(true);

        // post runs the first status check on the next pass of the handler's loop, after binding
        // finishes; every later check is reposted from updateDownloadStatus.
        holder.handler.post(holder.downloadStatusRunnable);

        // Online, both buttons are enabled. Offline, a card stays playable only if its download is
        // complete; otherwise both buttons are dimmed to half opacity and disabled.
        if (AudiobooksApp.getInstance().isNetworkAvailable()) {
            holder.play_button.setAlpha(1f);
            holder.play_button.setEnabled(true);
            holder.download_button.setAlpha(1f);
            holder.download_button.setEnabled(true);
        } else {
            if (EpisodeDownloader.isDownloadCompleteForEpisode(episode)) {
                holder.play_button.setAlpha(1f);
                holder.play_button.setEnabled(true);
                // Only the opacity is restored here; the download button's enabled state is set by
                // setEpisodeDownloadStatus, which disables it for completed downloads.
                holder.download_button.setAlpha(1f);
            } else {
                holder.play_button.setAlpha(0.5f);
                holder.play_button.setEnabled(false);
                holder.download_button.setAlpha(0.5f);
                holder.download_button.setEnabled(false);
            }
        }
        /* FINALIZING POPULATION OF THE VIEW HOLDER ELEMENTS */
    }


    public static int dpToPx(int dp)
    {
        try {
            DisplayMetrics displayMetrics = AudiobooksApp.getInstance().getResources().getDisplayMetrics();
            // Uses densityDpi, the density bucket. Example: 10 dp at densityDpi 320 gives
            // round(10 * 320 / 160) = 20 px. Any failure returns 0.
            int px = Math.round(dp * (displayMetrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
            return px;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Examples: a null list gives 0; 35 episodes with isLimited set give 20; 12 episodes give 12
     * whether limited or not.
     */
    @Override
    public int getItemCount() {
        if (list == null)
            return 0;
        else if (isLimited && list.size() > ITEM_LIMIT)
            return ITEM_LIMIT;
        else
            return list.size();
    }

    public void setIsLimited(boolean limited) {
        this.isLimited = limited;
    }

    public boolean getIsLimited() {
        return this.isLimited;
    }

    /**
     * Registers this card's player listener while it is on screen and refreshes the button right
     * away, so a recycled card shows the current playback state without waiting for the next
     * player event.
     */
    @Override
    public void onViewAttachedToWindow(CustomViewHolder holder) {
        mIsPaused = true;
        MediaPlayerServicePodcast.setOnPlayerStateChangeListener(holder.playerListener);
        holder.updatePlayButton(MediaPlayerServicePodcast.getMediaPlayerState());
    }

    @Override
    public void onViewDetachedFromWindow(CustomViewHolder holder) {
        // Removing the listener on detach stops off-screen cards from receiving player callbacks.
        mIsPaused = false;
        MediaPlayerServicePodcast.removeOnPlayerStateChangeListener(holder.playerListener);
    }

    /**
     * Caches the card's views and holds the bound episode, a handler for the first status check,
     * the self-reposting poll runnable and the player-state listener.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        int width;
        Handler handler;
        NetworkImageView cover;
        LinearLayout info;
        RelativeLayout infoLayout;
        LinearLayout play_button;
        LinearLayout download_button;
        FontTextView playText;
        FontTextView downloadText;
        ProgressBar progressBar;
        FontTextView episodeHeadingText;
        FontTextView episodeTitleText;
        FontTextView playingTime;
        ImageView playIcon;
        ImageView downloadIcon;
        LinearLayout moreOptionsButton;
        LinearLayout pivot;

        LottieAnimationViewWrapper downloading_animation;

        Episode episode;

        OnClickListener mListener;
        /**
         * Starts true; it is set to false only when the not-enough-space error ends polling, and
         * downloadButtonPressed checks it to restart the poll.
         */
        boolean updateDownloadStatusRunning = true;

        //track the sync state of the player.
        private MediaPlayerState lastStateThatCausedUpdate = null;

        /**
         * updateDownloadStatus reposts this runnable on the item view, so it forms a polling loop
         * that ends only when onBindViewHolder removes it or the not-enough-space branch returns
         * without reposting.
         */
        Runnable downloadStatusRunnable = new Runnable() {
            @Override
            public void run() {
                updateDownloadStatus(itemView);
            }
        };

        CustomViewHolder(View v, OnClickListener listener) {
            super(v);


            cover = v.findViewById(com.lanvedex.network.R.id.cover);
            info = v.findViewById(com.lanvedex.androidapp.R.id.info);
            infoLayout = v.findViewById(R.id.info_layout);
            play_button = v.findViewById(R.id.play);
            download_button = v.findViewById(R.id.download);
            playText = v.findViewById(R.id.playtv);
            downloadText = v.findViewById(R.id.downloadtv);
            progressBar = v.findViewById(R.id.progress);
            episodeHeadingText = v.findViewById(R.id.episode_info);
            episodeTitleText = v.findViewById(R.id.episode_title);
            playingTime = v.findViewById(R.id.time_info);
            playIcon = v.findViewById(com.lanvedex.androidapp.R.id.play_image);
            downloadIcon = v.findViewById(com.lanvedex.androidapp.R.id.download_image);
            moreOptionsButton = v.findViewById(com.lanvedex.network.R.id.more_options_button);
            pivot = v.findViewById(R.id.play_clone);
            downloading_animation = v.findViewById(R.id.downloading_animation);

            episode = null;

            // The card itself and each clickable child all route to this holder's onClick, which
            // tells them apart by view id.
            v.setOnClickListener(this);
            cover.setOnClickListener(this);
            play_button.setOnClickListener(this);
            download_button.setOnClickListener(this);
            moreOptionsButton.setOnClickListener(this);
            episodeTitleText.setOnClickListener(this);
            mListener = listener;
            // The handler is bound to the looper of the thread that creates the holder, the thread
            // onCreateViewHolder runs on.
            handler = new Handler();
        }

        @Override
        public void onClick(View v) {
            // A tap on the card background matches no id, so the adapter receives -1; it still
            // scrolls a card that is not leading but triggers no action on the leading card.
            int action = -1;
            if (v.getId() == cover.getId()) {
                action = COVER;
            } else if (v.getId() == play_button.getId()) {
                action = PLAY_PAUSE;
            } else if (v.getId() == download_button.getId()) {
                action = DOWNLOAD;
            } else if (v.getId() == moreOptionsButton.getId()) {
                action = CONTEXT_BUTTON;
            } else if (v.getId() == episodeTitleText.getId()) {
                action = EPISODE_TITLE;
            }
            mListener.onClick(v, getAdapterPosition(), action);
        }

        /**
         * Reads the episode's status, updates the button's enabled state, then chooses one branch
         * in the order written, so earlier checks win. Not downloaded reposts after 3 seconds and
         * returns early, completed waits 60 seconds, the not-enough-space error stops polling, and
         * every other branch reposts after 3 seconds at the end.
         */
        private void updateDownloadStatus(View view) {
            L.iT(TAG, " ");
            L.iT(TAG, "updateDownloadStatus : " + episode.getEpisodeId() + " " + episode.getEpisodeTitle());
            int episodeStatus = EpisodeDownloader.getEpisodeStatusCurrentListens(episode);

            L.iT(TAG, "episode status: " + episodeStatus);
            setEpisodeDownloadStatus(episodeStatus);

            int runnableDelay = 3000;

            // CHECK ON QUEUEING AND STATUS
            // NOT DOWNLOADED
            if (episodeStatus == EpisodeDownloader.PROGRESS_NONE) {


                downloadIcon.setVisibility(View.VISIBLE);
                downloadIcon.setImageResource(R.drawable.a_download);
                downloadText.setText("Download");
                downloading_animation.setVisibility(View.GONE);
                view.postDelayed(downloadStatusRunnable, runnableDelay);

                L.iT(TAG, "1");
                return;
                // EPISODE_DOWNLOADED
            } else if (episodeStatus == EpisodeDownloader.PROGRESS_COMPLETED) {
                downloadIcon.setVisibility(View.GONE);
                downloadText.setText("Downloaded");
                downloading_animation.setVisibility(View.VISIBLE);
                // Holds the animation on a fixed frame to show the downloaded state instead of
                // playing it.
                downloading_animation.getLottieView().setFrame(90);

                runnableDelay = 60000;
                L.iT(TAG, "2");
                // CURRENTLY DOWNLOADING
            } else if (EpisodeDownloader.getActiveDownloader() != null &&
                    episode.equals(EpisodeDownloader.getActiveDownloader().getEpisode())) {


                // The percentage is read on a 0 to 100 scale. Example: span 0.74444443 -
                // 0.15555556 = 0.58888887; at 50 percent, 0.58888887 / 100 * 50 + 0.15555556 gives
                // about 0.45.
                float progress = EpisodeDownloader.getEpisodeDownloadedPercentage(episode);
                if (progress == 0f) {

                    L.iT(TAG, "DOWNLOADING : " + progress);

                    downloadIcon.setVisibility(View.GONE);
                    downloadText.setText("Downloading");
                    downloading_animation.setVisibility(View.VISIBLE);
                    downloading_animation.getLottieView().setProgress(DOWNLOAD_0_PERCENT_FRAME);
                    // Pausing after setProgress keeps the animation at the computed position, so
                    // it follows download progress instead of playing on its own.
                    downloading_animation.getLottieView().pauseAnimation();
                    L.iT(TAG, "a");

                } else {
                    L.iT("TJYOURBOOKSDOWNLOAD", "\nDOWNLOADING : " + progress);
                    L.iT("TJYOURBOOKSDOWNLOAD", "DOWNLOAD_99_PERCENT_FRAME : " + DOWNLOAD_99_PERCENT_FRAME);
                    L.iT("TJYOURBOOKSDOWNLOAD", "DOWNLOAD_0_PERCENT_FRAME : " + DOWNLOAD_0_PERCENT_FRAME);
                    float totalDownloadFrames = DOWNLOAD_99_PERCENT_FRAME - DOWNLOAD_0_PERCENT_FRAME;
                    float downloadFrame = (totalDownloadFrames / 100) * progress + DOWNLOAD_0_PERCENT_FRAME;
                    L.iT("TJYOURBOOKSDOWNLOAD", "totalDownloadFrames : " + totalDownloadFrames);
                    L.iT("TJYOURBOOKSDOWNLOAD", "downloadFrame : " + downloadFrame);

                    downloadIcon.setVisibility(View.GONE);
                    downloadText.setText("Downloading");
                    downloading_animation.setVisibility(View.VISIBLE);
                    downloading_animation.getLottieView().setProgress(downloadFrame);
                    downloading_animation.getLottieView().pauseAnimation();
                    L.iT(TAG, "b");

                }

                // NO INTERNET CONNECTION
            } else if (AudiobooksApp.getInstance().getConnectionType() == 0) {
                downloadIcon.setVisibility(View.VISIBLE);
                downloadIcon.setImageResource(R.drawable.a_download);
                downloading_animation.setVisibility(View.GONE);
                // NO PERMISSION TO DOWNLOAD
            } else if (!EpisodeDownloader.isPermittedToDownload(true)) {
                downloadIcon.setVisibility(View.VISIBLE);
                downloadIcon.setImageResource(R.drawable.a_download);
                downloading_animation.setVisibility(View.GONE);
                // PROGRESS PAUSED
            } else if (episodeStatus == EpisodeDownloader.PROGRESS_PAUSED) {
                L.iT(TAG, episode.getEpisodeTitle() + " PROGRESS PAUSED");
                downloadIcon.setVisibility(View.VISIBLE);
                downloadIcon.setImageResource(R.drawable.a_download);
                downloadText.setText("Paused");
                downloading_animation.setVisibility(View.GONE);
                // HAS ERROR
            } else if (EpisodeDownloader.getErrorStatus(episode) != null) {
                String errorStatus = EpisodeDownloader.getErrorStatus(episode);

                downloadIcon.setVisibility(View.VISIBLE);
                downloadIcon.setImageResource(R.drawable.a_download);
                downloading_animation.setVisibility(View.GONE);

                if (errorStatus.contains("enough space")) {

                    if (ParentActivity.getInstance() != null) {

                        Toast.makeText(AudiobooksApp.getInstance(), errorStatus, Toast.LENGTH_LONG).show();

                        ParentActivity.getInstance().addBookToDontAttemptEpisodeList(episode);

                        updateDownloadStatusRunning = false;
                        L.iT(TAG, "3");
                        return;
                    }

                }
                // DON'T HAVE PERMISSION TO DOWNLOAD
            } else if (!EpisodeDownloader.isPermittedToDownload(false) &&
                    !EpisodeDownloader.didUserRequestedEpisode(episode)) {
                downloadIcon.setVisibility(View.VISIBLE);
                downloadIcon.setImageResource(R.drawable.a_download);
                downloadText.setText("Download");
                downloading_animation.setVisibility(View.GONE);
                L.iT(TAG, "5");
                // DOWNLOADING SERVICE STOPPED QUEUED TASKS AFTER
                // BUTTON WAS ACTIVATED
            } else {
                // BUTTON ACTIVATED
                if (episodeStatus == EpisodeDownloader.PROGRESS_QUEUED) {
                    L.iT(TAG, episode.getEpisodeTitle() + " PROGRESS QUEUED");

                    downloadIcon.setVisibility(View.VISIBLE);
                    downloadIcon.setImageResource(R.drawable.download_stop_icon_blue);
                    downloadText.setText("Downloading");
                    downloading_animation.setVisibility(View.GONE);
                    L.iT(TAG, "4");
                }

                L.iT("TJYOURBOOKSDOWNLOAD", "WHAT AM I DOING HERE!!");
                L.iT(TAG, "5");
            }

            view.postDelayed(downloadStatusRunnable, runnableDelay);
        }

        /**
         * A queued episode leaves the button's enabled state untouched, a completed one disables
         * it, and any other status enables it only while the network is available.
         */
        private void setEpisodeDownloadStatus(int episodeStatus) {

            // QUEUED
            if (episodeStatus == EpisodeDownloader.PROGRESS_QUEUED) {
                return;
                // DOWNLOADED
            } else if (episodeStatus == EpisodeDownloader.PROGRESS_COMPLETED) {
                download_button.setEnabled(false);


                // NETWORK AVAILABLE
            } else if (AudiobooksApp.getInstance().isNetworkAvailable()) {
                download_button.setEnabled(true);
                // NETWORK UNAVAILABLE
            } else {
                download_button.setEnabled(false);
            }

            // DOWNLOAD ERROR
            if (episodeStatus == 1) {
                EpisodeDownloader.getErrorStatus(episode);
            }

        }

        /**
         * Compares the service's loaded episode with this card's episode: the matching card shows
         * Pause while playing and Play otherwise, and every other card shows Play. With no episode
         * loaded it returns without changes, so the card keeps its previous label.
         */
        private void updatePlayButton(MediaPlayerState mediaPlayerState) {

            Episode episode = MediaPlayerServicePodcast.getEpisode();
            if (episode == null) return;

            boolean setPlayingIcon = false;
            if (episode.getEpisodeId() == this.episode.getEpisodeId()) {

                if (MediaPlayerServicePodcast.isPlaying()) {
                    setPlayingIcon = true;
                }

                if (setPlayingIcon) {
                    playIcon.setImageResource(R.drawable.a_pause);
                    playText.setText("Pause");
                } else {
                    playIcon.setImageResource(R.drawable.a_play);
                    playText.setText("Play");
                }

                lastStateThatCausedUpdate = mediaPlayerState;

            } else {
                playIcon.setImageResource(R.drawable.a_play);
                playText.setText("Play");
            }
        }

        /**
         * State changes refresh the play button. Play-information updates refresh the progress bar
         * only on the card showing the service's loaded episode, reading the holder's episode
         * field rather than the position values the callback receives.
         */
        public MediaPlayerControllerPodcast.OnPlayerStateChangeListener playerListener = new MediaPlayerControllerPodcast.OnPlayerStateChangeListener() {
            @Override
            public void playerStateChangedPodcast(MediaPlayerState mediaPlayerState, Episode episode) {
                updatePlayButton(mediaPlayerState);
            }

            @Override
            public void onPlayInformationUpdatePodcast(MediaPlayerState playerState, int totalDuration, int currentPosition, int bufferPercentage) {
                if(MediaPlayerServicePodcast.getEpisode() != null && MediaPlayerServicePodcast.getEpisode().getEpisodeId() == episode.getEpisodeId()) {
                    progressBar.setProgress(episode.getEpisodeProgressPercentage());
                }
            }
        };

    }

    // Adapters implementing this should return a podcast for the given id.
    // Podcasts are optional to the adapter and can be left null.
    public Podcast getPodcastById(int podcastId) {
        return null;
    }

    public void removeListeners() {
    }

    /**
     * Bridge from a holder's tap to the adapter: position comes from getAdapterPosition and may be
     * NO_POSITION, and actionType is one of the action codes or -1.
     */
    public interface OnClickListener {
        void onClick(View view, int position, int actionType);
    }
}
