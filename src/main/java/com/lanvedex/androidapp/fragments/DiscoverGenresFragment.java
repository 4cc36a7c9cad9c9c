/*
 * Shows a genre's trending podcasts in a two-column grid, loading them one page at a time from a
 * genre endpoint, with a search box that passes the query to the parent activity. The genre comes
 * from the fragment arguments or saved state. init wires the views and, on first display, starts a
 * spinner and asks for page one. Each response is parsed and appended to the podcasts list, the
 * adapter is told the new range, and nextPage moves on; an empty page sets noMorePodcasts. Scroll
 * handlers fetch the next page while isLoadingData and noMorePodcasts are both false, and
 * showloadingCompleted then picks the grid, an empty message or an error text.
 */
package com.lanvedex.androidapp.fragments;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.adapters.PodcastListAdapter;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.helpers.GridSystemHelper;
import com.lanvedex.androidapp.utils.LayoutUtils;
import com.lanvedex.androidapp.views.GenrePodcastListDecoration;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.helpers.LayoutHelper;
import com.lanvedex.base.logging.L;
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
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscoverGenresFragment extends AudiobooksFragment {
    private static final String KEY_GENRE = "genre";
    private static final String TAG = DiscoverGenresFragment.class.getSimpleName();
    private static final String API_KEY_PODCAST_GENRE_ID = "podcastGenreId";
    private static final String API_KEY_PAGE = "page";
    private static final String API_REQUEST_TAG = "search_tag";
    private static final int TRENDING_MAX = 12;
    LinearLayout top_layout;
    private PodcastListAdapter podcastVerticalListAdapter;
    /**
     * Endpoint for the page requests; loadPodcasts posts the genre id and page number to it.
     */
    private APIRequests searchRequest = APIRequests.V2_PODCAST_PODCASTS_BY_GENRE;
    private View mView;
    private PodcastGenre mGenre;
    private RecyclerView podcastsRV;
    private GridLayoutManager gridLayoutManager;
    private FontTextView headingTV;
    private RelativeLayout mainLayout;
    private RelativeLayout genreBannerLayout;
    private FontTextView genreLabel;
    private FadeInImageView genreBackground;
    private Application appInstance = ContextHolder.getApplication();
    private FontTextView errorTV;
    private FontTextView emptyMessage;
    private AnimatorSet spinnerRotationSet;
    private EditText searchEditText;
    private ImageView searchButton;
    /**
     * Passed to the adapter when it is built; results are only ever appended here, never cleared.
     */
    private ArrayList<Podcast> podcasts = new ArrayList<>();
    /**
     * Set true by the first successful response, whether or not parsing then succeeds; init uses
     * it to choose between fetching and showing what is already held.
     */
    private boolean podcastSearched = false;
    /**
     * Starts at 1 and only advances when a page brings at least one podcast, so a failed request
     * can retry the same page later.
     */
    private int nextPage = 1;
    private boolean noMorePodcasts = false, isLoadingData = false;
    /**
     * Running total of the RecyclerView's vertical dy values; it drives both the header offset and
     * the shift applied to forwarded touches.
     */
    int scrollY = 0;
    private NestedScrollView.OnScrollChangeListener scrollListener = new NestedScrollView.OnScrollChangeListener() {
        @Override
        public void onScrollChange(NestedScrollView nestedScrollView, int i, int i1, int i2, int i3) {
            if (nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1) != null) {
                // i1 is the new scroll position and i3 the old one, so this fires when scrolling
                // down reaches the bottom. Example: content 2000 px tall in an 800 px viewport
                // fires once i1 reaches 1200 while moving down.
                if ((i1 >= (nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1).getMeasuredHeight() - nestedScrollView.getMeasuredHeight())) && (i1 > i3)) {
                    if (!isLoadingData && !noMorePodcasts) {
                        L.iT(TAG, "show paginate");
                        loadPodcasts(nextPage);
                    }
                }
            }
        }
    };

    /**
     * The genre travels in the arguments under KEY_GENRE so onCreate can read it back after
     * recreation.
     */
    public static DiscoverGenresFragment newInstance(PodcastGenre genre) {
        DiscoverGenresFragment myFragment = new DiscoverGenresFragment();

        Bundle args = new Bundle();
        args.putParcelable(KEY_GENRE, genre);
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state wins over the arguments; both hold the genre under the same key. If neither
        // has it, mGenre stays null and init skips all genre setup and loading.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }

        if (savedInstanceState != null) {
            mGenre = savedInstanceState.getParcelable(KEY_GENRE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mView must be set before init, because showloadingCompleted and animateLoadingImage look
        // up the spinner through it.
        mView = inflater.inflate(R.layout.fragment_discover_genres, container, false);
        init(mView);

        return mView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_GENRE, mGenre);
    }

    private void init(View mView) {
        top_layout = mView.findViewById(R.id.top_layout);
        mainLayout = mView.findViewById(com.lanvedex.network.R.id.main_layout);
        genreBannerLayout = mView.findViewById(R.id.genre_banner);
        genreLabel = mView.findViewById(R.id.genre_banner_label);
        genreBackground = mView.findViewById(R.id.genre_banner_image);
        podcastsRV = mView.findViewById(com.lanvedex.network.R.id.list);
        headingTV = mView.findViewById(R.id.heading_txt);
        errorTV = mView.findViewById(com.lanvedex.network.R.id.txt_error);
        emptyMessage = mView.findViewById(R.id.empty_message);
        searchEditText = (EditText) mView.findViewById(com.lanvedex.network.R.id.search_edittext);
        searchButton = (ImageView) mView.findViewById(R.id.search_button);

        LayoutUtils.adjustViewToBottomNavGenreFragment(podcastsRV);


        podcastsRV.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The header is pushed up by scrollY through a negative top margin, so each touch
                // is copied with y shifted by scrollY and sent to top_layout. Example: scrollY 300
                // and a touch at y 50 is delivered at y 350. Returning false lets the list still
                // handle the event itself.
                android.view.MotionEvent e = android.view.MotionEvent.obtain(
                        event.getDownTime(),
                        event.getEventTime(),
                        event.getAction(),
                        event.getX(),
                        event.getY() + scrollY,
                        event.getMetaState()
                );
                top_layout.dispatchTouchEvent(e);
                return false;
            }
        });

        podcastsRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            int visibleItemCount;
            int totalItemCount;
            int pastVisiblesItems;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                scrollY += dy;
                int contentOffset = -scrollY;
                // A negative top margin equal to the scrolled distance makes the header move with
                // the list, e.g. a margin of -120 after scrolling 120 px down.
                LayoutHelper.setMarginsForView(top_layout, 0, contentOffset, 0, 0);

                if (dy > 0) {
                    visibleItemCount = gridLayoutManager.getChildCount();
                    totalItemCount = gridLayoutManager.getItemCount();
                    pastVisiblesItems = gridLayoutManager.findFirstVisibleItemPosition();
                    // Fires when the last item is visible, i.e. the last visible position is above
                    // count minus 2. With 20 items, position 19 > 18 triggers it. The count check
                    // keeps an empty list from paging.
                    if (gridLayoutManager.findLastVisibleItemPosition() > (podcastsRV.getAdapter().getItemCount() - 2) && podcastsRV.getAdapter().getItemCount() > 0) {
                        //We are near the end of the list and not loading data yet
                        if (!isLoadingData && !noMorePodcasts) {
                            L.iT(TAG, "show paginate");
                            loadPodcasts(nextPage);
                        }
                    }
                }
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                performSearch(searchEditText.getText().toString(), mGenre);
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; other actions return false and
                // keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch(searchEditText.getText().toString(), mGenre);
                    return true;
                }
                return false;
            }
        });

        // Two columns, with spacing from the general_margin dimension applied through the item
        // decoration.
        gridLayoutManager = new GridLayoutManager(ParentActivity.getInstance(), 2);
        int padding = getResources().getDimensionPixelSize(com.lanvedex.network.R.dimen.general_margin);
        podcastsRV.setLayoutManager(gridLayoutManager);
        GenrePodcastListDecoration listPadding = new GenrePodcastListDecoration(padding);
        podcastsRV.addItemDecoration(listPadding);

        // Built once per fragment instance and reused when the view is recreated, so items already
        // loaded show again without refetching.
        if (podcastVerticalListAdapter == null)
            podcastVerticalListAdapter = new PodcastListAdapter(ContextHolder.getActivity(), podcasts, PodcastType.REGULAR, PodcastListAdapter.Orientation.VERTICAL, false);
        podcastsRV.setAdapter(podcastVerticalListAdapter);

        if(mGenre != null) {
            String genreName = "\"" + mGenre.getGenreName() + "\"";
            headingTV.setText("Trending in " + genreName);
            searchEditText.setHint("Search in " + genreName);
            // The banner height is set to what the grid helper returns for 5.
            int HEIGHT = GridSystemHelper.getAlignedWidth(5);
            ViewGroup.LayoutParams layoutParams = genreBannerLayout.getLayoutParams();
            layoutParams.height = HEIGHT;
            genreBannerLayout.setLayoutParams(layoutParams);
            genreLabel.setText(mGenre.getGenreName());
            ImageHelper.loadIntoImageViewNew(mGenre.getBackgroundImage(), genreBackground);

            // After the first response, a rebuilt view shows the items already held instead of
            // fetching and spinning again. Before it, a first request still in flight is not
            // fired again; its response fills the rebuilt view.
            if (!podcastSearched) {
                animateLoadingImage();
                mainLayout.setVisibility(View.GONE);
                errorTV.setVisibility(View.GONE);
                emptyMessage.setVisibility(View.GONE);
                // loadPodcasts sets isLoadingData before firing, so this check and the scroll
                // handlers stop duplicate requests.
                if (!isLoadingData)
                    loadPodcasts(nextPage);
            } else {
                showloadingCompleted(true, null);
            }
        }
    }

    private void performSearch(String searchTerm, PodcastGenre genre) {
        // A null or empty term does nothing: no navigation, and the keyboard stays open.
        if (searchTerm != null && searchTerm.length() > 0) {
            // Hand the query and genre to the parent activity first, then hide the keyboard from
            // the search field's window.
            ParentActivity.getInstance().showPodcastSearchResults(searchTerm, genre);
            InputMethodManager imm = (InputMethodManager) ParentActivity.getInstance().getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (searchEditText != null)
                imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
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
     * Needs mGenre to be non-null, since its id is read for the request. isLoadingData stays true
     * until one of the two callbacks clears it.
     */
    private void loadPodcasts(int pageNumber) {
        ArrayList<NameValuePair> postParameters = new ArrayList<>();
        postParameters.add(new BasicNameValuePair(API_KEY_PODCAST_GENRE_ID, "" + mGenre.getGenreId()));
        postParameters.add(new BasicNameValuePair(API_KEY_PAGE, "" + pageNumber));
        isLoadingData = true;

        // Later pages show the parent's "more results" indicator; both callbacks hide it again.
        if (pageNumber > 1) {
            ((ParentActivity) getActivity()).displayMoreResults(20, true, PodcastType.REGULAR);
        }

        APIRequest.connect(searchRequest).setTag(API_REQUEST_TAG).withPostParameters(postParameters).fire(new APIWaiter() {
            @Override
            public void executionCompleted(String s, JSONObject jsonObject, boolean b, String s1) {
                L.iT(TAG, "data retrieved");
                ((ParentActivity) ContextHolder.getActivity()).hideMoreResults();

                // Clear the loading flag before parsing, so the scroll handlers can request the
                // next page once this one is on screen.
                isLoadingData = false;
                podcastSearched = true;
                parsePodcastResults(jsonObject);
            }

            @Override
            public void executionError(String s, int i) {
                L.iT(TAG, "network error");
                // nextPage is unchanged here, so the next scroll to the bottom asks for the same
                // page again.
                isLoadingData = false;
                ((ParentActivity) ContextHolder.getActivity()).hideMoreResults();
                showloadingCompleted(false, null);
            }
        });
    }

    /**
     * Expects an object with "status" and "data"; inside data, "message" is an optional error text
     * and "podcastResults" is the array of podcasts. A missing key raises JSONException and shows
     * the error view, using whatever message was read before the failure.
     */
    private void parsePodcastResults(JSONObject jsonObject) {
        int previousCount = podcasts.size();
        String errorMessage = null;
        try {
            String status = jsonObject.getString("status");
            JSONObject data = jsonObject.getJSONObject("data");

            // optString gives an empty string when "message" is missing, and showloadingCompleted
            // then falls back to the stock network text.
            errorMessage = data.optString("message");

            if (status.equals("success")) {
                JSONArray podacasts = data.getJSONArray("podcastResults");
                if (podacasts != null) {
                    // An empty array marks the end of paging. No more page requests are made, and
                    // the view still shows success with the items already held.
                    if (podacasts.length() == 0) { // no more podcasts to load
                        noMorePodcasts = true;
                    } else {
                        for (int i = 0; i < podacasts.length(); i++) {
                            JSONObject jsonPodcast = podacasts.getJSONObject(i);
                            Podcast podcast = new Podcast(jsonPodcast);
                            podcasts.add(podcast);
                        }

                        // Only the newly appended range is announced. Example: 12 items held and a
                        // page of 12 inserts positions 12 to 23, and nextPage goes from 2 to 3.
                        podcastVerticalListAdapter.notifyItemRangeInserted(previousCount, podacasts.length());
                        nextPage++;
                    }
                    showloadingCompleted(true, null);
                } else {
                    showloadingCompleted(false, errorMessage);
                }
            }
        } catch (JSONException e) {
            showloadingCompleted(false, errorMessage);
        }
    }

    /**
     * Always hides the spinner first. On success it shows mainLayout and either the grid or the
     * empty message. On failure it hides mainLayout and shows the server message if there is one,
     * or else the stock network-needed string.
     */
    private void showloadingCompleted(boolean isSuccess, String errorMessage) {
        stopLoadingImageAnimation();
        View spinner = mView.findViewById(com.lanvedex.network.R.id.rotational_spinner);
        spinner.setVisibility(View.GONE);
        if (isSuccess) {
            mainLayout.setVisibility(View.VISIBLE);
            if (podcasts.size() > 0) {
                emptyMessage.setVisibility(View.GONE);
                podcastsRV.setVisibility(View.VISIBLE);
            } else {
                emptyMessage.setVisibility(View.VISIBLE);
                // Left and top padding of general_margin; right and bottom are zero.
                emptyMessage.setPadding(ContextHolder.getApplication().getResources().getDimensionPixelSize(com.lanvedex.network.R.dimen.general_margin), ContextHolder.getApplication().getResources().getDimensionPixelSize(com.lanvedex.network.R.dimen.general_margin), 0, 0);
                emptyMessage.setText("No trending podcasts found");
                podcastsRV.setVisibility(View.GONE);
            }
        } else {
            mainLayout.setVisibility(View.GONE);
            errorTV.setVisibility(View.VISIBLE);
            if (errorMessage != null && errorMessage.length() > 0) {
                errorTV.setText(errorMessage);
            } else {
                errorTV.setText(ContextHolder.getApplication().getResources().getString(com.lanvedex.network.R.string.network_connection_needed_for_the_feature));
            }
        }
    }

    /**
     * Returns quietly before the view exists. It tints the spinner and keeps the inflated rotation
     * in spinnerRotationSet so stopLoadingImageAnimation can end it later.
     */
    private void animateLoadingImage() {
        if (mView == null) {
            return;

        }

        ImageView spinner = (ImageView) mView.findViewById(com.lanvedex.network.R.id.rotational_spinner);
        spinner.setColorFilter(com.lanvedex.base.helpers.LayoutHelper.getColor(com.lanvedex.androidapp.R.color.podcast_b4));
        spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(appInstance, com.lanvedex.network.R.animator.spinner_rotational);
        spinnerRotationSet.setTarget(spinner);
        spinnerRotationSet.start();
    }

    /**
     * Fades the spinner to alpha 0 and ends the rotation when the fade ends or is cancelled, so
     * the spin is never cut off mid-frame while still visible. Does nothing when the fragment has
     * no view.
     */
    @Override
    public void stopLoadingImageAnimation() {
        if (getView() == null) {
            return;
        }

        View spinner = getView().findViewById(com.lanvedex.network.R.id.rotational_spinner);
        spinner.animate().alpha(0).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                if (spinnerRotationSet != null) {
                    spinnerRotationSet.end();
                }
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                if (spinnerRotationSet != null) {
                    spinnerRotationSet.end();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }
}
