/*
 * Shows the sleep area of Discover as a vertical list of sleep genres fetched from the
 * sleep-genres endpoint, with a rotating spinner while loading and an error text on failure.
 * onCreateView inflates the layout and init wires the views, then attaches an adapter backed by
 * podcastGenresList. The genre request starts only when genres have not been loaded yet. The
 * request callback parses the JSON into that shared list and notifies the adapter, then
 * genresLoadingComplete swaps the loading area for the list or for the error text. An optional
 * podcast id from newInstance or saved state opens that podcast's details once, after the view is
 * built.
 */
package com.lanvedex.androidapp.fragments;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Application;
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
import com.lanvedex.androidapp.adapters.PodcastGridPagerAdapter;
import com.lanvedex.androidapp.adapters.SleepGenresAdapter;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.utils.LayoutUtils;
import com.lanvedex.androidapp.views.SleepGenreListDecoration;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.helpers.LayoutHelper;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Genre;
import com.lanvedex.base.model.Podcast;
import com.lanvedex.base.model.PodcastType;
import com.lanvedex.base.model.SleepGenre;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.LottieAnimationViewWrapper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscoverHomeSleepFragment extends AudiobooksFragment implements PodcastGridPagerAdapter.Listener {

    private static final String TAG = DiscoverHomeSleepFragment.class.getSimpleName();
    private View mView = null;
    RelativeLayout mainLayout;
    private RecyclerView genreRV;
    
    private SleepGenresAdapter sleepGenreAdapter;
    /**
     * Kept in the fragment rather than the view, so a recreated view gets a new adapter over the
     * same already-loaded genres.
     */
    private ArrayList<SleepGenre> podcastGenresList = new ArrayList<>();
    /**
     * Loaded lazily by showGenreLoadingUI and reused afterwards; genresLoadingComplete ends it.
     */
    private AnimatorSet browseSpinnerRotationSet;
    private LinearLayout browseLayout;
    private LinearLayout browseLoadingLayout;
    private FontTextView browseError;
    private ImageView rotational_spinner;
    /**
     * Set when the request returns any result, even one that later fails to parse, so init skips
     * the fetch on later view creation; an error callback leaves it false so the next view
     * creation retries.
     */
    private boolean genresLoaded = false;
    /**
     * Bound to the main looper so posted work runs on the UI thread after the current pass
     * finishes.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private static final String KEY_PODCAST_ID = "podcastId";

    /**
     * -1 means no id was given and 0 means the id was already used; only a positive value triggers
     * the details screen in init.
     */
    private int deepLinkPodcastId = -1;

    /**
     * Create a new instance of this fragment
     */
    public static DiscoverHomeSleepFragment newInstance() {
        DiscoverHomeSleepFragment fragment = new DiscoverHomeSleepFragment();
        return fragment;
    }

    /**
     * The id is stored under KEY_PODCAST_ID and read back in onCreate; only values above zero lead
     * to the details screen.
     */
    public static DiscoverHomeSleepFragment newInstance(int sleepId) {
        DiscoverHomeSleepFragment fragment = new DiscoverHomeSleepFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_PODCAST_ID, sleepId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.iT(TAG, "onCreate");

        // Saved state wins over the creation arguments when both exist. Bundle.getInt returns 0
        // when the key is absent, which init treats the same as no id.
        Bundle args = savedInstanceState;
        if (args == null) {
            args = getArguments();
        }
        if (args != null) {
            deepLinkPodcastId = args.getInt(KEY_PODCAST_ID);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        L.iT(TAG, "onResume");
        // Runs on every resume so the title is restored when returning from another screen.
        ParentActivity.getInstance().setTitle("Discover");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_discover_home_sleep, container, false);

        init(mView);
        return mView;
    }

    /**
     * Runs on each onCreateView, so all view fields point at the newest layout while the genre
     * list and load flag carry over.
     */
    private void init(View v) {
        L.iT(TAG, "init(view)");
        LottieAnimationViewWrapper lottieAnimationView = v.findViewById(R.id.background_animation);
        lottieAnimationView.setLifeCycleOwner(this);

        browseLayout = (LinearLayout) v.findViewById(R.id.browse_layout);
        browseLoadingLayout = (LinearLayout) v.findViewById(R.id.browse_loading_layout);
        // The spinner id and the dimensions below come from the network module's resources, not
        // the app's own R.
        rotational_spinner = (ImageView) v.findViewById(com.lanvedex.network.R.id.rotational_spinner);
        rotational_spinner.setColorFilter(LayoutHelper.getColor(com.lanvedex.androidapp.R.color.sleep_e));


        browseError = (FontTextView) v.findViewById(R.id.browse_txt_error);

        genreRV = v.findViewById(R.id.browse_list);
        LayoutUtils.adjustViewToBottomNav(genreRV);
        int genreItemMargin = getResources().getDimensionPixelSize(com.lanvedex.network.R.dimen.general_margin);
        genreRV.addItemDecoration(new SleepGenreListDecoration(genreItemMargin));

        LinearLayoutManager genreLayoutManager = new LinearLayoutManager(ContextHolder.getActivity(), LinearLayoutManager.VERTICAL, false);
        genreRV.setLayoutManager(genreLayoutManager);

        // The adapter holds the same list instance that parseGenres clears and refills, so
        // notifyDataSetChanged alone refreshes it.
        sleepGenreAdapter = new SleepGenresAdapter(ContextHolder.getActivity(), podcastGenresList);
        genreRV.setAdapter(sleepGenreAdapter);

        // The loading UI must be shown before the request fires, because genresLoadingComplete
        // only acts while the loading layout is visible.
        if (!genresLoaded) {
            showGenreLoadingUI();
            getPodcastGenresFromAPI();
        }

        // if there is a deep link to the podcast details, show it now that the layout is done
        if (deepLinkPodcastId > 0) {
            // The id is copied and the field zeroed before posting, so a later init on a recreated
            // view does not open the details again; posting defers the call until this view setup
            // has returned.
            final int podcastId = deepLinkPodcastId;
            deepLinkPodcastId = 0;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ParentActivity.getInstance().showPodcastDetails(podcastId, PodcastType.SLEEP);
                }
            });
        }
    }

    // region Genres

    private void showGenreLoadingUI() {
        genreRV.setVisibility(View.GONE);
        browseLoadingLayout.setVisibility(View.VISIBLE);
        // The animator is built once; setTarget below rebinds it to the spinner of the current
        // layout, which may be a new view after recreation.
        if (browseSpinnerRotationSet == null)
        {
            browseSpinnerRotationSet = (AnimatorSet) AnimatorInflater
                    .loadAnimator(AudiobooksApp.getInstance(), com.lanvedex.network.R.animator.spinner_rotational);
        }
        browseSpinnerRotationSet.setTarget(rotational_spinner);
        browseSpinnerRotationSet.start();
        browseError.setVisibility(View.GONE);
    }

    /**
     * Success hands the whole response to parseGenres, which also handles a non-success status; a
     * transport failure goes straight to the error UI with no message, so the default network text
     * is shown.
     */
    void getPodcastGenresFromAPI() {
        APIRequest.connect(APIRequests.V2_SLEEP_GENRES)
                .setTag("get_sleep_genres")
                .fire(new APIWaiter() {
                    @Override
                    public void executionCompleted(String tag, JSONObject result, boolean fromCache, String cancelStatus) {
                        L.iT(TAG, "podcast genres result: "+result);
                        genresLoaded = true;
                        parseGenres(result);
                    }

                    @Override
                    public void executionError(String tag, int networkStatus) {
                        genresLoadingComplete(false, null);
                    }
                });
    }

    /**
     * The expected shape is status at the top level and data holding message and featuredGenres.
     * For example, status "error" with message "Unavailable" clears the list and shows
     * "Unavailable" as the error text.
     */
    void parseGenres(JSONObject result) {
        String message = null;
        try {
            JSONObject dataObj;
            String status = result.getString("status");
            dataObj = result.getJSONObject("data");
            // Read before the status check so the catch block can still show it. optString gives
            // an empty string when message is absent, and genresLoadingComplete then falls back to
            // the default text.
            message = dataObj.optString("message");
            if (status.equals("success")) {
                // getJSONArray throws JSONException when featuredGenres is missing or not an
                // array, which sends control to the catch block.
                JSONArray genresArr = dataObj.getJSONArray("featuredGenres");
                // Entries are built in a temporary list so the shared list is replaced in one
                // step, only after every entry has parsed.
                ArrayList<SleepGenre> tempList = new ArrayList<>();
                if (genresArr != null) {
                    for (int i = 0; i < genresArr.length(); i++) {
                        JSONObject obj = genresArr.getJSONObject(i);
                        tempList.add(new SleepGenre(obj));
                    }
                }
                podcastGenresList.clear();
                podcastGenresList.addAll(tempList);
                sleepGenreAdapter.notifyDataSetChanged();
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

    /**
     * Both outcomes end the spinner animation. The guard means a result that arrives when no
     * loading UI is showing, or before the view exists, changes nothing.
     */
    private void genresLoadingComplete(boolean success, String message) {
        if (browseLoadingLayout != null
                && browseLoadingLayout.getVisibility() == View.VISIBLE) {

            browseSpinnerRotationSet.end();

            if (success) {
                browseLoadingLayout.setVisibility(View.GONE);
                genreRV.setVisibility(View.VISIBLE);
            } else {

                genreRV.setVisibility(View.GONE);

                // The loading layout stays visible on failure because it contains the error text;
                // only the spinner inside it is hidden.
                browseLoadingLayout.setVisibility(View.VISIBLE);
                rotational_spinner.setVisibility(View.GONE);
                browseError.setVisibility(View.VISIBLE);

                // Only the left side gets padding, using the same general margin as the list item
                // spacing.
                int padding = browseError.getResources().getDimensionPixelSize(com.lanvedex.network.R.dimen.general_margin);
                browseError.setPadding(padding, 0, 0, 0);

                // A non-empty server message takes priority; null or empty falls back to the
                // application's network-connection string.
                if (message != null && message.length() > 0) {
                    browseError.setText(message);
                } else {
                    Application application = ContextHolder.getApplication();
                    String errorMessage = application.getResources().getString(com.lanvedex.network.R.string.network_connection_needed_for_the_feature);
                    browseError.setText(errorMessage);
                }
            }
        }
    }

    // endregion

    @Override
    public void onPodcastSelected(Podcast podcast) {
        // Selection here only logs the title and starts no navigation.
        L.iT(TAG, "onPodcastSelected: " + podcast.getPodcastTitle());
    }

    @Override
    public void onContextMenuSelected(Podcast podcast, PodcastType podcastType) {
        // Passes 0 and two nulls for the remaining arguments, leaving the context menu to the
        // parent activity.
        ParentActivity.getInstance().showContextMenuForPodcast(podcast, podcastType, 0, null, null);
    }

    private ArrayList<Genre> createGenreList() {
        ArrayList<Genre> genreList = new ArrayList<>();
        genreList.add(new Genre(1, "Business", "https://covers.example/images/covers/full/9780804191869.jpg", "test", null, null, null, false));
        genreList.add(new Genre(2, "Technology", "https://covers.example/images/covers/full/SABCC97800058.jpg", "test", null, null, null, false));
        genreList.add(new Genre(3, "Sports", "https://covers.example/images/covers/full/9781455825141.jpg", "test", null, null, null, false));
        genreList.add(new Genre(4, "Society & Culture", "https://covers.example/images/covers/full/9781442300064.jpg", "test", null, null, null, false));
        genreList.add(new Genre(5, "Science", "https://covers.example/images/covers/full/9781469085531.jpg", "test", null, null, null, false));
        genreList.add(new Genre(6, "News & Politics", "https://covers.example/images/covers/full/0743562623.jpg", "test", null, null, null, false));
        genreList.add(new Genre(7, "Music", "https://covers.example/images/covers/full/9780698402591.jpg", "test", null, null, null, false));
        genreList.add(new Genre(8, "Kids & Family", "https://covers.example/images/covers/full/9781455810185.jpg", "test", null, null, null, false));
        genreList.add(new Genre(9, "Health & Wellness", "https://covers.example/images/covers/full/9781427236203.jpg", "test", null, null, null, false));
        genreList.add(new Genre(10, "Comedy", "https://covers.example/images/covers/full/9781483030166.jpg", "test", null, null, null, false));
        return genreList;
    }

    private ArrayList<Podcast> createPodcastList() {
        ArrayList<Podcast> podcastList = new ArrayList<>();

        for (int i = 0; i < 2; i++) {
            Podcast podcast1 = new Podcast();
            podcast1.setPodcastTitle("Just Mercy");
            podcast1.setImageUrl("https://covers.example/images/covers/full/9780553550610.jpg");
            podcastList.add(podcast1);

            Podcast podcast2 = new Podcast();
            podcast2.setPodcastTitle("Being Mortal");
            podcast2.setImageUrl("https://covers.example/images/covers/full/9781427244246.jpg");
            podcastList.add(podcast2);

            Podcast podcast3 = new Podcast();
            podcast3.setPodcastTitle("The Gene");
            podcast3.setImageUrl("https://covers.example/images/covers/full/9781508211396.jpg");
            podcastList.add(podcast3);

            Podcast podcast4 = new Podcast();
            podcast4.setPodcastTitle("The Nightingale");
            podcast4.setImageUrl("https://covers.example/images/covers/full/9781427252388.jpg");
            podcastList.add(podcast4);

            Podcast podcast5 = new Podcast();
            podcast5.setPodcastTitle("Foreign Agent");
            podcast5.setImageUrl("https://covers.example/images/covers/full//9781508211457.jpg");
            podcastList.add(podcast5);

            Podcast podcast6 = new Podcast();
            podcast6.setPodcastTitle("Aftermath Life Debt");
            podcast6.setImageUrl("https://covers.example/images/covers/full/9780451486165.jpg");
            podcastList.add(podcast6);
        }

        return podcastList;
    }

    private void trendingPodcastsLoadingComplete(boolean success, String message) {

    }
}
