/*
 * Shows the news playlist as a reorderable episode list with a text search, two toggle filters
 * (downloaded and in progress) and a swipe view of recommended podcasts. onCreateView calls init,
 * which binds the views, starts the spinner, asks the server for the playlist and fetches
 * recommendations. When the playlist arrives, dataIsAvailable builds the adapter over mEpisodes.
 * Search and filter changes rebuild mEpisodes from retrievedEpisodes, the full ordered playlist,
 * with searchedEpisodes as the search subset in between. Playlist edits from the adapter and
 * playback completions while the fragment is resumed all go through myPlaylistDataChangedListener.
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
import android.text.style.DynamicDrawableSpan;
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
import com.lanvedex.androidapp.adapters.NewsItemTouchHelper;
import com.lanvedex.androidapp.adapters.PlaylistEpisodeCommonAdapter;
import com.lanvedex.androidapp.adapters.PlaylistItemMoveCallback;
import com.lanvedex.androidapp.asynctasks.EpisodeDownloader;
import com.lanvedex.androidapp.helpers.GridSystemHelper;
import com.lanvedex.androidapp.helpers.PodcastPlaylistHelper;
import com.lanvedex.androidapp.helpers.PopupManager;
import com.lanvedex.androidapp.utils.LayoutUtils;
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

public class NewsPlaylistFragment extends AudiobooksFragment implements
    MyPlaylistHorizontalListView.PlaylistListener,
    PlaylistItemMoveCallback.OnStartDragListener,
    PlaylistItemMoveCallback.OnStopDragListener {
  private static final String TAG = NewsPlaylistFragment.class.getSimpleName();
  /**
   * Has no adapter or layout manager until dataIsAvailable runs with a non-empty playlist.
   */
  RecyclerView episodesRv = null;
  PlaylistEpisodeCommonAdapter episodeAdapter = null;
  /**
   * Rebuilt by every updateListBasedOnState call with the same entries added to mEpisodes.
   */
  ArrayList<Episode> filteredEpisodes;
  /**
   * The full playlist in display order, set in dataIsAvailable; search, filters and reordering
   * actions all start from this list.
   */
  ArrayList<Episode> retrievedEpisodes;
  /**
   * The search matches, or the whole playlist when the search term is empty; read by
   * updateListBasedOnState only while searchMode is true.
   */
  ArrayList<Episode> searchedEpisodes;
  /**
   * Assigned in dataIsAvailable; onStartDrag and onStopDrag use it, so drags need the list to have
   * been built first.
   */
  NewsItemTouchHelper mItemTouchHelper;

  ImageView filters_down_arrow;
  LinearLayout filters_container;
  LinearLayout show_filters_button;

  private View mView = null;

  public static NewsPlaylistFragment newInstance() {
    return new NewsPlaylistFragment();
  }

  /**
   * Registers playerListener on resume and removes it on pause, so playback completions only
   * change this list while the fragment is in the foreground.
   */
  @Override public void onResume() {
    super.onResume();
    ParentActivity.getInstance().setTitle(getString(R.string.playlist));
    MediaPlayerServicePodcast.setOnPlayerStateChangeListener(playerListener);
  }

  @Override public void onPause() {
    super.onPause();
    MediaPlayerServicePodcast.removeOnPlayerStateChangeListener(playerListener);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * All view lookups and the first network requests happen in init, so the fragment cannot work
   * before this method has run.
   */
  @Override public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    mView = inflater.inflate(com.lanvedex.androidapp.app.R.layout.fragment_news_playlist, container, false);
    init(mView);

    return mView;
  }

  private RelativeLayout search_bar;
  private FontTextView downloaded_text;
  private ImageView downloaded_icon;
  private FontTextView in_progress_text;
  private ImageView in_progress_icon;
  private FontTextView filters_text;
  private FontTextView txt_error;
  private RelativeLayout downloaded_button;
  private RelativeLayout in_progress_button;

  private FontTextView subscribed_empty_state_text;
  private LinearLayout subscribed_empty_view;

  private ImageView search_button;
  private EditText search_edittext;
  /**
   * Toggled only by the filter buttons; their combination picks one of the four filter states in
   * updateFiltersState.
   */
  private boolean isSearchEditTextExpanded = false;
  private boolean searchMode = false;
  /**
   * The list actually shown; it is cleared and refilled rather than replaced, so the list object
   * handed to the adapter in dataIsAvailable stays the one that changes before
   * notifyDataSetChanged.
   */
  ArrayList<Episode> mEpisodes = new ArrayList<Episode>();

  private PodcastSwipeView mPodcastSwipeView;
  /**
   * Set only when the recommendations call returns at least one podcast; init and dataIsAvailable
   * read it to decide about the request and the spinner.
   */
  private boolean recommendedPodcastsLoaded = false;
  private LinearLayout recommendationsLayout;

  private ArrayList<Podcast> recommendedPodcastsList = new ArrayList<>();

  private boolean showDownloaded = false;
  private boolean showInProgress = false;

  /**
   * Tracks whether the filter panel is slid down; the toggle button flips it after each animation.
   */
  private boolean showingFilters = false;

  MyPlaylistDataChangedListener myPlaylistDataChangedListener = new MyPlaylistDataChangedListener() {
    // The action codes handled here are 0, 1, 3 and 4; any negative action is ignored at once.
    @Override public void onDataChanged(int action, Episode episode) {
      L.iT(TAG, "onDataChanged: action = " + action);
      if (action < 0) {
        return;
      }

      // Action 0 is handed to the adapter; with no search or filter active, an adapter list left
      // empty switches the screen to the empty state.
      if (action == 0 && episodeAdapter != null) {
        episodeAdapter.onDataChanged(action, episode);
        if (!searchMode && !showDownloaded && !showInProgress) {
          if (episodeAdapter.getEpisodeList().isEmpty()) {
            setEmptyMode();
          }
        }
      }

      // For action 3 only the episode's presence in retrievedEpisodes is checked; the list itself
      // is not changed.
      if (action == 3) {
        int index = PodcastPlaylistHelper.findIndexOf(episode, retrievedEpisodes);

        if (index <= -1) {
          action = -1;
        }
      }

      // Action 4 moves an existing episode to the second slot. Example: [A, B, C] with C gives
      // remove at index 2, then insert at 1, giving [A, C, B]; a one-item list is left as is.
      if (action == 4) {
        int index = PodcastPlaylistHelper.findIndexOf(episode, retrievedEpisodes);

        if (index > -1) {
          if (retrievedEpisodes.size() > 1) {
            retrievedEpisodes.remove(index);
            retrievedEpisodes.add(1, episode);
          }
        } else {
          action = -1;
        }
      }

      // Action 1 puts the episode at the top of the playlist, first removing any earlier copy so
      // it is never listed twice. Example: [A, B, C] with C gives [C, A, B]; a new episode D gives
      // [D, A, B, C].
      if (action == 1) {
        if (PodcastPlaylistHelper.doesListContain(episode, retrievedEpisodes) != -1) {
          int index = PodcastPlaylistHelper.findIndexOf(episode, retrievedEpisodes);
          if (index > -1) {
            retrievedEpisodes.remove(index);
          }
        }

        retrievedEpisodes.add(0, episode);
        L.iT(TAG, "retrievedEpisodes.size = " + retrievedEpisodes.size());
      }

      if (action == 1 || action == 4) {
        // Reapplies the current search and filters so the moved episode shows up in the displayed
        // list.
        updateFiltersState();

        if (action == 4) {
          episodesRv.smoothScrollToPosition(1);
        } else if (action == 1) {
          episodesRv.smoothScrollToPosition(0);
        }
      }
    }
  };

  public MediaPlayerControllerPodcast.OnPlayerStateChangeListener playerListener = new MediaPlayerControllerPodcast.OnPlayerStateChangeListener() {
    @Override
    public void playerStateChangedPodcast(MediaPlayerState mediaPlayerState, Episode episode) {
      // Only a completed playback is acted on; it is reported as action 0 for that episode, so the
      // adapter and the empty-state check handle it like a playlist removal.
      if (mediaPlayerState == MediaPlayerState.PLAYBACK_COMPLETED) {
        L.iT("MMATEST2", "PLAYBACK_COMPLETED!");
        if (myPlaylistDataChangedListener != null) {
          myPlaylistDataChangedListener.onDataChanged(0, episode);
        } else {
          L.iT("MMATEST2", "listener is null!");
        }
        return;
      }
    }

    @Override
    public void onPlayInformationUpdatePodcast(MediaPlayerState mediaPlayerState, int duration, int currentPosition,
        int percentBuffer) {
    }
  };

  private TextWatcher textWatcher = new TextWatcher() {
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    // Every keystroke reruns the search; typing before the playlist has loaded does nothing
    // because there is no adapter yet.
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      if (episodeAdapter == null) {
        return;
      }

      performSearch(s.toString());
    }

    public void afterTextChanged(Editable s) {
    }
  };

  /**
   * Matches search terms against both the podcast title and the episode title, ignoring case, and
   * keeps each episode once even if both titles match. Example: "daily" matches an episode whose
   * podcast is "Daily Brief" no matter what the episode title is. The result goes to
   * searchedEpisodes, and updateFiltersState then narrows it by the active filters.
   */
  private void performSearch(String searchTerm) {
    if (mEpisodes == null) {
      return;
    }

    mEpisodes.clear();
    searchedEpisodes = new ArrayList<Episode>();

    // An empty term leaves search mode and restores the whole playlist as the search base.
    if (searchTerm == null || searchTerm.length() == 0) {
      searchMode = false;
      mEpisodes.addAll(retrievedEpisodes);
      searchedEpisodes.addAll(retrievedEpisodes);

      if (!mEpisodes.isEmpty()) {
        AnimationHelper.setVisibility(txt_error, View.GONE);
      }
    } else {
      searchMode = true;

      for (Episode episode : retrievedEpisodes) {
        if (episode.getPodcastTitle().toLowerCase().contains(searchTerm.toLowerCase())) {
          if (!mEpisodes.contains(episode)) {
            mEpisodes.add(episode);
            searchedEpisodes.add(episode);
          }
        }

        if (episode.getEpisodeTitle().toLowerCase().contains(searchTerm.toLowerCase())) {
          if (!mEpisodes.contains(episode)) {
            mEpisodes.add(episode);
            searchedEpisodes.add(episode);
          }
        }

        if (mEpisodes.isEmpty()) {
          AnimationHelper.setVisibility(txt_error, View.VISIBLE);
          txt_error.setText("No episodes found");
        } else {
          L.iT(TAG, "4");
          AnimationHelper.setVisibility(txt_error, View.GONE);
        }
      }
    }
    // Filters are always reapplied after a search, so the final displayed list is the search
    // result narrowed by the filter toggles.
    updateFiltersState();
  }

  /**
   * Starts at 4, the unfiltered state; updateFiltersState overwrites it from the two toggles.
   */
  int filterState = 4;

  // Filter states: 1 = downloaded and in progress, 2 = downloaded, 3 = in progress, 4 = no filter
  private void updateFiltersState() {
    // Exactly one of the four following branches runs, because they cover every combination of the
    // two toggles. Each one styles both buttons and picks the state code.
    final int DOWNLOADED_COMPLETED = 2;
    final int DOWNLOADED_INPROGRESS = 3;
    int filterState = DOWNLOADED_COMPLETED;
    if (showDownloaded && showInProgress) {
      downloaded_icon.setImageResource(com.lanvedex.androidapp.app.R.drawable.news_filter_downloaded_active);
      in_progress_icon.setImageResource(com.lanvedex.androidapp.app.R.drawable.news_filter_in_progress_active);
      downloaded_text.setTextColor(getResources().getColor(R.color.news_a));
      in_progress_text.setTextColor(getResources().getColor(R.color.news_a));
      downloaded_button.setBackgroundResource(R.drawable.round_background_round_border_news);
      in_progress_button.setBackgroundResource(R.drawable.round_background_round_border_news);
      filterState = 1;
    }

    if (showDownloaded && !showInProgress) {
      downloaded_icon.setImageResource(com.lanvedex.androidapp.app.R.drawable.news_filter_downloaded_active);
      in_progress_icon.setImageResource(com.lanvedex.androidapp.app.R.drawable.news_filter_in_progress_inactive);
      downloaded_text.setTextColor(getResources().getColor(R.color.news_a));
      in_progress_text.setTextColor(getResources().getColor(R.color.NEWGrey4));
      downloaded_button.setBackgroundResource(R.drawable.round_background_round_border_news);
      in_progress_button.setBackgroundResource(com.lanvedex.network.R.drawable.empty_drawable);
      filterState = DOWNLOADED_COMPLETED;
    }

    if (!showDownloaded && showInProgress) {
      filterState = DOWNLOADED_INPROGRESS;
      downloaded_icon.setImageResource(com.lanvedex.androidapp.app.R.drawable.news_filter_downloaded_inactive);
      in_progress_icon.setImageResource(com.lanvedex.androidapp.app.R.drawable.news_filter_in_progress_active);
      downloaded_text.setTextColor(ContextHolder.getActivity().getResources().getColor(R.color.NEWGrey4));
      in_progress_text.setTextColor(ContextHolder.getActivity().getResources().getColor(R.color.news_a));
      downloaded_button.setBackgroundResource(com.lanvedex.network.R.drawable.empty_drawable);
      in_progress_button.setBackgroundResource(R.drawable.round_background_round_border_news);
    }

    if (!showDownloaded && !showInProgress) {
      filterState = 4;
      downloaded_icon.setImageResource(com.lanvedex.androidapp.app.R.drawable.news_filter_downloaded_inactive);
      in_progress_icon.setImageResource(com.lanvedex.androidapp.app.R.drawable.news_filter_in_progress_inactive);
      downloaded_text.setTextColor(ContextHolder.getActivity().getResources().getColor(R.color.NEWGrey4));
      in_progress_text.setTextColor(ContextHolder.getActivity().getResources().getColor(R.color.NEWGrey4));
      downloaded_button.setBackgroundResource(com.lanvedex.network.R.drawable.empty_drawable);
      in_progress_button.setBackgroundResource(com.lanvedex.network.R.drawable.empty_drawable);
    }

    // Stores the chosen code and rebuilds the displayed list from it.
    this.filterState = filterState;
    updateListBasedOnState(this.filterState);
  }

  /**
   * Rebuilds mEpisodes for a filter state code, starting from the search results in search mode or
   * from the whole playlist otherwise. Every case also requires the episode to be in the news
   * playlist kept by PodcastNetworkHelper, so entries removed there drop out here. Returns early
   * while retrievedEpisodes is still null, which also keeps episodeAdapter from being used before
   * dataIsAvailable creates it.
   */
  void updateListBasedOnState(int action) {
    final int DOWNLOADED_COMPLETED = 2;
    final int DOWNLOADED_INPROGRESS = 3;

    if (mEpisodes == null || retrievedEpisodes == null) {
      return;
    }

    mEpisodes.clear();
    filteredEpisodes = new ArrayList<>();

    ArrayList<Episode> listToIterate = new ArrayList<>();
    if (searchMode) {
      listToIterate.addAll(searchedEpisodes);
      episodeAdapter.hideDragHandle();
    } else {
      listToIterate.addAll(retrievedEpisodes);
    }

    // The drag handle is shown only when neither search nor a filter is active, so dragging is
    // offered only over the whole playlist in its stored order.
    if (action == 4 && !searchMode) {
      episodeAdapter.showDragHandle();
    } else {
      episodeAdapter.hideDragHandle();
    }

    switch (action) {
      // State 1 is the union of both filters: in-progress episodes come first, then downloaded
      // ones not yet added. Example: A in progress, B downloaded, C both, in that order, gives [A,
      // C, B].
      case 1:
        for (Episode episode : listToIterate) {
          if (episode.isInProgress()) {
            if (!mEpisodes.contains(episode)) {
              if (PodcastNetworkHelper.existsinMyPlaylist(PodcastType.NEWS, episode.getEpisodeId())) {
                mEpisodes.add(episode);
                filteredEpisodes.add(episode);
              }
            }
          }
        }
        for (Episode episode : listToIterate) {
          if (EpisodeDownloader.isDownloadCompleteForEpisode(episode)) {
            if (!mEpisodes.contains(episode)) {
              if (PodcastNetworkHelper.existsinMyPlaylist(PodcastType.NEWS, episode.getEpisodeId())) {
                mEpisodes.add(episode);
                filteredEpisodes.add(episode);
              }
            }
          }
        }
        break;
      // The unfiltered case has no duplicate check; the source list decides what appears.
      case 4:
        for (Episode episode : listToIterate) {
          if (PodcastNetworkHelper.existsinMyPlaylist(PodcastType.NEWS, episode.getEpisodeId())) {
            mEpisodes.add(episode);
            filteredEpisodes.add(episode);
          }
        }
        break;
      case DOWNLOADED_COMPLETED:
        for (Episode episode : listToIterate) {
          if (EpisodeDownloader.isDownloadCompleteForEpisode(episode)) {
            if (!mEpisodes.contains(episode)) {
              if (PodcastNetworkHelper.existsinMyPlaylist(PodcastType.NEWS, episode.getEpisodeId())) {
                mEpisodes.add(episode);
                filteredEpisodes.add(episode);
              }
            }
          }
        }
        break;
      case DOWNLOADED_INPROGRESS:
        for (Episode episode : listToIterate) {
          if (episode.isInProgress()) {
            if (!mEpisodes.contains(episode)) {
              if (PodcastNetworkHelper.existsinMyPlaylist(PodcastType.NEWS, episode.getEpisodeId())) {
                mEpisodes.add(episode);
                filteredEpisodes.add(episode);
              }
            }
          }
        }
        break;
    }

    // One full refresh after the rebuild; no per-item change events are sent.
    episodeAdapter.notifyDataSetChanged();
  }

  /**
   * Binding order matters: the spinner must be found before getMyPlaylistFromServer starts
   * animating it, and recommendationsLayout before the swipe view is added to it.
   */
  private void init(View v) {
    L.iT(TAG, "init view");
    subscribed_empty_view = v.findViewById(com.lanvedex.androidapp.app.R.id.subscribed_empty_view);
    subscribed_empty_state_text = v.findViewById(com.lanvedex.androidapp.app.R.id.subscribed_empty_state_text);

    rotational_spinner = (ImageView) v.findViewById(com.lanvedex.network.R.id.rotational_spinner);
    rotational_spinner.setColorFilter(LayoutHelper.getColor(R.color.news_e));

    filters_text = (FontTextView) v.findViewById(com.lanvedex.androidapp.app.R.id.filters_text);
    filters_down_arrow = (ImageView) v.findViewById(com.lanvedex.androidapp.app.R.id.filters_down_arrow);
    filters_container = (LinearLayout) v.findViewById(com.lanvedex.androidapp.app.R.id.filters_container);
    show_filters_button = (LinearLayout) v.findViewById(com.lanvedex.androidapp.app.R.id.show_filters_button);

    recommendationsLayout = v.findViewById(com.lanvedex.androidapp.app.R.id.recommendations_layout);

    // The filter panel starts hidden, transparent and not clickable; the toggle below shows and
    // hides it.
    filters_container.setClickable(false);
    filters_container.setAlpha(0);
    AnimationHelper.flyAwayToTop(filters_container, 180);

    LayoutUtils.adjustViewToBottomNavNewsDiscover(subscribed_empty_view);
    show_filters_button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Hiding slides the panel away and moves the list back to the top. Showing slides the
        // panel in and pushes the list down by the panel's measured height, so the list is not
        // covered by the panel.
        if (showingFilters) {
          filters_container.setClickable(false);
          AnimationHelper.flyAwayToTop(filters_container, 180);
          episodesRv.animate().y(0).setInterpolator(new AccelerateDecelerateInterpolator());
          filters_down_arrow.animate().rotation(0F);
          filters_text.setText("Show Filters");
        }

        if (!showingFilters) {
          filters_container.setAlpha(1);
          filters_container.setClickable(true);

          filters_container.setVisibility(View.VISIBLE);
          AnimationHelper.flyFromTop(filters_container, 180);

          episodesRv.animate()
                  .translationY(filters_container.getHeight())
                  .setInterpolator(new AccelerateDecelerateInterpolator());
          filters_down_arrow.animate().rotation(180F);
          filters_text.setText("Hide Filters");
        }

        showingFilters = !showingFilters;
      }
    });

    episodesRv = (RecyclerView) v.findViewById(com.lanvedex.network.R.id.list);
    search_bar = (RelativeLayout) v.findViewById(R.id.search_bar);
    txt_error = (FontTextView) v.findViewById(com.lanvedex.network.R.id.txt_error);
    downloaded_button = (RelativeLayout) v.findViewById(com.lanvedex.androidapp.app.R.id.downloaded_button);
    downloaded_icon = (ImageView) v.findViewById(com.lanvedex.androidapp.app.R.id.downloaded_icon);
    downloaded_text = (FontTextView) v.findViewById(com.lanvedex.androidapp.app.R.id.downloaded_text);
    in_progress_button = (RelativeLayout) v.findViewById(com.lanvedex.androidapp.app.R.id.in_progress_button);
    in_progress_icon = (ImageView) v.findViewById(com.lanvedex.androidapp.app.R.id.in_progress_icon);
    in_progress_text = (FontTextView) v.findViewById(com.lanvedex.androidapp.app.R.id.in_progress_text);
    search_edittext = (EditText) v.findViewById(com.lanvedex.network.R.id.search_edittext);
    search_button = (ImageView) v.findViewById(R.id.search_button);

    downloaded_button.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        showDownloaded = !showDownloaded;
        updateFiltersState();
      }
    });
    // Each filter toggle flips its flag and reapplies all filters; the two toggles can be on at
    // the same time.
    in_progress_button.setOnClickListener(v1 -> {
      showInProgress = !showInProgress;
      updateFiltersState();
    });

    search_edittext.addTextChangedListener(textWatcher);

    // Sizes the search field to a width of 14 grid units using GridSystemHelper.
    GridSystemHelper.setAlignedWidthForView(search_edittext, 14);

    getMyPlaylistFromServer();

    mPodcastSwipeView = new PodcastSwipeView(ContextHolder.getActivity(), this, null, recommendedPodcastsList, PodcastType.NEWS);
    recommendationsLayout.addView(mPodcastSwipeView);
    // Recommendations are requested only if they have not loaded yet; the swipe view shows its
    // loading state until parseRecommendedPodcasts or the error callback completes it.
    if (!recommendedPodcastsLoaded) {
      mPodcastSwipeView.showLoadingUI(false);
      getRecommendationsFromAPI();
    }
  }

  /**
   * Reports true only when PodcastNetworkHelper holds a non-null, non-empty news playlist.
   */
  boolean isPlaylistDataAvailable() {

    ArrayList<Episode> list = PodcastNetworkHelper.getMyPlaylist(PodcastType.NEWS);

    if (list == null) {
      return false;
    }

    if (list.isEmpty()) {
      return false;
    }

    return true;
  }

  /**
   * Starts the spinner, then requests the playlist. On success dataIsAvailable rereads the
   * playlist from PodcastNetworkHelper rather than using the callback's data. On error the spinner
   * only stops.
   */
  void getMyPlaylistFromServer() {
    animateLoadingImage(getView());

    PodcastNetworkHelper.getMyPlaylistFromServer(PodcastType.NEWS, new PodcastNetworkHelper.PlayListDataLoadedListener() {
      @Override public void dataLoaded(ArrayList<Episode> data) {
        // A reply after the view is gone is dropped; a new view loads the playlist again.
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
   * Builds the empty-state text from three strings, each with its first character replaced by an
   * icon sized to a general_margin square. It then fades the list out, shows the empty view, hides
   * the search bar and collapses the filter panel.
   */
  void setEmptyMode() {
    if (getView() == null) return;
    int size = ContextHolder.getActivity().getResources().getDimensionPixelSize(com.lanvedex.network.R.dimen.general_margin);
    Drawable playIcon = requireContext().getResources().getDrawable(R.drawable.list_news_play);
    playIcon.setBounds(0,0,size,size);
    Drawable downloadIcon = requireContext().getResources().getDrawable(R.drawable.list_news_download);
    downloadIcon.setBounds(0,0,size,size);
    Drawable addtoListIcon = requireContext().getResources().getDrawable(R.drawable.list_news_addtolist);
    addtoListIcon.setBounds(0,0,size,size);

    SpannableStringBuilder builderOne = new SpannableStringBuilder(getString(com.lanvedex.androidapp.app.R.string.news_playlist_no_episode_empty_state_1));
    SpannableStringBuilder builderTwo = new SpannableStringBuilder(getString(com.lanvedex.androidapp.app.R.string.news_playlist_no_episode_empty_state_2));
    SpannableStringBuilder builderThree = new SpannableStringBuilder(getString(com.lanvedex.androidapp.app.R.string.news_playlist_no_episode_empty_state_3));

    // The span covers characters 0 to 1, so each string is expected to be at least one character
    // long, with that first character acting as the icon's placeholder.
    builderOne.setSpan(new ImageSpan(playIcon, DynamicDrawableSpan.ALIGN_CENTER),0,1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    builderTwo.setSpan(new ImageSpan(downloadIcon, DynamicDrawableSpan.ALIGN_CENTER),0,1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    builderThree.setSpan(new ImageSpan(addtoListIcon, DynamicDrawableSpan.ALIGN_CENTER),0,1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

    builderOne.append(builderTwo);
    builderOne.append(builderThree);


    CharSequence textToSet = builderOne;

    subscribed_empty_state_text.setText(textToSet, TextView.BufferType.SPANNABLE);

    episodesRv.animate().alpha(0);
    AnimationHelper.setVisibility(subscribed_empty_view, View.VISIBLE);
    AnimationHelper.setVisibility(search_bar, View.GONE);

    filters_container.setClickable(false);
    AnimationHelper.flyAwayToTop(filters_container, 180);
    episodesRv.animate().y(0).setInterpolator(new AccelerateDecelerateInterpolator());
    filters_down_arrow.animate().rotation(0F);
    filters_text.setText("Show Filters");
  }

  /**
   * Called once the server playlist is loaded. An empty playlist switches to the empty state.
   * Otherwise it binds the adapter, list decoration, layout manager and drag support, and applies
   * the current filters.
   */
  void dataIsAvailable() {
    mEpisodes = PodcastNetworkHelper.getMyPlaylist(PodcastType.NEWS);

    // The spinner stops when there are episodes or recommendations are already in; otherwise the
    // recommendations callback stops it later.
    if ((mEpisodes != null && mEpisodes.size() > 0) || recommendedPodcastsLoaded) {
      stopLoadingImageAnimation();
    }

    if (mEpisodes == null || mEpisodes.isEmpty()) {
      setEmptyMode();
    } else {
      AnimationHelper.setVisibility(search_bar, View.VISIBLE);
      AnimationHelper.setVisibility(subscribed_empty_view, View.GONE);

      retrievedEpisodes = PodcastNetworkHelper.getMyPlaylist(PodcastType.NEWS);

      // The adapter is built over mEpisodes, the list that search and filtering later clear and
      // refill in place.
      episodeAdapter = new PlaylistEpisodeCommonAdapter(mEpisodes, myPlaylistDataChangedListener, this, PodcastType.NEWS);

      int margin = ContextHolder.getActivity().getResources().getDimensionPixelSize(com.lanvedex.network.R.dimen.general_margin);
      EpisodeVerticleListDecoration itemDecoration = new EpisodeVerticleListDecoration(margin);
      episodesRv.addItemDecoration(itemDecoration);

      episodesRv.setLayoutManager(new LinearLayoutManager(ContextHolder.getActivity(), LinearLayoutManager.VERTICAL, false));
      episodesRv.setAdapter(episodeAdapter);
      episodesRv.setVisibility(View.VISIBLE);

      PlaylistItemMoveCallback callback = new PlaylistItemMoveCallback(episodeAdapter, this);
      mItemTouchHelper = new NewsItemTouchHelper(PodcastType.NEWS, callback);
      mItemTouchHelper.attachToRecyclerView(episodesRv);

      // Applies the current toggles and search so the first display already respects any filters
      // set before loading finished.
      updateFiltersState();

      episodesRv.setVisibility(View.VISIBLE);
      episodesRv.animate().alpha(1);
      // Raises the search bar and filter panel above the list, which moves underneath them when
      // the panel opens.
      search_bar.bringToFront();
      filters_container.bringToFront();
    }
  }

  @Override
  public void onViewAll() {
    L.iT(TAG, "View all Selected");
  }

  private ImageView rotational_spinner;
  private AnimatorSet spinnerRotationSet;

  /**
   * Drag start and stop are passed to the item touch helper created in dataIsAvailable.
   */
  @Override public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
    mItemTouchHelper.startDrag(viewHolder);
  }

  /**
   * The rotation AnimatorSet is inflated once and reused, with its target reset to the spinner on
   * every start.
   */
  public void animateLoadingImage(View view) {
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
   * Does nothing once the fragment's view is gone. Otherwise it fades the spinner out and halts
   * the rotation when the fade ends or is cancelled.
   */
  @Override public void stopLoadingImageAnimation() {
    if (getView() == null) {
      return;
    }

    rotational_spinner.animate().alpha(0).setListener(new Animator.AnimatorListener() {
      @Override public void onAnimationStart(Animator animation) {

      }

      @Override public void onAnimationEnd(Animator animation) {
        if (spinnerRotationSet != null) {
          // AnimatorSet.pause exists only from API 19 (KitKat); older platforms end the set
          // instead.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            spinnerRotationSet.pause();
          } else {
            spinnerRotationSet.end();
          }
        }
      }

      @Override public void onAnimationCancel(Animator animation) {

        if (spinnerRotationSet != null) {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            spinnerRotationSet.pause();
          } else {
            spinnerRotationSet.end();
          }
        }
      }

      @Override public void onAnimationRepeat(Animator animation) {

      }
    });
  }

  public void networkStatusUpdate(boolean isConnected) {
  }

  @Override public void onStopDrag(int fromPosition) {
    mItemTouchHelper.stopDrag(fromPosition);
  }

  /**
   * Requests the news recommendations. The completion callback parses the result whether or not
   * isSuccess is set, and both paths stop the spinner.
   */
  void getRecommendationsFromAPI() {
    APIRequest.connect(APIRequests.V2_NEWS_RECOMMENDED).setTag("get_podcast_recommendations").fire(new APIWaiter() {
      @Override
      public void executionCompleted(String tag, JSONObject result, boolean isSuccess, String message) {
        L.iT(TAG, "podcast recommended result: " + result);
        parseRecommendedPodcasts(result);
        stopLoadingImageAnimation();
      }

      @Override
      public void executionError(String tag, int errorValue) {
        mPodcastSwipeView.showLoadingComplete(false, null);
        stopLoadingImageAnimation();
      }
    });
  }

  /**
   * Expects a JSON object whose status is "success" and whose data object holds a
   * recommendedPodcasts array and an optional message. A success replaces the recommendation list
   * and updates the swipe view, and only a non-empty list marks recommendations as loaded. A
   * non-success status or a JSON error clears the list and shows the server message, which is
   * still null if parsing failed before it was read.
   */
  void parseRecommendedPodcasts(JSONObject result) {
    String message = null;
    try {
      String status = result.getString("status");
      JSONObject data = result.getJSONObject("data");
      message = data.optString("message");
      if (status.equals("success")) {
        JSONArray podcasts = data.getJSONArray("recommendedPodcasts");
        ArrayList<Podcast> list = new ArrayList<>();
        if (podcasts != null) {
          for (int i = 0; i < podcasts.length(); i++) {
            Podcast p = new Podcast(podcasts.getJSONObject(i));
            list.add(p);
          }
        }

        recommendedPodcastsList = list;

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
        mPodcastSwipeView.showLoadingComplete(false, message);
      }
    } catch (JSONException e) {
      recommendedPodcastsList.clear();
      mPodcastSwipeView.showLoadingComplete(false, message);
    }
  }
}
