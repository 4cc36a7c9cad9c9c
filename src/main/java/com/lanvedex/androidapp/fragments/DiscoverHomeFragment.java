/*
 * Builds the Discover screen: a scroll view holding a swipeable recommendations row, a trending
 * podcast list, a two-column genre grid and a search box. init wires the views, then starts one
 * API request for each section whose loaded flag is still false. Each callback hands the JSON to a
 * parse method that fills that section's list and switches the section from its loading state to
 * content or to an error message. The loaded flags and lists are fields of the fragment, so a
 * rebuilt view reuses earlier data instead of fetching again. Scroll position is saved in onPause
 * and restored after onResume, and a podcast id given to newInstance opens that podcast's details
 * once, after the view is built.
 */
package com.lanvedex.androidapp.fragments;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.adapters.PodcastGenreAdapter;
import com.lanvedex.androidapp.adapters.PodcastGridPagerAdapter;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.utils.LayoutUtils;
import com.lanvedex.androidapp.views.GenreListDecoration;
import com.lanvedex.androidapp.views.PodcastListView;
import com.lanvedex.androidapp.views.PodcastSwipeView;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Genre;
import com.lanvedex.base.model.Podcast;
import com.lanvedex.base.model.PodcastGenre;
import com.lanvedex.base.model.PodcastType;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.views.FontTextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscoverHomeFragment extends AudiobooksFragment
    implements PodcastGridPagerAdapter.Listener {
    private static final String TAG = DiscoverHomeFragment.class.getSimpleName();
    /**
     * Argument key for the deep-link podcast id; onCreate reads it from saved state first, then
     * from the arguments.
     */
    private static final String KEY_PODCAST_ID = "podcastId";

    /**
     * Root view inflated in onCreateView and passed to init, which looks up every child view from
     * it.
     */
    private View mView = null;

    private NestedScrollView mainLayout;

    private PodcastSwipeView mPodcastSwipeView;
    private LinearLayout recommendationsContainer;
    /**
     * Passed to the swipe view in init, then replaced by a new list and pushed through updateList
     * after each successful parse.
     */
    private ArrayList<Podcast> recommendedPodcastsList = new ArrayList<>();

    private PodcastListView trendingPodcastView = null;
    private LinearLayout trendingPodcastContainer;
    private ArrayList<Podcast> trendingPodcastsList = new ArrayList<>();

    private LinearLayout browseLayout;
    private ArrayList<PodcastGenre> podcastGenresList = new ArrayList<>();
    private LinearLayout browseLoadingLayout;
    private ImageView browseRotationalSpinner;
    private FontTextView browseError;
    private AnimatorSet browseSpinnerRotationSet;
    private GridLayoutManager gridLayoutManager;
    private RecyclerView genreRV;
    private PodcastGenreAdapter podcastGenreAdapter;

    /**
     * These flags outlive the view, so init only requests a section again while its flag is false;
     * a successful but empty result leaves the recommended and trending flags false.
     */
    private boolean recommendedPodcastsLoaded = false;
    private boolean trendingPodcastsLoaded = false;
    private boolean genresLoaded = false;

    /**
     * Scroll offset saved in onPause; 0 means nothing to restore, and onResume resets it to 0 once
     * applied.
     */
    private int mPausedScrollY = 0;

    private EditText searchEditText;
    private ImageView searchButton;

    /**
     * Bound to the main looper, so posted runnables run on the UI thread after the current
     * callback returns.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * -1 means no deep link; init sets it to 0 once the link has been handled, so a rebuilt view
     * does not open the details page again.
     */
    private int deepLinkPodcastId = -1;

    public static DiscoverHomeFragment newInstance() {
        return new DiscoverHomeFragment();   
    }
    
    /**
     * The id is stored in the arguments rather than a field, so it is still there if the system
     * recreates the fragment from its arguments.
     */
    public static DiscoverHomeFragment newInstance(int podcastId) {
        DiscoverHomeFragment discoverHomeFragment = new DiscoverHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_PODCAST_ID, podcastId);
        discoverHomeFragment.setArguments(bundle);
        
        return discoverHomeFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.iT(TAG, "onCreate");

        // Saved state takes precedence over the arguments. If the chosen bundle lacks the key,
        // getInt returns 0, and init's podcastId > 0 check then skips the deep link just as it
        // does for -1.
        Bundle bundle = savedInstanceState;
        if (bundle == null) {
            bundle = getArguments();
        }

        if (bundle != null) {
            deepLinkPodcastId = bundle.getInt(KEY_PODCAST_ID);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        L.iT(TAG, "onResume");
        ParentActivity.getInstance().setTitle("Discover");

        L.iT(TAG, "mPausedScrollY : " + mPausedScrollY);
        // Relies on mainLayout from onCreateView, which runs before onResume. The scroll is posted
        // so it runs after layout; scrolling before the content is measured would clamp to a
        // smaller range. Example: a saved 840 is applied on the next frame, then cleared so a
        // later resume with no pause offset does nothing.
        if (mPausedScrollY > 0) {
            mainLayout.post(new Runnable() {
                @Override
                public void run() {
                    mainLayout.scrollTo(0, mPausedScrollY);
                    mPausedScrollY = 0;
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Read while the view still exists; onResume restores this value after the fragment comes
        // back.
        mPausedScrollY = mainLayout.getScrollY();
        L.iT(TAG, "onPaused mPausedScrollY: " + mPausedScrollY);
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        mView = layoutInflater.inflate(R.layout.fragment_discover_home, viewGroup, false);

        // All view lookups and data requests happen here, so each new view triggers init again and
        // gets views bound to the data already held in the fields.
        init(mView);

        return mView;
    }

    private void init(View view) {
        L.iT(TAG, "init(view)");

        mainLayout = (NestedScrollView) view.findViewById(R.id.main_layout);

        recommendationsContainer = (LinearLayout)view.findViewById(R.id.recommendations_layout);

        // The swipe view is created in code and added to the container from the layout; this
        // fragment is passed as its listener for selection and context-menu events.
        mPodcastSwipeView = new PodcastSwipeView(getActivity(), this, "Recommended For You", recommendedPodcastsList);
        recommendationsContainer.addView(mPodcastSwipeView);

        trendingPodcastContainer = (LinearLayout)view.findViewById(R.id.trending_layout);
        trendingPodcastView = new PodcastListView(getActivity(), trendingPodcastsList, "Trending podcasts", PodcastListView.PodcastListType.TRENDING);
        trendingPodcastContainer.addView(trendingPodcastView);

        //** Browse **//
        browseLayout = (LinearLayout)view.findViewById(R.id.browse_layout);
        //** Browse Loading Layout **//
        browseLoadingLayout = (LinearLayout)view.findViewById(R.id.browse_loading_layout);
        browseRotationalSpinner = (ImageView)view.findViewById(R.id.browse_rotational_spinner);
        //** Browse Error Layout **//
        browseError = (FontTextView)view.findViewById(R.id.browse_txt_error);

        // Two columns, so genres fill the grid two per row.
        gridLayoutManager = new GridLayoutManager(ParentActivity.getInstance(),2);
        genreRV = (RecyclerView)view.findViewById(R.id.browse_list);

        searchEditText = view.findViewById(R.id.search_edittext);
        searchButton = (ImageView)view.findViewById(R.id.search_button);

        // Applied to the scroll view so its content is adjusted for the bottom navigation bar.
        LayoutUtils.adjustViewToBottomNav(mainLayout);

        // The button and the keyboard's search action both go through performSearch, which ignores
        // an empty query.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String query = searchEditText.getText().toString();
                performSearch(query);
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false for other actions leaves
                // them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String query = searchEditText.getText().toString();
                    performSearch(query);
                    return true;
                }
                return false;
            }
        });

        // The same general_margin dimension is used for the grid's item spacing and for the left
        // padding of the genre error text.
        int margin = getResources().getDimensionPixelSize(R.dimen.general_margin);
        genreRV.addItemDecoration(new GenreListDecoration(margin));
        genreRV.setLayoutManager(gridLayoutManager);
        // Genre data reaches the grid through this list object; parseGenres refills it in place
        // rather than replacing the field.
        podcastGenreAdapter = new PodcastGenreAdapter(ContextHolder.getActivity(), podcastGenresList);
        genreRV.setAdapter(podcastGenreAdapter);

        // Each section first shows its loading state, then fires its request. The callbacks update
        // the views created above, so the views must exist before the requests are sent.
        if (!recommendedPodcastsLoaded) {
            mPodcastSwipeView.showLoadingUI(true);
            getRecommendationsFromAPI();
        }

        if (!trendingPodcastsLoaded) {
            trendingPodcastView.showLoadingUI();
            getTrendingPodcastsFromAPI();
        }

        if (!genresLoaded) {
            showGenreLoadingUI();
            getPodcastGenresFromAPI();
        }

        // handling deep link
        final int podcastId = deepLinkPodcastId;
        if (podcastId > 0) {
            deepLinkPodcastId = 0;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ParentActivity.getInstance().showPodcastDetails(podcastId, PodcastType.REGULAR);
                }
            });
        }
    }

    private void performSearch(String searchQuery) {
        // Only a non-empty query navigates. A query of a single space still passes, because the
        // text is not trimmed. The keyboard is hidden after the results screen is requested, and
        // only when the edit text exists.
        if (searchQuery != null && searchQuery.length() > 0) {
            ParentActivity.getInstance().showPodcastSearchResults(searchQuery, null);

            InputMethodManager imm = (InputMethodManager) ParentActivity.getInstance().getSystemService(Activity.INPUT_METHOD_SERVICE);
            if(searchEditText != null) {
                imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
            }
        }
    }

    private void showGenreLoadingUI() {
        // Puts the browse section into its loading state: the grid is hidden, the loading layout
        // is shown, and any earlier error text is hidden.
        genreRV.setVisibility(View.GONE);

        browseLoadingLayout.setVisibility(View.VISIBLE);
        // The animator is inflated once and reused. Each call points it at the current spinner
        // view and restarts it.
        if (browseSpinnerRotationSet == null) {
            browseSpinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(AudiobooksApp.getInstance(), R.animator.spinner_rotational);
        }
        // The target is set on every call because a rebuilt view has a new spinner ImageView.
        browseSpinnerRotationSet.setTarget(browseRotationalSpinner);
        browseSpinnerRotationSet.start();

        // hiding text error
        browseError.setVisibility(View.GONE);
    }

    void getRecommendationsFromAPI() {
        // The tag names this request; the callback parses whatever response arrives, and the
        // status field inside it decides success.
        APIRequest.connect(APIRequests.V2_PODCAST_RECOMMENDED)
            .setTag("get_podcast_recommendations")
            .fire(new APIWaiter() {

                @Override
                public void executionCompleted(String requestCode, JSONObject response, boolean responseReceived, String errorMessage) {
                    L.iT(TAG, "podcast recommended result: " + response);
                    parseRecommendedPodcasts(response);
                }

                @Override
                public void executionError(String requestCode, int callingPage) {
                    // A transport-level error shows failure with a null message and leaves
                    // recommendedPodcastsLoaded false, so the next view build requests again.
                    mPodcastSwipeView.showLoadingComplete(false, null);
                }
            });
    }

    void getTrendingPodcastsFromAPI() {
        APIRequest.connect(APIRequests.V2_PODCAST_TRENDING)
            .setTag("get_trending_podcasts")
            .fire(new APIWaiter() {

                @Override
                public void executionCompleted(String requestCode, JSONObject response, boolean responseReceived, String errorMessage) {
                    L.iT(TAG, "trending podcasts result: " + response);
                    parseTrendingPodcasts(response);
                }

                @Override
                public void executionError(String requestCode, int callingPage) {
                    // Same failure handling as recommendations; trendingPodcastsLoaded stays
                    // false.
                    trendingPodcastView.showLoadingComplete(false, null);
                }
            });
    }

    void getPodcastGenresFromAPI() {
        APIRequest.connect(APIRequests.V2_PODCAST_GENRES)
            .setTag("get_podcast_genres")
            .fire(new APIWaiter() {

                @Override
                public void executionCompleted(String requestCode, JSONObject response, boolean responseReceived, String errorMessage) {
                    L.iT(TAG, "podcast genres result: " + response);
                    // Set as soon as any response arrives, before parsing. A rebuilt view
                    // therefore will not request genres again, even when parseGenres reports
                    // failure.
                    genresLoaded = true;
                    parseGenres(response);
                }

                @Override
                public void executionError(String requestCode, int callingPage) {
                    // A null message makes genresLoadingComplete show the network-needed string
                    // resource.
                    genresLoadingComplete(false, null);
                }
            });
    }

    void parseRecommendedPodcasts(JSONObject jsonObject) {
        // Declared outside the try so the catch branch can show a server message read before the
        // failure; it stays null if status or data is missing.
        String message = null;
        try {
            String status = jsonObject.getString("status");
            JSONObject jsonData = jsonObject.getJSONObject("data");
            // optString yields an empty string when there is no message, not null;
            // showLoadingComplete receives it as given.
            message = jsonData.optString("message");

            if (status.equals("success")) {
                // getJSONArray throws JSONException when the key is missing or is not an array;
                // the catch below turns that into the failure path.
                JSONArray podcastsArray = jsonData.getJSONArray("recommendedPodcasts");
                ArrayList<Podcast> list = new ArrayList<>();
                if (podcastsArray != null) {
                    for (int i = 0; i < podcastsArray.length(); i++) {
                        list.add(new Podcast(podcastsArray.getJSONObject(i)));
                    }
                }

                recommendedPodcastsList = list;
                mPodcastSwipeView.updateList(recommendedPodcastsList);
                // An empty array counts as success at the JSON level but is shown as "No podcasts
                // found". The loaded flag stays false, so a rebuilt view fetches again.
                if (recommendedPodcastsList.size() > 0) {
                    recommendedPodcastsLoaded = true;
                    mPodcastSwipeView.showLoadingComplete(true, null);
                } else {
                    mPodcastSwipeView.showLoadingComplete(false, "No podcasts found");
                }
            } else {
                // A non-success status clears the current list and shows the server's message, if
                // any.
                recommendedPodcastsList.clear();
                mPodcastSwipeView.showLoadingComplete(false, message);
            }
        } catch (JSONException e) {
            recommendedPodcastsList.clear();
            mPodcastSwipeView.showLoadingComplete(false, message);
        }
    }

    void parseTrendingPodcasts(JSONObject jsonObject) {
        String message = null;
        try {
            // Same parsing pattern as parseRecommendedPodcasts, reading the trendingPodcasts array
            // and driving the trending list view.
            String status = jsonObject.getString("status");
            JSONObject jsonData = jsonObject.getJSONObject("data");
            message = jsonData.optString("message");

            if (status.equals("success")) {
                JSONArray podcastsArray = jsonData.getJSONArray("trendingPodcasts");
                ArrayList<Podcast> list = new ArrayList<>();
                if (podcastsArray != null) {
                    for (int i = 0; i < podcastsArray.length(); i++) {
                        list.add(new Podcast(podcastsArray.getJSONObject(i)));
                    }
                }

                trendingPodcastsList = list;
                trendingPodcastView.updateList(trendingPodcastsList);
                if (trendingPodcastsList.size() > 0) {
                    trendingPodcastsLoaded = true;
                    trendingPodcastView.showLoadingComplete(true, null);
                } else {
                    trendingPodcastView.showLoadingComplete(false, "No podcasts found");
                }
                // Called with true whenever the status is success, even when the list is empty.
                trendingPodcastsLoadingComplete(true, null);
            } else {
                trendingPodcastsList.clear();
                trendingPodcastView.showLoadingComplete(false, message);
                trendingPodcastsLoadingComplete(false, message);
            }
        } catch (JSONException e) {
            trendingPodcastsList.clear();
            trendingPodcastView.showLoadingComplete(false, message);
            trendingPodcastsLoadingComplete(false, message);
        }
    }

    /**
     * Parses featuredGenres into PodcastGenre objects. The same outcome helper runs for a
     * non-success status and for any JSON error.
     */
    void parseGenres(JSONObject jsonObject) {
        String message = null;
        try {
            String status = jsonObject.getString("status");
            JSONObject jsonData = jsonObject.getJSONObject("data");
            message = jsonData.optString("message");

            if (status.equals("success")) {
                JSONArray genresArray = jsonData.getJSONArray("featuredGenres");
                ArrayList<PodcastGenre> list = new ArrayList<>();
                if (genresArray != null) {
                    for (int i = 0; i < genresArray.length(); i++) {
                        list.add(new PodcastGenre(genresArray.getJSONObject(i)));
                    }
                }

                // Clearing and adding in place keeps the field pointing at the list object handed
                // to the adapter in init; notifyDataSetChanged then redraws the grid.
                podcastGenresList.clear();
                podcastGenresList.addAll(list);
                podcastGenreAdapter.notifyDataSetChanged();
                genresLoadingComplete(true, null);
            } else {
                podcastGenresList.clear();
                genresLoadingComplete(false, message);
            }
        } catch (JSONException e) {
            podcastGenresList.clear();
            genresLoadingComplete(false, message);
        }
    }

    private void trendingPodcastsLoadingComplete(boolean isSuccess, String errorMessage) {

    }

    private void genresLoadingComplete(boolean isSuccess, String errorMessage) {
        // Does nothing unless the browse section is still in its loading state, so a late or
        // repeated callback after the section has already been resolved leaves it unchanged. The
        // spinner animation is ended in both outcomes.
        if (browseLoadingLayout != null && browseLoadingLayout.getVisibility() == View.VISIBLE) {
            browseSpinnerRotationSet.end();
            if (isSuccess) {
                browseLoadingLayout.setVisibility(View.GONE);
                genreRV.setVisibility(View.VISIBLE);
            } else {
                // On failure the loading layout stays visible and serves as the error container:
                // the spinner is hidden and the error text is shown in its place.
                genreRV.setVisibility(View.GONE);
                browseLoadingLayout.setVisibility(View.VISIBLE);
                browseRotationalSpinner.setVisibility(View.GONE);

                browseError.setVisibility(View.VISIBLE);

                int padding = ContextHolder.getApplication().getResources().getDimensionPixelSize(R.dimen.general_margin);
                browseError.setPadding(padding,0,0,0);

                // An empty message counts as absent. Example: a response with status "error" and
                // no message gives "" from optString, so the network-needed string resource is
                // shown instead.
                if (errorMessage != null && errorMessage.length() > 0) {
                    browseError.setText(errorMessage);
                } else {
                    browseError.setText(ContextHolder.getApplication().getResources().getString(R.string.network_connection_needed_for_the_feature));
                }
            }
        }
    }

    @Override
    public void onPodcastSelected(Podcast podcast) {
        // Selection only logs the title; opening the podcast is not done here.
        L.iT(TAG, "onPodcastSelected: " + podcast.getPodcastTitle());
    }

    @Override
    public void onContextMenuSelected(Podcast podcast, PodcastType podcastType) {
        // Opens the activity's context menu for the podcast, passing 0 and two nulls for the
        // remaining parameters.
        ParentActivity.getInstance().showContextMenuForPodcast(podcast, podcastType, 0, null, null);
    }

    //** Dummy Data **//
    private ArrayList<Genre> createGenreList() {
        // Builds ten Genre objects in a fixed order; i starts at 1 and is post-incremented, so ids
        // run from 1 for Business to 10 for Comedy.
        ArrayList<Genre> list = new ArrayList<>();

        //Object(s) for the list for testing
        int i = 1;
        Genre genre =  new Genre(i++, "Business", "https://covers.example/images/covers/full/9780804191869.jpg", "test", null, null, null, false);
        list.add(genre);

        genre =  new Genre(i++, "Technology", "https://covers.example/images/covers/full/SABCC97800058.jpg", "test", null, null, null, false);
        list.add(genre);

        genre =  new Genre(i++, "Sports", "https://covers.example/images/covers/full/9781455825141.jpg", "test", null, null, null, false);
        list.add(genre);

        genre =  new Genre(i++, "Society & Culture", "https://covers.example/images/covers/full/9781442300064.jpg", "test", null, null, null, false);
        list.add(genre);

        genre =  new Genre(i++, "Science", "https://covers.example/images/covers/full/9781469085531.jpg", "test", null, null, null, false);
        list.add(genre);

        genre =  new Genre(i++, "News & Politics", "https://covers.example/images/covers/full/0743562623.jpg", "test", null, null, null, false);
        list.add(genre);

        genre =  new Genre(i++, "Music", "https://covers.example/images/covers/full/9780698402591.jpg", "test", null, null, null, false);
        list.add(genre);

        genre =  new Genre(i++, "Kids & Family", "https://covers.example/images/covers/full/9781455810185.jpg", "test", null, null, null, false);
        list.add(genre);

        genre =  new Genre(i++, "Health & Wellness", "https://covers.example/images/covers/full/9781427236203.jpg", "test", null, null, null, false);
        list.add(genre);

        genre =  new Genre(i++, "Comedy", "https://covers.example/images/covers/full/9781483030166.jpg", "test", null, null, null, false);
        list.add(genre);

        return list;
    }

    private ArrayList<Podcast> createPodcastList(){
        ArrayList<Podcast> list = new ArrayList<>();

        // The loop runs twice and adds the same six titles each time, so the list has 12 entries
        // with each title appearing twice.
        for(int i = 0; i < 2; i++){
            Podcast podcast = new Podcast();
            podcast.setPodcastTitle("Just Mercy");
            podcast.setImageUrl("https://covers.example/images/covers/full/9780553550610.jpg");
            list.add(podcast);

            podcast = new Podcast();
            podcast.setPodcastTitle("Being Mortal");
            podcast.setImageUrl("https://covers.example/images/covers/full/9781427244246.jpg");
            list.add(podcast);

            podcast = new Podcast();
            podcast.setPodcastTitle("The Gene");
            podcast.setImageUrl("https://covers.example/images/covers/full/9781508211396.jpg");
            list.add(podcast);

            podcast = new Podcast();
            podcast.setPodcastTitle("The Nightingale");
            podcast.setImageUrl("https://covers.example/images/covers/full/9781427252388.jpg");
            list.add(podcast);

            podcast = new Podcast();
            podcast.setPodcastTitle("Foreign Agent");
            podcast.setImageUrl("https://covers.example/images/covers/full//9781508211457.jpg");
            list.add(podcast);

            podcast = new Podcast();
            podcast.setPodcastTitle("Aftermath Life Debt");
            podcast.setImageUrl("https://covers.example/images/covers/full/9780451486165.jpg");
            list.add(podcast);
        }

        return list;
    }
}
