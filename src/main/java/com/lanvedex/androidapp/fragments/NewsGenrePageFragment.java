/*
 * Shows one news genre's podcasts in a two-column grid, fetched from a server API one page at a
 * time. The genre comes from fragment arguments or saved state. init wires up the grid and starts
 * the first request, and the scroll listener asks for further pages as the user nears the end.
 * Each response is parsed into the shared podcasts list, which the adapter reads in place. The
 * fields nextPage, isLoadingData and noMorePodcasts decide when another page may be requested, and
 * showloadingCompleted swaps the spinner for the grid, an empty message or an error text.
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.adapters.PodcastListAdapter;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.utils.LayoutUtils;
import com.lanvedex.androidapp.views.GenrePodcastListDecoration;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.helpers.LayoutHelper;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.NewsGenre;
import com.lanvedex.base.model.Podcast;
import com.lanvedex.base.model.PodcastType;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.LottieAnimationViewWrapper;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsGenrePageFragment extends AudiobooksFragment {

    private static final String TAG = NewsGenrePageFragment.class.getSimpleName();

    private static final String API_REQUEST_TAG = "search_tag";
    private static final String API_KEY_PAGE = "page";
    private static final String API_KEY_PODCAST_GENRE_ID = "podcastGenreId";

    private static final String KEY_GENRE = "genre";
    /**
     * Passed to the activity's more-results indicator whenever a page after the first is
     * requested.
     */
    private static final int TRENDING_MAX = 20;

    private APIRequests searchRequest = APIRequests.V2_NEWS_PODCASTS_BY_GENRE;

    private Application appInstance = ContextHolder.getApplication();
    private LinearLayout mainLayout;
    private ImageView rotationalSpinner;
    private AnimatorSet spinnerRotationSet;
    private FontTextView errorTV, emptyMessage;
    private RecyclerView podcastsRV;
    private GridLayoutManager gridLayoutManager;

    private NewsGenre mGenre;

    /**
     * The adapter is built on this very list, so rows added here appear only after the adapter is
     * told about the inserted range.
     */
    private ArrayList<Podcast> podcasts = new ArrayList<>();
    /**
     * Set on the first completed response, whatever its status, so a recreated view shows the
     * stored results instead of loading again.
     */
    private boolean podcastSearched;
    private PodcastListAdapter podcastVerticalListAdapter;
    private View mView;
    /**
     * One-based page number for the next request; it advances only after a page that returned at
     * least one podcast.
     */
    private int nextPage = 1;
    /**
     * Set once a page comes back empty, and never cleared here, so scrolling stops requesting
     * pages for the rest of this instance's life.
     */
    private boolean noMorePodcasts = false;
    /**
     * True from the moment a request is fired until either callback runs; it keeps the scroll
     * listener and init from firing overlapping requests.
     */
    private boolean isLoadingData = false;


    /**
     * Stores the genre under KEY_GENRE, the same key onCreate and onSaveInstanceState use.
     */
    public static NewsGenrePageFragment newInstance(NewsGenre genre) {
        NewsGenrePageFragment fragment = new NewsGenrePageFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_GENRE, genre);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the original arguments; both hold the genre under the same key, so
        // either source restores it.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }
        if(savedInstanceState != null) {
            mGenre =  savedInstanceState.getParcelable(KEY_GENRE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // mView is assigned before init runs because init and animateLoadingImage read it rather
        // than the parameter.
        mView = inflater.inflate(R.layout.fragment_news_genre_page, container, false);
        init(mView);
        return mView;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putParcelable(KEY_GENRE, mGenre);
    }


    private void init(View v) {
        LottieAnimationViewWrapper  animationView = (LottieAnimationViewWrapper) mView.findViewById(R.id.background_animation);
        animationView.setLifeCycleOwner(this);

        rotationalSpinner = (ImageView) mView.findViewById(com.lanvedex.network.R.id.rotational_spinner);
        rotationalSpinner.setColorFilter(LayoutHelper.getColor(com.lanvedex.androidapp.R.color.news_e));
        mainLayout = (LinearLayout) v.findViewById(com.lanvedex.network.R.id.main_layout);
        podcastsRV = (RecyclerView) v.findViewById(com.lanvedex.network.R.id.list);
        errorTV = (FontTextView) v.findViewById(com.lanvedex.network.R.id.txt_error);
        emptyMessage = (FontTextView) v.findViewById(R.id.empty_message);

        LayoutUtils.adjustViewToBottomNavNewsDiscover(podcastsRV);

        // Two items per row, which is why pagination looks at the last visible position rather
        // than at rows.
        gridLayoutManager = new GridLayoutManager(ParentActivity.getInstance(), 2);

        int edgeMargin = getResources().getDimensionPixelSize(com.lanvedex.network.R.dimen.general_margin);

        podcastsRV.setLayoutManager(gridLayoutManager);
        podcastsRV.addItemDecoration(new GenrePodcastListDecoration(edgeMargin));
        // The adapter outlives the view, so a recreated RecyclerView is attached to the same
        // adapter and list and keeps the podcasts already loaded.
        if (podcastVerticalListAdapter == null) {
            podcastVerticalListAdapter = new PodcastListAdapter(ContextHolder.getActivity(), podcasts, PodcastType.NEWS, PodcastListAdapter.Orientation.VERTICAL, false);
        }
        podcastsRV.setAdapter(podcastVerticalListAdapter);
        podcastsRV.addOnScrollListener(scrollListener);

        // Without a genre no request is made and the visibility of the views is left as inflated.
        if(mGenre != null) {
            // First load for this fragment: hide every content area and show only the spinner
            // until the response arrives. A first request still in flight from an earlier view is
            // not fired again; its response fills this view.
            if(!podcastSearched) {

                animateLoadingImage();
                mainLayout.setVisibility(View.GONE);
                errorTV.setVisibility(View.GONE);
                emptyMessage.setVisibility(View.GONE);

                if (!isLoadingData) {
                    nextPage=1;
                    loadPodcasts(nextPage);
                }
            } else {
                // The first response has already arrived, so the stored list is shown straight
                // away without touching the network.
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

    private void loadPodcasts(int page) {
        ArrayList<NameValuePair> nameValuePairList = new ArrayList<>();
        // Both values are sent as text form parameters, for example podcastGenreId set to the
        // genre id and page set to "1".
        nameValuePairList.add(new BasicNameValuePair(API_KEY_PODCAST_GENRE_ID, ""+mGenre.getGenreId()));
        nameValuePairList.add(new BasicNameValuePair(API_KEY_PAGE, ""+page));

        isLoadingData = true;
        // The first page relies on the full-screen spinner; later pages show the activity's
        // more-results indicator instead.
        if (page > 1) {
            ((ParentActivity) getActivity()).displayMoreResults(TRENDING_MAX, true, PodcastType.NEWS);
        }
        APIRequest.connect(searchRequest)
                .setTag(API_REQUEST_TAG)
                .withPostParameters(nameValuePairList)
                .fire(new APIWaiter() {
                    @Override
                    public void executionCompleted(String tag, JSONObject result, boolean isResultFetchedFromCache, String errMessage) {
                        L.iT(TAG, "data retrieved");
                        ((ParentActivity) ContextHolder.getActivity()).hideMoreResults();
                        // The flag is cleared before parsing, so a scroll triggered while the
                        // adapter inserts rows can already request the next page.
                        isLoadingData = false;
                        podcastSearched = true;
                        parsePodcastResults(result);
                    }

                    @Override
                    public void executionError(String tag, int errorCode) {
                        L.iT(TAG, "network error");
                        isLoadingData = false;
                        ((ParentActivity) ContextHolder.getActivity()).hideMoreResults();
                        // A transport failure passes no message, so the error view falls back to
                        // the connection-needed text.
                        showloadingCompleted(false, null);
                    }
                });
    }

    /*
     * Expected response:
     * {"status":"success", "data":{"message":"", "podcastResults":[{<podcast>}, {<podcast>}, ...]}}
     */
    private void parsePodcastResults(JSONObject result) {
        // The size before appending marks where new rows start; with 20 podcasts held and 20
        // parsed, the adapter is told of 20 rows inserted at position 20.
        int previousSize = podcasts.size();
        String message = null;
        try {
            String status = result.getString("status");
            JSONObject data = result.getJSONObject("data");
            // optString yields an empty string when the key is absent, which the error view treats
            // like no message.
            message = data.optString("message");
            // A status other than "success" stops the spinner and shows the server's message.
            if ("success".equals(status)) {
                JSONArray arrayData = data.getJSONArray("podcastResults");
                if (arrayData != null) {
                    if (arrayData.length() == 0) {
                        // An empty page still counts as success: the spinner stops, and the empty
                        // message appears only if nothing was loaded before.
                        noMorePodcasts = true;
                    } else  {
                        for (int i = 0; i < arrayData.length(); i++) {
                            Podcast podcast = new Podcast(arrayData.getJSONObject(i));
                            podcasts.add(podcast);
                        }
                        podcastVerticalListAdapter.notifyItemRangeInserted(previousSize, podcasts.size() - previousSize);
                        // Only a non-empty page moves the counter, so a failed or empty response
                        // requests the same page number again if paging resumes.
                        nextPage++;
                    }
                    showloadingCompleted(true, null);
                } else {
                    showloadingCompleted(false, message);
                }
            } else {
                showloadingCompleted(false, message);
            }
        } catch (JSONException e) {
            // If parsing failed before the message was read, message is still null and the default
            // error text is used.
            showloadingCompleted(false, message);
        }
    }

    /**
     * Stops the spinner, then shows either the list area, with the grid or the empty message
     * depending on whether any podcasts are held, or the error text with the server message when
     * one is non-empty.
     */
    private void showloadingCompleted(boolean showingSuccess, String message) {
        stopLoadingImageAnimation();
        rotationalSpinner.setVisibility(View.GONE);
        if(showingSuccess) {
            mainLayout.setVisibility(View.VISIBLE);
            if(podcasts.size() > 0) {
                emptyMessage.setVisibility(View.GONE);
                podcastsRV.setVisibility(View.VISIBLE);
            } else {
                emptyMessage.setVisibility(View.VISIBLE);
                // Indents the empty message by the general margin from the left and top only.
                emptyMessage.setPadding(ContextHolder.getApplication().getResources().getDimensionPixelSize(com.lanvedex.network.R.dimen.general_margin),
                        ContextHolder.getApplication().getResources().getDimensionPixelSize(com.lanvedex.network.R.dimen.general_margin), 0, 0);
                emptyMessage.setText("No trending podcasts found");
                podcastsRV.setVisibility(View.GONE);
            }
        } else {
            mainLayout.setVisibility(View.GONE);
            errorTV.setVisibility(View.VISIBLE);
            if (message != null && message.length() > 0) {
                errorTV.setText(message);
            } else {
                errorTV.setText(ContextHolder.getApplication().getResources().getString(com.lanvedex.network.R.string.network_connection_needed_for_the_feature));
            }
        }
    }

    private void animateLoadingImage() {
        // Guards calls made before the view has been inflated.
        if (mView == null) return;

        spinnerRotationSet = (AnimatorSet)AnimatorInflater.loadAnimator(appInstance, com.lanvedex.network.R.animator.spinner_rotational);
        spinnerRotationSet.setTarget(rotationalSpinner);
        spinnerRotationSet.start();

    }

    @Override
    public void stopLoadingImageAnimation() {
        // getView is null before the view exists or after it is destroyed, and the spinner field
        // would then not belong to a live view.
        if (getView() == null) {
            return;
        }

        // The spinner fades to fully transparent first; the rotation set is ended only when that
        // fade ends or is cancelled, so it keeps turning while it fades out.
        rotationalSpinner.animate()
                .alpha(0f).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (spinnerRotationSet != null) spinnerRotationSet.end();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (spinnerRotationSet != null) spinnerRotationSet.end();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Reads the count from the adapter on each scroll event, so rows appended by the
            // previous page are included.
            int itemCount = podcastsRV.getAdapter().getItemCount();

            int lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
            // The condition holds once the last item is visible: with 20 items, position 19 is
            // greater than 18. The other checks skip empty lists, requests already in flight and
            // an exhausted feed.
            if (lastVisibleItem > itemCount - 2 && podcastsRV.getAdapter().getItemCount() > 0 &&
                    !isLoadingData && !noMorePodcasts) {
                L.iT(TAG, "show paginate");
                loadPodcasts(nextPage);
            }
        }
    };
}
