/*
 * Shows the user's news playlist as a reorderable list with a title search, two toggle filters for
 * downloaded and in-progress episodes, and a swipe row of recommended podcasts. init binds the
 * views and starts two requests, one for the playlist and one for recommendations, and both report
 * to one shared loading spinner. Once the playlist arrives, dataIsAvailable hands mEpisodes to a
 * new adapter. From then on, performSearch and updateFiltersState clear and refill that same list
 * in place from the master retrievedEpisodes. A search first narrows retrievedEpisodes into
 * searchedEpisodes, the filter state then selects from that, and the adapter is notified last.
 */
package com.lanvedex.androidapp.fragments;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.R;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.adapters.MyPlaylistEpisodeNewsAdapter;
import com.lanvedex.androidapp.adapters.NewsItemTouchHelper;
import com.lanvedex.androidapp.adapters.PlaylistItemMoveCallback;
import com.lanvedex.androidapp.asynctasks.EpisodeDownloader;
import com.lanvedex.androidapp.helpers.GridSystemHelper;
import com.lanvedex.androidapp.helpers.PopupManager;
import com.lanvedex.androidapp.views.EpisodeVerticleListDecoration;
import com.lanvedex.androidapp.views.MyPlaylistHorizontalListView;
import com.lanvedex.androidapp.views.PodcastSwipeView;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.helpers.AnimationHelper;
import com.lanvedex.base.helpers.LayoutHelper;
import com.lanvedex.base.helpers.PodcastNetworkHelper;
import com.lanvedex.base.interfaces.MyPlaylistDataChangedListener;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Episode;
import com.lanvedex.base.model.Podcast;
import com.lanvedex.base.model.PodcastType;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.mediaplayer.model.MediaPlayerState;
import com.lanvedex.mediaplayer.services.MediaPlayerServicePodcast;
import com.lanvedex.mediaplayer.utils.MediaPlayerControllerPodcast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for the horizontal playlist view and for drag start and stop from the item
 * move callback. Drag events are forwarded to mItemTouchHelper, which exists only after the
 * playlist has loaded.
 */
public class NewsQueueFragment extends AudiobooksFragment implements MyPlaylistHorizontalListView.PlaylistListener, PlaylistItemMoveCallback.OnStartDragListener, PlaylistItemMoveCallback.OnStopDragListener {

    private static final String TAG = NewsQueueFragment.class.getSimpleName();

    private View mView = null;
    private EditText search_edittext;
    private RelativeLayout search_bar;
    private ImageView rotational_spinner;
    /**
     * Rotation animator inflated on the first call to animateLoadingImage. Later calls retarget
     * and restart it, and it is paused or ended when the spinner fades out.
     */
    private AnimatorSet spinnerRotationSet;
    RecyclerView episodesRv = null;
    /**
     * Stays null until dataIsAvailable finds a non-empty playlist. The text watcher and the action
     * 0 path check for null, so typing or a finished playback before then is ignored.
     */
    MyPlaylistEpisodeNewsAdapter episodeAdapter = null;
    private FontTextView subscribed_empty_state_text;
    private ImageView search_button;
    private LinearLayout subscribed_empty_view;
    private boolean isSearchEditTextExpanded = false;
    /**
     * Master copy of the playlist and the input to both search and filters. It is set in
     * dataIsAvailable and refilled from the adapter's order after a change while the full list is
     * on screen.
     */
    ArrayList<Episode> retrievedEpisodes;
    /**
     * Result of the latest search; with no query it holds all of retrievedEpisodes.
     * updateListBasedOnState reads it only while searchMode is true.
     */
    ArrayList<Episode> searchedEpisodes;
    /**
     * Rebuilt in step with mEpisodes on each filter pass.
     */
    ArrayList<Episode> filteredEpisodes;

    /**
     * True while the search text is non-empty. It switches the filter source to searchedEpisodes
     * and hides the drag handles.
     */
    private boolean searchMode = false;
    /**
     * The list given to the adapter. Search and filter code clear and refill this object in place,
     * then notify the adapter.
     */
    ArrayList<Episode> mEpisodes = new ArrayList<>();

    /**
     * Message line that shows "No episodes found" when a search has no match.
     */
    private FontTextView txt_error;

    //Recommendations
    private boolean recommendedPodcastsLoaded = false;
    /**
     * Passed to the swipe view when init builds it. parseRecommendedPodcasts replaces it with a
     * new list on success and clears it on failure.
     */
    private ArrayList<Podcast> recommendedPodcastsList = new ArrayList<>();
    private PodcastSwipeView mPodcastSwipeView;
    private LinearLayout recommendationsLayout;

    //Filters
    private RelativeLayout downloaded_button;
    private ImageView downloaded_icon;
    private FontTextView downloaded_text;
    /**
     * Flipped by the downloaded button. Together with showInProgress it decides filterState in
     * updateFiltersState.
     */
    private boolean showDownloaded = false;
    private RelativeLayout in_progress_button;
    private ImageView in_progress_icon;
    private FontTextView in_progress_text;
    /**
     * Flipped by the in-progress button; it works the same way as showDownloaded.
     */
    private boolean showInProgress = false;

    //Filtering view setup
    private boolean showingFilters = false;
    /**
     * Slide-down panel that holds the two filter buttons. It starts hidden and transparent, and
     * setEmptyMode also collapses it.
     */
    LinearLayout filters_container;
    ImageView filters_down_arrow;
    private FontTextView filters_text;
    LinearLayout show_filters_button;

    /**
     * Created in dataIsAvailable and attached to the list; onStartDrag and onStopDrag delegate to
     * it.
     */
    NewsItemTouchHelper mItemTouchHelper;

    //Filter state is the default mode for the queue at first load (no state)
    int filterState = 4;

    /**
     * Creates the fragment with no arguments. All state comes from the network and
     * PodcastNetworkHelper once the view is built.
     */
    public static NewsQueueFragment newInstance() {
        NewsQueueFragment fragment = new NewsQueueFragment();
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        ParentActivity.getInstance().setTitle(getString(R.string.playlist));
        // The listener is registered here and removed in onPause, so playback completion updates
        // the list only while this fragment is resumed.
        MediaPlayerServicePodcast.setOnPlayerStateChangeListener(playerListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        MediaPlayerServicePodcast.removeOnPlayerStateChangeListener(playerListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // init runs before this method returns, so getView() is still null during it.
        // getMyPlaylistFromServer passes that null to animateLoadingImage, which does not use its
        // argument.
        mView = inflater.inflate(com.lanvedex.androidapp.app.R.layout.fragment_news_playlist, container, false);
        init(mView);
        return mView;
    }

    /**
     * Receives playlist changes from the adapter and from playback completion. A negative action
     * is ignored. Action 0 is handed to the adapter as is. Any other action first copies the
     * adapter's current order back into retrievedEpisodes when no search or filter is active,
     * then reapplies search and filters.
     */
    MyPlaylistDataChangedListener myPlaylistDataChangedListener = new MyPlaylistDataChangedListener() {
        @Override
        public void onDataChanged(int action, Episode episode) {
            L.iT(TAG, "onDataChanged: action = " + action);
            if (action < 0) {
                return;
            }
            if (action == 0) {
                // This path is also reached from playerListener when a playback finishes, which
                // can happen before any playlist has been loaded.
                if (episodeAdapter == null) return;
                episodeAdapter.onDataChanged(action, episode);
                // The empty-state screen is shown only when no search or filter is on. With either
                // on, an empty list can just mean nothing matches, while the playlist itself still
                // has episodes.
                if (!searchMode && !showDownloaded && !showInProgress) {
                    if (episodeAdapter.getEpisodeList().isEmpty()) {
                        setEmptyMode();
                    }
                }


            } else {
                // Resync the master list from the adapter, when it shows the whole list, so a
                // later filter or search keeps the reordered sequence instead of the old one.
                if (!searchMode && filterState == 4) {
                    retrievedEpisodes.clear();
                    retrievedEpisodes.addAll(episodeAdapter.getEpisodeList());
                }
                L.iT(TAG, "retrievedEpisodes.size = " + retrievedEpisodes.size());

                // Rebuilds mEpisodes through the current filter state, then notifies the adapter.
                // The source is retrievedEpisodes, or the existing searchedEpisodes while a search
                // is active; the search itself is not recomputed here.
                updateFiltersState();

                //Scroll to 2nd position in list for allowing user to see moved episode
                if (action == 4) {
                    episodesRv.smoothScrollToPosition(1);

                } else if (action == 1) {
                    episodesRv.smoothScrollToPosition(0);

                }
            }
        }
    };

    /**
     * onPlayerStateChangedListener.
     */
    public MediaPlayerControllerPodcast.OnPlayerStateChangeListener playerListener = new MediaPlayerControllerPodcast.OnPlayerStateChangeListener() {

        @Override
        public void playerStateChangedPodcast(MediaPlayerState state, Episode mediaPlayerItem) {
            // Only a completed playback is forwarded, as action 0 with the finished episode. The
            // adapter then updates its own list, and the empty state can appear if nothing is
            // left.
            if (state == MediaPlayerState.PLAYBACK_COMPLETED) {
                L.iT("MMATEST2", "PLAYBACK_COMPLETED!");
                if (myPlaylistDataChangedListener != null)
                    myPlaylistDataChangedListener.onDataChanged(0, mediaPlayerItem);
                else L.iT("MMATEST2", "listener is null!");
            }
        }

        // Progress ticks are not used by this screen.
        @Override
        public void onPlayInformationUpdatePodcast(MediaPlayerState state, int currentAudioLengthMS, int currentTimeMS, int currentPercentagePlayed) {

        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Before the first playlist load there is no adapter and no master list, so typing
            // does nothing until then.
            if (episodeAdapter == null)
                return;

            // Each edit searches with the whole current text, so deleting back to empty restores
            // the full list.
            performSearch(s.toString());

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Builds searchedEpisodes from retrievedEpisodes, sets searchMode, then hands off to
     * updateFiltersState. That call clears mEpisodes again and rebuilds it through the filters, so
     * the mEpisodes filled here is only an intermediate result. Matching is a case-insensitive
     * substring test on the podcast title or the episode title.
     */
    private void performSearch(String query) {

        if (mEpisodes == null)
            return;

        mEpisodes.clear();

        searchedEpisodes = new ArrayList<>();

        // A null or empty query leaves search mode, and searchedEpisodes becomes a full copy of
        // retrievedEpisodes.
        if (query == null || query.length() == 0) {
            searchMode = false;
            mEpisodes.addAll(retrievedEpisodes);
            searchedEpisodes.addAll(retrievedEpisodes);

            // The error line is hidden only when there is something to show; with an empty master
            // list it keeps its previous state.
            if (!mEpisodes.isEmpty()) {
                AnimationHelper.setVisibility(txt_error, View.GONE);
            }

        } else {

            searchMode = true;

            // Take the query "tech" and an episode whose podcast title is "Tech Daily" and whose
            // episode title is "Tech news". The first test adds it, the contains check skips it on
            // the second test, and it appears once.
            for (Episode episode : retrievedEpisodes) {
                if (episode.getPodcastTitle().toLowerCase().contains(query.toLowerCase())) {
                    if (!mEpisodes.contains(episode)) {
                        mEpisodes.add(episode);
                        searchedEpisodes.add(episode);
                    }
                }
                if (episode.getEpisodeTitle().toLowerCase().contains(query.toLowerCase())) {
                    if (!mEpisodes.contains(episode)) {
                        mEpisodes.add(episode);
                        searchedEpisodes.add(episode);
                    }
                }
                // This check runs after every episode, so once the loop ends the message reflects
                // whether anything matched. If retrievedEpisodes is empty the loop never runs and
                // the message is left as it was.
                if (mEpisodes.isEmpty()) {
                    AnimationHelper.setVisibility(txt_error, View.VISIBLE);
                    txt_error.setText("No episodes found");

                } else {
                    L.iT(TAG, "4");
                    AnimationHelper.setVisibility(txt_error, View.GONE);
                }
            }
        }
        // Applies the current filter toggles to the fresh search result.
        updateFiltersState();
    }


    /**
     * Maps the two toggles to a state and restyles both buttons: both on is 1, downloaded only is
     * 2, in progress only is 3, neither is 4. The four conditions cover every combination and
     * exclude each other, so exactly one branch runs and newState never stays -1. The list is then
     * rebuilt for that state.
     */
    private void updateFiltersState() {
        int newState = -1;

        //Both are active
        if (showDownloaded && showInProgress) {
            newState = 1;
            downloaded_icon.setImageResource(com.lanvedex.androidapp.app.R.drawable.news_filter_downloaded_active);
            in_progress_icon.setImageResource(com.lanvedex.androidapp.app.R.drawable.news_filter_in_progress_active);

            downloaded_text.setTextColor(getResources().getColor(R.color.news_a));
            in_progress_text.setTextColor(getResources().getColor(R.color.news_a));

            downloaded_button.setBackgroundResource(R.drawable.round_background_round_border_news);
            in_progress_button.setBackgroundResource(R.drawable.round_background_round_border_news);

        }

        //Just downloaded is active
        if (showDownloaded && !showInProgress) {
            newState = 2;
            downloaded_icon.setImageResource(com.lanvedex.androidapp.app.R.drawable.news_filter_downloaded_active);
            in_progress_icon.setImageResource(com.lanvedex.androidapp.app.R.drawable.news_filter_in_progress_inactive);

            downloaded_text.setTextColor(getResources().getColor(R.color.news_a));
            in_progress_text.setTextColor(getResources().getColor(R.color.NEWGrey4));

            downloaded_button.setBackgroundResource(R.drawable.round_background_round_border_news);
            in_progress_button.setBackgroundResource(com.lanvedex.network.R.drawable.empty_drawable);

        }

        //Just in progress is active
        if (!showDownloaded && showInProgress) {
            newState = 3;

            downloaded_icon.setImageResource(com.lanvedex.androidapp.app.R.drawable.news_filter_downloaded_inactive);
            in_progress_icon.setImageResource(com.lanvedex.androidapp.app.R.drawable.news_filter_in_progress_active);

            downloaded_text.setTextColor(ContextHolder.getActivity().getResources().getColor(R.color.NEWGrey4));
            in_progress_text.setTextColor(ContextHolder.getActivity().getResources().getColor(R.color.news_a));

            downloaded_button.setBackgroundResource(com.lanvedex.network.R.drawable.empty_drawable);
            in_progress_button.setBackgroundResource(R.drawable.round_background_round_border_news);

        }

        //Neither is active
        if (!showDownloaded && !showInProgress) {
            newState = 4;

            downloaded_icon.setImageResource(com.lanvedex.androidapp.app.R.drawable.news_filter_downloaded_inactive);
            in_progress_icon.setImageResource(com.lanvedex.androidapp.app.R.drawable.news_filter_in_progress_inactive);

            downloaded_text.setTextColor(ContextHolder.getActivity().getResources().getColor(R.color.NEWGrey4));
            in_progress_text.setTextColor(ContextHolder.getActivity().getResources().getColor(R.color.NEWGrey4));

            downloaded_button.setBackgroundResource(com.lanvedex.network.R.drawable.empty_drawable);
            in_progress_button.setBackgroundResource(com.lanvedex.network.R.drawable.empty_drawable);

        }

        // Stored so that onDataChanged can tell whether the full, unfiltered list is on screen
        // before copying the adapter order back.
        filterState = newState;

        updateListBasedOnState(filterState);
    }

    /**
     * Rebuilds mEpisodes for a state set by updateFiltersState. The source is searchedEpisodes
     * during a search and retrievedEpisodes otherwise. Every state keeps only episodes that
     * existsinMyPlaylist still reports for the news playlist, so an entry removed from the
     * playlist drops out even if the source list still holds it.
     */
    void updateListBasedOnState(int state) {

        // Before the first load retrievedEpisodes is null, so toggling a filter only restyles the
        // buttons. retrievedEpisodes is set in dataIsAvailable just before the adapter is built,
        // so passing this guard means episodeAdapter exists.
        if (mEpisodes == null || retrievedEpisodes == null)
            return;

        mEpisodes.clear();
        filteredEpisodes = new ArrayList<>();

        ArrayList<Episode> tempList = new ArrayList<>();

        if (searchMode) {
            tempList.addAll(searchedEpisodes);
            episodeAdapter.hideDragHandle();
        } else {
            tempList.addAll(retrievedEpisodes);
        }

        // Drag handles appear only for the whole list with no search and no filter. This is the
        // same case in which onDataChanged copies the adapter order back into retrievedEpisodes.
        if (state == 4 && !searchMode) {
            episodeAdapter.showDragHandle();
        } else {
            episodeAdapter.hideDragHandle();
        }

        switch (state) {
            // Both filters on: in-progress episodes are added first, then downloaded ones not
            // already present, so an episode that is both keeps its in-progress place. For a
            // source of A downloaded, B in progress and C both, the result is B, C, A.
            case 1:
                //Add all in progress to visible list

                for (Episode episode : tempList) {
                    if (episode.isInProgress()) {
                        if (!mEpisodes.contains(episode)) {
                            boolean exists = PodcastNetworkHelper.existsinMyPlaylist(PodcastType.NEWS, episode.getEpisodeId());
                            if (exists) {
                                mEpisodes.add(episode);
                                filteredEpisodes.add(episode);
                            }
                        }
                    }
                }
                //Add all downloaded to visible list

                for (Episode episode : tempList) {
                    if (EpisodeDownloader.isDownloadCompleteForEpisode(episode)) {
                        if (!mEpisodes.contains(episode)) {
                            boolean exists = PodcastNetworkHelper.existsinMyPlaylist(PodcastType.NEWS, episode.getEpisodeId());
                            if (exists) {
                                mEpisodes.add(episode);
                                filteredEpisodes.add(episode);
                            }
                        }
                    }
                }

                break;

            // Downloaded only; the order follows the source list.
            case 2:
                //Just downloaded is active!

                for (Episode episode : tempList) {
                    if (EpisodeDownloader.isDownloadCompleteForEpisode(episode)) {
                        if (!mEpisodes.contains(episode)) {
                            boolean exists = PodcastNetworkHelper.existsinMyPlaylist(PodcastType.NEWS, episode.getEpisodeId());
                            if (exists) {
                                mEpisodes.add(episode);
                                filteredEpisodes.add(episode);
                            }
                        }
                    }
                }

                break;
            // In progress only; the order follows the source list.
            case 3:
                //Just in progress is active!

                for (Episode episode : tempList) {
                    if (episode.isInProgress()) {
                        if (!mEpisodes.contains(episode)) {
                            boolean exists = PodcastNetworkHelper.existsinMyPlaylist(PodcastType.NEWS, episode.getEpisodeId());
                            if (exists) {
                                mEpisodes.add(episode);
                                filteredEpisodes.add(episode);
                            }
                        }
                    }
                }

                break;
            // No filter: every source episode still in the playlist is kept, in source order.
            // There is no contains check here, so an episode repeated in the source shows up
            // twice.
            case 4:

                //Filter state is 4, all filters off, so display all episodes
                // Add all episodes from "tempList" into "mEpisodes ArrayList" for the list data source.
                for (Episode episode : tempList) {
                    boolean exists = PodcastNetworkHelper.existsinMyPlaylist(PodcastType.NEWS, episode.getEpisodeId());
                    if (exists) {
                        mEpisodes.add(episode);
                        filteredEpisodes.add(episode);
                    }
                }
                break;
            default:
                break;
        }

        // One full refresh after the rebuild; the adapter reads the refilled mEpisodes.
        episodeAdapter.notifyDataSetChanged();


    }

    /**
     * Binds all views and sets up the filter panel toggle, the two filter buttons and the search
     * watcher. It then starts the playlist request and, unless recommendations are already loaded,
     * the recommendations request. Both requests report to the same spinner.
     */
    private void init(View view) {
        L.iT(TAG, "init view");
        subscribed_empty_view = (LinearLayout) view.findViewById(com.lanvedex.androidapp.app.R.id.subscribed_empty_view);
        subscribed_empty_state_text = (FontTextView) view.findViewById(com.lanvedex.androidapp.app.R.id.subscribed_empty_state_text);
        rotational_spinner = (ImageView) view.findViewById(com.lanvedex.network.R.id.rotational_spinner);
        rotational_spinner.setColorFilter(LayoutHelper.getColor(R.color.news_e));

        filters_text = (FontTextView) view.findViewById(com.lanvedex.androidapp.app.R.id.filters_text);
        filters_down_arrow = (ImageView) view.findViewById(com.lanvedex.androidapp.app.R.id.filters_down_arrow);
        filters_container = (LinearLayout) view.findViewById(com.lanvedex.androidapp.app.R.id.filters_container);
        show_filters_button = (LinearLayout) view.findViewById(com.lanvedex.androidapp.app.R.id.show_filters_button);
        recommendationsLayout = (LinearLayout) view.findViewById(com.lanvedex.androidapp.app.R.id.recommendations_layout);

        // The panel starts unclickable, transparent and moved up out of place, which matches
        // showingFilters being false. The first tap on show_filters_button therefore opens it.
        filters_container.setClickable(false);


        filters_container.setAlpha(0f);

        AnimationHelper.flyAwayToTop(filters_container, 180);
        show_filters_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Both ifs test the value from before the tap, because the flip at the end runs
                // after them, so exactly one branch runs per tap.
                if (showingFilters) {
                    filters_container.setClickable(false);
                    AnimationHelper.flyAwayToTop(filters_container, 180);

                    // Closing sets the list's absolute y back to 0, while opening shifts its
                    // translationY by the panel's measured height so the list sits under the open
                    // panel. A panel that has not been laid out yet has height 0, and the list
                    // does not move.
                    episodesRv.animate().y(0).setInterpolator(new AccelerateDecelerateInterpolator());

                    filters_down_arrow.animate().rotation(0f);

                    filters_text.setText("Show Filters");
                }

                if (!showingFilters) {
                    filters_container.setAlpha(1f);

                    filters_container.setClickable(true);
                    filters_container.setVisibility(View.VISIBLE);
                    AnimationHelper.flyFromTop(filters_container, 180);

                    episodesRv.animate().translationY(filters_container.getHeight() + 0).setInterpolator(new AccelerateDecelerateInterpolator());

                    filters_down_arrow.animate().rotation(180f);

                    filters_text.setText("Hide Filters");
                }
                showingFilters = !showingFilters;
            }
        });

        episodesRv = (RecyclerView) view.findViewById(com.lanvedex.network.R.id.list);
        search_bar = (RelativeLayout) view.findViewById(R.id.search_bar);
        txt_error = (FontTextView) view.findViewById(com.lanvedex.network.R.id.txt_error);

        //Filters
        downloaded_button = (RelativeLayout) view.findViewById(com.lanvedex.androidapp.app.R.id.downloaded_button);
        downloaded_icon = (ImageView) view.findViewById(com.lanvedex.androidapp.app.R.id.downloaded_icon);
        downloaded_text = (FontTextView) view.findViewById(com.lanvedex.androidapp.app.R.id.downloaded_text);
        in_progress_button = (RelativeLayout) view.findViewById(com.lanvedex.androidapp.app.R.id.in_progress_button);
        in_progress_icon = (ImageView) view.findViewById(com.lanvedex.androidapp.app.R.id.in_progress_icon);
        in_progress_text = (FontTextView) view.findViewById(com.lanvedex.androidapp.app.R.id.in_progress_text);

        search_edittext = (EditText) view.findViewById(com.lanvedex.network.R.id.search_edittext);
        search_button = (ImageView) view.findViewById(R.id.search_button);

        // Each toggle flips its flag, then reruns the whole state mapping and list rebuild.
        downloaded_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDownloaded = !showDownloaded;
                updateFiltersState();
            }
        });
        in_progress_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInProgress = !showInProgress;
                updateFiltersState();
            }
        });


        search_edittext.addTextChangedListener(textWatcher);

        GridSystemHelper.setAlignedWidthForView(search_edittext, 14);

        // Turns the spinner on. The playlist callback and the recommendation callbacks each turn
        // it off under their own conditions.
        getMyPlaylistFromServer();

        //Recommendations list
        mPodcastSwipeView = new PodcastSwipeView(ContextHolder.getActivity(), this, null, recommendedPodcastsList, PodcastType.NEWS);
        recommendationsLayout.addView(mPodcastSwipeView);
        // The flag is set only once a non-empty recommendation list has been parsed. A later view
        // of this same fragment instance then reuses recommendedPodcastsList instead of fetching
        // again.
        if (!recommendedPodcastsLoaded) {
            mPodcastSwipeView.showLoadingUI(false);
            getRecommendationsFromAPI();
        }
    }


    /**
     * True when PodcastNetworkHelper.getMyPlaylist returns a non-empty news playlist.
     */
    boolean isPlaylistDataAvailable() {
        ArrayList<Episode> episodes = PodcastNetworkHelper.getMyPlaylist(PodcastType.NEWS);
        return !(episodes == null || episodes.isEmpty());
    }


    /**
     * Fetch user playlist from server.
     */
    void getMyPlaylistFromServer() {
        // The spinner starts first so it turns while the request is pending; animateLoadingImage
        // ignores the view it is given.
        animateLoadingImage(getView());
        // The callback's episodes argument is not used; dataIsAvailable reads the playlist back
        // from PodcastNetworkHelper.getMyPlaylist.
        PodcastNetworkHelper.getMyPlaylistFromServer(PodcastType.NEWS, new PodcastNetworkHelper.PlayListDataLoadedListener() {
            @Override
            public void dataLoaded(ArrayList<Episode> episodes) {
                // A reply after the view is gone is dropped; a new view loads the playlist again.
                if (getView() == null) return;
                dataIsAvailable();
            }

            @Override
            public void error(int httpsCodeErrorStatus) {
                // A failed load only stops the spinner; the list, the empty state and the search
                // bar stay as they were.
                stopLoadingImageAnimation();
            }
        });
    }


    /**
     * Shows the empty-state screen. Three string resources, each with an icon drawn over its first
     * character, are joined into one text. The list fades out, the search bar is hidden, and the
     * filter panel is collapsed the same way the toggle closes it.
     */
    void setEmptyMode() {
        // Called from network callbacks and adapter changes, which can arrive after the view is
        // gone.
        if (getView() == null) return;

        // The general margin size is used as both the width and the height of each inline icon.
        int dimen = ContextHolder.getActivity().getResources().getDimensionPixelSize(com.lanvedex.network.R.dimen.general_margin);
        Drawable playIcon = requireContext().getResources().getDrawable(R.drawable.list_news_play);
        Drawable heartIcon = requireContext().getResources().getDrawable(R.drawable.list_news_download);
        Drawable tickIcon = requireContext().getResources().getDrawable(R.drawable.list_news_addtolist);

        playIcon.setBounds(0, 0, dimen, dimen);
        heartIcon.setBounds(0, 0, dimen, dimen);
        tickIcon.setBounds(0, 0, dimen, dimen);

        final CharSequence stringPlaceHolder = getString(com.lanvedex.androidapp.app.R.string.news_playlist_no_episode_empty_state_1);
        SpannableStringBuilder builder = new SpannableStringBuilder(stringPlaceHolder);
        final CharSequence stringPlaceHolder2 = getString(com.lanvedex.androidapp.app.R.string.news_playlist_no_episode_empty_state_2);
        SpannableStringBuilder builder2 = new SpannableStringBuilder(stringPlaceHolder2);
        final CharSequence stringPlaceHolder3 = getString(com.lanvedex.androidapp.app.R.string.news_playlist_no_episode_empty_state_3);
        SpannableStringBuilder builder3 = new SpannableStringBuilder(stringPlaceHolder3);

        final ImageSpan placeHolder = new ImageSpan(playIcon, ImageSpan.ALIGN_CENTER);
        final ImageSpan placeHolder2 = new ImageSpan(heartIcon, ImageSpan.ALIGN_CENTER);
        final ImageSpan placeHolder3 = new ImageSpan(tickIcon, ImageSpan.ALIGN_CENTER);

        // The span covers index 0 up to 1, so the first character of each string is replaced by
        // its icon. Each string needs at least one character or setSpan fails.
        builder.setSpan(placeHolder, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder2.setSpan(placeHolder2, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder3.setSpan(placeHolder3, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        builder.append(builder2);
        builder.append(builder3);

        subscribed_empty_state_text.setText(builder, TextView.BufferType.SPANNABLE);

        episodesRv.animate().alpha(0f);
        AnimationHelper.setVisibility(subscribed_empty_view, View.VISIBLE);
        AnimationHelper.setVisibility(search_bar, View.GONE);

        filters_container.setClickable(false);
        AnimationHelper.flyAwayToTop(filters_container, 180);

        episodesRv.animate().y(0).setInterpolator(new AccelerateDecelerateInterpolator());

        filters_down_arrow.animate().rotation(0f);

        filters_text.setText("Show Filters");
    }

    /**
     * Reads the loaded news playlist and either shows the empty state or builds the list. On the
     * list path it creates the adapter over mEpisodes, the item decoration, the layout manager and
     * the drag helper. It then runs updateFiltersState, so any search text and filter toggles
     * already set are applied to the new data.
     */
    void dataIsAvailable() {

        mEpisodes = PodcastNetworkHelper.getMyPlaylist(PodcastType.NEWS);

        // The spinner is shared with the recommendation request. It stops here when there are
        // episodes or recommendations are already loaded; otherwise the recommendation callbacks
        // stop it when that request ends.
        if ((mEpisodes != null && mEpisodes.size() > 0) || recommendedPodcastsLoaded) {
            stopLoadingImageAnimation();
        }

        if (mEpisodes == null || mEpisodes.isEmpty()) {

            setEmptyMode();

            return;
        }
        AnimationHelper.setVisibility(search_bar, View.VISIBLE);

        AnimationHelper.setVisibility(subscribed_empty_view, View.GONE);

        // Kept as the master list that search and filters read from, while mEpisodes is the list
        // they clear and refill.
        retrievedEpisodes = PodcastNetworkHelper.getMyPlaylist(PodcastType.NEWS);
        episodeAdapter = new MyPlaylistEpisodeNewsAdapter(mEpisodes, myPlaylistDataChangedListener, this);

        int dimen = ContextHolder.getActivity().getResources().getDimensionPixelSize(com.lanvedex.network.R.dimen.general_margin);
        EpisodeVerticleListDecoration decoration = new EpisodeVerticleListDecoration(dimen);
        episodesRv.addItemDecoration(decoration);

        episodesRv.setLayoutManager(new LinearLayoutManager(ContextHolder.getActivity(), LinearLayoutManager.VERTICAL, false));
        episodesRv.setAdapter(episodeAdapter);

        episodesRv.setVisibility(View.VISIBLE);

        // Drags are driven by the move callback over the adapter, with this fragment as the start
        // and stop drag listener.
        PlaylistItemMoveCallback callback = new PlaylistItemMoveCallback(episodeAdapter, this);
        mItemTouchHelper = new NewsItemTouchHelper(PodcastType.NEWS, callback);

        mItemTouchHelper.attachToRecyclerView(episodesRv);

        updateFiltersState();

        episodesRv.setVisibility(View.VISIBLE);
        episodesRv.animate().alpha(1f);

        // Raises the search bar and the filter panel above the list in drawing order, so the
        // sliding panel is not covered by it.
        search_bar.bringToFront();
        filters_container.bringToFront();
    }

    public void networkStatusUpdate(boolean connected) {

    }

    /**
     * Only logs the selection.
     */
    @Override
    public void onViewAll() {
        L.iT(TAG, "View all Selected");
    }


    /**
     * mItemTouchHelper is created in dataIsAvailable, together with the adapter and the move
     * callback that receive this fragment as their listener.
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }

    /**
     * Fades the spinner in and starts its rotation. The animator set is inflated only on the first
     * call and reused afterwards, and the view argument is not used.
     */
    public void animateLoadingImage(View view) {
        rotational_spinner.setVisibility(View.VISIBLE);
        rotational_spinner.animate().alpha(1f);
        rotational_spinner.setImageResource(com.lanvedex.network.R.drawable.rotational_spinner_orange);
        if (spinnerRotationSet == null)
            spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(AudiobooksApp.getInstance(), com.lanvedex.network.R.animator.spinner_rotational);
        spinnerRotationSet.setTarget(rotational_spinner);
        spinnerRotationSet.start();
    }

    /**
     * Fades the spinner out, then stops the rotation once the fade ends or is cancelled. It uses
     * pause on KitKat and later, where AnimatorSet.pause exists, and end on older versions.
     */
    @Override
    public void stopLoadingImageAnimation() {
        // Callbacks from either request can arrive after the view is gone.
        if (getView() == null)
            return;
        rotational_spinner.animate().alpha(0f).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (spinnerRotationSet != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        spinnerRotationSet.pause();
                    } else {
                        spinnerRotationSet.end();
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                if (spinnerRotationSet != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        spinnerRotationSet.pause();
                    } else {
                        spinnerRotationSet.end();
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

    }

    @Override
    public void onStopDrag(int episodeId) {
        // Hands the dropped episode's id to the touch helper.
        mItemTouchHelper.stopDrag(episodeId);
    }

    /**
     * Requests news recommendations. The completion path parses whatever came back, even when the
     * request was not successful, because parseRecommendedPodcasts checks the status field itself.
     * Both paths stop the shared spinner.
     */
    void getRecommendationsFromAPI() {

        APIRequest request = APIRequest.connect(APIRequests.V2_NEWS_RECOMMENDED);
        request.setTag("get_podcast_recommendations");
        request.fire(new APIWaiter() {
            @Override
            public void executionCompleted(String tag, JSONObject response, boolean successful, String message) {

                L.iT(TAG, "podcast recommended result: " + response);

                parseRecommendedPodcasts(response);
                stopLoadingImageAnimation();
            }

            @Override
            public void executionError(String tag, int errorLevel) {
                // A transport error ends the swipe view's loading state with no message.
                mPodcastSwipeView.showLoadingComplete(false, null);
                stopLoadingImageAnimation();
            }
        });
    }

    /**
     * Expects a status string and a data object holding an optional message and, on success, a
     * recommendedPodcasts array of podcast objects. Success with a non-empty array sets
     * recommendedPodcastsLoaded and shows the list; success with an empty array shows "No podcasts
     * found". Any other status, or a missing key, clears the list and shows the server message.
     */
    void parseRecommendedPodcasts(JSONObject resultJSON) {

        String serverMessage = null;

        try {
            String status = resultJSON.getString("status");
            JSONObject data = resultJSON.getJSONObject("data");
            // optString gives an empty string when message is absent. serverMessage stays null
            // only if status or data is missing, since the exception then comes before this line.
            serverMessage = data.optString("message");

            if (status.equals("success")) {
                JSONArray jsonArray = data.getJSONArray("recommendedPodcasts");
                final ArrayList<Podcast> podcasts = new ArrayList<>();


                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jo = jsonArray.getJSONObject(i);
                        podcasts.add(new Podcast(jo));
                    }
                }

                // The field now points at the new list, and the swipe view is given it explicitly
                // because the view was built with the earlier one.
                recommendedPodcastsList = podcasts;
                mPodcastSwipeView.updateList(recommendedPodcastsList);

                if (recommendedPodcastsList.size() > 0) {
                    recommendedPodcastsLoaded = true;
                    mPodcastSwipeView.showLoadingComplete(true, null);
                    mPodcastSwipeView.setPodcastType(PodcastType.NEWS);
                } else {
                    mPodcastSwipeView.showLoadingComplete(false, "No podcasts found");
                }
            } else {
                recommendedPodcastsList.clear();
                mPodcastSwipeView.showLoadingComplete(false, serverMessage);
            }
        } catch (JSONException e) {
            // A missing status, data or array, or a non-object entry in the array, lands here, and
            // any podcasts parsed before the error are discarded.
            recommendedPodcastsList.clear();
            mPodcastSwipeView.showLoadingComplete(false, serverMessage);
        }
    }
}
