/*
 * Shows one podcast episode and lets the user play it, add it to or remove it from their list, and
 * start or pause its download. The episode comes from the arguments or saved state. When the
 * bundle holds only an episode id, the episode is fetched over the network and init runs again
 * once it arrives. onCreateView inflates the data-binding layout, initLayout caches the views and
 * wires the buttons, and init fills in the text and starts a handler loop that polls
 * EpisodeDownloader and redraws the download icon or the Lottie progress. The click handlers and
 * that loop share the fields addedToPlaylist and updateDownloadStatusRunning.
 */
package com.lanvedex.androidapp.fragments;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.app.databinding.FragmentEpisodeDetailsBinding;
import com.lanvedex.androidapp.asynctasks.EpisodeDownloader;
import com.lanvedex.androidapp.helpers.GridSystemHelper;
import com.lanvedex.androidapp.helpers.MyEpisodeHelper;
import com.lanvedex.androidapp.helpers.PodcastThemeHelper;
import com.lanvedex.androidapp.utils.LayoutUtils;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.helpers.LayoutHelper;
import com.lanvedex.base.helpers.LoggedInStateHelper;
import com.lanvedex.base.helpers.PodcastNetworkHelper;
import com.lanvedex.base.interfaces.ApplicationInterface;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Episode;
import com.lanvedex.base.model.PodcastType;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.ui.Alerts;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.LottieAnimationViewWrapper;
import com.lanvedex.base.views.OnTouchHighlighter;
import com.lanvedex.mediaplayer.utils.MediaPlayerControllerPodcast;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onCreate reads the three KEY_ entries below, and onSaveInstanceState writes all three back, so a
 * recreated fragment restores the same episode, id and type.
 */
public class EpisodeDetailsFragment extends AudiobooksFragment {
    private static final String KEY_EPISODE = "episode";
    private static final String KEY_EPISODE_ID = "episodeId";
    private static final String KEY_PODCAST_TYPE = "podcastType";

    /**
     * Null until it comes from the bundle or from getEpisodeData. Every button handler returns
     * early while it is null, and the poll loop is only started once it is set.
     */
    Episode mEpisode;
    /**
     * Read only from the KEY_EPISODE_ID entry. newInstance never puts that key, so this is set
     * only when a bundle carries it, such as state written by onSaveInstanceState.
     */
    String mEpisodeId;

    /**
     * True only for PodcastType.REGULAR. onCreate recomputes it from the bundle, and it is passed
     * to the binding in onCreateView.
     */
    private boolean isPodcast = true;
    private PodcastType mPodcastType = PodcastType.REGULAR;

    /**
     * Lottie progress values from 0 to 1. While a download runs, updateDownloadStatus places the
     * animation between DOWNLOAD_0_PERCENT_FRAME and DOWNLOAD_99_PERCENT_FRAME in proportion to
     * the downloaded percentage.
     */
    public static float DOWNLOAD_BUTTON_FRAME = 0.0f;
    public static float DOWNLOAD_0_PERCENT_FRAME = 7 / 45f;
    public static float DOWNLOAD_99_PERCENT_FRAME = 0.74444443f;
    public static float DOWNLOADED_START_FRAME = 0.74444443f;
    public static float DOWNLOADED_END_FRAME = 1.0f;

    ImageView buttonPlay;
    FontTextView date, desciption, epHeading, epTitle, epPodcastName;
    ScrollView mainContent;
    RelativeLayout mainLayout;
    ImageView imgCover;
    LinearLayout addToPlaylistLayout;
    ImageView addToPlaylistIcon;
    FontTextView addToPlaylistText;
    ImageView downloadIcon;
    LinearLayout downloadLayout;
    FontTextView downloadText;
    LottieAnimationViewWrapper downloading_animation;
    RelativeLayout spinnerLayout;
    ImageView rotationSpinner;
    private AnimatorSet spinnerRotationSet;

    FragmentEpisodeDetailsBinding binding;

    /**
     * Whether the poll loop is expected to be scheduled. Only the not-enough-space branch of
     * updateDownloadStatus clears it, and downloadButtonPressed restarts the loop and sets it
     * again when it finds it false.
     */
    boolean updateDownloadStatusRunning = true;

    private static final String TAG = EpisodeDetailsFragment.class.getSimpleName();

    /**
     * Stores the episode and type in the arguments, but no episode id, so a fragment built here
     * always takes the first branch of init.
     */
    public static EpisodeDetailsFragment newInstance (Episode mEpisode, PodcastType mPodcastType) {
        EpisodeDetailsFragment episodesFragment = new EpisodeDetailsFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_EPISODE, mEpisode);
        args.putSerializable(KEY_PODCAST_TYPE, mPodcastType);
        episodesFragment.setArguments(args);
        return episodesFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state wins over the arguments, so after recreation the bundle written by
        // onSaveInstanceState is used even though the arguments still hold the original episode.
        Bundle storedData = savedInstanceState;
        if (storedData == null) storedData = getArguments();

        if (storedData != null) {
            mEpisode = storedData.getParcelable(KEY_EPISODE);
            mEpisodeId = storedData.getString(KEY_EPISODE_ID);
            // If the bundle has no type entry, getSerializable returns null, which also makes
            // isPodcast false.
            mPodcastType = (PodcastType) storedData.getSerializable(KEY_PODCAST_TYPE);
            isPodcast = mPodcastType == PodcastType.REGULAR;
        }
    }

    /**
     * Created in onCreateView on the thread that runs it. It carries both the first post and every
     * reschedule of downloadStatusRunnable.
     */
    Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This must exist before init runs, because init posts the first poll to it.
        handler = new Handler();

        if (mEpisode == null) L.iT("TJPMPF", "mEpisode is null");
        else {
            L.iT("TJPMPF", "mEpisode id: " + mEpisode.getEpisodeId());
            L.iT("TJPMPF", "id: " + mEpisodeId);
        }

        // The layout is inflated without attaching to the container, since the fragment framework
        // adds the returned root view itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_episode_details, container, false);
        binding.setIsPodcast(isPodcast);
        binding.setPodcastType(mPodcastType);
        // Applies the two bound values right away instead of at the next frame, so the views
        // already reflect the podcast type when initLayout and init run.
        binding.executePendingBindings();

        // initLayout must come first: init writes into the view fields it assigns.
        initLayout();
        init();

        return binding.getRoot();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_EPISODE, mEpisode);
        outState.putString(KEY_EPISODE_ID, mEpisodeId);
        outState.putSerializable(KEY_PODCAST_TYPE, mPodcastType);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Drops any pending poll so updateDownloadStatus does not run against a destroyed view,
        // and stops the loading spinner's rotation.
        if (handler != null) handler.removeCallbacks(downloadStatusRunnable);
        if (spinnerRotationSet != null) spinnerRotationSet.cancel();
        super.onDestroyView();
    }

    /**
     * Runs twice on the id path: once from onCreateView, which starts the fetch, and again from
     * getEpisodeData after mEpisode has been parsed, which then takes the first branch.
     */
    public void init() {
        if (mEpisode != null) {
            ImageHelper.loadIntoImageViewNew(mEpisode.getImageUrl(), imgCover);
            epTitle.setText(mEpisode.getEpisodeTitle());
            // The podcast name doubles as a link to the podcast details screen (see its click
            // listener in initLayout), and the appended ">" marks it as tappable.
            epPodcastName.setText(mEpisode.getPodcastTitle()+">");
            date.setText(mEpisode.getReleaseDateInFull());
            desciption.setText(mEpisode.getDescription());

            // The playlist state is read from PodcastNetworkHelper here and is then changed only
            // locally by the play, add/remove and download buttons. It is not re-read after a toggle.
            syncAddedToPlaylistState();
            showPlaylistUIStateUI();

            // This starts the status poll loop. Each later run reschedules itself on the same
            // handler, every 3 s while the state is not downloaded and every 60 s once it is.
            handler.post(downloadStatusRunnable);
        } else if (mEpisodeId != null) {
            // The spinner stays up until the request ends; getEpisodeData hides it on success and
            // on error.
            showLoading();
            getEpisodeData(mEpisodeId);
        } else {
            L.iT(TAG, "mEpisode is null");
        }
    }

    /**
     * Caches the binding's views in fields and attaches every click listener. This does nothing if
     * the binding was not inflated.
     */
    public void initLayout() {
        if (binding != null) {
            mainLayout = binding.mainLayout;
            spinnerLayout = binding.spinnerLayout;
            mainContent = binding.mainContent;
            imgCover = binding.episodeCover;
            epTitle = binding.epTitle;
            epHeading = binding.epHeading;
            epPodcastName = binding.epPodcastName;
            date = binding.date;
            desciption = binding.description;
            buttonPlay = binding.buttonPlay;
            addToPlaylistIcon = binding.addToMyPlaylistIcon;
            downloadIcon = binding.downloadIcon;
            addToPlaylistText = binding.addToPlaylistText;
            addToPlaylistLayout = binding.addToMyPlaylistButtonLayout;
            downloadText = binding.downloadSize;
            downloading_animation = binding.downloadingAnimation;
            downloadLayout = binding.downloadButtonLayout;
            rotationSpinner = binding.rotationalSpinner;

            LayoutUtils.adjustViewToBottomNav(mainLayout);

            setupHighlighters();

            GridSystemHelper.setAlignedSizeForView(imgCover, 2);

            buttonPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // These buttons do nothing until the episode has loaded, for example while
                    // the id fetch is still pending or after it failed.
                    if (mEpisode == null) return;
                    // The click stops here whenever this check returns true, before any playlist
                    // or player call.
                    if (LoggedInStateHelper.isLoggedOutAndShowedPodcastModal(ParentActivity.getInstance().getCurrentMenuType(), mEpisode.getPodcastId(), mPodcastType, null)) return;
                    // Playing puts the episode at the "front" of the list, while the add button
                    // and the download button use "last". The local flag is set at once, without
                    // waiting for the call to finish.
                    PodcastNetworkHelper.addToPlayList(mPodcastType, mEpisode.getEpisodeId(), "front", null);
                    addedToPlaylist = true;
                    showPlaylistUIStateUI();
                    MediaPlayerControllerPodcast.getInstance().playEpisode(mEpisode, mPodcastType);
                }
            });
            addToPlaylistLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mEpisode == null) return;
                    if (LoggedInStateHelper.isLoggedOutAndShowedPodcastModal(ParentActivity.getInstance().getCurrentMenuType(), mEpisode.getPodcastId(), mPodcastType, null)) return;

                    // Toggles the local flag first. On removal, any playback of this episode is
                    // stopped before the remove call is made.
                    if (addedToPlaylist) {
                        addedToPlaylist = false;

                        MyEpisodeHelper.getInstance().stopEpisodeIfPlaying(mEpisode);
                        PodcastNetworkHelper.makeRemoveFromPlayListCall(mEpisode.getEpisodeId(), mPodcastType, null);
                    } else {
                        addedToPlaylist = true;

                        PodcastNetworkHelper.addToPlayList(mPodcastType, mEpisode.getEpisodeId(), "last", null);
                    }

                    // The icon and label are redrawn 70 ms after the click on a fresh Handler,
                    // rather than inside the click itself.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showPlaylistUIStateUI();
                        }
                    }, 70);
                }
            });
            downloadLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mEpisode == null) return;
                    if (LoggedInStateHelper.isLoggedOutAndShowedPodcastModal(ParentActivity.getInstance().getCurrentMenuType(), mEpisode.getPodcastId(), mPodcastType, null)) return;
                    downloadButtonPressed(mEpisode);
                }
            });

            // Hidden here, and nothing later in this class shows it again.
            downloadText.setVisibility(View.GONE);

            epPodcastName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the podcast that owns this episode, using the same podcast type as
                    // this screen.
                    if (mEpisode != null)
                        ParentActivity.getInstance().showPodcastDetails(mEpisode.getPodcastId(), mPodcastType);
                }
            });
        }
    }

    /**
     * Sets whether the download button is enabled. For a completed download it is disabled.
     * Otherwise it is enabled only while the app reports a network. A queued status returns first
     * and leaves the enabled state as it was.
     */
    private void setEpisodeDownloadStatus(int status) {
        if (status == EpisodeDownloader.PROGRESS_QUEUED) return;

        if (status == EpisodeDownloader.PROGRESS_COMPLETED) {
            downloadLayout.setEnabled(false);
        } else if (AudiobooksApp.getInstance().isNetworkAvailable()) {
            downloadLayout.setEnabled(true);
        } else {
            downloadLayout.setEnabled(false);
        }

        if (status != EpisodeDownloader.PROGRESS_COMPLETED && status == 1) {
            EpisodeDownloader.getErrorStatus(mEpisode);
        }
    }


    /**
     * Called only from the download button after the null and login checks. If the episode is not
     * yet in the list, it is added at the end and the list UI is updated.
     */
    private void downloadButtonPressed(Episode episode) {
        if (!MyEpisodeHelper.getInstance().isInMyPlaylist(episode, mPodcastType)) {
            PodcastNetworkHelper.addToPlayList(mPodcastType, episode.getEpisodeId(), "last", null);
            addedToPlaylist = true;
            showPlaylistUIStateUI();
        }

        MyEpisodeHelper.getInstance().addEpisode(episode);

        L.iT("TJDCLICK", "downloadButtonPressed");

        MyEpisodeHelper.getInstance().addEpisode(episode);

        // Sets a per-episode flag, keyed by the episode id, to true before the branches below
        // decide whether to start, pause or refuse.
        PreferencesManager.getInstance().setBooleanPreference("startDownload_episode_" + episode.getEpisodeId(), true);

        // A second tap while a downloader exists for this episode pauses it instead of starting
        // another one.
        if (EpisodeDownloader.getEpisodeDownloader(episode) != null) {
            L.iT("TJDCLICK", "getEpisodeDownloader!=null");
            EpisodeDownloader.pauseDownloading(episode);
        } else if (EpisodeDownloader.isPermittedToDownload(true)) {
            // Marks the episode as user-requested and stops whichever download is active, so this
            // episode's downloader can take over.
            setUserRequestedEpisode(episode, true);
            if (EpisodeDownloader.getActiveDownloader() != null) {
                EpisodeDownloader.getActiveDownloader().stopCurrentDownload();
            }

            // Restarts the poll only if the not-enough-space branch had stopped it, and clears the
            // stored error for this episode. In that case no poll is pending, so this does not
            // create a second loop.
            if (!updateDownloadStatusRunning) {
                updateDownloadStatusRunning = true;
                updateDownloadStatus();
                PreferencesManager.getInstance().setStringPreference("episode_download_error_" + episode.getEpisodeId(), null);
            }

            try {
                L.iT(TAG, "new EpisodeDownloader(episode, true)");
                // Only the constructor is called; the instance is not kept. If it throws
                // IOException, the error is shown with the exception message.
                new EpisodeDownloader(episode, true, null);
            } catch (IOException e) {
                e.printStackTrace();
                Alerts.displayError(AudiobooksApp.getInstance().getResources().getString(R.string.error_downloading_your_episode) + ": " + e.getMessage());
            }
        } else {
            // Shown when isPermittedToDownload(true) returns false.
            Toast.makeText(AudiobooksApp.getInstance(), AudiobooksApp.getInstance().getResources().getString(R.string.downloading_not_permitted), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Stored as a boolean preference keyed by the episode id.
     */
    private void setUserRequestedEpisode(Episode episode, boolean requested) {
        PreferencesManager.getInstance().setBooleanPreference("user_requested_episode_" + episode.getEpisodeId(), requested);
    }


    /**
     * A single shared instance, so removeCallbacks in onDestroyView can cancel whichever run is
     * pending.
     */
    Runnable downloadStatusRunnable = new Runnable() {
        @Override
        public void run() {
            updateDownloadStatus();
        }
    };

    /**
     * Reads the episode's status and picks exactly one icon state, checked in order: none,
     * completed, actively downloading this episode, connection type 0, not permitted, paused,
     * stored error, then queued. mEpisode is dereferenced without a check, which holds because the
     * loop only starts once mEpisode is set.
     */
    private void updateDownloadStatus() {
        // A run that was already on its way when the view went stops here without rescheduling.
        if (getView() == null) return;
        L.iT(TAG, " ");
        L.iT(TAG, "updateDownloadStatus : " + mEpisode.getEpisodeId() + " " + mEpisode.getEpisodeTitle());
        long updateInterval = 3000;
        int status = EpisodeDownloader.getEpisodeStatusCurrentListens(mEpisode);
        L.iT(TAG, "episode status: " + status);
        setEpisodeDownloadStatus(status);
        // This branch reschedules itself and returns, so it never reaches the shared postDelayed
        // at the end.
        if (status == EpisodeDownloader.PROGRESS_NONE) {
            downloadIcon.setVisibility(View.VISIBLE);
            PodcastThemeHelper.Companion.setImageResource(downloadIcon, mPodcastType, R.drawable.download_p_player, R.drawable.download_sleep_p_player,R.drawable.download_news_player, R.drawable.download_mags_p_player, R.drawable.download_summaries_p_player);
            downloading_animation.setVisibility(View.GONE);
            handler.postDelayed(downloadStatusRunnable, updateInterval);

            L.iT(TAG, "1");
            return;
        } else if (status == EpisodeDownloader.PROGRESS_COMPLETED) {
            downloading_animation.setVisibility(View.GONE);
            downloadIcon.setVisibility(View.VISIBLE);
            PodcastThemeHelper.Companion.setImageResource(downloadIcon, mPodcastType, R.drawable.downloaded_p_player, R.drawable.downloaded_sleep_p_player, R.drawable.downloaded_news_player, R.drawable.downloaded_p_player, R.drawable.downloaded_p_player);
            // Once the file is complete, polling slows from 3 s to 60 s.
            updateInterval = 60000;

            L.iT(TAG, "2");
        } else {
            // The progress animation is shown only when the active downloader is working on this
            // same episode. A partial download of this episode that is not active falls through to
            // the checks below.
            if ((EpisodeDownloader.getActiveDownloader() != null) &&
                    mEpisode.equals(EpisodeDownloader.getActiveDownloader().getEpisode())) {
                float percentageDownloaded = EpisodeDownloader.getEpisodeDownloadedPercentage(mEpisode);
                // At exactly 0 %, the animation is held at the 0 % frame instead of interpolating.
                if(percentageDownloaded == 0.0f) {
                    L.iT(TAG, "DOWNLOADING : " + percentageDownloaded);
                    downloadIcon.setVisibility(View.GONE);
                    downloading_animation.setVisibility(View.VISIBLE);
                    downloading_animation.getLottieView().setProgress(DOWNLOAD_0_PERCENT_FRAME);
                    downloading_animation.getLottieView().pauseAnimation();
                    L.iT(TAG, "a");
                } else {
                    L.iT("TJYOURBOOKSDOWNLOAD", "\nDOWNLOADING : " + percentageDownloaded);
                    L.iT("TJYOURBOOKSDOWNLOAD", "DOWNLOAD_99_PERCENT_FRAME : " + DOWNLOAD_99_PERCENT_FRAME);
                    L.iT("TJYOURBOOKSDOWNLOAD", "DOWNLOAD_0_PERCENT_FRAME : " + DOWNLOAD_0_PERCENT_FRAME);
                    // For example, at 50 %: the span is 0.74444443 - 0.15555556 = 0.58888887, so
                    // the frame is 0.15555556 + 0.58888887 / 100 * 50 = 0.45. At 100 % it reaches
                    // DOWNLOAD_99_PERCENT_FRAME.
                    float totalDownloadFrames = (DOWNLOAD_99_PERCENT_FRAME - DOWNLOAD_0_PERCENT_FRAME);
                    float downloadFrame = (DOWNLOAD_0_PERCENT_FRAME) + (totalDownloadFrames / 100 * percentageDownloaded);
                    L.iT("TJYOURBOOKSDOWNLOAD", "totalDownloadFrames : " + totalDownloadFrames);
                    L.iT("TJYOURBOOKSDOWNLOAD", "downloadFrame : " + downloadFrame);

                    downloadIcon.setVisibility(View.GONE);
                    downloading_animation.setVisibility(View.VISIBLE);
                    // Setting the progress and then pausing holds the animation on that frame
                    // until the next poll moves it.
                    downloading_animation.getLottieView().setProgress(downloadFrame);
                    downloading_animation.getLottieView().pauseAnimation();
                    L.iT(TAG, "b");
                }
            } else if (AudiobooksApp.getInstance().getConnectionType() == 0) {
                downloadIcon.setVisibility(View.VISIBLE);
                PodcastThemeHelper.Companion.setImageResource(downloadIcon, mPodcastType, R.drawable.download_p_player, R.drawable.download_sleep_p_player,R.drawable.download_news_player, R.drawable.download_mags_p_player, R.drawable.download_summaries_p_player);
                downloading_animation.setVisibility(View.GONE);
            } else if (!EpisodeDownloader.isPermittedToDownload(true)) {
                downloadIcon.setVisibility(View.VISIBLE);
                PodcastThemeHelper.Companion.setImageResource(downloadIcon, mPodcastType, R.drawable.download_p_player, R.drawable.download_sleep_p_player,R.drawable.download_news_player, R.drawable.download_mags_p_player, R.drawable.download_summaries_p_player);
                downloading_animation.setVisibility(View.GONE);
            } else if (status == EpisodeDownloader.PROGRESS_PAUSED) {
                L.iT(TAG, mEpisode.getEpisodeTitle() + " PROGRESS PAUSED");
                downloadIcon.setVisibility(View.VISIBLE);
                PodcastThemeHelper.Companion.setImageResource(downloadIcon, mPodcastType, R.drawable.download_p_player, R.drawable.download_sleep_p_player,R.drawable.download_news_player, R.drawable.download_mags_p_player, R.drawable.download_summaries_p_player);
                downloading_animation.setVisibility(View.GONE);
            } else {
                String errorMessage = EpisodeDownloader.getErrorStatus(mEpisode);
                if (errorMessage != null) {
                    downloadIcon.setVisibility(View.VISIBLE);
                    PodcastThemeHelper.Companion.setImageResource(downloadIcon, mPodcastType, R.drawable.download_p_player, R.drawable.download_sleep_p_player,R.drawable.download_news_player, R.drawable.download_mags_p_player, R.drawable.download_summaries_p_player);
                    downloading_animation.setVisibility(View.GONE);
                    // An error message containing "enough space" shows a toast, puts the episode
                    // on the activity's do-not-attempt list and ends polling without rescheduling.
                    // Any other error, or a missing activity, keeps the plain icon and falls
                    // through to the normal reschedule.
                    if (errorMessage.contains("enough space")) {
                        if (ParentActivity.getInstance() != null) {
                            Toast.makeText(AudiobooksApp.getInstance(), errorMessage, Toast.LENGTH_LONG).show();
                            ParentActivity.getInstance().addBookToDontAttemptEpisodeList(mEpisode);
                            updateDownloadStatusRunning = false;
                            L.iT(TAG, "3");
                            return;
                        }
                    }
                } else {
                    // With no stored error, the plain icon is used only when downloading is not
                    // permitted under the false argument and the user has not explicitly requested
                    // this episode.
                    if (!EpisodeDownloader.isPermittedToDownload(false) && !EpisodeDownloader.didUserRequestedEpisode(mEpisode)) {
                        downloadIcon.setVisibility(View.VISIBLE);
                        PodcastThemeHelper.Companion.setImageResource(downloadIcon, mPodcastType, R.drawable.download_p_player, R.drawable.download_sleep_p_player,R.drawable.download_news_player, R.drawable.download_mags_p_player, R.drawable.download_summaries_p_player);
                        downloading_animation.setVisibility(View.GONE);
                    } else {
                        // A queued episode shows a stop icon. It is tinted for SLEEP and NEWS, and
                        // the other types keep the drawable's own colour.
                        if ((status == EpisodeDownloader.PROGRESS_QUEUED)) {
                            L.iT(TAG, mEpisode.getEpisodeTitle() + " PROGRESS QUEUED");
                            downloadIcon.setVisibility(View.VISIBLE);
                            downloadIcon.setImageResource(R.drawable.download_stop_icon_blue);
                            if(mPodcastType == PodcastType.SLEEP) downloadIcon.setColorFilter(LayoutHelper.getColor(R.color.sleep_f));
                            if(mPodcastType == PodcastType.NEWS) downloadIcon.setColorFilter(LayoutHelper.getColor(R.color.news_e));
                            downloading_animation.setVisibility(View.GONE);
                            L.iT(TAG, "4");
                        }
                        L.iT("TJYOURBOOKSDOWNLOAD", "WHAT AM I DOING HERE!!");
                    }
                    L.iT(TAG, "5");
                }
            }
        }

        // All paths except the early returns reschedule the poll here, every 3 s or 60 s once
        // downloaded. The pending callback stays on the handler until the view is destroyed.
        handler.postDelayed(downloadStatusRunnable, updateInterval);
    }

    /**
     * Local copy of whether the episode is in the user's list. It is set from the server state by
     * syncAddedToPlaylistState and afterwards only by the button handlers.
     */
    boolean addedToPlaylist = false;

    /**
     * Must run only after mEpisode is set, since it reads its id.
     */
    void syncAddedToPlaylistState() {
        if (PodcastNetworkHelper.existsinMyPlaylist(mPodcastType, mEpisode.getEpisodeId())) {
            addedToPlaylist = true;
        } else {
            addedToPlaylist = false;
        }
    }

    /**
     * Redraws the list icon and label from addedToPlaylist. PodcastThemeHelper chooses among the
     * five drawables according to mPodcastType.
     */
    void showPlaylistUIStateUI() {
        if (addedToPlaylist) {
            PodcastThemeHelper.Companion.setImageResource(addToPlaylistIcon, mPodcastType, R.drawable.added_to_playlist_p_player, R.drawable.added_to_playlist_sleep_p_player, R.drawable.added_to_playlist_news_player, com.lanvedex.androidapp.R.drawable.added_to_playlist_mags_p_player, com.lanvedex.androidapp.R.drawable.added_to_playlist_summaries_p_player);
            addToPlaylistText.setText("Remove from List");
        } else {
            PodcastThemeHelper.Companion.setImageResource(addToPlaylistIcon, mPodcastType, R.drawable.add_to_playlist_p_player, R.drawable.add_to_playlist_sleep_p_player,R.drawable.add_to_playlist_news_player, R.drawable.add_to_playlist_mags_player, R.drawable.add_to_playlist_summaries_player);
            addToPlaylistText.setText("Add to List");
        }
    }

    /**
     * Shows the spinner layout, fades the spinner in and starts the rotation. The rotation is kept
     * in spinnerRotationSet so hideLoading and onDestroyView can cancel it.
     */
    private void showLoading() {

        spinnerLayout = binding.spinnerLayout;
        spinnerLayout.setVisibility(View.VISIBLE);

        ImageView r = (ImageView) binding.rotationalSpinner;
        r.animate().alpha(1);
        // Loaded with the application context rather than the fragment's, and the spinner is set
        // as its target before it starts.
        spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(ContextHolder.getApplication(), R.animator.spinner_rotational);
        spinnerRotationSet.setTarget(r);
        spinnerRotationSet.start();
    }

    /**
     * Returns if the view is already gone. Otherwise it fades the spinner out; when the fade ends
     * or is cancelled, the rotation is cancelled and the whole spinner layout is hidden.
     */
    public void hideLoading() {
        if (getView() == null) return;

        spinnerLayout.setVisibility(View.VISIBLE);
        spinnerLayout.animate().alpha(1);

        ImageView r = (ImageView) getView().findViewById(R.id.rotational_spinner);
        r.animate().alpha(0).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (spinnerRotationSet != null) spinnerRotationSet.cancel();
                spinnerLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (spinnerRotationSet != null) spinnerRotationSet.cancel();
                spinnerLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Posts the episode id to the detail endpoint for the current podcast type. On an error code,
     * only the spinner is hidden and mEpisode stays null, so the buttons remain inert.
     */
    public void getEpisodeData(String id) {
        L.iT("TJPMPF", "getEpisodeData id = " + id);
        ArrayList params = new ArrayList();
        params.add(new BasicNameValuePair("episodeId", "" + id));

        // The endpoint is chosen by mPodcastType, so the type from the bundle must be set before
        // this call.
        APIRequest.connect(PodcastNetworkHelper.Request.GET_EPISODE_DETAIL.get(mPodcastType)).withPostParameters(params).fire(new APIWaiter() {
            @Override
            public void executionError(String service, int errorCode) {
                L.iT("TJGETBOOK", "error = " + errorCode);
                hideLoading();
            }

            @Override
            public void executionCompleted(String service, JSONObject returnedObject, boolean includesImage, String token) {
                L.iT("TJGETBOOK", "load audiobook from instant app link result = " + returnedObject);
                hideLoading();
                try {
                    // A missing "status" or "data" key, or an empty "episodeResults" array, throws
                    // JSONException. That is caught and printed, and mEpisode stays null. A status
                    // other than "success" also leaves it null.
                    String status = returnedObject.getString("status");
                    if (status.equals("success")) {
                        JSONArray episodesJSONArray = returnedObject.getJSONObject("data").getJSONArray("episodeResults");
                        // Only the first result is used, and it is tagged with this screen's
                        // podcast type before init redraws everything.
                        mEpisode = new Episode(episodesJSONArray.getJSONObject(0));
                        mEpisode.setPodcastTypeForEpisode(mPodcastType);
                        init();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Attaches a touch highlight in the same translucent grey to each tappable view.
     */
    void setupHighlighters() {
        new OnTouchHighlighter(addToPlaylistLayout, R.color.NEWGrey4Trans);
        new OnTouchHighlighter(downloadLayout, R.color.NEWGrey4Trans);
        new OnTouchHighlighter(epPodcastName, R.color.NEWGrey4Trans);
        new OnTouchHighlighter(buttonPlay, R.color.NEWGrey4Trans);
        new OnTouchHighlighter(downloadLayout, R.color.NEWGrey4Trans);
    }

}
