/*
 * Loads a podcast's details and episodes and exposes them as LiveData. The constructor reads the
 * podcast, its id and its type from a Bundle, and picks the detail and episode requests for that
 * type. The first call to getEpisode fires the detail request, whose response fills the podcast,
 * the first page of episodes and nextEpisodeDate. searchEpisodes then pages onward from that date,
 * and each page replaces the LiveData value with only its own episodes. Failures post a null list
 * and record wasSuccessful and errorMSG for the screen.
 */
package com.lanvedex.androidapp.viewmodel;

import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.R;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.helpers.PodcastNetworkHelper;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Episode;
import com.lanvedex.base.model.Podcast;
import com.lanvedex.base.model.PodcastType;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PodCastCollapsingViewModel extends ViewModel {

    private static final String API_REQUEST_DETAIL_TAG = "search_details";
    private static final String TAG = PodCastCollapsingViewModel.class.getSimpleName();

    private String KEY_PODCAST = "podcast";
    private String API_KEY_PODCAST_ID = "podcastId";
    private String KEY_PODCAST_TYPE = "podcastType";

    private String API_KEY_NEXT_EPISODE_DATE = "nextEpisodeDate";

    /**
     * Defaults kept only when no Bundle is given. Otherwise the constructor replaces both with the
     * requests matching the podcast type.
     */
    private APIRequests podcastDetailRequest = APIRequests.V2_PODCAST_GET_PODCAST_DETAIL;
    private APIRequests getEpisodesRequest = APIRequests.V2_PODCAST_EPISODES;
    private static final String API_REQUEST_SEARCH_EP_TAG = "search_episodes";

    private Podcast mPodcast;
    private int mPodcastId;
    private PodcastType mPodcastType = PodcastType.REGULAR;
    private boolean isPodcast = true;

    private MutableLiveData<List<Episode>> episodesList;
    private MutableLiveData<Podcast> podcast;
    private boolean APICallInProgress = false;
    private boolean noMoreEpisodes = false;

    private ArrayList<Episode> retrievedEpisodes = new ArrayList<>();
    /**
     * Created on the first detail response and only appended to after that, never cleared.
     */
    private ArrayList<Episode> newEpisodes = null;
    private boolean podcastDetailsLoaded = false;

    /**
     * Paging cursor, overwritten by each response and passed back to searchEpisodes. optString
     * yields "" when the field is absent, and searchEpisodes ignores an empty date, so a response
     * without one ends paging.
     */
    public String nextEpisodeDate = null;
    /**
     * Read by the screen after a null list is posted. errorMSG holds either a localized connection
     * message or the server's message.
     */
    public boolean wasSuccessful = false;
    public String errorMSG = null;

    /**
     * A parcelable podcast's own id takes precedence over the podcastId entry. With no Bundle, the
     * id stays 0 and the type stays REGULAR. A Bundle without a type makes mPodcastType null,
     * which sets isPodcast to false.
     */
    public PodCastCollapsingViewModel (Bundle args) {
        if (args != null) {
            mPodcast = args.getParcelable(KEY_PODCAST);
            if (mPodcast != null) {
                mPodcastId = mPodcast.getPodcastId();
            }
            else {
                mPodcastId = args.getInt(API_KEY_PODCAST_ID);
            }

            mPodcastType = (PodcastType) args.getSerializable(KEY_PODCAST_TYPE);

            isPodcast = (mPodcastType == PodcastType.REGULAR) ? true : false;
            L.iT(TAG,"mPodcastType : " + mPodcastType);

            podcastDetailRequest = PodcastNetworkHelper.Request.GET_PODCAST_DETAIL.get(mPodcastType);
            getEpisodesRequest = PodcastNetworkHelper.Request.EPISODES.get(mPodcastType);
        }
    }

    /**
     * The LiveData is created and the detail request fired only on the first call. Later
     * observers, such as a recreated fragment, reuse the posted value instead of refetching.
     */
    public LiveData<List<Episode>> getEpisode() {
        if (episodesList == null) {
            episodesList = new MutableLiveData<List<Episode>>();
            getInitialPodcastDetails();
        }

        return episodesList;
    }

    /**
     * Must be called before the detail response is parsed, because parsing posts to the LiveData
     * that this method creates.
     */
    public LiveData<Podcast> getPodCast() {
        if (podcast == null) {
            podcast = new MutableLiveData<Podcast>();
        }

        return podcast;
    }

    private void getInitialPodcastDetails() {
        ArrayList<NameValuePair> values = new ArrayList<>();
        values.add(new BasicNameValuePair(API_KEY_PODCAST_ID, mPodcastId+""));

        // The tag appends the id, so podcast 42 gives "search_details42".
        APIRequest.connect(podcastDetailRequest)
                .setTag(API_REQUEST_DETAIL_TAG + mPodcastId)
                .withPostParameters(values)
                .fire(new APIWaiter() {
                    @Override
                    public void executionCompleted(String tag, JSONObject responseObj, boolean allDataIsKnown, String dataVersion) {
                        parseInitialPodcastDetails(responseObj);
                    }

                    @Override
                    public void executionError(String tag, int errorCode) {
                        episodesList.setValue(null);

                        String errorMsg;
                        // connection type 0 means no connection
                        if (AudiobooksApp.getInstance().getConnectionType() == 0)
                            errorMsg = ContextHolder.getActivity().getString(R.string.error_no_results_not_connected);
                        else
                            errorMsg = ContextHolder.getActivity().getString(R.string.error_search_problem_this_time);
                        wasSuccessful = false;
                        errorMSG = errorMsg;
                    }
                });
    }

   /**
    * Requires status "success". A podcast supplied through the Bundle is kept and only updated
    * with website, email and episodeCount. Otherwise one is built from the JSON and updated the
    * same way. A missing required field such as episodeCount throws and is handled as a failure:
    * null is posted and errorMSG gets the message read so far. That message is still null if
    * status or data was missing.
    */
   private void parseInitialPodcastDetails(JSONObject response) {
        if (newEpisodes == null)
            newEpisodes = new ArrayList<>();

        String message = null;

        try {
            String status = response.getString("status");
            JSONObject data = response.getJSONObject("data");

            message = data.optString("message");

            if (status.equals("success") && data != null) {
                JSONObject jsonPodcast = data.getJSONObject("podcast");
                if(mPodcast == null)
                    mPodcast = new Podcast(jsonPodcast);
                if (mPodcast != null) {
                    mPodcast.setWebsite(jsonPodcast.optString("website"));
                    mPodcast.setEmail(jsonPodcast.optString("email"));
                    mPodcast.setEpisodeCount(jsonPodcast.getInt("episodeCount"));
                }
                nextEpisodeDate = jsonPodcast.optString("nextEpisodeDate");

                JSONArray jsonEpisodes = jsonPodcast.optJSONArray("episodes");
                // Without an episodes array the episode LiveData is not posted at all, though the
                // podcast still is.
                if (jsonEpisodes != null) {
                    for (int index = 0; index < jsonEpisodes.length(); index++) {
                        Episode dd = new Episode(jsonEpisodes.getJSONObject(index));
                        dd.setPodcastTypeForEpisode(mPodcastType);
                        newEpisodes.add(dd);
                    }

                    episodesList.setValue(newEpisodes);
                }

                podcast.setValue(mPodcast);
            }
            else {
                episodesList.setValue(null);
                wasSuccessful = false;
                errorMSG = message;
            }
        }
        catch (JSONException exception) {
            episodesList.setValue(null);
            wasSuccessful = false;
            errorMSG = message;
        }
    }

    /**
     * A null or empty date sends no request, so callers can pass nextEpisodeDate straight through
     * and paging simply stops at the end.
     */
    public void searchEpisodes(String episodeDate) {
        if (!APICallInProgress && episodeDate != null && episodeDate.length() != 0) {
            APICallInProgress = true;

            ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
            parameters.add(new BasicNameValuePair(API_KEY_PODCAST_ID, ""+mPodcastId));
            parameters.add(new BasicNameValuePair(API_KEY_NEXT_EPISODE_DATE, episodeDate));

            // Tagged per podcast, for example "search_episodes42" for id 42.
            APIRequest.connect(getEpisodesRequest)
                    .setTag(API_REQUEST_SEARCH_EP_TAG+mPodcastId)
                    .withPostParameters(parameters)
                    .fire(getMoreResults);
        }
    }

    /**
     * Shared callback for every page request. Both outcomes clear the in-progress flag and hide
     * the more-results indicator. This casts the current activity to ParentActivity, so it must be
     * one.
     */
    private APIWaiter getMoreResults = new APIWaiter() {

        @Override
        public void executionCompleted(String tag, JSONObject responseObj, boolean allDataIsKnown, String dataVersion) {
            APICallInProgress = false;
            ((ParentActivity)ContextHolder.getActivity()).hideMoreResults();
            parseLoadMoreResults(responseObj);
        }

        @Override
        public void executionError(String tag, int errorCode) {
            APICallInProgress = false;
            ((ParentActivity)ContextHolder.getActivity()).hideMoreResults();

            // A failed page discards everything: observers receive null, not the earlier pages.
            episodesList.setValue(null);
            retrievedEpisodes.clear();

            String errorMsg;
            // connection type 0 means no connection
            if (AudiobooksApp.getInstance().getConnectionType() == 0)
                errorMsg = ContextHolder.getActivity().getString(R.string.error_no_results_not_connected);
            else
                errorMsg = ContextHolder.getActivity().getString(R.string.error_search_problem_this_time);

            wasSuccessful = false;
            errorMSG = errorMsg;
        }
    };

    /**
     * Each page is posted as its own list rather than appended to earlier ones. An empty episodes
     * array sets noMoreEpisodes and posts nothing. A missing episodes array throws and posts null.
     * Any statuses in the data are parsed before the episodes are read.
     */
    private void parseLoadMoreResults(JSONObject response) {
        ArrayList<Episode> bookList = new ArrayList<>();
        String message = null;

        try {
            String status = response.getString("status");
            JSONObject data = response.getJSONObject("data");

            message = data.optString("message");

            if (status.equals("success")) {

                PodcastNetworkHelper.parseStatusesIfAvailable(data);

                JSONArray jsonEpisodes = data.getJSONArray("episodes");
                nextEpisodeDate = data.optString("nextEpisodeDate");

                if (jsonEpisodes != null) {

                    if (jsonEpisodes.length() == 0) {
                        noMoreEpisodes = true;
                    }
                    else {

                        for (int bookIndex = 0; bookIndex < jsonEpisodes.length(); bookIndex++) {
                            Episode dd = new Episode(jsonEpisodes.getJSONObject(bookIndex));
                            dd.setPodcastTypeForEpisode(mPodcastType);
                            L.iT(TAG, "adding episodes: " + dd.getEpisodeTitle());
                            bookList.add(dd);
                        }

                        episodesList.setValue(bookList);
                    }
                }
            }
            else {
                episodesList.setValue(null);
                wasSuccessful = false;
                errorMSG = message;
            }
        }
        catch (JSONException exception) {
            episodesList.setValue(null);
            wasSuccessful = false;
            errorMSG = message;
        }
    }



}
