/*
 * Shows the regular podcast playlist as a list the user can reorder, with a text search and two
 * filter toggles: downloaded and in progress. init finds the views and starts a server load. When
 * the load replies, dataIsAvailable reads the cached playlist into retrievedEpisodes, the full
 * list, and into mEpisodes, the list handed to the adapter. Search text, a filter tap or an
 * adapter callback each end in updateFiltersState, which restyles the toggles and has
 * updateListBasedOnState rebuild mEpisodes from retrievedEpisodes or the latest search results.
 * Drag handles show only while no search or filter is active, and playback completion reaches the
 * adapter through the same data-changed listener.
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
import com.lanvedex.androidapp.adapters.MyPlaylistEpisodeAdapter;
import com.lanvedex.androidapp.adapters.PlaylistItemMoveCallback;
import com.lanvedex.androidapp.adapters.SleepItemTouchHelper;
import com.lanvedex.androidapp.asynctasks.EpisodeDownloader;
import com.lanvedex.androidapp.helpers.GridSystemHelper;
import com.lanvedex.androidapp.helpers.PopupManager;
import com.lanvedex.androidapp.views.EpisodeVerticleListDecoration;
import com.lanvedex.androidapp.views.MyPlaylistHorizontalListView;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.helpers.AnimationHelper;
import com.lanvedex.base.helpers.LayoutHelper;
import com.lanvedex.base.helpers.PodcastNetworkHelper;
import com.lanvedex.base.interfaces.MyPlaylistDataChangedListener;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Episode;
import com.lanvedex.base.model.PodcastType;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.mediaplayer.model.MediaPlayerState;
import com.lanvedex.mediaplayer.services.MediaPlayerServicePodcast;
import com.lanvedex.mediaplayer.utils.MediaPlayerControllerPodcast;

import java.util.ArrayList;

/**
 * Acts as the drag start and stop target for PlaylistItemMoveCallback, which dataIsAvailable
 * builds with this fragment. It is also the playlist listener of the horizontal list view, whose
 * onViewAll only logs.
 */
public class MyEpisodesMyPlaylistFragment extends AudiobooksFragment implements
        MyPlaylistHorizontalListView.PlaylistListener, PlaylistItemMoveCallback.OnStartDragListener,
        PlaylistItemMoveCallback.OnStopDragListener {

    private static final String TAG = MyEpisodesMyPlaylistFragment.class.getSimpleName();

    private ImageView downloaded_icon;

    private ImageView in_progress_icon;

    private FontTextView downloaded_text;

    private FontTextView in_progress_text;

    private RelativeLayout downloaded_button;

    private RelativeLayout in_progress_button;

    private ImageView rotational_spinner;

    private View mView = null;

    RecyclerView episodesRv = null;

    MyPlaylistEpisodeAdapter episodeAdapter = null;

    private RelativeLayout search_bar;

    private EditText search_edittext;

    private ImageView search_button;

    private FontTextView txt_error;

    private boolean isSearchEditTextExpanded = false;

    /**
     * True while the search box holds text. In that state updateListBasedOnState builds the list
     * from searchedEpisodes and hides the drag handles.
     */
    private boolean searchMode = false;

    /**
     * The list passed to the adapter. Search and filter passes clear and refill it in place and
     * then notify the adapter, so the adapter keeps this same object.
     */
    ArrayList<Episode> mEpisodes = new ArrayList<>();

    /**
     * Flipped by the downloaded button. Together with showInProgress it picks filterState in
     * updateFiltersState.
     */
    private boolean showDownloaded = false;

    private boolean showInProgress = false;

    /**
     * Tracks whether the filter panel is slid into view, so the show filters button knows which
     * way to animate next.
     */
    private boolean showingFilters = false;

    private LinearLayout subscribed_empty_view;

    private FontTextView subscribed_empty_state_text;

    LinearLayout filters_container;

    ImageView filters_down_arrow;

    private FontTextView filters_text;

    /**
     * Created in dataIsAvailable only when the playlist has episodes. The drag callbacks below
     * rely on it being set by then.
     */
    SleepItemTouchHelper mItemTouchHelper;

    /**
     * The full playlist in display order. It is the source for every search and filter pass, and
     * it is replaced from the adapter after a reorder or removal made while no search or filter is
     * active.
     */
    ArrayList<Episode> retrievedEpisodes;

    LinearLayout show_filters_button;

    /**
     * Action codes as handled here: a negative value is ignored, 0 goes to the adapter alone, and
     * any other value rebuilds the list. After a rebuild, 4 scrolls to position 1 and 1 scrolls to
     * the top.
     */
    MyPlaylistDataChangedListener myPlaylistDataChangedListener = new MyPlaylistDataChangedListener() {
        @Override
        public void onDataChanged(int action, Episode episodeData) {
            L.iT(TAG, "onDataChanged: action = " + action);
            if (action < 0) {
                return;
            }

            // Action 0 also arrives from playerListener when playback completes. The list is not
            // rebuilt for it.
            if (action == 0) {
                if (episodeAdapter != null) {
                    episodeAdapter.onDataChanged(action, episodeData);
                }
                return;
            }

            // Every other action takes the adapter's current order as the new source list when no
            // search or filter is active, then reapplies the active search and filters. This keeps
            // drag reorders and removals from being lost the next time a filter is toggled.
            if (!searchMode && filterState == 4) {
                retrievedEpisodes.clear();
                retrievedEpisodes.addAll(episodeAdapter.getEpisodeList());
            }
            L.iT(TAG, "retrievedEpisodes.size = " + retrievedEpisodes.size());
            // Runs the search and filter pass again, so the screen reflects the change under the
            // current toggles.
            updateFiltersState();

            if (action == 4) {
                episodesRv.smoothScrollToPosition(1);
            } else if (action == 1) {
                episodesRv.smoothScrollToPosition(0);
            }
        }
    };

    /**
     * Receives the same episodes that each filter pass adds to mEpisodes, in the same order.
     */
    ArrayList<Episode> filteredEpisodes;

    /**
     * Inflated once on first use and reused on later loads, with its target set again each time.
     */
    private AnimatorSet spinnerRotationSet;

    /**
     * Runs a new search on every keystroke, so the list narrows as the user types.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {

            // A null adapter means dataIsAvailable has not yet built the list. retrievedEpisodes
            // is set in the same branch, so it may still be unset here.
            if (episodeAdapter == null) return;

            performSearch(s.toString());

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    public static MyEpisodesMyPlaylistFragment newInstance() {
        return new MyEpisodesMyPlaylistFragment();
    }

    public void networkStatusUpdate(boolean isConnected) {

    }

    /**
     * Registers playerListener only while the fragment is resumed. onPause removes the same
     * instance, so the two calls stay paired.
     */
    public void onResume() {
        super.onResume();
        ParentActivity.getInstance().setTitle(getString(R.string.playlist));
        MediaPlayerServicePodcast.setOnPlayerStateChangeListener(playerListener);
    }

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

        mView = inflater.inflate(
                com.lanvedex.androidapp.app.R.layout.fragment_my_episodes_my_playlist,
                container, false);

        // init must run before the view is returned, because it starts the playlist load and needs
        // every view it finds.
        init(mView);
        return mView;

    }

    /**
     * Acts only on PLAYBACK_COMPLETED and forwards it as action 0 with the finished episode.
     * Progress updates are ignored.
     */
    public MediaPlayerControllerPodcast.OnPlayerStateChangeListener playerListener = new MediaPlayerControllerPodcast.OnPlayerStateChangeListener() {
        @Override
        public void playerStateChangedPodcast(MediaPlayerState mediaPlayerState, Episode episode) {
            if (mediaPlayerState == MediaPlayerState.PLAYBACK_COMPLETED) {
                L.iT("MMATEST2", "PLAYBACK_COMPLETED!");
                if (myPlaylistDataChangedListener != null) {
                    myPlaylistDataChangedListener.onDataChanged(0, episode);
                } else {
                    L.iT("MMATEST2", "listener is null!");
                }
            }
        }

        @Override
        public void onPlayInformationUpdatePodcast(MediaPlayerState state, int progressSeconds, int durationSeconds, int percent) {
        }

    };

    /**
     * Matches case-insensitively on a substring of the podcast title or the episode title.
     * Example: the text "news" keeps an episode whose podcast title is "Daily News". The contains
     * checks stop an episode that matches both titles from being added twice. Empty or null text
     * leaves search mode and restores the whole of retrievedEpisodes.
     */
    private void performSearch(String text) {

        if (mEpisodes == null) return;

        mEpisodes.clear();
        searchedEpisodes = new ArrayList<>();

        if (text == null || text.length() == 0) {
            searchMode = false;
            mEpisodes.addAll(retrievedEpisodes);
            searchedEpisodes.addAll(retrievedEpisodes);
            if(!mEpisodes.isEmpty()){
                AnimationHelper.setVisibility(txt_error, View.GONE);
            }
        } else {
            searchMode = true;
            for (Episode val : retrievedEpisodes) {
                if (val.getPodcastTitle().toLowerCase().contains(text.toLowerCase()) && !mEpisodes.contains(val)) {
                    mEpisodes.add(val);
                    searchedEpisodes.add(val);
                }

                if (val.getEpisodeTitle().toLowerCase().contains(text.toLowerCase()) && !mEpisodes.contains(val)) {
                    mEpisodes.add(val);
                    searchedEpisodes.add(val);
                }

                // Checked on every pass through the loop, so the state after the last episode
                // decides whether the not-found message stays visible.
                if (mEpisodes.isEmpty()) {
                    AnimationHelper.setVisibility(txt_error, View.VISIBLE);
                    txt_error.setText("No episodes found");
                } else {
                    L.iT(TAG, "4");
                    AnimationHelper.setVisibility(txt_error, View.GONE);
                }
            }
        }

        // mEpisodes is cleared and rebuilt there from searchedEpisodes, so the active filters
        // apply on top of the search results.
        updateFiltersState();

    }

    // 1 = downloaded and in progress, 2 = downloaded only, 3 = in progress only, 4 = no filter
    int filterState=4;

    /**
     * Results of the latest search, or a copy of the full list when the search text is empty. It
     * is used as the source while searchMode is true.
     */
    ArrayList<Episode> searchedEpisodes;

    /**
     * The four conditions are exclusive and cover every combination of the two flags, so exactly
     * one branch runs and state never stays -1. Example: downloaded on and in progress off gives
     * state 2, with the downloaded toggle styled active and the other inactive.
     */
    private void updateFiltersState() {

        int state=-1;

        if(showDownloaded && showInProgress) {

            state = 1;

            downloaded_icon.setImageResource(com.lanvedex.androidapp.app.R.drawable.filter_downloaded_active);
            in_progress_icon.setImageResource(com.lanvedex.androidapp.app.R.drawable.filter_in_progress_active);

            downloaded_text.setTextColor(getResources().getColor(R.color.podcast_b5));
            in_progress_text.setTextColor(getResources().getColor(R.color.podcast_b5));

            downloaded_button.setBackgroundResource(R.drawable.round_background_round_border_podcast);
            in_progress_button.setBackgroundResource(R.drawable.round_background_round_border_podcast);
            
        }

        if(showDownloaded&&!showInProgress) {

            state = 2;

            downloaded_icon.setImageResource(com.lanvedex.androidapp.app.R.drawable.filter_downloaded_active);
            in_progress_icon.setImageResource(com.lanvedex.androidapp.app.R.drawable.filter_in_progress_inactive);

            downloaded_text.setTextColor(getResources().getColor(R.color.podcast_b5));
            in_progress_text.setTextColor(getResources().getColor(R.color.NEWGrey4));

            downloaded_button.setBackgroundResource(R.drawable.round_background_round_border_podcast);
            in_progress_button.setBackgroundResource(com.lanvedex.network.R.drawable.empty_drawable);

        }


        if(!showDownloaded&&showInProgress) {

            state = 3;

            downloaded_icon.setImageResource(com.lanvedex.androidapp.app.R.drawable.filter_downloaded_inactive);
            in_progress_icon.setImageResource(com.lanvedex.androidapp.app.R.drawable.filter_in_progress_active);

            downloaded_text.setTextColor(ContextHolder.getActivity().getResources().getColor(R.color.NEWGrey4));
            in_progress_text.setTextColor(ContextHolder.getActivity().getResources().getColor(R.color.podcast_b5));

            downloaded_button.setBackgroundResource(com.lanvedex.network.R.drawable.empty_drawable);
            in_progress_button.setBackgroundResource(R.drawable.round_background_round_border_podcast);

        }

        if(!showDownloaded&&!showInProgress) {

            state = 4;

            downloaded_icon.setImageResource(com.lanvedex.androidapp.app.R.drawable.filter_downloaded_inactive);
            in_progress_icon.setImageResource(com.lanvedex.androidapp.app.R.drawable.filter_in_progress_inactive);

            downloaded_text.setTextColor(ContextHolder.getActivity().getResources().getColor(R.color.NEWGrey4));
            in_progress_text.setTextColor(ContextHolder.getActivity().getResources().getColor(R.color.NEWGrey4));

            downloaded_button.setBackgroundResource(com.lanvedex.network.R.drawable.empty_drawable);
            in_progress_button.setBackgroundResource(com.lanvedex.network.R.drawable.empty_drawable);

        }

        // Stored so the data-changed listener can tell whether the visible list is unfiltered
        // before copying the adapter's order back.
        filterState=state;
        updateListBasedOnState(state);

    }

    /**
     * Returns early until dataIsAvailable has built the adapter, so toggles tapped before the load
     * finishes only change styling. The flags are still applied on the next pass.
     */
    void updateListBasedOnState(int state){

        if(mEpisodes==null || episodeAdapter==null) return;
        mEpisodes.clear();
        filteredEpisodes=new ArrayList<>();
        ArrayList<Episode> searchSource =new ArrayList<>();

        if(searchMode){
            searchSource.addAll(searchedEpisodes);
            // Hidden in search mode because the visible list is then a subset, and a drag would
            // reorder only part of the playlist.
            episodeAdapter.hideDragHandle();
        }else{
            searchSource.addAll(retrievedEpisodes);
        }

        // Drag handles show only on the full, unfiltered and unsearched list.
        if(state==4&&!searchMode){
            episodeAdapter.showDragHandle();
        }else{
            episodeAdapter.hideDragHandle();
        }

        switch (state){

            // Union of both filters. In-progress episodes come first, then downloaded ones not
            // already added, so an episode that is both appears once, in the first group.
            case 1:

                for (Episode val : searchSource) {
                    if(val.isInProgress()&&!mEpisodes.contains(val)) {
                        // Every case also keeps only episodes that PodcastNetworkHelper still
                        // reports in the regular playlist, which drops entries removed since the
                        // source list was filled.
                        if(PodcastNetworkHelper.existsinMyPlaylist(PodcastType.REGULAR, val.getEpisodeId())) {
                            mEpisodes.add(val);
                            filteredEpisodes.add(val);
                        }
                    }
                }

                for (Episode val : searchSource) {
                    if(EpisodeDownloader.isDownloadCompleteForEpisode(val)&&!mEpisodes.contains(val)) {
                        if(PodcastNetworkHelper.existsinMyPlaylist(PodcastType.REGULAR, val.getEpisodeId())) {
                            mEpisodes.add(val);
                            filteredEpisodes.add(val);
                        }
                    }
                }

                break;

            case 2:

                for (Episode val : searchSource) {
                    if(EpisodeDownloader.isDownloadCompleteForEpisode(val)&&!mEpisodes.contains(val)) {
                        if(PodcastNetworkHelper.existsinMyPlaylist(PodcastType.REGULAR, val.getEpisodeId())) {
                            mEpisodes.add(val);
                            filteredEpisodes.add(val);
                        }
                    }
                }

                break;

            case 3:

                for (Episode val : searchSource) {
                    if(val.isInProgress()&&!mEpisodes.contains(val)) {
                        if(PodcastNetworkHelper.existsinMyPlaylist(PodcastType.REGULAR, val.getEpisodeId())) {
                            mEpisodes.add(val);
                            filteredEpisodes.add(val);
                        }
                    }
                }

                break;

            case 4:

                // No duplicate check here, so the source list's order and entries carry over as
                // they are, minus episodes no longer in the playlist.
                for (Episode val : searchSource) {
                    if(PodcastNetworkHelper.existsinMyPlaylist(PodcastType.REGULAR, val.getEpisodeId())) {
                        mEpisodes.add(val);
                        filteredEpisodes.add(val);
                    }
                }

                break;

        }

        // A full refresh, since the list contents may have changed in any position.
        episodeAdapter.notifyDataSetChanged();

    }

    /**
     * Finds the views and wires the toggles, the filter panel button and the search box, then
     * starts the server load.
     */
    private void init(View view) {

        L.iT(TAG, "init view");

        subscribed_empty_view = (LinearLayout) view.findViewById(com.lanvedex.androidapp.app.R.id.subscribed_empty_view);
        subscribed_empty_state_text = (FontTextView) view.findViewById(com.lanvedex.androidapp.app.R.id.subscribed_empty_state_text);

        rotational_spinner = (ImageView) view.findViewById(com.lanvedex.network.R.id.rotational_spinner);
        rotational_spinner.setColorFilter(LayoutHelper.getColor(R.color.podcast_b4));
        filters_text = (FontTextView) view.findViewById(com.lanvedex.androidapp.app.R.id.filters_text);
        filters_down_arrow = (ImageView) view.findViewById(com.lanvedex.androidapp.app.R.id.filters_down_arrow);
        filters_container = (LinearLayout) view.findViewById(com.lanvedex.androidapp.app.R.id.filters_container);
        show_filters_button = (LinearLayout) view.findViewById(com.lanvedex.androidapp.app.R.id.show_filters_button);

        // The filter panel starts hidden, see-through and not clickable, so it catches no taps
        // until it is shown.
        filters_container.setClickable(false);
        filters_container.setAlpha(0f);
        AnimationHelper.flyAwayToTop(filters_container, 180);

        show_filters_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // showingFilters is flipped only after both checks, so exactly one of these two
                // blocks runs per tap.
                if(showingFilters){

                    //animate views back to original position.
                    filters_container.setClickable(false);
                    AnimationHelper.flyAwayToTop(filters_container, 180);
                    episodesRv.animate().y(0).setInterpolator(new AccelerateDecelerateInterpolator());
                    filters_down_arrow.animate().rotation(0);
                    filters_text.setText("Show Filters");

                }

                if(!showingFilters){

                    //animate views to make room for the filters container.
                    filters_container.setAlpha(1f);
                    filters_container.setClickable(true);
                    filters_container.setVisibility(View.VISIBLE);
                    AnimationHelper.flyFromTop(filters_container, 180);
                    // Moves the list down by the panel's measured height so the panel does not
                    // cover the first rows. Hiding moves it back to y 0.
                    episodesRv.animate().translationY(filters_container.getHeight()).setInterpolator(new AccelerateDecelerateInterpolator());
                    filters_down_arrow.animate().rotation(180f);
                    filters_text.setText("Hide Filters");

                }

                showingFilters = !showingFilters;

            }
        });

        episodesRv = (RecyclerView) view.findViewById(com.lanvedex.network.R.id.list);
        search_bar = (RelativeLayout) view.findViewById(R.id.search_bar);
        txt_error = (FontTextView) view.findViewById(com.lanvedex.network.R.id.txt_error);
        downloaded_button = (RelativeLayout) view.findViewById(com.lanvedex.androidapp.app.R.id.downloaded_button);
        downloaded_icon = (ImageView) view.findViewById(com.lanvedex.androidapp.app.R.id.downloaded_icon);
        downloaded_text = (FontTextView) view.findViewById(com.lanvedex.androidapp.app.R.id.downloaded_text);
        in_progress_button = (RelativeLayout) view.findViewById(com.lanvedex.androidapp.app.R.id.in_progress_button);
        in_progress_icon = (ImageView) view.findViewById(com.lanvedex.androidapp.app.R.id.in_progress_icon);
        in_progress_text = (FontTextView) view.findViewById(com.lanvedex.androidapp.app.R.id.in_progress_text);

        search_edittext = (EditText) view.findViewById(com.lanvedex.network.R.id.search_edittext);
        search_button = (ImageView) view.findViewById(R.id.search_button);

        downloaded_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDownloaded = !showDownloaded;
                updateFiltersState();
            }
        });

        in_progress_button.setOnClickListener(v -> {
            showInProgress = !showInProgress;
            updateFiltersState();
        });

        // Safe before any data arrives, because the watcher returns while episodeAdapter is null.
        search_edittext.addTextChangedListener(textWatcher);

        GridSystemHelper.setAlignedWidthForView(search_edittext, 14);

        // rotational_spinner must already be found at this point, because the load starts the
        // spinner right away.
        getMyPlaylistFromServer();

        MyEpisodesHomeFragment.showPodcastInterstitialIfExistingUser();

    }

    /**
     * True only when PodcastNetworkHelper holds a regular playlist that is non-null and has at
     * least one episode.
     */
    boolean isPlaylistDataAvailable() {
        ArrayList<Episode> episodes = PodcastNetworkHelper.getMyPlaylist(PodcastType.REGULAR);
        return episodes != null && !episodes.isEmpty();
    }

    /**
     * Shows the spinner, then asks PodcastNetworkHelper for the regular playlist. On success the
     * list is built; on error only the spinner is stopped and the screen is left as it is.
     */
    void getMyPlaylistFromServer() {

        animateLoadingImage(getView());

        PodcastNetworkHelper.getMyPlaylistFromServer(PodcastType.REGULAR, new PodcastNetworkHelper.PlayListDataLoadedListener() {
            @Override
            public void dataLoaded(ArrayList<Episode> data) {
                // The data argument is not used. dataIsAvailable reads the playlist that
                // PodcastNetworkHelper has cached. A reply after the view is gone is dropped; a
                // new view loads the playlist again.
                if (getView() == null) return;
                dataIsAvailable();
            }

            @Override
            public void error(int errorCode) {
                stopLoadingImageAnimation();
            }
        });

    }

    /**
     * Shows the empty-state text, hides the list by fading it out and hides the search bar. Does
     * nothing once the view is gone.
     */
    void setEmptyMode() {
        if (getView() == null) return;

        // Each icon is drawn as a square whose side is the general margin dimension.
        int iconSize = ContextHolder.getActivity().getResources().getDimensionPixelSize(com.lanvedex.network.R.dimen.general_margin);
        Drawable play_icon = requireContext().getResources().getDrawable(R.drawable.list_play);
        play_icon.setBounds(0, 0, iconSize, iconSize);
        Drawable download_icon = requireContext().getResources().getDrawable(R.drawable.list_download);
        download_icon.setBounds(0, 0, iconSize, iconSize);
        Drawable addtolist_icon = requireContext().getResources().getDrawable(R.drawable.list_addtolist);
        addtolist_icon.setBounds(0, 0, iconSize, iconSize);

        SpannableStringBuilder ssb1 = new SpannableStringBuilder(getString(com.lanvedex.androidapp.app.R.string.my_journey_no_episode_empty_state_1));
        SpannableStringBuilder ssb2 = new SpannableStringBuilder(getString(com.lanvedex.androidapp.app.R.string.my_journey_no_episode_empty_state_2));
        SpannableStringBuilder ssb3 = new SpannableStringBuilder(getString(com.lanvedex.androidapp.app.R.string.my_journey_no_episode_empty_state_3));

        // vertical alignment 2 centers the icon on the text line
        final ImageSpan imageSpan1 = new ImageSpan(play_icon, 2);
        final ImageSpan imageSpan2 = new ImageSpan(download_icon, 2);
        final ImageSpan imageSpan3 = new ImageSpan(addtolist_icon, 2);

        // Each span replaces the first character of its string with an icon, so each of the three
        // strings needs at least one character.
        ssb1.setSpan(imageSpan1, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ssb2.setSpan(imageSpan2, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ssb3.setSpan(imageSpan3, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // Joins the three lines into one builder. The icon spans carry over, so one text view
        // shows all three.
        ssb1.append(ssb2);
        ssb1.append(ssb3);

        subscribed_empty_state_text.setText(ssb1, TextView.BufferType.SPANNABLE);
        episodesRv.animate().alpha(0f);
        AnimationHelper.setVisibility(subscribed_empty_view, View.VISIBLE);
        AnimationHelper.setVisibility(search_bar, View.GONE);
    }

    /**
     * Stops the spinner and reads the cached regular playlist. A null or empty playlist switches
     * to empty mode; otherwise it builds the adapter, list decoration, layout manager and drag
     * support.
     */
    void dataIsAvailable() {

        stopLoadingImageAnimation();

        mEpisodes = PodcastNetworkHelper.getMyPlaylist(PodcastType.REGULAR);

        if (mEpisodes == null || mEpisodes.isEmpty()) {

            setEmptyMode();

        } else {

            AnimationHelper.setVisibility(search_bar, View.VISIBLE);
            // Read again, so the full source list and the list shown by the adapter come from
            // separate calls.
            retrievedEpisodes = PodcastNetworkHelper.getMyPlaylist(PodcastType.REGULAR);
            episodeAdapter = new MyPlaylistEpisodeAdapter(mEpisodes, myPlaylistDataChangedListener, this);
            int padding = ContextHolder.getActivity().getResources().getDimensionPixelSize(com.lanvedex.network.R.dimen.general_margin);
            episodesRv.addItemDecoration(new EpisodeVerticleListDecoration(padding));
            episodesRv.setLayoutManager(new LinearLayoutManager(ContextHolder.getActivity(), RecyclerView.VERTICAL, false));
            episodesRv.setAdapter(episodeAdapter);
            episodesRv.setVisibility(View.VISIBLE);

            // The move callback reports to the adapter and to this fragment. The touch helper is
            // what onStartDrag and onStopDrag delegate to.
            PlaylistItemMoveCallback callback = new PlaylistItemMoveCallback(episodeAdapter, this);
            mItemTouchHelper = new SleepItemTouchHelper(PodcastType.REGULAR, callback);
            mItemTouchHelper.attachToRecyclerView(episodesRv);

            // Applies the current toggles straight away. With both off this is state 4, which
            // shows the drag handles.
            updateFiltersState();
            episodesRv.setVisibility(View.VISIBLE);
            episodesRv.animate().alpha(1f);
            // Keeps the search bar and filter panel drawn above the list, which is moved down
            // under them when filters show.
            search_bar.bringToFront();
            filters_container.bringToFront();

        }

    }

    @Override
    public void onViewAll() {
        L.iT(TAG, "View all Selected");
    }

    /**
     * Called from the move callback when a drag handle is touched. It hands the row to the touch
     * helper.
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }

    /**
     * The argument is not read; the spinner field is used instead, so calling this while getView()
     * is still null is fine. It fades the spinner in and starts the rotation set, inflating it on
     * first use.
     */
    public void animateLoadingImage(View loadingImageView) {
        rotational_spinner.setVisibility(View.VISIBLE);
        rotational_spinner.animate().alpha(1);
        rotational_spinner.setImageResource(com.lanvedex.network.R.drawable.rotational_spinner_orange);
        if (spinnerRotationSet == null) {
            spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(AudiobooksApp.getInstance(), com.lanvedex.network.R.animator.spinner_rotational);
        }
        spinnerRotationSet.setTarget(rotational_spinner);
        spinnerRotationSet.start();
    }


    /**
     * Fades the spinner out. Once the fade ends or is cancelled, it stops the rotation set. Does
     * nothing after the view is gone.
     */
    @Override
    public void stopLoadingImageAnimation() {

        if (getView() == null) return;

        rotational_spinner.animate().alpha(0).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (spinnerRotationSet != null) {
                    // On API 19 and up the set is paused so the next animateLoadingImage can start
                    // it again; older versions fall back to end().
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

    /**
     * Called when a drag ends, with the row's final position. It passes that position to the touch
     * helper.
     */
    @Override
    public void onStopDrag(int position) {
        mItemTouchHelper.stopDrag(position);
    }
}
