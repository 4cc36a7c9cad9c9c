/*
 * Shows search results for a term and an optional genre: a swipeable row of matching podcasts and
 * a paged list of matching episodes, both inside one scroll view. onCreate reads the term and
 * genre from saved state or from the arguments. init runs each time the view is built; it wires
 * the views and then either fires both searches or redraws results the fragment already holds.
 * Scrolling to the bottom calls paginateEpisodes, which appends more pages until the server's next
 * offset stops moving by a full page or a page comes back empty.
 */
package com.lanvedex.androidapp.fragments;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.R;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.adapters.EpisodeAdapter;
import com.lanvedex.androidapp.helpers.GridSystemHelper;
import com.lanvedex.androidapp.utils.LayoutUtils;
import com.lanvedex.androidapp.views.EpisodeListType;
import com.lanvedex.androidapp.views.EpisodesItemDecoration;
import com.lanvedex.androidapp.views.PodcastSwipeView;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.helpers.LayoutHelper;
import com.lanvedex.base.helpers.PodcastNetworkHelper;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Episode;
import com.lanvedex.base.model.Podcast;
import com.lanvedex.base.model.PodcastGenre;
import com.lanvedex.base.model.PodcastType;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.views.FadeInImageView;
import com.lanvedex.base.views.FontTextView;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscoverSearchResultsFragment extends AudiobooksFragment {
   private static final String TAG = DiscoverSearchResultsFragment.class.getSimpleName();
   private static final String API_KEY_TERM = "term";
   private static final String API_KEY_GENRES = "genres";
   private static final String API_KEY_TYPE = "type";
   private static final String API_VALUE_TYPE_EPISODE = "episode";
   private static final String API_KEY_OFFSET = "offset";
   /**
    * Page size used in two places: paginateEpisodes asks for more only when nextOffset has moved
    * at least this far, and the same value is passed to the activity's more-results indicator.
    */
   private static final int EPISODE_RESULTS_PER_PAGE = 10;
   /**
    * Each request tag gets the search term appended, so cancelRequests must build the tags the
    * same way for them to match.
    */
   private static final String API_REQUEST_SEARCH_PODCASTS_TAG = "search_podcasts";
   private static final String API_REQUEST_SEARCH_EPISODES_TAG = "search_episodes";

   public static final String KEY_SEARCH_TERM = "searchTerm";
   public static final String KEY_SEARCH_GENRE = "searchGenre";

   private FadeInImageView genreBackground;
   private RelativeLayout genreBannerLayout;
   private FontTextView genreLabel;
   private NestedScrollView mainLayout;
   private RecyclerView episodesRV;
   private FontTextView resultsHeadingTV;

   private LinearLayout podcastsContainer;
   private PodcastSwipeView mPodcastSwipeView;

   private LinearLayout episodeLoadingLayout;
   private FontTextView episodeError;
   private ImageView episodeRotationalSpinner;
   private AnimatorSet episodeRotationSet;

   /**
    * Podcast and episode searches both use this one endpoint; episode searches differ only by the
    * type parameter.
    */
   APIRequests searchRequest = APIRequests.V2_PODCAST_SEARCH;

   /**
    * These flags outlive the view, so when the view is rebuilt, init redraws the results it holds
    * instead of searching again. An episode error clears episodesSearched, so the next init
    * retries.
    */
   private boolean podcastsSearched = false;
   private boolean episodesSearched = false;

   private View mView = null;
   /**
    * Holds the scroll position taken in onPause, which onResume restores once; zero means there is
    * nothing to restore.
    */
   private int mPausedScrollY = 0;

   EpisodeAdapter episodeAdapter = null;
   /**
    * Set while an episode request is out, so the scroll listener does not start a second page
    * request on top of it.
    */
   private boolean APICallInProgress = false;
   /**
    * currentOffset is the offset of the last page requested, and nextOffset is what the server
    * reported in its last reply. noMoreEpisodes is set once a page comes back empty, and it stops
    * paging for good.
    */
   private int currentOffset = 0;
   private int nextOffset = 0;
   private boolean noMoreEpisodes = false;
   private String searchTerm = "";
   private PodcastGenre mGenre = null;
   /**
    * Zero means no genre; only a positive id is sent as the genres parameter.
    */
   private int genreId = 0;

   /**
    * The episode list is given by reference to the adapter in init, so new rows appear by
    * appending to this list and notifying the adapter. The podcast list, by contrast, is replaced
    * whole on each successful search.
    */
   private ArrayList<Podcast> podcastResultsList = new ArrayList<>();
   private ArrayList<Episode> episodeResultsList = new ArrayList<>();
   private LinearLayoutManager episodesLayoutManager;

   /**
    * Stores the term and genre as arguments, which onCreate reads when there is no saved state;
    * the genre may be null for a plain term search.
    */
   public static DiscoverSearchResultsFragment newInstance(String searchTerm, PodcastGenre searchGenre) {
      DiscoverSearchResultsFragment fragment = new DiscoverSearchResultsFragment();
      Bundle bundle = new Bundle();
      bundle.putString(KEY_SEARCH_TERM, searchTerm);
      bundle.putParcelable(KEY_SEARCH_GENRE, searchGenre);
      fragment.setArguments(bundle);
      return fragment;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Saved state wins over the creation arguments; newInstance and onSaveInstanceState both
      // write the same two keys.
      if (savedInstanceState == null) {
         savedInstanceState = getArguments();
      }
      if (savedInstanceState != null) {
         searchTerm = savedInstanceState.getString(KEY_SEARCH_TERM);
         mGenre = savedInstanceState.getParcelable(KEY_SEARCH_GENRE);
      }
   }


   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      mView = inflater.inflate(com.lanvedex.androidapp.app.R.layout.fragment_discover_results, container, false);
      init(mView);
      return mView;
   }


   @Override
   public void onSaveInstanceState(Bundle savedInstanceState) {
      super.onSaveInstanceState(savedInstanceState);
      savedInstanceState.putString(KEY_SEARCH_TERM, searchTerm);
      savedInstanceState.putParcelable(KEY_SEARCH_GENRE, mGenre);
   }

   /**
    * Called from onCreateView each time the view is built, so every view reference is looked up
    * again here, and the search-or-redraw step at the end runs again for each new view.
    */
   private void init(View mView) {
      L.iT(TAG, "init");
      mainLayout = (NestedScrollView) mView.findViewById(com.lanvedex.androidapp.app.R.id.results_layout);
      episodesRV = (RecyclerView) mView.findViewById(com.lanvedex.network.R.id.list);
      resultsHeadingTV = (FontTextView) mView.findViewById(com.lanvedex.androidapp.app.R.id.results_heading_txt);
      podcastsContainer = (LinearLayout) mView.findViewById(com.lanvedex.androidapp.app.R.id.podcast_grid_view);
      genreBackground = (FadeInImageView) mView.findViewById(com.lanvedex.androidapp.app.R.id.genre_banner_image);
      genreBannerLayout = (RelativeLayout) mView.findViewById(com.lanvedex.androidapp.app.R.id.genre_banner);
      genreLabel = (FontTextView) mView.findViewById(com.lanvedex.androidapp.app.R.id.genre_banner_label);

      LayoutUtils.adjustViewToBottomNav(mainLayout);
      resultsHeadingTV.setText("Results for \"" + searchTerm + "\"");

      // The banner is sized and filled only when a genre is given; without one it is removed from
      // the layout entirely.
      if (mGenre != null) {
         L.iT(TAG, "search genre: " + mGenre.getGenreName());
         int bannerHeight = GridSystemHelper.getAlignedWidth(5);

         ViewGroup.LayoutParams genreImageLayoutParams = genreBannerLayout.getLayoutParams();
         genreImageLayoutParams.height = bannerHeight;

         genreBannerLayout.setLayoutParams(genreImageLayoutParams);
         genreLabel.setText(mGenre.getGenreName());
         ImageHelper.loadIntoImageViewNew(mGenre.getBackgroundImage(), genreBackground);
         genreLabel.setVisibility(View.VISIBLE);
      } else {
         genreBannerLayout.setVisibility(View.GONE);
      }

      // The swipe view gets the current podcast list, so a rebuilt view starts with any results
      // already fetched.
      mPodcastSwipeView = new PodcastSwipeView(getActivity(), this, "Podcasts", podcastResultsList);
      podcastsContainer.addView(mPodcastSwipeView);

      episodesRV.setPadding(0,0,0,0);
      episodesLayoutManager = new LinearLayoutManager(ContextHolder.getActivity(), LinearLayoutManager.VERTICAL, false);
      episodesRV.setLayoutManager(episodesLayoutManager);
      // The adapter wraps episodeResultsList itself, which parseEpisodeSearchResults later appends
      // to.
      episodeAdapter = new EpisodeAdapter(episodeResultsList, false);
      episodesRV.setAdapter(episodeAdapter);
      int margin = getResources().getDimensionPixelSize(com.lanvedex.network.R.dimen.general_margin);
      episodesRV.addItemDecoration(new EpisodesItemDecoration(margin, EpisodeListType.STANDARD_EPISODE));

      episodeLoadingLayout = (LinearLayout) mView.findViewById(com.lanvedex.androidapp.app.R.id.episode_loading_layout);
      episodeRotationalSpinner = (ImageView) mView.findViewById(com.lanvedex.androidapp.app.R.id.episode_rotational_spinner);
      episodeRotationalSpinner.setColorFilter(LayoutHelper.getColor(R.color.podcast_b4));
      episodeError = (FontTextView) mView.findViewById(com.lanvedex.androidapp.app.R.id.episode_txt_error);

      // Paging is triggered by the outer scroll view's listener rather than by the RecyclerView
      // itself.
      mainLayout.setOnScrollChangeListener(scrollListener);

      genreId = 0;
      if (mGenre != null) {
         genreId = mGenre.getGenreId();
      }

      // On a first view, both searches are fired with loading states shown, episodes from offset
      // zero. A rebuilt view after a completed search only redraws, with no network call.
      if (!podcastsSearched) {
         mPodcastSwipeView.showLoadingUI(true);
         searchPodcasts(searchTerm, genreId);
      } else {
         showPodcastResults();
      }

      if (!episodesSearched) {
         episodesShowLoadingUI();
         // Paging state is reset before the first page is requested, so a retry after an error
         // starts from the beginning.
         nextOffset = 0;
         currentOffset = 0;
         noMoreEpisodes = false;
         searchEpisodes(searchTerm, genreId, 0);
      } else {
         showEpisodeResults();
      }
   }

   /**
    * Posts the term, plus the genre id when it is positive. On success it sets podcastsSearched
    * and passes the JSON to parsePodcastSearchResults; a failed request only ends the swipe view's
    * loading state, with no message.
    */
   private void searchPodcasts(String searchTerm, int genreId) {
      ArrayList<NameValuePair> parameters = new ArrayList<>();
      parameters.add(new BasicNameValuePair(API_KEY_TERM, searchTerm));
      if (genreId > 0) {
         parameters.add(new BasicNameValuePair(API_KEY_GENRES, genreId + ""));
      }
      APIRequest.connect(searchRequest).setTag(API_REQUEST_SEARCH_PODCASTS_TAG + searchTerm).withPostParameters(parameters).fire(new APIWaiter() {
         @Override public void executionCompleted(String requestTag, JSONObject response, boolean isCache, String responseText) {
            podcastsSearched = true;
            parsePodcastSearchResults(response);
         }

         @Override public void executionError(String requestTag, int errorCode) {
            mPodcastSwipeView.showLoadingComplete(false, null);
         }
      });
   }

   /**
    * Marks a request as in progress before firing, so the scroll listener stays quiet. Offset zero
    * is left out of the parameters, so the first page is requested without one. First and later
    * pages share episodeAPIWaiter.
    */
   private void searchEpisodes(String searchTerm, int genreId, int offset) {
      APICallInProgress = true;
      ArrayList<NameValuePair> parameters = new ArrayList<>();
      parameters.add(new BasicNameValuePair(API_KEY_TYPE, API_VALUE_TYPE_EPISODE));
      parameters.add(new BasicNameValuePair(API_KEY_TERM, searchTerm));
      if (genreId > 0) {
         parameters.add(new BasicNameValuePair(API_KEY_GENRES, genreId + ""));
      }
      if (offset > 0) {
         parameters.add(new BasicNameValuePair(API_KEY_OFFSET, offset + ""));
      }
      APIRequest.connect(searchRequest).setTag(API_REQUEST_SEARCH_EPISODES_TAG + searchTerm).withPostParameters(parameters)
          .fire(episodeAPIWaiter);
   }

   /**
    * Both outcomes clear APICallInProgress and hide the activity's more-results indicator that
    * paginateEpisodes shows. On error, every loaded episode is dropped and episodesSearched is
    * cleared, and the message depends on whether the app reports connection type 0.
    */
   private APIWaiter episodeAPIWaiter = new APIWaiter() {
      public void executionCompleted(String requestTag, JSONObject response, boolean isCached, String responseText) {
         APICallInProgress = false;
         episodesSearched = true;
         // remove the loading UI
         ((ParentActivity) getActivity()).hideMoreResults();
         parseEpisodeSearchResults(response);
      }

      public void executionError(String requestTag, int errorCode) {
         APICallInProgress = false;
         episodesSearched = false;
         // remove the loading UI
         ((ParentActivity) getActivity()).hideMoreResults();

         episodeResultsList.clear();
         String errorMessage;
         if (AudiobooksApp.getInstance().getConnectionType() == 0) {
            errorMessage = getString(R.string.error_no_results_not_connected);
         } else {
            errorMessage = getString(R.string.error_search_problem_this_time);
         }
         episodesLoadingComplete(false, errorMessage);
      }
   };

   /**
    * Expects status and data keys. On success the list is replaced, passed to the swipe view, and
    * showPodcastResults picks between the found state and "No podcasts found". A non-success
    * status or any JSON error clears the list and shows the server's message, which stays null if
    * data could not be read.
    */
   private void parsePodcastSearchResults(JSONObject response) {
      String message = null;
      try {
         String status = response.getString("status");
         JSONObject data = response.getJSONObject("data");
         message = data.optString("message");
         if (status.equals("success")) {
            PodcastNetworkHelper.parseStatusesIfAvailable(data);
            ArrayList<Podcast> podcastList = new ArrayList<>();
            JSONArray results = data.getJSONArray("searchResults");
            L.iT(TAG, "results size: " + results.length());
            if (results != null) {
               // podcasts
               for (int j = 0; j < results.length(); j++) {
                  Podcast p = new Podcast(results.getJSONObject(j));
                  L.iT(TAG, p.getPodcastTitle());
                  podcastList.add(p);
               }
            }
            podcastResultsList = podcastList;
            mPodcastSwipeView.updateList(podcastList);
            showPodcastResults();
         } else {
            podcastResultsList.clear();
            mPodcastSwipeView.showLoadingComplete(false, message);
         }
      } catch (JSONException e) {
         podcastResultsList.clear();
         mPodcastSwipeView.showLoadingComplete(false, message);
      }
   }

   /**
    * Appends a page to the existing list rather than replacing it. nextOffset is read with optInt,
    * so a missing key gives 0, which stops paging because 0 is below currentOffset plus a page. An
    * empty page sets noMoreEpisodes but still redraws, so earlier pages stay visible; a failure
    * status or bad JSON drops every loaded episode and shows the error state.
    */
   private void parseEpisodeSearchResults(JSONObject response) {
      // The size before appending marks where the new rows begin, for the adapter notification.
      int currentEpisodesSize = episodeResultsList.size();
      String message = null;
      try {
         String status = response.getString("status");
         JSONObject data = response.getJSONObject("data");
         message = data.optString("message");
         if (status.equals("success")) {
            PodcastNetworkHelper.parseStatusesIfAvailable(data);
            JSONArray results = data.getJSONArray("searchResults");
            nextOffset = data.optInt("nextOffset");
            if (results != null) {
               if (results.length() == 0) {
                  noMoreEpisodes = true;
               } else {
                  // parse the episodes
                  for (int j = 0; j < results.length(); j++) {
                     Episode ep = new Episode(results.getJSONObject(j));
                     ep.setPodcastTypeForEpisode(PodcastType.REGULAR);
                     episodeResultsList.add(ep);
                  }
                  episodeAdapter.notifyItemRangeInserted(currentEpisodesSize, results.length());
               }
               showEpisodeResults();
            } else {
               episodeResultsList.clear();
               episodesLoadingComplete(false, message);
            }
         } else {
            episodeResultsList.clear();
            episodesLoadingComplete(false, message);
         }
      } catch (JSONException e1) {
         episodeResultsList.clear();
         episodesLoadingComplete(false, message);
      }
   }

   /**
    * Called after a fresh search and also when init redraws results it already holds.
    */
   private void showPodcastResults() {
      if (podcastResultsList.size() > 0) {
         mPodcastSwipeView.showLoadingComplete(true, null);
      } else {
         mPodcastSwipeView.showLoadingComplete(false, "No podcasts found");
      }
   }

   private void showEpisodeResults() {
      if (episodeResultsList.size() > 0) {
         episodesLoadingComplete(true, null);
      } else {
         episodesLoadingComplete(false, "No episodes found");
      }
   }

   /**
    * A new animator is inflated each time and kept in episodeRotationSet, so
    * episodesLoadingComplete can end it.
    */
   private void episodesShowLoadingUI() {
      episodesRV.setVisibility(View.GONE);
      episodeLoadingLayout.setVisibility(View.VISIBLE);
      episodeRotationSet = (AnimatorSet) AnimatorInflater
          .loadAnimator(AudiobooksApp.getInstance(), com.lanvedex.network.R.animator.spinner_rotational);
      episodeRotationSet.setTarget(episodeRotationalSpinner);
      episodeRotationSet.start();
      episodeError.setVisibility(View.GONE);
   }

   /**
    * When active is true the list is shown. When false, the loading layout is shown with the
    * spinner hidden and the error text visible, falling back to a generic network message if
    * errorMessage is null or empty. It returns early if init has not yet found the views.
    */
   private void episodesLoadingComplete(boolean active, String errorMessage) {
      if (episodeLoadingLayout == null) {
         return;
      }
      if (episodeRotationSet != null) {
         episodeRotationSet.end();
      }
      if (active) {
         episodeLoadingLayout.setVisibility(View.GONE);
         episodesRV.setVisibility(View.VISIBLE);
      } else {
         // hide active loading state
         episodesRV.setVisibility(View.GONE);
         episodeLoadingLayout.setVisibility(View.VISIBLE);
         episodeRotationalSpinner.setVisibility(View.GONE);

         // show connection error state
         episodeError.setVisibility(View.VISIBLE);
         episodeError.setPadding(
             getResources().getDimensionPixelSize(com.lanvedex.network.R.dimen.general_margin),
             getResources().getDimensionPixelSize(com.lanvedex.network.R.dimen.general_margin), 0, 0);
         if (errorMessage != null && errorMessage.length() > 0) {
            episodeError.setText(errorMessage);
         } else {
            episodeError.setText(
                ContextHolder.getApplication().getResources().getString(com.lanvedex.network.R.string.network_connection_needed_for_the_feature));
         }
      }
   }

   /**
    * Example: with currentOffset 0 and a server nextOffset of 10, the check passes, currentOffset
    * becomes 10, and offset 10 is requested. If that reply gives nextOffset 15, then 15 is below
    * 10 + 10, so paging stops. Nothing happens while the list is empty.
    */
   private void paginateEpisodes() {
      L.iT(TAG, "nextOffset : " + nextOffset);
      if (nextOffset == currentOffset || nextOffset < currentOffset + EPISODE_RESULTS_PER_PAGE) {
         return;
      }
      RecyclerView recyclerView = episodesRV;
      if (recyclerView.getAdapter().getItemCount() == 0) {
         return;
      }

      // Recorded before the request, so the same offset is not requested twice.
      currentOffset = nextOffset;

      // show a loading UI
      ((ParentActivity) getActivity()).displayMoreResults(EPISODE_RESULTS_PER_PAGE, true);

      // start paginated loading of more items
      searchEpisodes(searchTerm, genreId, nextOffset);
   }

   /**
    * Fires when the scroll reaches the bottom of the last child. With a child 3000 px tall in a
    * 1000 px view, any downward scroll at scrollY 2000 or more qualifies, unless a request is in
    * flight or paging has ended.
    */
   private NestedScrollView.OnScrollChangeListener scrollListener = new NestedScrollView.OnScrollChangeListener() {
      @Override public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
         if (v.getChildAt(v.getChildCount() - 1) != null) {
            if (scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight()) &&
                scrollY > oldScrollY && !APICallInProgress && !noMoreEpisodes) {
               L.iT(TAG, "Paginate");
               paginateEpisodes();
            }
         }
      }
   };

   @Override
   public void onResume() {
      super.onResume();
      L.iT(TAG, "onResume");
      ParentActivity.getInstance().setTitle("Discover");

      // The scroll is restored through post so it happens after layout, and the value is cleared
      // afterwards so later resumes keep the user's own position.
      if (mPausedScrollY > 0) {
         mainLayout.post(new Runnable() {
            @Override
            public void run() {
               mainLayout.scrollTo(0, mPausedScrollY);

               // set back to zero
               mPausedScrollY = 0;
            }
         });
      }
   }

   @Override
   public void onPause() {
      super.onPause();
      mPausedScrollY = mainLayout.getScrollY();
   }

   @Override
   public void onDetach() {
      super.onDetach();
      cancelRequests();
   }

   /**
    * Cancels both searches by the same term-suffixed tags they were fired with; this relies on
    * searchTerm not having changed since.
    */
   public void cancelRequests() {
      APIRequest.cancelRequests(API_REQUEST_SEARCH_EPISODES_TAG + searchTerm);
      APIRequest.cancelRequests(API_REQUEST_SEARCH_PODCASTS_TAG + searchTerm);
   }
}
