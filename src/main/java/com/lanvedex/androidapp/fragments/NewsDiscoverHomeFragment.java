/*
 * Shows the news discover home, a vertical list of news genres fetched from the V2_NEWS_GENRES
 * endpoint, with a rotating spinner while loading and an error text on failure. onCreate reads an
 * optional deep-link podcast id, then onCreateView calls init, which builds the list, starts the
 * request if genres have not been loaded yet, and posts the deep link to open podcast details. The
 * request callback sets genresLoaded and passes the JSON to parseGenres, which refills
 * podcastGenresList, the same list instance the adapter displays, and then calls
 * genresLoadingComplete to swap the spinner for the list or the error text. Podcast selection
 * callbacks from the pager adapter listener are forwarded to the parent activity or logged.
 */
package com.lanvedex.androidapp.fragments;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.adapters.NewsGenresAdapter;
import com.lanvedex.androidapp.adapters.PodcastGridPagerAdapter;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.utils.LayoutUtils;
import com.lanvedex.androidapp.views.NewsGenreListDecoration;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.helpers.LayoutHelper;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Genre;
import com.lanvedex.base.model.NewsGenre;
import com.lanvedex.base.model.Podcast;
import com.lanvedex.base.model.PodcastType;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.LottieAnimationViewWrapper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsDiscoverHomeFragment extends AudiobooksFragment implements PodcastGridPagerAdapter.Listener {

    private static final String TAG = NewsDiscoverHomeFragment.class.getSimpleName();
    private View mView = null;

    RelativeLayout mainLayout;
    private LinearLayout browseLayout;
    private LinearLayout browseLoadingLayout;
    private ImageView rotational_spinner;
    private FontTextView browseError;
    private RecyclerView genreRV;
    private NewsGenresAdapter newsGenreAdapter;
    private AnimatorSet browseSpinnerRotationSet;

    /**
     * The adapter holds this exact list, so parseGenres changes it in place and notifies the
     * adapter; assigning a new list here would leave the adapter showing the old one.
     */
    private ArrayList<NewsGenre> podcastGenresList = new ArrayList<>();

    /**
     * Being a fragment field, it outlives the view: when the view is recreated after a completed
     * response, init skips the spinner and the request and builds the new adapter over the already
     * filled list.
     */
    private boolean genresLoaded = false;
    /**
     * Bound to the main looper so the deep-link navigation posted in init runs on the UI thread
     * after the current view setup returns.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * -1 means no deep link; only values above zero trigger navigation, and init sets it to 0 once
     * handled.
     */
    private int deepLinkPodcastId = -1;

    private static final String KEY_PODCAST_ID = "podcastId";

    public static NewsDiscoverHomeFragment newInstance() {
        NewsDiscoverHomeFragment fragment = new NewsDiscoverHomeFragment();
        return fragment;
    }

    /**
     * A positive podcastId opens that podcast's details the first time the view is built.
     */
    public static NewsDiscoverHomeFragment newInstance(int podcastId) {
        NewsDiscoverHomeFragment f = new NewsDiscoverHomeFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_PODCAST_ID, podcastId);
        f.setArguments(args);

        return f;
    }

    public NewsDiscoverHomeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.iT(TAG, "onCreate");
        // Saved state takes precedence over the arguments; Bundle.getInt returns 0 when the key is
        // missing, so a saved state without the id yields 0 and no navigation, while newInstance()
        // with no arguments keeps -1.
        Bundle args = savedInstanceState != null ? savedInstanceState : getArguments();
        if (args != null) {
            deepLinkPodcastId = args.getInt(KEY_PODCAST_ID);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        L.iT(TAG, "onResume");
        ParentActivity.getInstance().setTitle("Discover");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_discover_home_news, container, false);

        init(mView);
        return mView;
    }

    private void init(View view) {
        L.iT(TAG, "init(view)");

        LottieAnimationViewWrapper lv = (LottieAnimationViewWrapper) view.findViewById(R.id.background_animation);
        // Ties the background animation's lifecycle to this fragment.
        lv.setLifeCycleOwner(this);

        browseLayout = (LinearLayout) view.findViewById(R.id.browse_layout);
        browseLoadingLayout = (LinearLayout) view.findViewById(R.id.browse_loading_layout);
        rotational_spinner = (ImageView) view.findViewById(com.lanvedex.network.R.id.rotational_spinner);
        rotational_spinner.setColorFilter(LayoutHelper.getColor(com.lanvedex.androidapp.R.color.news_e));
        browseError = (FontTextView) view.findViewById(R.id.browse_txt_error);

        genreRV = (RecyclerView) view.findViewById(R.id.browse_list);
        LayoutUtils.adjustViewToBottomNav(genreRV);
        int spacing = getResources().getDimensionPixelSize(com.lanvedex.network.R.dimen.general_margin);
        genreRV.addItemDecoration(new NewsGenreListDecoration(spacing));
        // Uses the activity from ContextHolder rather than the fragment's own context.
        LinearLayoutManager browseLLM = new LinearLayoutManager(ContextHolder.getActivity(), LinearLayoutManager.VERTICAL, false);
        genreRV.setLayoutManager(browseLLM);

        newsGenreAdapter = new NewsGenresAdapter(ContextHolder.getActivity(), podcastGenresList);
        genreRV.setAdapter(newsGenreAdapter);

        // The request fires at most once per successful round trip; an HTTP error leaves this
        // false, so a later view creation tries again.
        if (!genresLoaded) {
            showGenreLoadingUI();
            getPodcastGenresFromAPI();
        }

        if (deepLinkPodcastId > 0) {
            final int podcastId = deepLinkPodcastId;
            // reset deep link id so the deep link is handled only once
            deepLinkPodcastId = 0;
            // Posting defers showPodcastDetails until after onCreateView has returned the view,
            // instead of navigating in the middle of building it.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ParentActivity activity = ParentActivity.getInstance();
                    activity.showPodcastDetails(podcastId, PodcastType.NEWS);
                }
            });
        }
    }

    /**
     * Hides the list, shows the loading layout with the spinner running, and clears any earlier
     * error text.
     */
    private void showGenreLoadingUI() {
        genreRV.setVisibility(View.GONE);
        browseLoadingLayout.setVisibility(View.VISIBLE);
        // The animator is inflated once and reused across view recreations.
        if (browseSpinnerRotationSet == null) {
            AnimatorSet animationSet = (AnimatorSet) AnimatorInflater.loadAnimator(AudiobooksApp.getInstance(), com.lanvedex.network.R.animator.spinner_rotational);
            animationSet.setTarget(rotational_spinner);
            browseSpinnerRotationSet = animationSet;
        }
        // The target is set again on every call because a recreated view has a new spinner
        // ImageView that the reused animator would otherwise miss.
        browseSpinnerRotationSet.setTarget(rotational_spinner);
        browseSpinnerRotationSet.start();
        browseError.setVisibility(View.GONE);
    }


    private void genresLoadingComplete(boolean success, String errorMessage) {
        // browseLoadingLayout is null only if init has not run yet, in which case there is no UI
        // to update.
        if (browseLoadingLayout == null) {

            return;
        }

        // Acts only while the loading layout is visible: after a success hides it, a repeated call
        // does nothing, while after a failure the layout stays visible to hold the error text.
        if (browseLoadingLayout.getVisibility() == View.VISIBLE) {

            browseSpinnerRotationSet.end();

            if (success) {
                browseLoadingLayout.setVisibility(View.GONE);
                genreRV.setVisibility(View.VISIBLE);
            } else {

                // On failure the loading layout becomes the error container: the spinner is hidden
                // and the error text is shown in its place with a left margin.
                genreRV.setVisibility(View.GONE);
                browseLoadingLayout.setVisibility(View.VISIBLE);
                rotational_spinner.setVisibility(View.GONE);
                browseError.setVisibility(View.VISIBLE);
                browseError.setPadding(ContextHolder.getApplication().getResources().getDimensionPixelSize(com.lanvedex.network.R.dimen.general_margin), 0, 0, 0);

                // A null or empty message falls back to the generic network-needed string;
                // optString returns "" when "message" is absent, so a response without it also
                // shows the fallback.
                if (errorMessage != null && errorMessage.length() > 0) {
                    browseError.setText(errorMessage);
                } else {
                    browseError.setText(ContextHolder.getApplication().getResources().getString(com.lanvedex.network.R.string.network_connection_needed_for_the_feature));
                }
            }
        }
    }

    void getPodcastGenresFromAPI() {
        // The callback runs parseGenres on a completed response and reports a failure with no
        // message on an HTTP error.
        APIRequest.connect(APIRequests.V2_NEWS_GENRES)
                .setTag("get_news_genres")
                .fire(new APIWaiter() {
                    @Override
                    public void executionCompleted(String callTag, JSONObject json, boolean successful, String errorMessage) {
                        L.iT(TAG, "podcast genres result: " + json);
                        // Set on every completed response whatever its content, before parsing, so
                        // later view creations do not request again.
                        genresLoaded = true;
                        parseGenres(json);
                    }

                    @Override
                    public void executionError(String callTag, int httpResponseCode) {
                        // HTTP errors do not set genresLoaded and show the fallback network
                        // message, since null is passed.
                        genresLoadingComplete(false, null);
                    }
                });
    }

    void parseGenres(JSONObject json) {
        String status = "";
        String errorMessage = null;

        try {
            // A missing "status" or "data" throws JSONException and lands in the catch branch with
            // errorMessage still null, which shows the fallback text.
            status = json.getString("status");
            JSONObject data = json.getJSONObject("data");
            // Read before the status check so that a non-success response can show the server's
            // own message.
            errorMessage = data.optString("message");
            if (status.equals("success")) {
                // getJSONArray throws when "featuredGenres" is missing, which also ends in the
                // catch branch.
                JSONArray jsonGenres = data.getJSONArray("featuredGenres");
                // Entries are parsed into a separate list first, so the shared list is replaced in
                // one step only after every element has parsed.
                ArrayList<NewsGenre> parsedList = new ArrayList<>();
                if (jsonGenres != null) {
                    for (int i = 0; i < jsonGenres.length(); i++) {
                        JSONObject jsonGenre = jsonGenres.getJSONObject(i);
                        NewsGenre g = new NewsGenre(jsonGenre);
                        parsedList.add(g);
                    }
                }
                podcastGenresList.clear();
                podcastGenresList.addAll(parsedList);
                // The adapter is notified before the list is made visible, so it appears with the
                // new rows already in place.
                newsGenreAdapter.notifyDataSetChanged();
                genresLoadingComplete(true, null);
            } else {

                // Any status other than "success" is treated as a failure, with the server's
                // message if one was given.
                podcastGenresList.clear();
                genresLoadingComplete(false, errorMessage);
            }
        } catch (JSONException e) {
            // Malformed JSON is reported like a failed status; errorMessage is null, "" or the
            // server text depending on how far parsing got.
            podcastGenresList.clear();
            genresLoadingComplete(false, errorMessage);
        }

    }

    @Override
    public void onPodcastSelected(Podcast podcast) {
        // Selecting a podcast only logs its title; no navigation happens here.
        L.iT(TAG, "onPodcastSelected: " + podcast.getPodcastTitle());
    }

    @Override
    public void onContextMenuSelected(Podcast podcast, PodcastType podcastType) {
        // Delegates the podcast's context menu to the parent activity with the given podcast type.
        ParentActivity.getInstance().showContextMenuForPodcast(podcast, podcastType, 0, null, null);
    }

    /**
     * Builds ten fixed Genre entries with ids 1 through 10, each with a title and cover URL.
     */
    private ArrayList<Genre> createGenreList() {

        ArrayList<Genre> genreItems = new ArrayList<>();

        Genre testGenre = new Genre(1, "Business", "https://covers.store.example/images/covers/full/9780804191869.jpg", "test", null, null, null, false);
        genreItems.add(testGenre);
        Genre testGenre1 = new Genre(2, "Technology", "https://covers.store.example/images/covers/full/SABCC97800058.jpg", "test", null, null, null, false);
        genreItems.add(testGenre1);
        Genre testGenre2 = new Genre(3, "Sports", "https://covers.store.example/images/covers/full/9781455825141.jpg", "test", null, null, null, false);
        genreItems.add(testGenre2);
        Genre testGenre3 = new Genre(4, "Society & Culture", "https://covers.store.example/images/covers/full/9781442300064.jpg", "test", null, null, null, false);
        genreItems.add(testGenre3);
        Genre testGenre4 = new Genre(5, "Science", "https://covers.store.example/images/covers/full/9781469085531.jpg", "test", null, null, null, false);
        genreItems.add(testGenre4);
        Genre testGenre5 = new Genre(6, "News & Politics", "https://covers.store.example/images/covers/full/0743562623.jpg", "test", null, null, null, false);
        genreItems.add(testGenre5);
        Genre testGenre6 = new Genre(7, "Music", "https://covers.store.example/images/covers/full/9780698402591.jpg", "test", null, null, null, false);
        genreItems.add(testGenre6);
        Genre testGenre7 = new Genre(8, "Kids & Family", "https://covers.store.example/images/covers/full/9781455810185.jpg", "test", null, null, null, false);
        genreItems.add(testGenre7);
        Genre testGenre8 = new Genre(9, "Health & Wellness", "https://covers.store.example/images/covers/full/9781427236203.jpg", "test", null, null, null, false);
        genreItems.add(testGenre8);
        Genre testGenre9 = new Genre(10, "Comedy", "https://covers.store.example/images/covers/full/9781483030166.jpg", "test", null, null, null, false);
        genreItems.add(testGenre9);

        return genreItems;
    }

    private void trendingPodcastsLoadingComplete(boolean hide, String errorMsg) {
    }

    /**
     * Builds twelve Podcast entries: the loop runs twice and adds the same six title and cover
     * pairs each time.
     */
    private ArrayList<Podcast> createPodcastList() {

        ArrayList<Podcast> podcastItems = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            Podcast testAudiobook = new Podcast();
            testAudiobook.setPodcastTitle("Just Mercy");
            testAudiobook.setImageUrl("https://covers.store.example/images/covers/full/9780553550610.jpg");
            podcastItems.add(testAudiobook);

            Podcast testAudiobook1 = new Podcast();
            testAudiobook1.setPodcastTitle("Being Mortal");
            testAudiobook1.setImageUrl("https://covers.store.example/images/covers/full/9781427244246.jpg");
            podcastItems.add(testAudiobook1);

            Podcast testAudiobook2 = new Podcast();
            testAudiobook2.setPodcastTitle("The Gene");
            testAudiobook2.setImageUrl("https://covers.store.example/images/covers/full/9781508211396.jpg");
            podcastItems.add(testAudiobook2);

            Podcast testAudiobook3 = new Podcast();
            testAudiobook3.setPodcastTitle("The Nightingale");
            testAudiobook3.setImageUrl("https://covers.store.example/images/covers/full/9781427252388.jpg");
            podcastItems.add(testAudiobook3);

            Podcast testAudiobook4 = new Podcast();
            testAudiobook4.setPodcastTitle("Foreign Agent");
            testAudiobook4.setImageUrl("https://covers.store.example/images/covers/full//9781508211457.jpg");
            podcastItems.add(testAudiobook4);

            Podcast testAudiobook5 = new Podcast();
            testAudiobook5.setPodcastTitle("Aftermath Life Debt");
            testAudiobook5.setImageUrl("https://covers.store.example/images/covers/full/9780451486165.jpg");
            podcastItems.add(testAudiobook5);
        }

        return podcastItems;
    }
}
