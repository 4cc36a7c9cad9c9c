/*
 * Shows one genre's podcasts in a two-column grid and loads them one page at a time from the
 * podcasts-by-genre request, adding more as the list is scrolled to its end. The genre and podcast
 * type arrive through newInstance's arguments and are read back in onCreate. onCreateView builds
 * the views in init, which starts the first load unless a search has already finished. Each
 * response goes through parsePodcastResults and then showloadingCompleted, which switches between
 * the list, the empty message and the error text. The flags isLoadingData and noMorePodcasts,
 * shared with the scroll listener, keep it from starting overlapping requests or asking for pages
 * past the end.
 */
package com.lanvedex.androidapp.fragments;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.adapters.PodcastListAdapter;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.app.databinding.FragmentPodcastCommonGenrePageBinding;
import com.lanvedex.androidapp.utils.LayoutUtils;
import com.lanvedex.androidapp.views.GenrePodcastListDecoration;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.helpers.PodcastNetworkHelper;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.CommonPodcastGenre;
import com.lanvedex.base.model.Podcast;
import com.lanvedex.base.model.PodcastType;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.views.FontTextView;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for the genre list under Discover page on home nav
 */

public class PodcsatCommonGenrePageFragment extends AudiobooksFragment {
    private static final String TAG = PodcsatCommonGenrePageFragment.class.getSimpleName();
    private static final String API_KEY_PAGE = "page";
    private static final String API_KEY_PODCAST_GENRE_ID = "podcastGenreId";
    private static final String KEY_GENRE = "genre";

    private static final String API_REQUEST_TAG = "search_tag";
    private static final int TRENDING_MAX = 20;

    private PodcastType mPodcastType;
    private CommonPodcastGenre mGenre;

    private FragmentPodcastCommonGenrePageBinding binding;
    private LinearLayout mainLayout;
    private RecyclerView podcastsRV;
    private GridLayoutManager gridLayoutManager;
    private PodcastListAdapter podcastVerticalListAdapter;
    private APIRequests searchRequest = APIRequests.V2_NEWS_PODCASTS_BY_GENRE;
    private FontTextView errorTV;
    private FontTextView emptyMessage;
    private ImageView rotationalSpinner;
    private AnimatorSet spinnerRotationSet;

    private Application appInstance = ContextHolder.getApplication();

    /**
     * The same list object is handed to the adapter, so appending here and then notifying the
     * adapter is how new rows reach the grid.
     */
    private ArrayList<Podcast> podcasts = new ArrayList<>();
    /**
     * Starts at 1 and goes up only after a page that returned at least one podcast, so an empty or
     * failed page is requested again next time.
     */
    private int nextPage = 1;
    private boolean noMorePodcasts = false;
    /**
     * Set before a request is fired and cleared in both callbacks, so the scroll listener starts
     * at most one request at a time.
     */
    private boolean isLoadingData = false;
    /**
     * Set only on a successful response, so a view rebuilt later shows the podcasts already held
     * instead of fetching page 1 again.
     */
    private boolean podcastSearched;


    /**
     * The podcast type is stored as its enum name string, and onCreate turns it back into the enum
     * with valueOf.
     */
    public static PodcsatCommonGenrePageFragment newInstance(CommonPodcastGenre genre, PodcastType podcastType) {
        PodcsatCommonGenrePageFragment fragment = new PodcsatCommonGenrePageFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_GENRE, genre);
        args.putString("podcastType", podcastType.toString());
        fragment.setArguments(args);
        return fragment;
    }

    // empty public constructor
    public PodcsatCommonGenrePageFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A saved state bundle takes priority, and the creation arguments are used only when there
        // is none.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }
        if (savedInstanceState != null) {
            mGenre = savedInstanceState.getParcelable(KEY_GENRE);
            mPodcastType = PodcastType.valueOf(savedInstanceState.getString("podcastType"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = null;
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_podcast_common_genre_page, container, false);
        binding.setPodcastType(mPodcastType);
        init(binding);
        rootView = binding.getRoot();
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_GENRE, mGenre);
        if (mPodcastType != null) {
            outState.putString("podcastType", mPodcastType.toString());
        }
    }

    /**
     * Must run after onCreate, because the adapter and the first request both use the genre and
     * podcast type read there.
     */
    private void init(FragmentPodcastCommonGenrePageBinding binding) {

        binding.backgroundAnimation.setLifeCycleOwner( this );
        rotationalSpinner = binding.rotationalSpinner;
        mainLayout = binding.mainLayout;
        podcastsRV = binding.list;
        errorTV = binding.txtError;
        emptyMessage = binding.emptyMessage;
        LayoutUtils.adjustViewToBottomNavMagazineDiscover(podcastsRV);
        gridLayoutManager = new GridLayoutManager(ParentActivity.getInstance(), 2);
        int gridDecorWidth = (int) getResources().getDimensionPixelSize(com.lanvedex.network.R.dimen.general_margin);
        podcastsRV.setLayoutManager(gridLayoutManager);
        podcastsRV.addItemDecoration(new GenrePodcastListDecoration(gridDecorWidth));
        // The adapter is created only once and survives when the view is rebuilt, so it keeps
        // pointing at the same podcasts list.
        if (podcastVerticalListAdapter == null) {
            podcastVerticalListAdapter = new PodcastListAdapter(
                    ContextHolder.getActivity(),
                    podcasts,
                    mPodcastType,
                    PodcastListAdapter.Orientation.VERTICAL, true);
        }
        podcastsRV.setAdapter(podcastVerticalListAdapter);
        podcastsRV.addOnScrollListener(scrollListener);

        // With no genre, no request is made and every view keeps its layout default.
        if (mGenre != null) {
            if (!podcastSearched) {
                animateLoadingImage();
                mainLayout.setVisibility(View.GONE);
                errorTV.setVisibility(View.GONE);
                emptyMessage.setVisibility(View.GONE);
                // The page counter is reset so the first load always asks for page 1.
                nextPage = 1;
                loadPodcasts(nextPage);
            } else {
                showloadingCompleted(true, null);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ParentActivity.getInstance().setTitle("Discover");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Loads one page of podcasts for the current genre.
     */
    private void loadPodcasts(int pageNumber) {
        // Sends the genre id and the page number as POST parameters; for example, genre 7 on its
        // third page sends podcastGenreId=7 and page=3.
        ArrayList<NameValuePair> params = new ArrayList<>();

        // add genre id
        params.add(new BasicNameValuePair(API_KEY_PODCAST_GENRE_ID, "" + mGenre.getGenreId()));

        // add the page number to params
        params.add(new BasicNameValuePair(API_KEY_PAGE, "" + pageNumber));

        isLoadingData = true;

        // The extra loading indicator is shown only for later pages, because page 1 already has
        // the full-screen spinner; both callbacks hide it again.
        if( pageNumber > 1 ){
            ((ParentActivity) getActivity()).displayMoreResults(TRENDING_MAX, true, mPodcastType);
        }
        APIRequest
                .connect(PodcastNetworkHelper.Request.PODCASTS_BY_GENRE.get(mPodcastType))
                .setTag(API_REQUEST_TAG)
                .withPostParameters(params)
                .fire(new APIWaiter() {
                    @Override
                    public void executionCompleted(String tag, final JSONObject response, boolean isCache, String cacheDate) {
                        L.iT(TAG, "data retrieved");
                        ((ParentActivity) ContextHolder.getActivity()).hideMoreResults();
                        isLoadingData = false;
                        // Marks the search as done before parsing, so this stays true even when
                        // the response turns out to be empty or malformed.
                        podcastSearched = true;
                        parsePodcastResults(response);
                    }

                    @Override
                    public void executionError(String tag, int errorCode) {
                        L.iT(TAG, "network error");
                        isLoadingData = false;
                        ((ParentActivity) ContextHolder.getActivity()).hideMoreResults();
                        showloadingCompleted(false, null);
                    }
                });
    }

    /**
     * Appends the podcasts from a "success" response to the shared list and then updates the
     * views. An empty array sets noMorePodcasts, which stops the scroll listener from paging any
     * further. A JSONException shows the error state, using the server's message if one was read
     * before the failure.
     */
    private void parsePodcastResults(JSONObject response) {
        String status = "";
        JSONObject arrayData;
        // The list size before appending is the position of the first new row, which is passed to
        // the adapter.
        int podcastStartPos = podcasts.size();
        String errorMsg = null;
        try {
            status = response.getString("status");
            arrayData = response.getJSONObject("data");
            // optString returns an empty string when there is no message, so showloadingCompleted
            // then falls back to the network-needed text.
            errorMsg = arrayData.optString("message");

            if (status.equals("success")) {
                JSONArray newsPodcasts = arrayData.getJSONArray("podcastResults");

                if (newsPodcasts != null) {
                    if( newsPodcasts.length() == 0 ){
                        noMorePodcasts = true;
                    }else{
                        for (int i = 0; i < newsPodcasts.length(); i++) {
                            Podcast podcast = new Podcast(newsPodcasts.getJSONObject(i));
                            podcasts.add(podcast);
                        }

                        podcastVerticalListAdapter.notifyItemRangeInserted(podcastStartPos, newsPodcasts.length());
                        nextPage++;
                    }

                    showloadingCompleted(true, null);
                    return;
                }
            }
            showloadingCompleted(false, errorMsg);
        } catch (JSONException e) {
            showloadingCompleted(false, errorMsg);
        }
    }

    /**
     * Stops the spinner and then shows one of three states. Success with podcasts shows the grid,
     * and success with an empty list shows the empty message. Failure hides the main layout and
     * shows the error text.
     */
    private void showloadingCompleted(boolean succeeded, String errorMsg) {
        stopLoadingImageAnimation();
        rotationalSpinner.setVisibility(View.GONE);
        if (succeeded) {
            mainLayout.setVisibility(View.VISIBLE);
            if (podcasts.size() > 0 ) {
                emptyMessage.setVisibility(View.GONE);
                podcastsRV.setVisibility(View.VISIBLE);
            } else {
                emptyMessage.setVisibility(View.VISIBLE);
                emptyMessage.setPadding(ContextHolder.getApplication().getResources().getDimensionPixelSize(com.lanvedex.network.R.dimen.general_margin), ContextHolder.getApplication().getResources().getDimensionPixelSize(com.lanvedex.network.R.dimen.general_margin),
                        0,0);
                emptyMessage.setText("No trending podcasts found");
                podcastsRV.setVisibility(View.GONE);
            }
        } else {
            mainLayout.setVisibility(View.GONE);
            errorTV.setVisibility(View.VISIBLE);

            // Uses the server's message when there is one and otherwise the generic
            // network-connection string.
            if (errorMsg != null && errorMsg.length() > 0) {
                errorTV.setText(errorMsg);
            } else {
                errorTV.setText(ContextHolder.getApplication().getResources()
                        .getString(com.lanvedex.network.R.string.network_connection_needed_for_the_feature));
            }
        }
    }

    /**
     * The animator set is loaded from resources only once and reused on every later call.
     */
    private void animateLoadingImage(){
        if( spinnerRotationSet == null ) {
            spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(AudiobooksApp.getInstance(), com.lanvedex.network.R.animator.spinner_rotational);
        }
        spinnerRotationSet.setTarget( rotationalSpinner );
        spinnerRotationSet.start();
    }

    @Override
    public void stopLoadingImageAnimation(){
        // Returns early when the fragment has no view, so the spinner is not animated after its
        // layout is gone.
        if( getView() == null ) {
            return;
        }
        // Fades the spinner to transparent, and the listener ends the rotation when the fade ends
        // or is cancelled, so the spinner stops turning only after it has faded out.
        rotationalSpinner.animate().alpha(0f).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if( spinnerRotationSet != null ){
                    spinnerRotationSet.end();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if( spinnerRotationSet != null ){
                    spinnerRotationSet.end();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    /**
     * Requests the next page once the last item of the grid becomes visible.
     */
    private RecyclerView.OnScrollListener scrollListener =  new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Check if we can paginate

            if (gridLayoutManager.findLastVisibleItemPosition() > podcastsRV.getAdapter().getItemCount() - 2 &&
                    podcastsRV.getAdapter().getItemCount() >  0 &&
                    isLoadingData == false &&
                    noMorePodcasts == false) {
                // Show paginate loader and load more items when reach at last item
                L.iT(TAG, "show paginate");
                // Fires only when the last visible position is the final item, the list is not
                // empty, no request is running and the end has not been reached. For example, with
                // 20 items the last visible position must be 19, because it has to be greater than
                // 18.
                loadPodcasts(nextPage);
            }
        }
    };
}
