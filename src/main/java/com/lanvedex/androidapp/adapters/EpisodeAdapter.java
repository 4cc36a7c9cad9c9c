/*
 * Shows a list of podcast episodes in a RecyclerView, one row per Episode, and turns taps on each
 * row's cover, title, play, download and playlist buttons into player, download and playlist
 * actions. Each CustomViewHolder wraps one of two data-binding layouts, chosen by the adapter's
 * EpisodeListType. It forwards clicks, with its adapter position and a click-type code, to a
 * listener created in onCreateViewHolder. While bound, a holder polls EpisodeDownloader on a
 * repeating delayed Runnable to draw either its download icon or a Lottie progress frame, and
 * while attached it listens to MediaPlayerServicePodcast to swap its play and pause icons. In
 * latest-episode lists, adding, playing or downloading an episode shows an overlay and then
 * removes the row after a short delay, and every icon comes from ListIcon keyed by the adapter's
 * PodcastType.
 */
package com.lanvedex.androidapp.adapters;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.NetworkImageView;
import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.app.BR;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.app.databinding.EpisodeItemPanelBinding;
import com.lanvedex.androidapp.app.databinding.EpisodeLatestItemPanelBinding;
import com.lanvedex.androidapp.asynctasks.EpisodeDownloader;
import com.lanvedex.androidapp.helpers.GridSystemHelper;
import com.lanvedex.androidapp.helpers.MyEpisodeHelper;
import com.lanvedex.androidapp.views.EpisodeListType;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.helpers.AnimationHelper;
import com.lanvedex.base.helpers.LayoutHelper;
import com.lanvedex.base.helpers.LoggedInStateHelper;
import com.lanvedex.base.helpers.PodcastNetworkHelper;
import com.lanvedex.base.interfaces.ApplicationInterface;
import com.lanvedex.base.interfaces.MyPlaylistDataChangedListener;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Episode;
import com.lanvedex.base.model.PodcastType;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.ui.Alerts;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.LottieAnimationViewWrapper;
import com.lanvedex.base.views.SquareCardView;
import com.lanvedex.mediaplayer.model.MediaPlayerState;
import com.lanvedex.mediaplayer.services.MediaPlayerServicePodcast;
import com.lanvedex.mediaplayer.utils.MediaPlayerControllerPodcast;

import java.io.IOException;
import java.util.ArrayList;

public class EpisodeAdapter extends RecyclerView.Adapter<EpisodeAdapter.CustomViewHolder> {

    /**
     * Picks the icon set in ListIcon and the playlist passed to PodcastNetworkHelper; every holder
     * is given this same value when it is created.
     */
    private PodcastType mPodcastType;
    private boolean mIsPaused = true;

    /**
     * Click-type codes that CustomViewHolder.onClick passes to OnClickListener; a tap on the row
     * itself matches none of them and is sent as -1, which the adapter's switch ignores.
     */
    private static final int EPISODE_COVER = 1;
    private static final int PLAY_PAUSE = 2;
    private static final int DOWNLOAD = 3;
    private static final int ADD_REMOVE_LIST = 4;
    private static final int EPISODE_TITLE = 5;

    /**
     * Milliseconds the added overlay stays before episodesDeleter removes the queued rows; each
     * newly queued row restarts this wait.
     */
    private static final long WAIT_BEFORE_REMOVING_ADDED_LAYOUT = 2500;

    /**
     * Holds the views of one episode row plus the per-row state that outlives a single bind: the
     * bound episode, the playlist icon state and the download polling Runnable.
     */
    public static class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        NetworkImageView cover;
        RelativeLayout infoLayout;
        RelativeLayout added_layout;
        FontTextView episodeHeading, episodeTitle, episodeDuration;
        ImageView play_icon, download_icon, add_to_list_icon;
        LinearLayout buttonsLayout;
        ImageView downloadIcon;
        LinearLayout downloadButton;
        LinearLayout playPauseButton;
        LinearLayout addRemoveButton;
        LottieAnimationViewWrapper downloadingAnimation;
        SquareCardView container;

        Episode episode;
        OnClickListener mListener;
        Handler handler;
        /**
         * Mirrors which playlist icon is shown; it starts as NOT_ADDED and is changed only by the
         * two icon methods below, and addOrRemoveFromPlaylistPressed reads it to choose between
         * add and remove.
         */
        ADDED_TO_PLAYLIST_STATE added_to_playlist_state = ADDED_TO_PLAYLIST_STATE.NOT_ADDED;
        PodcastType mPodcastType;
        EpisodeListType episodeListType;
        private final ViewDataBinding binding;

        /**
         * Sets the icon for the given state, returning early when the recorded state already
         * matches so a rebind with an unchanged state does no resource work.
         */
        public void setAddToPlayListIconState(ADDED_TO_PLAYLIST_STATE state){
            if (added_to_playlist_state == state) return;
            switch (state) {
                case ADDED:
                    add_to_list_icon.setImageResource(ListIcon.LIST_REMOVE.getIcon(mPodcastType));
                    added_to_playlist_state = ADDED_TO_PLAYLIST_STATE.ADDED;
                    break;
                case NOT_ADDED:
                    add_to_list_icon.setImageResource(ListIcon.ADD_TO_LIST.getIcon(mPodcastType));
                    added_to_playlist_state = ADDED_TO_PLAYLIST_STATE.NOT_ADDED;
                    break;
            }
        }

        /**
         * Flips between the add and remove icons based on the recorded state, e.g. ADDED shows the
         * add icon and records NOT_ADDED; callers run this after the playlist call is sent, so the
         * icon changes without waiting for a reply.
         */
        public void toggleAddToPlayListIconState(){
            switch (added_to_playlist_state) {
                case ADDED:
                    add_to_list_icon.setImageResource(ListIcon.ADD_TO_LIST.getIcon(mPodcastType));
                    added_to_playlist_state = ADDED_TO_PLAYLIST_STATE.NOT_ADDED;
                    break;
                case NOT_ADDED:
                    add_to_list_icon.setImageResource(ListIcon.LIST_REMOVE.getIcon(mPodcastType));
                    added_to_playlist_state = ADDED_TO_PLAYLIST_STATE.ADDED;
                    break;
            }
        }

        enum ADDED_TO_PLAYLIST_STATE{
            ADDED,NOT_ADDED
        }

        /**
         * With animate the overlay goes through AnimationHelper, as after a tap; without it, as on
         * rebind, it appears at once.
         */
        public void showAddedLayout(boolean animate){
            if(animate) {
                AnimationHelper.setVisibility(added_layout, View.VISIBLE);
            }else{
                added_layout.setVisibility(View.VISIBLE);
            }
        }

        public void hideAddedLayout(){
            added_layout.setVisibility(View.GONE);
        }

        /**
         * Copies the views out of whichever generated binding was inflated; only
         * EpisodeItemPanelBinding supplies infoLayout and buttonsLayout, so in the latest layout
         * those stay null and onBindViewHolder checks infoLayout before using it. The container is
         * sized to grid column 4 for standard rows and 0 otherwise, and every tappable view routes
         * to this holder's onClick.
         */
        CustomViewHolder(ViewDataBinding viewDataBinding, OnClickListener listener, EpisodeListType listType, PodcastType podcastType) {
            super(viewDataBinding.getRoot());
            episodeListType = listType;
            mPodcastType = podcastType;

            binding = viewDataBinding;

            if(viewDataBinding instanceof EpisodeItemPanelBinding){
                EpisodeItemPanelBinding binding =  (EpisodeItemPanelBinding) viewDataBinding;

                added_layout = binding.addedLayout;

                infoLayout = binding.episodeInfo;
                cover = binding.cover;
                downloadIcon = binding.downloadIcon;
                downloadingAnimation = binding.downloadingAnimation;
                playPauseButton = binding.playButtonLayout;
                downloadButton = binding.downloadButtonLayout;
                addRemoveButton = binding.addToListButtonLayout;
                container = binding.container;
                episodeHeading = binding.epHeading;
                episodeTitle = binding.epTitle;
                episodeDuration = binding.epDuration;
                play_icon = binding.playIcon;
                download_icon = binding.downloadIcon;
                add_to_list_icon = binding.addToListIcon;
                buttonsLayout = binding.buttons;
            }else {
                EpisodeLatestItemPanelBinding binding =  (EpisodeLatestItemPanelBinding) viewDataBinding;

                added_layout = binding.addedLayout;

                cover = binding.cover;
                downloadIcon = binding.downloadIcon;
                downloadingAnimation = binding.downloadingAnimation;
                playPauseButton = binding.playButtonLayout;
                downloadButton = binding.downloadButtonLayout;
                addRemoveButton = binding.addToListButtonLayout;
                container = binding.container;
                episodeHeading = binding.epHeading;
                episodeTitle = binding.epTitle;
                episodeDuration = binding.epDuration;
                play_icon = binding.playIcon;
                download_icon = binding.downloadIcon;
                add_to_list_icon = binding.addToListIcon;
            }

            if(episodeListType == EpisodeListType.STANDARD_EPISODE) {
                GridSystemHelper.setAlignedSizeForView(container, 4);
            }else{
                GridSystemHelper.setAlignedSizeForView(container, 0);
            }

            cover.setOnClickListener(this);
            playPauseButton.setOnClickListener(this);
            downloadButton.setOnClickListener(this);
            addRemoveButton.setOnClickListener(this);
            episodeTitle.setOnClickListener(this);
            // The whole row is also a click target, but its id matches none of the checked views,
            // so it reaches the adapter as -1 and does nothing.
            itemView.setOnClickListener(this);

            mListener = listener;
            episode = null;
            // A no-argument Handler binds to the looper of the constructing thread, which is the
            // UI thread when RecyclerView calls onCreateViewHolder; onBindViewHolder uses it to
            // start download polling.
            handler = new Handler();

        }

        // Binding variable ids of the episode item layouts
        public void bindIsPodcast(Object podcast){
            binding.setVariable(BR.isPodcast, podcast);
        }

        public void bindpodcastType(Object podcastType){
            binding.setVariable(BR.podcastType, podcastType);
        }

        public void bindEpisodeType(Object episodeType){
            binding.setVariable(BR.episodeListType, episodeType);
        }

        /**
         * Applies the variables set above immediately rather than on the next frame, so the
         * binding expressions reflect this row's values within the current bind.
         */
        public void executeBindings(){
            binding.executePendingBindings();
        }

        @Override
        public void onClick(View v) {
            int onClickType = -1;
            if(v.getId() == this.cover.getId()){
                onClickType = EPISODE_COVER;
            }else if(v.getId() == this.playPauseButton.getId()){
                onClickType = PLAY_PAUSE;
            }else if(v.getId() == this.downloadButton.getId()){
                onClickType = DOWNLOAD;
            }else if(v.getId() == this.addRemoveButton.getId()){
                onClickType = ADD_REMOVE_LIST;
            }else if(v.getId() == this.episodeTitle.getId()){
                onClickType = EPISODE_TITLE;
            }
            mListener.onClick(v, getAdapterPosition(),onClickType);
        }

        /**
         * Whether polling should continue; it turns false only when updateDownloadStatus stops
         * after a not-enough-space error, and downloadButtonPressed sets it back to true and
         * restarts the poll.
         */
        boolean updateDownloadStatusRunning = true;

        /**
         * Calls updateDownloadStatus, which posts this Runnable again, so once started the row
         * keeps polling for as long as that method keeps rescheduling.
         */
        Runnable downloadStatusRunnable = new Runnable() {
            @Override
            public void run() {
                updateDownloadStatus(itemView);
            }
        };

        /**
         * Reads the episode's status from EpisodeDownloader, updates the download button's enabled
         * state, draws either the static download icon or the Lottie animation, then schedules
         * itself again on itemView. The next poll is 3000 ms away, or 60000 ms for status 2; the
         * not-enough-space branch is the only exit that does not reschedule.
         */
        private void updateDownloadStatus(View view){
            int episodeStatus = EpisodeDownloader.getEpisodeStatusCurrentListens(episode);
            L.iT(TAG, "episode status: " + episodeStatus);
            setEpisodeDownloadStatus(episodeStatus);
            int delay = 3000;

            // Status 0 shows the plain download icon and repolls in 3000 ms, skipping all the
            // active-download checks below.
            if(episodeStatus == EpisodeDownloader.PROGRESS_NONE){
                downloadIcon.setVisibility(View.VISIBLE);
                downloadIcon.setImageResource(ListIcon.LIST_DOWNLOAD.getIcon(mPodcastType));
                downloadingAnimation.setVisibility(View.GONE);
                itemView.postDelayed(downloadStatusRunnable, delay);
                return;
            }

            // Status 2 freezes the animation at frame 90 and slows polling to once a minute.
            if(episodeStatus == EpisodeDownloader.PROGRESS_COMPLETED){
                downloadIcon.setVisibility(View.GONE);
                downloadingAnimation.setVisibility(View.VISIBLE);
                downloadingAnimation.getLottieView().setFrame(90);
                delay = 60000;
            }else {

                // A progress frame is drawn only for the episode held by getActiveDownloader();
                // any other episode falls through to the icon choices in the else branch.
                if (EpisodeDownloader.getActiveDownloader() != null && episode.equals(EpisodeDownloader.getActiveDownloader().getEpisode())) {
                    float completePercent = EpisodeDownloader.getEpisodeDownloadedPercentage(episode);
                    if(completePercent == 0){
                        L.iT(TAG, "DOWNLOADING : " + completePercent);
                        downloadIcon.setVisibility(View.GONE);
                        downloadingAnimation.setVisibility(View.VISIBLE);
                        downloadingAnimation.getLottieView().setProgress(DOWNLOAD_0_PERCENT_FRAME);
                        downloadingAnimation.getLottieView().pauseAnimation();
                    }else {
                        L.iT("TJYOURBOOKSDOWNLOAD", "\nDOWNLOADING : " + completePercent);
                        L.iT("TJYOURBOOKSDOWNLOAD", "DOWNLOAD_99_PERCENT_FRAME : " + DOWNLOAD_99_PERCENT_FRAME);
                        L.iT("TJYOURBOOKSDOWNLOAD", "DOWNLOAD_0_PERCENT_FRAME : " + DOWNLOAD_0_PERCENT_FRAME);

                        // Maps a percentage onto the span between the 0% and 99% progress
                        // fractions; for example, at 50 percent the span is 53/90 ≈ 0.589, so the
                        // frame is 14/90 + 0.589 × 0.5 ≈ 0.156 + 0.294 = 0.45.
                        float totalDownloadFrames = DOWNLOAD_99_PERCENT_FRAME - DOWNLOAD_0_PERCENT_FRAME;
                        float downloadFrame = DOWNLOAD_0_PERCENT_FRAME + ((totalDownloadFrames/100f) * completePercent);
                        L.iT("TJYOURBOOKSDOWNLOAD", "totalDownloadFrames : " + totalDownloadFrames);
                        L.iT("TJYOURBOOKSDOWNLOAD", "downloadFrame : " + downloadFrame);

                        downloadIcon.setVisibility(View.GONE);
                        downloadingAnimation.setVisibility(View.VISIBLE);
                        downloadingAnimation.getLottieView().setProgress(downloadFrame);
                        downloadingAnimation.getLottieView().pauseAnimation();
                    }
                } else {
                    // With no download running for this episode, the checks run in order:
                    // connection type 0, then isPermittedToDownload(true) failing, then status 3.
                    // Each of them shows the plain download icon.
                    if (AudiobooksApp.getInstance().getConnectionType() == 0) {
                        downloadIcon.setVisibility(View.VISIBLE);
                        downloadIcon.setImageResource(ListIcon.LIST_DOWNLOAD.getIcon(mPodcastType));

                        downloadingAnimation.setVisibility(View.GONE);
                    } else if (!EpisodeDownloader.isPermittedToDownload(true)) {
                        downloadIcon.setVisibility(View.VISIBLE);
                        downloadIcon.setImageResource(ListIcon.LIST_DOWNLOAD.getIcon(mPodcastType));

                        downloadingAnimation.setVisibility(View.GONE);
                    } else if (episodeStatus == EpisodeDownloader.PROGRESS_PAUSED) {
                        L.iT(TAG, episode.getEpisodeTitle() + " PROGRESS PAUSED");
                        downloadIcon.setVisibility(View.VISIBLE);
                        downloadIcon.setImageResource(ListIcon.LIST_DOWNLOAD.getIcon(mPodcastType));

                        downloadingAnimation.setVisibility(View.GONE);
                    } else {

                        // A recorded error shows the plain icon. If the message contains "enough
                        // space" and ParentActivity exists, the message is shown as a toast, the
                        // episode goes on ParentActivity's don't-attempt list, and polling stops
                        // because the method returns before the repost.
                        if (EpisodeDownloader.getErrorStatus(episode) != null) {
                            String errorStatus = EpisodeDownloader.getErrorStatus(episode);
                            downloadIcon.setVisibility(View.VISIBLE);
                            downloadIcon.setImageResource(ListIcon.LIST_DOWNLOAD.getIcon(mPodcastType));

                            downloadingAnimation.setVisibility(View.GONE);

                            if (errorStatus.contains("enough space")) {
                                if (ParentActivity.getInstance() != null) {
                                    Toast.makeText(AudiobooksApp.getInstance(), errorStatus, Toast.LENGTH_LONG).show();
                                    ParentActivity.getInstance().addBookToDontAttemptEpisodeList(episode);
                                    updateDownloadStatusRunning = false;
                                    return;
                                }
                            }
                        } else {
                            // Without an error, status 7, together with download permitted or
                            // user-requested, shows download_stop_icon_blue, tinted with sleep_e
                            // for SLEEP podcasts; any other status in this branch leaves the icons
                            // as they were.
                            if (EpisodeDownloader.isPermittedToDownload(false) || EpisodeDownloader.didUserRequestedEpisode(episode)) {
                                if (episodeStatus == EpisodeDownloader.PROGRESS_QUEUED) {
                                    L.iT(TAG, episode.getEpisodeTitle() + " PROGRESS QUEUED");
                                    downloadIcon.setVisibility(View.VISIBLE);
                                    downloadIcon.setImageResource(R.drawable.download_stop_icon_blue);
                                    if (mPodcastType == PodcastType.SLEEP) {
                                        downloadIcon.setColorFilter(LayoutHelper.getColor(com.lanvedex.androidapp.R.color.sleep_e));
                                    }
                                    downloadingAnimation.setVisibility(View.GONE);
                                }
                                L.iT("TJYOURBOOKSDOWNLOAD", "WHAT AM I DOING HERE!!");
                            } else {
                                downloadIcon.setVisibility(View.VISIBLE);
                                downloadIcon.setImageResource(ListIcon.LIST_DOWNLOAD.getIcon(mPodcastType));
                                downloadingAnimation.setVisibility(View.GONE);
                            }
                        }

                    }
                }
            }
            itemView.postDelayed(downloadStatusRunnable,delay);
        }

        /**
         * Status 7 leaves the button untouched; status 2 disables it, and every other status
         * enables it only while AudiobooksApp reports a network.
         */
        private void setEpisodeDownloadStatus(int status){
            if(status == EpisodeDownloader.PROGRESS_QUEUED){
                return;
            }

            if(status == EpisodeDownloader.PROGRESS_COMPLETED){
                downloadButton.setEnabled(false);
            }else{
                if(AudiobooksApp.getInstance().isNetworkAvailable() ){
                    downloadButton.setEnabled(true);
                }else{
                    downloadButton.setEnabled(false);
                }
            }

            if(status == 1){
                EpisodeDownloader.getErrorStatus(episode);
            }
        }

        /**
         * Registered with MediaPlayerServicePodcast while the row is attached; only state changes
         * are used, to refresh the play icon, and progress updates are ignored.
         */
        public MediaPlayerControllerPodcast.OnPlayerStateChangeListener playerListener = new MediaPlayerControllerPodcast.OnPlayerStateChangeListener(){

            @Override
            public void playerStateChangedPodcast(MediaPlayerState state, Episode item) {
                updatePlayButton(state);
            }
            @Override
            public void onPlayInformationUpdatePodcast(MediaPlayerState state, int currentSeconds, int duration, int bufferProgress) {
            }
        };

        private MediaPlayerState lastStateThatCausedUpdate = null;

        /**
         * Matches the service's episode to this row by episode id; the matching row shows pause
         * while the service is playing and play otherwise, and every other row shows play. The
         * row's episode must be bound before this runs.
         */
        private void updatePlayButton(MediaPlayerState state){

            Episode playerBook = MediaPlayerServicePodcast.getEpisode();
            if (playerBook != null && playerBook.getEpisodeId() == episode.getEpisodeId()) {

                if (MediaPlayerServicePodcast.isPlaying()) {
                    play_icon.setImageResource(ListIcon.LIST_PAUSE.getIcon(mPodcastType));
                } else {
                    play_icon.setImageResource(ListIcon.LIST_PLAY.getIcon(mPodcastType));
                }

                lastStateThatCausedUpdate = state;

            } else {
                play_icon.setImageResource(ListIcon.LIST_PLAY.getIcon(mPodcastType));
            }
        }
    }

    /**
     * Sets the flag that lets showAddedToast show the overlay and schedule removal; the field also
     * starts as true.
     */
    public void showBlueLayout(){
        showBlueLayoutOnAddingToMyPlaylist = true;
    }

    /**
     * Backing list, held by reference and changed in place when rows are removed, so any caller
     * sharing it sees the removals.
     */
    private ArrayList<Episode> list;
    private EpisodeListType episodeType;
    /**
     * Captured from the first parent seen in onCreateViewHolder and used to find holders by
     * position for clicks and overlays.
     */
    private RecyclerView recyclerView;
    /**
     * When true, rows never show a cover image, whatever the thumbnail.
     */
    private boolean isPodcastDetails = false;
    MyPlaylistDataChangedListener myPlaylistDataChangedListener;
    private boolean showBlueLayoutOnAddingToMyPlaylist = true;

    public void setMyPlaylistDataChangedListener(MyPlaylistDataChangedListener listener){
        myPlaylistDataChangedListener = listener;
    }

    /**
     * The shorter constructors fill in STANDARD_EPISODE and PodcastType.REGULAR as defaults and
     * all end in the four-argument constructor.
     */
    public EpisodeAdapter(ArrayList<Episode> list, boolean isPodcast) {
        this(list, isPodcast, EpisodeListType.STANDARD_EPISODE);
    }

    /**
     * Progress values for the download Lottie animation, given as fractions for setProgress: 14/90
     * ≈ 0.156 for 0% and 67/90 ≈ 0.744 for 99%.
     */
    public static float DOWNLOAD_BUTTON_FRAME = 0;
    public static float DOWNLOAD_0_PERCENT_FRAME = 14f/90f;
    public static float DOWNLOAD_99_PERCENT_FRAME = 67f/90f;
    public static float DOWNLOADED_START_FRAME = 67f/90f;
    public static float DOWNLOADED_END_FRAME = 1f;

    public EpisodeAdapter(ArrayList<Episode> list, boolean isPodcast, PodcastType podcastType) {
        this(list, isPodcast, EpisodeListType.STANDARD_EPISODE, podcastType);
    }

    public EpisodeAdapter(ArrayList<Episode> list, boolean isPodcast, EpisodeListType listType) {
        this(list, isPodcast, listType, PodcastType.REGULAR);
    }

    public EpisodeAdapter(ArrayList<Episode> list, boolean isPodcast, EpisodeListType listType, PodcastType podcastType) {
        this.list = list;
        this.isPodcastDetails = isPodcast;
        this.episodeType = listType;
        mPodcastType = podcastType;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(recyclerView == null){
            recyclerView = (RecyclerView) parent;
        }
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        int layoutId = episodeType == EpisodeListType.STANDARD_EPISODE ? R.layout.episode_item_panel : R.layout.episode_latest_item_panel;
        ViewDataBinding binding = DataBindingUtil.inflate(layoutInflater, layoutId, parent, false);
        CustomViewHolder epHolder = new CustomViewHolder(binding, new OnClickListener() {
            @Override
            public void onClick(View v,int position,int onClickTor) {

                // NO_POSITION arrives when the row has been removed or is mid-layout, so there is
                // no episode to act on.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }

                CustomViewHolder holder = (CustomViewHolder) recyclerView.findViewHolderForAdapterPosition(position);


                if (list.size() < 1 ){
                    return;
                }

                Episode e = list.get(position);

                // Play, download and playlist taps go ahead only when
                // isLoggedOutAndShowedPodcastModal returns false; cover and title taps skip that
                // check.
                String currentMenuType = ParentActivity.getInstance().getCurrentMenuType();
                int podcastId = e.getPodcastId();

                switch (onClickTor) {
                    case EPISODE_COVER :
                        L.iT(TAG, "episode cover clicked");
                        ParentActivity.getInstance().showPodcastDetails(e.getPodcastId(), mPodcastType);

                        break;
                    case PLAY_PAUSE :
                        L.iT(TAG, "play pause clicked");
                        if (!LoggedInStateHelper.isLoggedOutAndShowedPodcastModal(currentMenuType, podcastId, mPodcastType,null)) {
                            playEpisode(e, mPodcastType, position, holder);
                        }
                        break;
                    case DOWNLOAD:
                        L.iT(TAG, "download clicked");
                        if(!LoggedInStateHelper.isLoggedOutAndShowedPodcastModal(currentMenuType,podcastId,mPodcastType,null)) {
                            downloadButtonPressed(e, position, holder);
                        }
                        break;
                    case ADD_REMOVE_LIST:
                        L.iT(TAG, "Add Remove clicked");
                        if(!LoggedInStateHelper.isLoggedOutAndShowedPodcastModal(currentMenuType,podcastId,mPodcastType,null)) {
                            addOrRemoveFromPlaylistPressed(e, position);
                        }
                        break;
                    case EPISODE_TITLE:
                        L.iT(TAG, "Episode title clicked");
                        // In podcast mode, tapping the title of the service's most recent episode
                        // expands the player instead of opening episode details.
                        if ( AudiobooksApp.isInPodcastMode() && MediaPlayerServicePodcast.getMostRecentEpisode() != null && MediaPlayerServicePodcast.getMostRecentEpisode().getEpisodeId() == e.getEpisodeId()){
                            ParentActivity.getInstance().onExpandPlayer();
                        }else {
                            ParentActivity.getInstance().showEpisodeDetails(list.get(position),mPodcastType);
                        }
                        break;
                }
            }
        },episodeType,mPodcastType);
        return epHolder;
    }

    /**
     * Episodes waiting to be removed from the list after the added overlay; adding to it and
     * draining it both lock on the list itself.
     */
    ArrayList<Episode> episodesToDelete = new ArrayList<>();
    Handler handler = new Handler();
    /**
     * Drains the queue into a local copy, then removes each episode by looking up its current
     * index, so earlier removals that shift positions do not misplace later ones; episodes no
     * longer in the list are skipped.
     */
    Runnable episodesDeleter = new Runnable() {
        @Override
        public void run() {

            if(list == null) return;

            if(list.isEmpty()) return;

            ArrayList<Episode> epsToDelete = new ArrayList<>();
            synchronized (episodesToDelete) {
                epsToDelete.addAll(episodesToDelete);
                episodesToDelete.clear();
            }
            if(!epsToDelete.isEmpty()) {
                for (Episode e : epsToDelete) {
                    int index = list.indexOf(e);
                    if (index > -1) {
                        list.remove(index);
                        notifyItemRemoved(index);
                    }
                }
            }

            episodesToDelete.clear();
        }
    };

    /**
     * If MyEpisodeHelper already lists the episode in the playlist, the row is removed at once.
     * Otherwise it is queued, the holder shows the animated overlay, and the removal timer
     * restarts, so several quick taps are removed together about 2500 ms after the last one. It is
     * only called for LATEST_EPISODE lists.
     */
    private void showAddedToast(Episode e, int pos){
        CustomViewHolder holder = (CustomViewHolder) recyclerView.findViewHolderForAdapterPosition(pos);
        if (MyEpisodeHelper.getInstance().isInMyPlaylist(e,mPodcastType)) {
            list.remove(pos);
            notifyItemRemoved(pos);
        }else {
            synchronized (episodesToDelete) {
                episodesToDelete.add(e);
            }
            if(!showBlueLayoutOnAddingToMyPlaylist) return;
            holder.showAddedLayout(true);
            // Clearing every pending message on the adapter's handler drops the earlier
            // episodesDeleter post, which is what restarts the wait.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(episodesDeleter,WAIT_BEFORE_REMOVING_ADDED_LAYOUT);
        }
    }

    /**
     * Chooses add or remove from the holder's recorded icon state rather than from playlist data.
     * Removing broadcasts, calls the remove endpoint and reports code 0 to the listener; adding
     * broadcasts, appends to the end of the playlist and reports code 2, and latest lists then
     * schedule the row's removal. The icon is flipped last in both cases.
     */
    private void addOrRemoveFromPlaylistPressed(Episode e, int position){
        CustomViewHolder h = (CustomViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
        if(h.added_to_playlist_state == CustomViewHolder.ADDED_TO_PLAYLIST_STATE.ADDED){
            broadcast_Add_RemovePlaylist(e.getEpisodeId(),false);
            PodcastNetworkHelper.makeRemoveFromPlayListCall(e.getEpisodeId(), mPodcastType, null);
            if(myPlaylistDataChangedListener != null) {
                myPlaylistDataChangedListener.onDataChanged(0, e);
            }
        }else{
            broadcast_Add_RemovePlaylist(e.getEpisodeId(),true);
            addToPlaylistEnd(e.getEpisodeId());
            if(myPlaylistDataChangedListener != null) {
                myPlaylistDataChangedListener.onDataChanged(2, e);
            }
            if(episodeType == EpisodeListType.LATEST_EPISODE) {
                showAddedToast(e,position);
            }
        }
        h.toggleAddToPlayListIconState();
    }

    /**
     * Public overload that only stores the episode and appends it to the bottom of
     * MyEpisodeHelper's playlist; unlike the private overload that takes a position, it starts no
     * download.
     */
    public void downloadButtonPressed(Episode e) {
        MyEpisodeHelper.getInstance().saveToDatabase(e);
        MyEpisodeHelper.getInstance().addToTheBottomOfMyPlaylist(e.getEpisodeId());
    }

    /**
     * Every play tap first asks PodcastNetworkHelper to put the episode at the front of the
     * playlist and reports code 1, even when the tap only pauses. If the service already holds
     * this episode and the app is in podcast mode, the tap toggles play. Otherwise, when
     * ParentActivity exists, the episode is saved, its interaction time is recorded and playback
     * starts through MediaPlayerControllerPodcast.
     */
    private void playEpisode(Episode e, PodcastType podcastType, int position, CustomViewHolder holder){
        PodcastNetworkHelper.addToPlayList(podcastType,e.getEpisodeId(),"front", null);
        if(myPlaylistDataChangedListener != null) {
            myPlaylistDataChangedListener.onDataChanged(1, e);
        }

        boolean isEpisodeCurrentlyPlaying = (MediaPlayerServicePodcast.getEpisode() != null
                && e.getEpisodeId() == MediaPlayerServicePodcast.getEpisode().getEpisodeId());

        if(isEpisodeCurrentlyPlaying && AudiobooksApp.isInPodcastMode()){
            MediaPlayerServicePodcast.togglePlay();
        }else{
            if(ParentActivity.getInstance() != null) {
                if(episodeType == EpisodeListType.LATEST_EPISODE) {
                    showAddedToast(e,position);
                }
                MyEpisodeHelper.getInstance().saveToDatabase(e);
                MyEpisodeHelper.getInstance().addEpisodesInteractionTimeStamp(e.getEpisodeId());
                MediaPlayerControllerPodcast.getInstance().playEpisode(e, mPodcastType);
            }
        }
    }

    /**
     * Sends one action for both cases; receivers tell add from remove by which extra, "add" or
     * "remove", carries the episode id.
     */
    private void broadcast_Add_RemovePlaylist(int EpId, boolean added){
        if(added) {
            Intent intent = new Intent();
            intent.setAction("ACTION_REFRESH_EPISODE_LIST_MEDIA");
            intent.putExtra("add", EpId);
            ContextHolder.getApplication().sendBroadcast(intent);
        }else {
            Intent intent = new Intent();
            intent.setAction("ACTION_REFRESH_EPISODE_LIST_MEDIA");
            intent.putExtra("remove", EpId);
            ContextHolder.getApplication().sendBroadcast(intent);
        }
    }

    /**
     * These three helpers differ only in the position string sent to addToPlayList: "last",
     * "front" or "next".
     */
    void addToPlaylistEnd(int epId){
        PodcastNetworkHelper.addToPlayList(mPodcastType, epId, "last", null);
    }

    void addToPlaylistStart(int epId){
        PodcastNetworkHelper.addToPlayList(mPodcastType,epId,"front", null);
    }

    void addToPlaylistNext(int epId){
        PodcastNetworkHelper.addToPlayList(mPodcastType,epId,"next", null);
    }


    /**
     * A tap on an episode that already has a downloader pauses it instead of starting again.
     * Before that, the episode is put in the playlist if MyEpisodeHelper lacks it, listeners get
     * code 2, it is added to My Books and to MyEpisodeHelper, and a startDownload_episode_
     * preference is set. A new download needs isPermittedToDownload(true): it marks the episode as
     * user-requested, stops any active downloader and constructs a new EpisodeDownloader, and an
     * IOException from that shows an error alert.
     */
    private void downloadButtonPressed(Episode e, int pos, CustomViewHolder holder) {
        L.iT("TJDCLICK","downloadButtonPressed");

        PodcastType podcastType = mPodcastType != null ? mPodcastType : PodcastType.REGULAR;

        if(!MyEpisodeHelper.getInstance().isInMyPlaylist(e,mPodcastType)){
            holder.setAddToPlayListIconState(CustomViewHolder.ADDED_TO_PLAYLIST_STATE.ADDED);
            PodcastNetworkHelper.addToPlayList(mPodcastType, e.getEpisodeId(), "last", null);
        }

        if(myPlaylistDataChangedListener != null) {
            myPlaylistDataChangedListener.onDataChanged(2, e);
        }

        MyEpisodeHelper.getInstance().addEpisode(e);
        MyEpisodeHelper.getInstance().addEpisode(e);

        PreferencesManager.getInstance().setBooleanPreference("startDownload_episode_" + e.getEpisodeId(),true);
        if(EpisodeDownloader.getEpisodeDownloader(e) != null){
            L.iT("TJDCLICK","getEpisodeDownloader!=null");
            EpisodeDownloader.pauseDownloading(e);
        }else {
            if(EpisodeDownloader.isPermittedToDownload(true)) {
                setUserRequestedEpisode(e, true);
                if (EpisodeDownloader.getActiveDownloader() != null) {
                    EpisodeDownloader.getActiveDownloader().stopCurrentDownload();
                }
                // Polling restarts only if it had stopped, so a running poll loop is not doubled;
                // the stored download error for the episode is cleared at the same time.
                if (!holder.updateDownloadStatusRunning) {
                    holder.updateDownloadStatusRunning = true;
                    holder.updateDownloadStatus(holder.itemView);
                    PreferencesManager.getInstance().setStringPreference("episode_download_error_" + e.getEpisodeId(), null);
                }
                try {
                    if(episodeType == EpisodeListType.LATEST_EPISODE) {
                        showAddedToast(e, pos);
                    }
                    L.iT(TAG,"new EpisodeDownloader(episode, true)");

                    new EpisodeDownloader(e, true, null);
                } catch (IOException e1) {
                    e1.printStackTrace();
                    Alerts.displayError(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.error_downloading_your_episode) + ": " + e1.getMessage());
                }
            }else{
                Toast.makeText(AudiobooksApp.getInstance(),AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.downloading_not_permitted), Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Stores a per-episode boolean under a key built from user_requested_episode_ and the episode
     * id.
     */
    private void setUserRequestedEpisode(Episode e,boolean value){
        PreferencesManager.getInstance().setBooleanPreference("user_requested_episode_" + e.getEpisodeId(),value);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, int position) {

        // True only for REGULAR; passed as the binding's podcast variable.
        boolean isPodcastMode = mPodcastType == PodcastType.REGULAR;
        holder.handler.removeCallbacks(holder.downloadStatusRunnable);
        holder.itemView.removeCallbacks(holder.downloadStatusRunnable);

        final Episode e = list.get(position);
        holder.episode = e;

        // Clears any image left from the row's previous episode before the new thumbnail loads.
        holder.cover.setImageResource(0);

        holder.cover.setBackgroundResource(mPodcastType == PodcastType.SLEEP?com.lanvedex.androidapp.R.color.sleep_a:com.lanvedex.androidapp.R.color.placeholder_color);

        holder.cover.setContentDescription(e.getEpisodeTitle());

        holder.bindIsPodcast(isPodcastMode);
        holder.bindpodcastType(mPodcastType);
        holder.bindEpisodeType(episodeType);

        holder.executeBindings();
        holder.episodeTitle.setText(e.getEpisodeTitle());
        holder.episodeHeading.setText(e.getReleaseDateMonthFormat());
        holder.episodeDuration.setText(e.getReadableDuration());
        L.iT(TAG, e.getReadableDuration());

        int columnSize = 0;

        // Title style depends on whether MyEpisodeHelper marks the episode completed; it is set on
        // every bind so a recycled row does not keep the previous episode's style.
        if(MyEpisodeHelper.getInstance().isEpisodeCompleted(e)){
            holder.episodeTitle.setStyle(5);
        }else{
            holder.episodeTitle.setStyle(2);
        }
        // Cover side length: one column plus one margin for standard rows, the aligned width of
        // grid unit 0 for latest rows.
        if(episodeType == EpisodeListType.STANDARD_EPISODE ) {
            columnSize = GridSystemHelper.getOneColumnOneMargin();
        }else {
            columnSize = GridSystemHelper.getAlignedWidth(0);
        }

        // Latest rows place the download and playlist buttons by left margins of grid widths 13
        // and 18; the cast requires these buttons to sit in a ConstraintLayout in that layout.
        if(episodeType == EpisodeListType.LATEST_EPISODE ) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.downloadButton.getLayoutParams();
            layoutParams.setMargins(GridSystemHelper.getAlignedWidth(13),0,0,0);
            holder.downloadButton.setLayoutParams(layoutParams);

            layoutParams = (ConstraintLayout.LayoutParams) holder.addRemoveButton.getLayoutParams();
            layoutParams.setMargins(GridSystemHelper.getAlignedWidth(18),0,0,0);
            holder.addRemoveButton.setLayoutParams(layoutParams);
        }

        // Podcast detail lists and episodes without a thumbnail URL show no cover or container;
        // the info block, when the layout has one, takes the column height instead.
        if (isPodcastDetails || e.getThumbnailUrl() == null ){

            if(holder.infoLayout != null) {
                ViewGroup.LayoutParams params = holder.infoLayout.getLayoutParams();
                params.height = columnSize;
                holder.infoLayout.setLayoutParams(params);
            }

            holder.cover.setVisibility(View.GONE);
            holder.container.setVisibility(View.GONE);
        }else {
            holder.cover.setVisibility(View.VISIBLE);
            holder.container.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = holder.cover.getLayoutParams();
            params.width = columnSize;
            params.height = columnSize;
            holder.cover.setLayoutParams(params);

            ImageHelper.loadIntoImageViewNew(e.getThumbnailUrl(), holder.cover);
        }

        // The icon state is read from PodcastNetworkHelper on every bind, so a recycled holder
        // does not keep the previous episode's state.
        if(PodcastNetworkHelper.existsinMyPlaylist(mPodcastType,e.getEpisodeId())){
            holder.setAddToPlayListIconState(CustomViewHolder.ADDED_TO_PLAYLIST_STATE.ADDED);
        }else{
            holder.setAddToPlayListIconState(CustomViewHolder.ADDED_TO_PLAYLIST_STATE.NOT_ADDED);
        }

        // Only standard rows show the overlay for episodes already in the playlist, and without
        // animation; latest rows use it only as the brief added notice.
        if(episodeType == EpisodeListType.STANDARD_EPISODE) {
            if(PodcastNetworkHelper.existsinMyPlaylist(mPodcastType,holder.episode.getEpisodeId())){
                holder.showAddedLayout(false);
            }else{
                holder.hideAddedLayout();
            }
        }else if(!episodesToDelete.contains(e)){
            holder.hideAddedLayout();
        }
        // Starts polling on the next pass of the looper rather than running updateDownloadStatus
        // inline.
        holder.handler.post(holder.downloadStatusRunnable);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if(list == null) return 0;
        return list.size();
    }

    private static final String TAG = EpisodeAdapter.class.getSimpleName();

    @Override
    public void onViewAttachedToWindow(CustomViewHolder holder) {
        mIsPaused = true;
        MediaPlayerServicePodcast.setOnPlayerStateChangeListener(holder.playerListener);
        holder.updatePlayButton(MediaPlayerServicePodcast.getMediaPlayerState());
    }

    @Override
    public void onViewDetachedFromWindow(CustomViewHolder holder) {
        // Unregisters so off-screen rows stop receiving player updates.
        mIsPaused = false;
        MediaPlayerServicePodcast.removeOnPlayerStateChangeListener(holder.playerListener);
    }

    /**
     * position is the adapter position at tap time, and selectItem is one of the click-type codes
     * or -1.
     */
    public interface OnClickListener{
        public void onClick(View v,int position, int selectItem);
    }

    /**
     * One drawable per PodcastType for each row icon; getIcon picks the column.
     */
    enum ListIcon {
        ADD_TO_LIST(com.lanvedex.androidapp.R.drawable.list_addtolist,com.lanvedex.androidapp.R.drawable.list_sleep_addtolist,com.lanvedex.androidapp.R.drawable.list_news_addtolist,com.lanvedex.androidapp.R.drawable.list_mags_addtolist,com.lanvedex.androidapp.R.drawable.list_summaries_addtolist) ,
        LIST_REMOVE(com.lanvedex.androidapp.R.drawable.list_remove,com.lanvedex.androidapp.R.drawable.list_sleep_remove,com.lanvedex.androidapp.R.drawable.list_news_remove,com.lanvedex.androidapp.R.drawable.list_mags_remove,com.lanvedex.androidapp.R.drawable.list_summaries_remove),
        LIST_DOWNLOAD(com.lanvedex.androidapp.R.drawable.list_download,com.lanvedex.androidapp.R.drawable.list_sleep_download,com.lanvedex.androidapp.R.drawable.list_news_download,com.lanvedex.androidapp.R.drawable.list_mags_download,com.lanvedex.androidapp.R.drawable.list_summaries_download),
        LIST_PLAY(com.lanvedex.androidapp.R.drawable.list_play, com.lanvedex.androidapp.R.drawable.list_sleep_play, com.lanvedex.androidapp.R.drawable.list_news_play, com.lanvedex.androidapp.R.drawable.list_mags_play,com.lanvedex.androidapp.R.drawable.list_summaries_play),
        LIST_PAUSE(com.lanvedex.androidapp.R.drawable.list_pause, com.lanvedex.androidapp.R.drawable.list_sleep_pause, com.lanvedex.androidapp.R.drawable.list_news_pause, com.lanvedex.androidapp.R.drawable.list_mags_pause,com.lanvedex.androidapp.R.drawable.list_summaries_pause);

        int regular;
        @DrawableRes
        int sleep;
        @DrawableRes
        int news;
        @DrawableRes
        int magazine;
        @DrawableRes
        int summaries;

        ListIcon(@DrawableRes int regular,
                 @DrawableRes int sleep,
                 @DrawableRes int news,
                 @DrawableRes int magazine,
                 @DrawableRes int summaries){

            this.regular = regular;
            this.sleep = sleep;
            this.news = news;
            this.magazine = magazine;
            this.summaries = summaries;
        }

        /**
         * A PodcastType outside these five cases leaves the result at 0.
         */
        @DrawableRes int getIcon(PodcastType podcastType){
            @DrawableRes int resource = 0;
            switch (podcastType){
                case REGULAR:
                    resource = regular;
                    break;
                case SLEEP:
                    resource = sleep;
                    break;
                case NEWS:
                    resource = news;
                    break;
                case MAGAZINES:
                    resource = magazine;
                    break;
                case SUMMARIES:
                    resource = summaries;
                    break;
            }
            return resource;
        }
    }
}
