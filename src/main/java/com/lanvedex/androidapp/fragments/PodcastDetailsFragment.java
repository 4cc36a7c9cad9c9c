/*
 * Shows one podcast's details and a paged list of its episodes, with a subscribe toggle and a
 * title filter over the episodes already loaded. onCreate rebuilds the podcast from saved state or
 * arguments, and init wires the views before firing a details request whose response fills the
 * podcast fields, the first episodes and the nextEpisodeDate cursor. Scrolling the page to its
 * bottom calls paginateEpisodes, which requests the page for that cursor, and every response is
 * appended to both retrievedEpisodes (all loaded episodes) and episodesList (what the adapter
 * shows). Filtering rebuilds episodesList from retrievedEpisodes and stops paging while a filter
 * is active. Requests are tagged with the podcast id so that onDetach and filterEpisodes can
 * cancel them.
 */
package com.lanvedex.androidapp.fragments;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.helpers.PodcastNetworkHelper;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Episode;
import com.lanvedex.base.model.Podcast;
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

public class PodcastDetailsFragment extends AudiobooksFragment {

    private final static String TAG = PodcastDetailsFragment.class.getSimpleName();

    /**
     * Prefix for the details request's tag; the podcast id is appended both when firing and when
     * cancelling, so the two strings must stay built the same way.
     */
    private final static String API_REQUEST_DETAIL_TAG = "search_details";
    private APIRequests podcastDetailRequest = APIRequests.V2_PODCAST_GET_PODCAST_DETAIL;
    /**
     * Set true when a details response arrives and false on a request error; init reads it to
     * choose between fetching again and redisplaying the lists this instance already holds.
     */
    private boolean podcastDetailsLoaded = false;

    /**
     * Prefix for the episode page request's tag, also used by filterEpisodes to cancel a page in
     * flight.
     */
    private final static String API_REQUEST_SEARCH_EP_TAG = "search_episodes";
    private APIRequests getEpisodesRequest = APIRequests.V2_PODCAST_EPISODES;

    private final static String KEY_PODCAST = "podcast";
    private static final String API_KEY_PODCAST_ID = "podcastId";
    private static final String API_KEY_NEXT_EPISODE_DATE = "nextEpisodeDate";

    // the number of episodes per paginated page.
    private static final int EPISODE_RESULTS_PER_PAGE = 10;

    private Podcast mPodcast;
    /**
     * Only read from the arguments or saved state, where it is 0 if the fragment was built from a
     * Podcast object; requests always use mPodcast.getPodcastId().
     */
    private int mPodcastId;
    /**
     * Root view kept so that init can look up the search views through it.
     */
    private View mView = null;

    private FontTextView podcastTitle;
    private FontTextView podcastAuthor;
    private FontTextView podcastWebsite;
    private FontTextView podcastDescription;
    private FadeInImageView cover;

    private FontTextView episodeCount;

    private LinearLayout more_options_button;
    private LinearLayout subscribe_container;
    private FontTextView subscribe_text;

    private NestedScrollView mainLayout;

    /**
     * Every episode received from the server, in arrival order; the filter always starts from this
     * list, so it must never be filtered itself.
     */
    private ArrayList<Episode> retrievedEpisodes = new ArrayList<>();
    /**
     * The same list instance handed to EpisodeAdapter, so each change to it has to be followed by
     * a notify call on the adapter.
     */
    private ArrayList<Episode> episodesList = new ArrayList<>();
    private EpisodeAdapter episodeAdapter = null;
    private RecyclerView episodesRV;

    private ImageView episodeRotationalSpinner;
    private FontTextView episodeError;
    private LinearLayout episodeLoadingLayout;
    /**
     * Created anew by each episodesShowLoadingUI call and ended in episodesLoadingComplete.
     */
    private AnimatorSet episodeRotationSet;
    /**
     * True only while a page request is pending; the details request does not set it. It keeps the
     * scroll listener from firing a second page request.
     */
    private boolean APICallInProgress = false;

    /**
     * Cursor of the last page requested; cleared on a failed or cancelled request so that the same
     * page can be asked for again.
     */
    private String currentEpisodeDate = null;
    /**
     * Cursor returned by the latest response: null before any response, empty when the server
     * sends no further page.
     */
    private String nextEpisodeDate = null;

    /**
     * Once true, the scroll listener stops paging; only init resets it, before a details reload.
     */
    private boolean noMoreEpisodes = false;
    /**
     * True while a non-empty filter is applied, which also disables paging.
     */
    private boolean searchMode = false;

    private LinearLayoutManager episodesLayoutManager;

    private EditText searchEditText;
    private ImageView searchButton;

    /**
     * Passes the whole podcast; the id key is absent, so mPodcastId reads as 0 and the podcast's
     * own id is used for requests.
     */
    public static PodcastDetailsFragment newInstance(Podcast podcast) {
        PodcastDetailsFragment podcastDetailsFragment = new PodcastDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_PODCAST, podcast);
        podcastDetailsFragment.setArguments(bundle);
        return podcastDetailsFragment;
    }

    /**
     * Passes only the id; onCreate then builds a placeholder podcast around it.
     */
    public static PodcastDetailsFragment newInstance(int podcastId) {
        PodcastDetailsFragment podcastDetailsFragment = new PodcastDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(API_KEY_PODCAST_ID, podcastId);
        podcastDetailsFragment.setArguments(bundle);
        return podcastDetailsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state is preferred, and because onSaveInstanceState writes the same two keys that
        // newInstance uses, both bundles are read the same way.
        Bundle args;
        if (savedInstanceState != null)
            args = savedInstanceState;
        else
            args = getArguments();

        if (args != null) {
            mPodcast = args.getParcelable(KEY_PODCAST);
            mPodcastId = args.getInt(API_KEY_PODCAST_ID);
        }

        // Opened by id alone, the screen starts from a podcast holding just that id, which the
        // details and episode requests are sent with.
        if (mPodcast == null) {
            mPodcast = new Podcast();
            mPodcast.setPodcastId(mPodcastId);
        }
    }

    /**
     * Only the podcast and id are saved; a recreated instance starts with podcastDetailsLoaded
     * false and empty lists, so it fetches the details again.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_PODCAST, mPodcast);
        outState.putInt(API_KEY_PODCAST_ID, mPodcastId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and init run each time the view is created, so listeners and
        // adapter are rebuilt even when the episode lists survive.
        mView = inflater.inflate(R.layout.fragment_podcast_details, container, false);

        init(mView);

        return mView;
    }

    /**
     * Reads the stored subscription state from PodcastNetworkHelper, so it is used after each
     * network call to settle the button to the real state.
     */
    void refreshSubscribedState() {
        if (PodcastNetworkHelper.isPodcastSubscribedTo(PodcastType.REGULAR, mPodcast.getPodcastId())) {

            showSubscribedState();

        } else {
            showUnSubscribedState();
        }
    }

    /**
     * The label names the action offered: a subscribed podcast shows "Unsubscribe -" on a solid
     * blue background.
     */
    void showSubscribedState() {
        subscribe_text.setText("Unsubscribe -");
        subscribe_text.setTextColor(getResources().getColor(R.color.ABCWhite));
        subscribe_container.setBackgroundResource(R.drawable.button_blue_solid);
    }

    /**
     * Not subscribed shows "Subscribe +" in blue text on a border-only background.
     */
    void showUnSubscribedState() {
        subscribe_text.setText("Subscribe +");
        subscribe_text.setTextColor(getResources().getColor(R.color.button_blue));
        subscribe_container.setBackgroundResource(R.drawable.button_blue_border_only);
    }

    private void init(View view) {

        mainLayout = view.findViewById(R.id.main_layout);

        cover = view.findViewById(R.id.podcast_image);
        podcastTitle = view.findViewById(R.id.podcast_title_expanded);
        podcastAuthor = view.findViewById(R.id.podcast_author_expanded);
        podcastWebsite = view.findViewById(R.id.website_expanded);
        podcastDescription = view.findViewById(R.id.description);

        episodeCount = view.findViewById(R.id.num_episodes_expanded);

        more_options_button = view.findViewById(R.id.more_options_button);

        subscribe_container = view.findViewById(R.id.subscribe_container);
        subscribe_text = view.findViewById(R.id.subscribe_text);

        LayoutUtils.adjustViewToBottomNav(mainLayout);

        more_options_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                L.iT("THWERE", "1");
                // Opens the activity's context menu for this podcast as a regular podcast.
                ParentActivity.getInstance().showContextMenuForPodcast(mPodcast, PodcastType.REGULAR, 0, null, null);
            }
        });

        subscribe_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button flips to the new state before the request runs; both success and
                // failure then re-read the stored state, so a failed call puts the button back.
                if (PodcastNetworkHelper.isPodcastSubscribedTo(PodcastType.REGULAR, mPodcast.getPodcastId())) {

                    showUnSubscribedState();

                    PodcastNetworkHelper.unSubscribeToPodcast(PodcastType.REGULAR, mPodcast.getPodcastId(), new PodcastNetworkHelper.GeneralNetworkCallResponder() {
                        @Override
                        public void onSuccess() {
                            refreshSubscribedState();
                        }

                        @Override
                        public void onFailure(String errorMessage) {
                            refreshSubscribedState();
                        }
                    });

                } else {

                    showSubscribedState();

                    PodcastNetworkHelper.subscribeToPodcast(PodcastType.REGULAR, mPodcast.getPodcastId(), new PodcastNetworkHelper.GeneralNetworkCallResponder() {
                        @Override
                        public void onSuccess() {
                            refreshSubscribedState();
                        }

                        @Override
                        public void onFailure(String errorMessage) {
                            refreshSubscribedState();
                        }
                    });
                }

                // Called on every tap, right after the request is started and before either
                // callback has run.
                PodcastNetworkHelper.subscriptionDataShouldBeUpdated();
            }
        });

        episodeLoadingLayout = view.findViewById(R.id.episode_loading_layout);
        episodeRotationalSpinner = view.findViewById(R.id.episode_rotational_spinner);
        episodeError = view.findViewById(R.id.episode_txt_error);

        // An id-only placeholder has no count yet, so the label stays hidden until
        // parsePodcastDetails sets the count and calls setEpisodeCount.
        if (mPodcast.getEpisodeCount() == 0) {
            episodeCount.setVisibility(View.GONE);
        }else{
            setEpisodeCount();
        }

        episodesRV = view.findViewById(R.id.episodes_list);

        // A vertical list inside the nested scroll view; paging is driven by the scroll view's
        // listener, not the list's.
        episodesLayoutManager = new LinearLayoutManager(ContextHolder.getActivity(), LinearLayoutManager.VERTICAL, false);
        episodesRV.setLayoutManager(episodesLayoutManager);
        episodeAdapter = new EpisodeAdapter(episodesList, true);
        episodesRV.setAdapter(episodeAdapter);
        int generalMargin = getResources().getDimensionPixelSize(R.dimen.general_margin);
        episodesRV.addItemDecoration(new EpisodesItemDecoration(generalMargin, EpisodeListType.STANDARD_EPISODE));

        if (mPodcast != null) {
            // The header is filled from whatever the podcast held when the view was built.
            ImageHelper.loadIntoImageViewNew(mPodcast.getImageUrl(), cover);
            podcastDescription.setText(mPodcast.getDescription());
            podcastTitle.setText(mPodcast.getPodcastTitle());
            podcastWebsite.setText(mPodcast.getWebsite());
            podcastAuthor.setText(mPodcast.getPublisher());
        }

        // The cover is made square: its height is set to the same width that
        // GridSystemHelper.getAlignedWidth(2) returns.
        int imageWidth = GridSystemHelper.getAlignedWidth(2);
        ViewGroup.LayoutParams params = cover.getLayoutParams();
        params.width = imageWidth;
        params.height = imageWidth;
        cover.setLayoutParams(params);

        mainLayout.setOnScrollChangeListener(scrollListener);

        searchEditText = mView.findViewById(R.id.search_edittext);
        searchButton = mView.findViewById(R.id.search_button);

        // The search button and the keyboard's search action both filter on the current text.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterEpisodes(searchEditText.getText().toString());
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    filterEpisodes(searchEditText.getText().toString());
                    // Only the search action is consumed; other editor actions return false and
                    // keep their default handling.
                    return true;
                }
                return false;
            }
        });

        refreshSubscribedState();

        // On the first view, the cursor and end flag are reset and the details fetched; when the
        // view is rebuilt after the details arrived, the retained lists are shown through the new
        // adapter.
        if (!podcastDetailsLoaded) {
            nextEpisodeDate = null;
            noMoreEpisodes = false;
            episodesShowLoadingUI();
            getPodcastDetails();
        } else {
            showEpisodeResults();
        }
    }

    private void paginateEpisodes() {

        L.iT(TAG, "nextEpisodeDate : " + nextEpisodeDate);

        int totalEpisodes = mPodcast.getEpisodeCount();

        // Stops once the adapter holds at least the reported total, e.g. 20 rows with an
        // episodeCount of 20 sets noMoreEpisodes; a total of 0 means unknown and skips this check.
        if (totalEpisodes > 0 && episodesRV.getAdapter().getItemCount() >= totalEpisodes) {
            noMoreEpisodes = true;
            return;
        }

        // nextEpisodeDate is null until a details or page response sets it, and empty when there
        // is no further page; in both cases nothing is requested. currentEpisodeDate records
        // the date already requested, so the same page is not fetched twice.
        if (nextEpisodeDate == null || nextEpisodeDate.length() == 0 || nextEpisodeDate.equals(currentEpisodeDate))
            // we've already loaded this page, so return.
            return;

        if (episodesRV.getAdapter().getItemCount() == 0)
            // we don't have anything loaded yet so don't try to load more.
            return;

        // The cursor is recorded before firing, so further scroll events at the bottom cannot
        // request the same page while it loads.
        currentEpisodeDate = nextEpisodeDate;
        ((ParentActivity) getActivity()).displayMoreResults(EPISODE_RESULTS_PER_PAGE, true);

        searchEpisodes(nextEpisodeDate);
    }

    /**
     * The parameter hides the field of the same name; the request posts the podcast id and cursor
     * and is answered by episodeAPIWaiter.
     */
    private void searchEpisodes(String nextEpisodeDate) {

        if (nextEpisodeDate == null || nextEpisodeDate.length() == 0)
            return;

        // Set before firing and cleared by both paths of episodeAPIWaiter.
        APICallInProgress = true;

        ArrayList<NameValuePair> data = new ArrayList<>();

        data.add(new BasicNameValuePair(API_KEY_PODCAST_ID, mPodcast.getPodcastId() + ""));
        data.add(new BasicNameValuePair(API_KEY_NEXT_EPISODE_DATE, nextEpisodeDate));

        APIRequest.connect(getEpisodesRequest)
                .setTag(API_REQUEST_SEARCH_EP_TAG + mPodcast.getPodcastId())
                .withPostParameters(data)
                .fire(episodeAPIWaiter);
    }

    private void parseEpisodeSearchResults(JSONObject response) {

        ArrayList<Episode> results = new ArrayList<>();

        String errorMessage = null;

        // Taken before any rows are appended, so the inserted range starts at the old end of the
        // list.
        int lastEpisodesPosition = episodesList.size();

        try {

            String status = response.getString("status");

            JSONObject data = response.getJSONObject("data");

            // Kept so that a failure status can show the server's own message; optString gives an
            // empty string when it is missing.
            errorMessage = data.optString("message");

            if (status.equals("success")) {

                PodcastNetworkHelper.parseStatusesIfAvailable(data);

                // A missing or non-array episodes value throws, and the catch clears both lists
                // and shows an error.
                JSONArray jsonArray = data.getJSONArray("episodes");

                // An absent cursor becomes an empty string, which paginateEpisodes treats as the
                // last page.
                nextEpisodeDate = data.optString("nextEpisodeDate");

                if (jsonArray == null) {
                    episodesList.clear();
                    retrievedEpisodes.clear();
                    episodesLoadingComplete(false, errorMessage);

                } else {

                    // An empty page marks the end, while the rows already shown stay on screen.
                    if (jsonArray.length() == 0) {
                        noMoreEpisodes = true;
                    } else {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Episode episode = new Episode(jsonObject);
                            episode.setPodcastTypeForEpisode(PodcastType.REGULAR);
                            L.iT(TAG, "adding episodes: " + episode.getEpisodeTitle());
                            results.add(episode);
                        }

                        retrievedEpisodes.addAll(results);
                        episodesList.addAll(results);

                        // The whole page is reported as one range inserted at the old end. For
                        // example, 10 rows added at position 20 are signalled as rows 20 to 29.
                        episodeAdapter.notifyItemRangeInserted(lastEpisodesPosition, results.size());

                    }

                    showEpisodeResults();
                }
            } else {
                // A non-success status drops every page loaded so far, not just this one, and
                // shows the error.
                episodesList.clear();
                retrievedEpisodes.clear();
                episodesLoadingComplete(false, errorMessage);
            }

        } catch (JSONException e) {
            episodesList.clear();
            retrievedEpisodes.clear();
            episodesLoadingComplete(false, errorMessage);
        }

    }

    //Search for the podcast episodes / details
    private void getPodcastDetails() {

        // Cleared so the details response's episodes are inserted from position 0. Paging cannot
        // start meanwhile: init has set nextEpisodeDate to null and the adapter is empty.
        episodesList.clear();
        retrievedEpisodes.clear();

        ArrayList<NameValuePair> data = new ArrayList<>();
        data.add(new BasicNameValuePair(API_KEY_PODCAST_ID, mPodcast.getPodcastId() + ""));

        APIRequest.connect(podcastDetailRequest)
                .setTag(API_REQUEST_DETAIL_TAG + mPodcast.getPodcastId())
                .withPostParameters(data)
                .fire(new APIWaiter() {
                    @Override
                    public void executionCompleted(String request, JSONObject response, boolean isCached, String errorMessage) {
                        L.iT(TAG, "podcast details loaded");
                        // Set before parsing, so even a failure body counts as loaded and a
                        // rebuilt view redisplays instead of refetching.
                        podcastDetailsLoaded = true;
                        parsePodcastDetails(response);
                    }

                    @Override
                    public void executionError(String request, int httpCode) {
                        // Left false so that the next init retries the details request.
                        podcastDetailsLoaded = false;

                        String errorString;
                        // connection type 0 means no connection
                        if (AudiobooksApp.getInstance().getConnectionType() == 0) {
                            errorString = getString(R.string.error_no_results_not_connected);
                        } else {
                            errorString = getString(R.string.error_search_problem_this_time);
                        }

                        episodesLoadingComplete(false, errorString);
                    }
                });
    }

    /**
     * Updates the podcast's website, email and episode count, stores the first cursor and appends
     * the first episodes.
     */
    private void parsePodcastDetails(JSONObject response) {

        ArrayList<Episode> results = new ArrayList<>();

        String errorMessage = null;

        int lastEpisodesPosition = episodesList.size();

        try {

            String status = response.getString("status");

            JSONObject data = response.getJSONObject("data");

            errorMessage = data.optString("message");

            if (status.equals("success") && data != null) {
                JSONObject podcastObj = data.getJSONObject("podcast");
                mPodcast.setWebsite(podcastObj.optString("website"));
                mPodcast.setEmail(podcastObj.optString("email"));
                // getInt throws when episodeCount is missing, which sends the whole response to
                // the catch.
                mPodcast.setEpisodeCount(podcastObj.getInt("episodeCount"));

                nextEpisodeDate = podcastObj.optString("nextEpisodeDate");

                // optJSONArray tolerates a missing list; the screen then shows "No episodes
                // found".
                JSONArray jsonArray = podcastObj.optJSONArray("episodes");
                if (jsonArray != null) {

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Episode episode = new Episode(jsonObject);
                        episode.setPodcastTypeForEpisode(PodcastType.REGULAR);
                        results.add(episode);
                    }

                    episodesList.addAll(results);
                    retrievedEpisodes.addAll(results);
                    episodeAdapter.notifyItemRangeInserted(lastEpisodesPosition, results.size());

                }

                showEpisodeResults();
                // Shows the count label that init hid for a zero count, now even if the server
                // reports 0.
                setEpisodeCount();

            } else {
                episodesList.clear();
                retrievedEpisodes.clear();
                episodesLoadingComplete(false, errorMessage);
            }

        } catch (JSONException e) {
            episodesList.clear();
            retrievedEpisodes.clear();
            episodesLoadingComplete(false, errorMessage);
        }

    }

    private void setEpisodeCount() {
        // For a count of 42 the label reads "42 Episodes".
        episodeCount.setText(mPodcast.getEpisodeCount() + " Episodes");
        episodeCount.setVisibility(View.VISIBLE);
    }

    private void episodesShowLoadingUI() {

        episodesRV.setVisibility(View.GONE);
        episodeLoadingLayout.setVisibility(View.VISIBLE);
        // The animator is loaded with the application context and aimed at the spinner view.
        episodeRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(AudiobooksApp.getInstance(), R.animator.spinner_rotational);
        episodeRotationSet.setTarget(episodeRotationalSpinner);
        episodeRotationSet.start();
        episodeError.setVisibility(View.GONE);
    }

    private void episodesLoadingComplete(boolean success, String message) {
        // Returns early if init has not yet bound the views.
        if (episodeLoadingLayout == null) {
            return;
        }
        if (episodeRotationSet != null) {
            episodeRotationSet.end();
        }
        // Success shows the list; failure keeps the loading area visible but swaps the spinner for
        // the error text.
        if (success) {
            episodeLoadingLayout.setVisibility(View.GONE);
            episodesRV.setVisibility(View.VISIBLE);
        } else {
            // no results loaded for some reason.

            // show error
            episodesRV.setVisibility(View.GONE);
            episodeLoadingLayout.setVisibility(View.VISIBLE);
            episodeRotationalSpinner.setVisibility(View.GONE);
            episodeError.setVisibility(View.VISIBLE);
            episodeError.setPadding(getResources().getDimensionPixelSize(R.dimen.general_margin), getResources().getDimensionPixelSize(R.dimen.general_margin), 0, 0);

            // An empty message, as optString returns when the server sends none, falls back to the
            // network-needed text.
            if (message != null && message.length() > 0) {
                episodeError.setText(message);
            } else {
                episodeError.setText(ContextHolder.getApplication().getResources().getString(R.string.network_connection_needed_for_the_feature));
            }
        }

    }

    private void showEpisodeResults() {

        // Decides on the displayed list, so a filter matching nothing shows "No episodes found"
        // while retrievedEpisodes is unchanged.
        if (episodesList.size() > 0) {
            episodesLoadingComplete(true, null);
        } else {
            episodesLoadingComplete(false, "No episodes found");
        }

    }


    private NestedScrollView.OnScrollChangeListener scrollListener = new NestedScrollView.OnScrollChangeListener() {
        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

            // Distance from the viewport's bottom to the last child's bottom; e.g. child bottom
            // 3000, height 1800, scrollY 1200 gives 0.
            int diff = (mainLayout.getChildAt(mainLayout.getChildCount() - 1).getBottom() - (mainLayout.getHeight() + mainLayout
                    .getScrollY()));

            // A page is requested only at exactly 0, with no filter active, no page pending and
            // more pages expected.
            if (diff == 0 && !searchMode && !APICallInProgress && !noMoreEpisodes) {

                L.iT(TAG, "Paginate");

                paginateEpisodes();

            }
        }
    };

    private APIWaiter episodeAPIWaiter = new APIWaiter() {
        @Override
        public void executionCompleted(String request, JSONObject response, boolean isCached, String errorMessage) {
            // The flag is cleared and the activity's more-results indicator hidden before parsing,
            // whatever the response holds.
            APICallInProgress = false;
            ((ParentActivity) getActivity()).hideMoreResults();
            parseEpisodeSearchResults(response);
        }

        @Override
        public void executionError(String request, int httpCode) {
            APICallInProgress = false;
            ((ParentActivity) getActivity()).hideMoreResults();
            // A failed page keeps everything already loaded, and the same page can be requested again.
            currentEpisodeDate = null;
            String errorString;
            // connection type 0 means no connection
            if (AudiobooksApp.getInstance().getConnectionType() == 0) {
                errorString = getString(R.string.error_no_results_not_connected);
            } else {
                errorString = getString(R.string.error_search_problem_this_time);
            }
            // The error is shown only when nothing is displayed; otherwise the list stays and
            // scrolling back to the bottom retries the page.
            if (episodesList.isEmpty()) {
                episodesLoadingComplete(false, errorString);
            }
        }
    };

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels any details or page request still pending for this podcast, using the tags they
        // were fired with.
        cancelRequests();
    }

    private void cancelRequests() {
        APIRequest.cancelRequests(API_REQUEST_DETAIL_TAG + mPodcast.getPodcastId());
        APIRequest.cancelRequests(API_REQUEST_SEARCH_EP_TAG + mPodcast.getPodcastId());
    }

    private void filterEpisodes(String filterString) {

        // if user is searching episodes, cancel paginate API call.

        APIRequest.cancelRequests(API_REQUEST_SEARCH_EP_TAG + mPodcast.getPodcastId());
        // The cancelled page request will not clear these, so the flag and cursor are reset here
        // and the page can be asked for again after the filter is cleared.
        if (APICallInProgress) {
            APICallInProgress = false;
            currentEpisodeDate = null;
            ((ParentActivity) getActivity()).hideMoreResults();
        }

        episodesList.clear();

        // An empty filter restores every loaded episode and turns paging back on.
        if (filterString == null || filterString.length() == 0) {
            searchMode = false;
            episodesList.addAll(retrievedEpisodes);
        } else {
            searchMode = true;
            for (Episode episode : retrievedEpisodes) {
                // Case-insensitive substring match on the title, keeping load order, e.g. "dive"
                // matches "Deep Dive".
                if (episode.getEpisodeTitle().toLowerCase().contains(filterString.toLowerCase())) {
                    episodesList.add(episode);
                }
            }
        }

        // The list is rebuilt arbitrarily, so the whole adapter is refreshed rather than a range.
        episodeAdapter.notifyDataSetChanged();

        showEpisodeResults();

        // Hides the keyboard after the filter has been applied.
        InputMethodManager imm = (InputMethodManager) ParentActivity.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (searchEditText != null) {
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        }
    }
}
