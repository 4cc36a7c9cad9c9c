/*
 * Shows the signed-in listener's podcast home: a horizontal playlist strip on top and, below it, a
 * paged vertical list of the latest regular episodes. onCreateView builds the list first and then
 * fetches page one. Each page is fetched with an offset equal to the number of episodes received
 * so far. Scrolling to the very bottom of the scroll view fetches the next page. A playlist change,
 * or a finished playback, resets that count and reloads from the start. The adapter reads
 * latestEpisodesArraylist directly, so edits to that list appear after notifyDataSetChanged.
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

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvedex.androidapp.R;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.adapters.EpisodeAdapter;
import com.lanvedex.androidapp.views.EpisodeListType;
import com.lanvedex.androidapp.views.EpisodesItemDecoration;
import com.lanvedex.androidapp.views.MyPlaylistHorizontalListView;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.helpers.AnimationHelper;
import com.lanvedex.base.helpers.PodcastNetworkHelper;
import com.lanvedex.base.interfaces.MyPlaylistDataChangedListener;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Episode;
import com.lanvedex.base.model.PodcastType;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.ui.Alerts;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.mediaplayer.model.MediaPlayerState;
import com.lanvedex.mediaplayer.services.MediaPlayerServicePodcast;
import com.lanvedex.mediaplayer.utils.MediaPlayerControllerPodcast;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyEpisodesHomeFragment extends AudiobooksFragment implements MyPlaylistHorizontalListView.PlaylistListener {

 private final static String TAG = MyEpisodesHomeFragment.class.getSimpleName();
 private NestedScrollView mainLayout;
 private FontTextView txt_error;
 ImageView rotational_spinner;
 ImageView rotational_spinner_pagination;
 AnimatorSet spinnerRotationSet;
 AnimatorSet spinnerRotationSetPagination;
 LinearLayout empty_message;
 LinearLayout playlistContainer;
 private View mView = null;
 /**
  * Backing list handed to the EpisodeAdapter in setupList; it is cleared and appended in place,
  * never replaced, so the adapter keeps seeing the same instance.
  */
 ArrayList<Episode> latestEpisodesArraylist = new ArrayList<>();
 ArrayList<Episode> latestEpisodesArraylistWithoutPlaylist = new ArrayList<>();
 /**
  * Only passed to displayMoreResults; the episode request itself sends nothing but the offset.
  */
 private static final int EPISODE_RESULTS_PER_PAGE = 20;
 /**
  * Shared by the playlist strip, the episode adapter and the player listener, so any of them can
  * report a playlist edit through one path.
  */
 MyPlaylistDataChangedListener myPlaylistDataChangedListener = new MyPlaylistDataChangedListener() {
  @Override
  public void onDataChanged(int selectedPlaylistTab, Episode selectedEpisode) {

   myPlaylistHorizontalListView.dataChanged(selectedPlaylistTab, selectedEpisode);

   //reload the latest episodes list from the start
   if (selectedPlaylistTab == 0) {
    episodesLoaded = 0;
    noMoreEpisodes = false;
    if (latestEpisodesArraylist != null)
     latestEpisodesArraylist.clear();
    getLatestEpisodes();
   }
  }
 };

 public static MyEpisodesHomeFragment newInstance() {
  MyEpisodesHomeFragment fragment = new MyEpisodesHomeFragment();
  return fragment;
 }

 @Override
 public void onResume() {
  super.onResume();
  // ParentActivity.getInstance() must be non-null by resume; unlike the interstitial code, this
  // call has no null check.
  ParentActivity.getInstance().setTitle(getString(R.string.my_episodes));

  // Registered on resume and removed in onPause, so PLAYBACK_COMPLETED events only reach this
  // fragment while it is in the foreground.
  MediaPlayerServicePodcast.setOnPlayerStateChangeListener(playerListener);
 }

 @Override
 public void onPause() {
  super.onPause();

  MediaPlayerServicePodcast.removeOnPlayerStateChangeListener(playerListener);

 }

 public MyEpisodesHomeFragment() {
 }

 @Override
 public void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
 }

 @Override
 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
  mView = inflater.inflate(com.lanvedex.androidapp.app.R.layout.fragment_my_episodes, container, false);
  init(mView);
  return mView;
 }

 private void init(View mView) {
  L.iT(TAG, "init view");

  mainLayout = (NestedScrollView) mView.findViewById(com.lanvedex.network.R.id.main_layout);
  playlistContainer = (LinearLayout) mView.findViewById(com.lanvedex.androidapp.app.R.id.my_playlist_container);
  rv = (RecyclerView) mView.findViewById(com.lanvedex.network.R.id.list);
  txt_error = (FontTextView) mView.findViewById(com.lanvedex.network.R.id.txt_error);
  empty_message = (LinearLayout) mView.findViewById(com.lanvedex.androidapp.app.R.id.empty_message);
  rotational_spinner = (ImageView) mView.findViewById(com.lanvedex.network.R.id.rotational_spinner);

  // The whole screen scrolls inside this NestedScrollView, so pagination is driven by its scroll
  // position rather than by the RecyclerView's.
  mainLayout.setOnScrollChangeListener(scrollListener);

  // The strip is created with the current regular playlist and gets both callbacks before it is
  // added: onViewAll through setListener and data changes through the shared listener.
  myPlaylistHorizontalListView = new MyPlaylistHorizontalListView(getActivity(), PodcastNetworkHelper.getMyPlaylist(PodcastType.REGULAR));
  myPlaylistHorizontalListView.setListener(this);
  myPlaylistHorizontalListView.setMyPlaylistDataChangedListener(myPlaylistDataChangedListener);
  playlistContainer.addView(myPlaylistHorizontalListView);

  // setupList must run before getLatestEpisodes, because parseEpisodes writes into the adapter and
  // RecyclerView that setupList creates.
  showPodcastInterstitialIfExistingUser();
  setupList();
  getLatestEpisodes();

 }

 @Override
 public void onViewAll() {
  ParentActivity.getInstance().showViewllPlaylistFragment();

  L.iT(TAG, "View all Selected");
 }

 /**
  * Shows the subscribe-podcast popup only when the helper allows it and the user has regular
  * subscriptions. If none are known locally, subscriptions are fetched first and checked again on
  * success; a failed fetch shows nothing.
  */
 static void showPodcastInterstitialIfExistingUser() {

  if (PodcastNetworkHelper.canShowSubscribePodcastInterstitialToUser()) {
   if (PodcastNetworkHelper.hasSubscribedPodcasts(PodcastType.REGULAR)) {
     if (ParentActivity.getInstance() != null) {
     ParentActivity.getInstance().showPodcastInterstitalPopup();
     }

   } else {

    PodcastNetworkHelper.retrieveSubscriptionsAndNotifications(PodcastType.REGULAR, new PodcastNetworkHelper.GeneralNetworkCallResponder() {
     @Override
     public void onSuccess() {
      if (PodcastNetworkHelper.hasSubscribedPodcasts(PodcastType.REGULAR)) {
       if (ParentActivity.getInstance() != null) {
        ParentActivity.getInstance().showPodcastInterstitalPopup();
       }
      }
     }

     @Override
     public void onFailure(String message) {

     }
    });
   }

  }

 }

 /**
  * The spinner only runs for the first page (episodesLoaded == 0); later pages load without it.
  */
 private void getLatestEpisodes() {
  if (episodesLoaded == 0)
   animateLoadingImage();

  ArrayList<NameValuePair> parameters = new ArrayList<>();

  // Offset is the count of episodes already received; for example, after 20 are received the
  // request sends "20".
  NameValuePair param_offset = new BasicNameValuePair("offset", "" + episodesLoaded);

  parameters.add(param_offset);
  APICallInProgress = true;

  APIRequest.connect(APIRequests.V2_PODCAST_GET_LATEST_EPISODES)
          .withPostParameters(parameters)
          .fire(new APIWaiter() {
           @Override
           public void executionError(String
                                       errorMessage, int code) {
            APICallInProgress = false;
            // On a network error the spinner is stopped whatever the page, and the cannot-connect
            // text is faded in; the list is left as it is.
            stopLoadingImageAnimation();
            txt_error.setText(ContextHolder.getApplication().getResources().getString(com.lanvedex.network.R.string.error_cannot_connect_server));
            AnimationHelper.setVisibility(txt_error, View.VISIBLE);
           }

           @Override
           public void executionCompleted(String requestName, JSONObject jsonResponse, boolean isFromCache, String preExecutionTag) {
            APICallInProgress = false;

            if (episodesLoaded == 0)
             stopLoadingImageAnimation();

            // A response without a status is treated as "failure"; any status other than "success"
            // or "failure" falls through the switch and is ignored.
            String status = jsonResponse.optString("status", "failure");
            JSONObject data = null;

            try {
             data = jsonResponse.getJSONObject("data");
            } catch (JSONException e) {
             e.printStackTrace();
            }

            switch (status) {
             case "success":

              // A missing "episodes" array gives null here; storeLatestEpisodes returns early on
              // null.
              JSONArray jsonEpisodesListTemp = data != null ? data.optJSONArray("episodes") : null;
              parseEpisodes(jsonEpisodesListTemp);

              break;
             case "failure":
              // The fallback text is used only when data exists but has no "message"; if data is
              // missing, no alert is shown.
              String error_message = ContextHolder.getApplication().getResources().getString(com.lanvedex.network.R.string.error_saving_book);

              if (data != null) {
               Alerts.displayError(data.optString("message", error_message));
              }

              break;
            }

           }

          });

 }

 /**
  * Resets the backing list and count, then attaches a vertical layout, margin decoration and
  * adapter. Nested scrolling is off so the outer NestedScrollView handles all scrolling.
  */
 void setupList() {
  latestEpisodesArraylist.clear();

  episodeAdapter = new EpisodeAdapter(latestEpisodesArraylist, false);
  episodeAdapter.showBlueLayout();
  episodeAdapter.setMyPlaylistDataChangedListener(myPlaylistDataChangedListener);
  episodesLoaded = 0;
  int itemMargin = getResources().getDimensionPixelSize(com.lanvedex.network.R.dimen.general_margin);

  rv.setNestedScrollingEnabled(false);
  rv.setPadding(0, 0, 0, 0);

  LinearLayoutManager llm = new LinearLayoutManager(ContextHolder.getActivity(), LinearLayoutManager.VERTICAL, false);
  rv.setLayoutManager(llm);

  RecyclerView.ItemDecoration iDecoration = new EpisodesItemDecoration(itemMargin, EpisodeListType.STANDARD_EPISODE);

  rv.addItemDecoration(iDecoration);
  rv.setAdapter(episodeAdapter);

  // Hidden and fully transparent until parseEpisodes first shows it and fades it in.
  rv.setVisibility(View.GONE);
  rv.setAlpha(0.0f);
 }

 /**
  * Posted to the UI thread. It inflates a fresh AnimatorSet on each call, replacing the one that
  * stopLoadingImageAnimation later ends.
  */
 public void animateLoadingImage() {
  ContextHolder.getActivity().runOnUiThread(new Runnable() {
   @Override
   public void run() {
    rotational_spinner.setVisibility(View.VISIBLE);
    rotational_spinner.animate().alpha(1.0f);
    spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(ContextHolder.getApplication(), com.lanvedex.network.R.animator.spinner_rotational);
    spinnerRotationSet.setTarget(rotational_spinner);
    spinnerRotationSet.start();
   }
  });
 }

 @Override
 public void stopLoadingImageAnimation() {

  rotational_spinner.animate().alpha(0.0f);
  spinnerRotationSet.end();
 }

 /**
  * Unlike the first-page spinner, the pagination AnimatorSet is inflated once and reused on later
  * calls.
  */
 public void animateLoadingImagePagination() {
  rotational_spinner_pagination.animate().alpha(1.0f);
  ContextHolder.getActivity().runOnUiThread(new Runnable() {
   @Override
   public void run() {
    if (spinnerRotationSetPagination == null) {
     spinnerRotationSetPagination = (AnimatorSet) AnimatorInflater.loadAnimator(ContextHolder.getApplication(), com.lanvedex.network.R.animator.spinner_rotational);
     spinnerRotationSetPagination.setTarget(rotational_spinner_pagination);
    }

    spinnerRotationSetPagination.start();
   }
  });
 }

 public void stopLoadingImageAnimationPagination() {
  rotational_spinner_pagination.animate().alpha(0.0f);
  spinnerRotationSetPagination.end();
 }

 /**
  * Read by the scroll listener to avoid stacking requests and to stop paging once the end is
  * reached.
  */
 private boolean APICallInProgress = false;
 private boolean noMoreEpisodes = false;
 private String nextEpisodeDate = null;

 /**
  * Counts every episode received, kept or left out, and doubles as the request offset.
  */
 int episodesLoaded = 0;
 int totalEpisodesCount = 0;

 private NestedScrollView.OnScrollChangeListener scrollListener = new NestedScrollView.OnScrollChangeListener() {
  @Override
  public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

   // The last child of the scroll view is the content whose bottom edge marks the end of the page.
   View view = (View) mainLayout.getChildAt(mainLayout.getChildCount() - 1);

   // Zero means the viewport's bottom edge sits exactly on the content's bottom; for example, a
   // child bottom of 2000, height 800 and scrollY 1200 gives 0 and triggers a page load.
   int diff = (view.getBottom() - (mainLayout.getHeight() + mainLayout.getScrollY()));

   // load the next page once scrolled to the very bottom
   if (diff == 0 && !APICallInProgress && !noMoreEpisodes) {
    L.iT(TAG, "Paginate");

    paginateEpisodes();
   }
  }
 };

 /**
  * With nothing loaded yet it always fetches. Otherwise, once the loaded count reaches
  * totalEpisodesCount, it sets noMoreEpisodes and stops, which also stops further scroll-triggered
  * calls.
  */
 private void paginateEpisodes() {

  if (episodesLoaded > 0) {
   if (episodesLoaded >= totalEpisodesCount) {
    noMoreEpisodes = true;
    return;
   }
  }

  ((ParentActivity) getActivity()).displayMoreResults(EPISODE_RESULTS_PER_PAGE, true);
  getLatestEpisodes();
 }

 /**
  * Caches the raw array first and then builds Episode objects. A JSONException partway through
  * keeps the episodes already added but skips the count and visibility updates below.
  */
 private void parseEpisodes(JSONArray latestEpisodesRecords) {
  storeLatestEpisodes(latestEpisodesRecords, PodcastType.REGULAR);

  if (latestEpisodesRecords == null)
   return;

  try {
   Episode sEpisode;
   for (int c = 0; c < latestEpisodesRecords.length(); c++) {

    JSONObject e = latestEpisodesRecords.getJSONObject(c);

    sEpisode = new Episode(e);
    sEpisode.setPodcastTypeForEpisode(PodcastType.REGULAR);

    // Episodes already in the regular playlist are left out, so the playlist strip and this list
    // never show the same episode.
    if (!PodcastNetworkHelper.existsinMyPlaylist(PodcastType.REGULAR, sEpisode.getEpisodeId()))
    {
     latestEpisodesArraylist.add(sEpisode);
    }
    episodesLoaded++;
   }

   // The empty message is based on the whole accumulated list, not this page, so a page with every
   // episode filtered out still hides it if earlier pages had episodes.
   if (latestEpisodesArraylist.isEmpty()) {
    AnimationHelper.setVisibility(empty_message, View.VISIBLE);
   } else if (empty_message.getVisibility() == View.VISIBLE) {
    AnimationHelper.setVisibility(empty_message, View.GONE);
   }
   episodeAdapter.notifyDataSetChanged();

   // Shows the list only on its first fill, fading it in from the alpha 0 that setupList set.
   if (rv.getVisibility() != View.VISIBLE) {
    rv.setVisibility(View.VISIBLE);
    rv.animate().alpha(1.0f);
   }

  } catch (JSONException e1) {
   e1.printStackTrace();
  }

 }

 /**
  * Stores the raw JSON in a preference key that depends on the podcast type; a null array leaves
  * the stored value unchanged. This fragment only ever passes REGULAR.
  */
 private void storeLatestEpisodes(JSONArray latestEpisodesRecords, PodcastType podcastType) {

  if (latestEpisodesRecords == null)
   return;

  if (podcastType == PodcastType.REGULAR) {
   PreferencesManager.getInstance().setStringPreference("latest_episodes_json", latestEpisodesRecords.toString());
  } else if (podcastType == PodcastType.SLEEP) {
   PreferencesManager.getInstance().setStringPreference("latest_sleep_episodes_json", latestEpisodesRecords.toString());
  } else {
   PreferencesManager.getInstance().setStringPreference("latest_news_episodes_json", latestEpisodesRecords.toString());
  }

 }

 private EpisodeAdapter episodeAdapter = null;
 private RecyclerView rv = null;

 MyPlaylistHorizontalListView myPlaylistHorizontalListView = null;
 public MediaPlayerControllerPodcast.OnPlayerStateChangeListener playerListener = new MediaPlayerControllerPodcast.OnPlayerStateChangeListener() {

  @Override
  public void playerStateChangedPodcast(MediaPlayerState mediaPlayerState, Episode mediaInfo) {

   // A finished episode is reported as a tab 0 data change, which refreshes the playlist strip and
   // reloads the episode list from offset 0.
   if (mediaPlayerState == MediaPlayerState.PLAYBACK_COMPLETED) {

    L.iT("MMATEST2", "PLAYBACK_COMPLETED!");
    if (myPlaylistDataChangedListener != null){
     myPlaylistDataChangedListener.onDataChanged(0,mediaInfo);
    }

    else {
     L.iT("MMATEST2", "listener is null!");
    }

   }

  }

  @Override
  public void onPlayInformationUpdatePodcast(MediaPlayerState mediaPlayerState, int duration, int highestPlaybackTime, int currentPlaybackTime) {

  }
 };

 /**
  * If the adapter has no items yet, the error text is hidden and page one is requested again.
  * Otherwise the existing rows are just rebound. The playlist strip's adapter is refreshed in both
  * cases.
  */
 public void networkStatusUpdate(boolean isNetworkAvailable) {
  showPodcastInterstitialIfExistingUser();
  if (episodeAdapter != null){
   if(episodeAdapter.getItemCount() < 1){
    AnimationHelper.setVisibility(txt_error, View.GONE);
    getLatestEpisodes();
   } else {
    episodeAdapter.notifyDataSetChanged();
   }
  }

  if(myPlaylistHorizontalListView != null && myPlaylistHorizontalListView.getAdapter() != null)
   myPlaylistHorizontalListView.getAdapter().notifyDataSetChanged();
 }

}
