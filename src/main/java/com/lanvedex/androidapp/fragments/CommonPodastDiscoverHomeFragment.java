/*
 * Shows the podcast genres for one PodcastType, loaded from the server, and can open a deep-linked
 * podcast's details. onCreate takes the type from saved state or the arguments, and it must be set
 * before onCreateView binds it to the layout, the adapter and the request. init wires the list,
 * starts the genre request while genresLoaded is false, and posts the deep-link navigation to the
 * main thread. The response flows through parseGenres into the shared podcastGenresList and ends
 * in genresLoadingComplete, which swaps the spinner for either the list or an error text.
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

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.adapters.CommonPodcastGenresAdapter;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.app.databinding.FragmentPodcastDiscoverHomeCommonBinding;
import com.lanvedex.androidapp.utils.LayoutUtils;
import com.lanvedex.androidapp.views.PodcastCommonGenreListDecoration;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.helpers.PodcastNetworkHelper;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.CommonPodcastGenre;
import com.lanvedex.base.model.PodcastType;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.views.FontTextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonPodastDiscoverHomeFragment extends AudiobooksFragment {
    private static final String TAG = CommonPodastDiscoverHomeFragment.class.getSimpleName();
    private final static String KEY_PODCAST_ID = "podcastId";

    /**
     * Must be non-null by onCreateView and onSaveInstanceState, which both call toString on it.
     */
    private PodcastType mPodcastType = null;

    private View mView = null;

    /**
     * The adapter holds this same list instance, so parseGenres refills it in place rather than
     * replacing it.
     */
    private ArrayList<CommonPodcastGenre> podcastGenresList = new ArrayList<>();
    /**
     * Set when any response arrives, even one with a failure status, so a recreated view does not
     * refetch. A request error leaves it false, so the next init retries.
     */
    private boolean genresLoaded = false;
    private LinearLayout browseLayout;
    private LinearLayout browseLoadingLayout;
    private ImageView rotational_spinner;
    private FontTextView browseError;
    private AnimatorSet browseSpinnerRotationSet;
    private RecyclerView genreRV;
    private CommonPodcastGenresAdapter commonGenreAdapter;
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Starts at -1 and is replaced in onCreate. Once the details screen has been requested, init
     * sets it to 0 so a recreated view does not open the details screen again.
     */
    private int deepLinkPodcastId = -1;

    private FragmentPodcastDiscoverHomeCommonBinding binding;

    /**
     * Without a podcast id in the arguments, getInt in onCreate returns 0, which init treats as no
     * deep link.
     */
    public static CommonPodastDiscoverHomeFragment newInstance(PodcastType podcastType) {
        CommonPodastDiscoverHomeFragment fragment = new CommonPodastDiscoverHomeFragment();

        Bundle args = new Bundle();
        args.putString("podcastType", podcastType.toString());
        fragment.setArguments(args);

        return fragment;
    }

    public static CommonPodastDiscoverHomeFragment newInstance(int podcastId, PodcastType podcastType) {
        CommonPodastDiscoverHomeFragment fragment = new CommonPodastDiscoverHomeFragment();

        Bundle args = new Bundle();
        args.putInt(KEY_PODCAST_ID, podcastId);
        args.putString("podcastType", podcastType.toString());

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.iT(TAG, "onCreate");
        // Saved state takes precedence over the arguments. Because only podcastType is saved, a
        // restored fragment reads 0 for the podcast id and does not replay the deep link. An
        // existing mPodcastType is kept, and a name that matches no constant makes valueOf throw.
        Bundle args = savedInstanceState;
        if (args == null)
            args = getArguments();

        if (args != null) {
            deepLinkPodcastId = args.getInt(KEY_PODCAST_ID);

            String podcastTypeString = args.getString("podcastType");
            if (podcastTypeString != null && mPodcastType == null)
                mPodcastType = PodcastType.valueOf(podcastTypeString);
        }
    }

    @Override
    public void onSaveInstanceState(@androidx.annotation.NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("podcastType", mPodcastType.toString());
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_podcast_discover_home_common,
                container, false);
        // The type must be on the binding before init, which also passes it to the adapter.
        binding.setPodcastType(mPodcastType);
        init(binding);
        return binding.getRoot();
    }

    private void init(FragmentPodcastDiscoverHomeCommonBinding binding) {
        L.iT(TAG, "init(view)");

        binding.backgroundAnimation.setLifeCycleOwner(this);


        browseLayout = binding.browseLayout;
        browseLoadingLayout = binding.browseLoadingLayout;
        rotational_spinner = binding.rotationalSpinner;
        browseError = binding.browseTxtError;
        genreRV = binding.browseList;
        LayoutUtils.adjustViewToBottomNav(genreRV);
        int marginSpace = getResources().getDimensionPixelSize(R.dimen.general_margin);
        genreRV.addItemDecoration(new PodcastCommonGenreListDecoration(marginSpace));
        genreRV.setLayoutManager(new LinearLayoutManager(ContextHolder.getActivity(), RecyclerView.VERTICAL, false));
        commonGenreAdapter = new CommonPodcastGenresAdapter( mPodcastType,  podcastGenresList);
        genreRV.setAdapter(commonGenreAdapter);

        // A loaded list is kept across view recreation because podcastGenresList outlives the
        // view, so only the first view shows the spinner and makes the request.
        if (!genresLoaded) {
            showGenreLoadingUI();
            getPodcastGenresFromAPI();
        }

        // The navigation is posted to the main looper, so it runs after the current main-thread
        // work, including this view creation, has finished.
        if (deepLinkPodcastId > 0) {
            final int podcastId = deepLinkPodcastId;
            deepLinkPodcastId = 0;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ParentActivity.getInstance().showPodcastDetails(podcastId, mPodcastType);
                }
            });
        }


    }


    private void showGenreLoadingUI() {
        genreRV.setVisibility(View.GONE);
        browseLoadingLayout.setVisibility(View.VISIBLE);
        // The animator is inflated once and reused on later loads.
        if (browseSpinnerRotationSet == null) {
            browseSpinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(AudiobooksApp.getInstance(),
                    R.animator.spinner_rotational);
        }
        browseSpinnerRotationSet.setTarget(rotational_spinner);
        browseSpinnerRotationSet.start();
        browseError.setVisibility(View.GONE);
    }


    void getPodcastGenresFromAPI() {
        // The endpoint is chosen per podcast type, and the tag embeds the type's name, giving
        // get_T_genres for a type named T.
        APIRequest.connect(PodcastNetworkHelper.Request.GENRES.get(mPodcastType))
                .setTag("get_" + mPodcastType.toString() + "_genres")
                .fire(new APIWaiter() {
                    @Override
                    public void executionCompleted(String tag, JSONObject result, boolean cached, String cacheKey) {
                        L.iT(TAG, "podcast genres result: " + result);
                        // Marked loaded before parsing, so even a failure status or bad JSON stops
                        // later views from refetching.
                        genresLoaded = true;
                        parseGenres(result);
                    }

                    @Override
                    public void executionError(String tag, int errorCode) {
                        genresLoadingComplete(false, null);
                    }
                });

    }
    void parseGenres(JSONObject result) {
        String msg = null;
        try {
            String status = result.getString("status");
            JSONObject dataObj = result.getJSONObject("data");
            // optString yields an empty string when data has no message, which
            // genresLoadingComplete replaces with the default text.
            msg = dataObj.optString("message");
            if (status.equals("success")) {
                JSONArray arr = dataObj.getJSONArray("featuredGenres");
                ArrayList<CommonPodcastGenre> list = new ArrayList<>();
                if (arr != null) {
                    for (int i = 0; i < arr.length(); i++) {
                        list.add(new CommonPodcastGenre(arr.getJSONObject(i)));
                    }
                }

                // Clearing before adding keeps entries from an earlier response from being
                // duplicated.
                podcastGenresList.clear();
                podcastGenresList.addAll(list);
                commonGenreAdapter.notifyDataSetChanged();
                genresLoadingComplete(true, null);
                return;

            } else {
                podcastGenresList.clear();

                genresLoadingComplete(false, msg);
            }
        } catch (JSONException e) {
            podcastGenresList.clear();
            genresLoadingComplete(false, msg);
        }
    }
    private void genresLoadingComplete(boolean success, String errorMessage) {
        // Acts only while the loading layout exists and is visible. A completion arriving before
        // the view is built, or a second completion, therefore changes nothing.
        if (browseLoadingLayout != null && browseLoadingLayout.getVisibility() == View.VISIBLE) {
            browseSpinnerRotationSet.end();

            if (success) {
                browseLoadingLayout.setVisibility(View.GONE);
                genreRV.setVisibility(View.VISIBLE);
            } else {
                // Failure keeps the loading layout visible but hides the spinner inside it and
                // shows the error text in its place.
                genreRV.setVisibility(View.GONE);

                browseLoadingLayout.setVisibility(View.VISIBLE);
                rotational_spinner.setVisibility(View.GONE);
                browseError.setVisibility(View.VISIBLE);
                int padding = ContextHolder.getApplication().getResources().getDimensionPixelSize(R.dimen.general_margin);
                browseError.setPadding(padding, 0, 0, 0);

                // A null or empty server message falls back to the network-needed string.
                if (errorMessage != null && errorMessage.length() > 0) {
                    browseError.setText(errorMessage);
                } else { //default error
                    browseError.setText(ContextHolder.getApplication().getResources().getString(R.string.network_connection_needed_for_the_feature));
                }
            }
        }
    }

}
