/*
 * Shows a paged list of genres with next and back buttons, a "page X of Y" label, a custom scroll
 * thumb and hold-to-scroll arrows. With a positive genre id the list comes from that genre's child
 * genres. Otherwise the categories are fetched through an APIRequest tagged "Genres", handed to
 * the app's createGenreList, and read back with getGenres. In both cases totalPages is set and
 * loadPage slices genreList into adapterList for the current page. Tapping a genre opens
 * HMIBrowseBooksFragment for its id. onPause cancels an unfinished fetch and flags it, and
 * onResume then runs init again to restart it.
 */
package com.lanvedex.androidapp.fragments;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.HMIParentActivity;
import com.lanvedex.androidapp.adapters.HMIGenreAdapter;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.AppContants;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Genre;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIVolleyRequest;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.views.CustomLinearLayout;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Fragment for genres list
 */
public class HMIGenresFragment extends HMIAudiobooksFragment {

    private View mView = null;
    private ListView mListView = null;
    private String mTitle;
    private int mGenreId;
    private Button nextButton;
    private Button backButton;
    private ImageView scroll_up;
    private ImageView scroll_down;
    /**
     * Height of the first visible row, refreshed on each scroll callback and used for the thumb
     * size and offset.
     */
    private int rowHeight;
    /**
     * Arrow-scroll timer; replaced on each press, cancelled on release and in onDestroyView.
     */
    Timer scrollTimer;
    TextView hmi_list_navigation_information;
    HMIGenreAdapter mAdapter;

    /**
     * Each timer tick scrolls direction * 20 pixels over 1 millisecond.
     */
    private int mScrollSpeed = 20;
    private int mScrollDuration = 1;
    private AnimatorSet spinnerRotationSet;

    /**
     * genreList holds every genre; adapterList holds only the slice shown on the current page.
     */
    ArrayList<Genre> genreList = new ArrayList<>();
    ArrayList<Genre> adapterList = new ArrayList<>();
    private int totalBooks;

    /**
     * currentPage is 1-based and is updated only through setCurrentPage, which also refreshes the
     * buttons and the label.
     */
    private int currentPage = 1;
    private int lastPageLoaded = 1;
    private int totalPages;
    private boolean initialized = false;
    /**
     * True while the genre fetch is in flight; next-button clicks are ignored, and onPause uses it
     * to decide whether to reload on resume.
     */
    private boolean mLoadingData = false;
    /**
     * Set in onPause when a fetch was interrupted; onResume reads it once and then clears it.
     */
    private boolean mReloadOnResume = false;

    /**
     * @param title   the title
     * @param genreId the genre id
     * @return new instance
     */
    public static HMIGenresFragment newInstance(String title, int genreId) {

        HMIGenresFragment fragment = new HMIGenresFragment();

        return fragment;

    }

    /**
     * @return new instance
     */
    public static HMIGenresFragment newInstance() {

        HMIGenresFragment fragment = new HMIGenresFragment();
        return fragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.hmi_genres_fragment, container, false);
        this.init(mView);
        return mView;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Arguments are optional; without them mTitle stays null.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            mTitle = bundle.getString("title");
        }

        // The activity title is only set when HMIParentActivity.getInstance() returns an instance.
        if (HMIParentActivity.getInstance()!=null ) {
            HMIParentActivity.getInstance().setTitle(
                    AudiobooksApp.getInstance().getString(
                            com.lanvedex.androidapp.R.string.browse));
        }

    }

    /**
     * Called from onCreateView and again from onResume after an interrupted load. Each call
     * re-binds every listener and starts the genre load over.
     */
    void init(View view) {

        final AudiobooksApp app = AudiobooksApp.getInstance();

        nextButton = (Button) view.findViewById(R.id.hmi_next_button);
        backButton = (Button) view.findViewById(R.id.hmi_back_button);

        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Ignored while data is loading or when already on the last page.
                if (mLoadingData)
                    return;
                if (totalPages == currentPage)
                    return;

                loadPage(currentPage + 1);

            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // On the first page back does nothing; otherwise the previous slice is shown from
                // the genres already held.
                if (currentPage == 1)
                    return;
                loadPage(currentPage - 1);

            }
        });

        mListView = (ListView) view.findViewById(R.id.hmi_listview_genres);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, final long id) {

                // The genre is read from the adapter rather than adapterList, so it matches
                // whichever adapter is set on the list.
                final Genre genre = (Genre) parent.getAdapter().getItem(position);

                getAudiobooksActivity().addFragment(
                        HMIBrowseBooksFragment.newInstance(genre.getId()), "TAG");

            }
        });

        final CustomLinearLayout scrollerLayout = (CustomLinearLayout) view
                .findViewById(R.id.hmi_scroller_layout);

        ImageView scrollThumb = (ImageView) view.findViewById(R.id.hmi_scroll_thumb);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // getChildAt(0) is only safe when at least one row is visible.
                if (visibleItemCount > 0) {
                    float mListViewHeight = mListView.getMeasuredHeight();
                    float mThumbSpaceHeight = scrollerLayout.getMeasuredHeight();
                    rowHeight = mListView.getChildAt(0).getMeasuredHeight();
                    int mDividerheight = 1;

                    // full height of all rows including dividers
                    float mTotalListHeight = rowHeight * totalItemCount + totalItemCount * mDividerheight;

                    // Example: view 400, track 400, rows 39 plus divider 1 and 25 rows gives total
                    // 1000, so the thumb is 0.4 * 400 = 160.
                    float mThumbHeight = Math.min(1f, mListViewHeight / mTotalListHeight) * mListViewHeight * (mThumbSpaceHeight / mListViewHeight);

                    // Example: first visible 5 with top -20 gives |-20 - 195 - 5| = 220 pixels
                    // scrolled, and the offset is 220 * 240 / 600 = 88.
                    int mScrollAmount = Math.abs(mListView.getChildAt(0).getTop() - rowHeight * firstVisibleItem - firstVisibleItem * mDividerheight);

                    // Offset maps scroll distance onto track space left after the thumb; the
                    // thumb does not move when the list fits.
                    scrollerLayout.drawThumb((int) mThumbHeight, (mTotalListHeight > mListViewHeight) ? (int) (mScrollAmount * ((mThumbSpaceHeight - mThumbHeight) / (mTotalListHeight - mListViewHeight))) : 0);
                }

            }
        });
        scroll_up = (ImageView) view.findViewById(R.id.hmi_scroll_up);
        scroll_up.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Consuming ACTION_DOWN keeps this gesture's later UP or CANCEL coming here, so
                // the timer is stopped on release.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startScrolling(mListView, -1);

                    return true;
                }

                if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    stopScrolling();
                    return true;
                }

                return false;
            }
        });

        scroll_down = (ImageView) view.findViewById(R.id.hmi_scroll_down);
        scroll_down.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startScrolling(mListView, 1);

                    return true;
                }

                if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    stopScrolling();
                    return true;
                }

                return false;
            }

        });

        hmi_list_navigation_information = (TextView) view
                .findViewById(R.id.hmi_list_navigation_information);

        // A positive genre id takes the child-genre path with no network call; otherwise the genre
        // list is fetched.
        if (mGenreId > 0) {

            this.genreList = Genre.getGenreAtId(mGenreId, false, false)
                    .getChildGenres();
            // The first child genre is removed before paging, so it never appears in the list or
            // in the page count.
            this.genreList.remove(0);
            // Integer division rounds down, and the following check adds a page for any remainder.
            // Example: page size 6 and 14 genres gives 2, then remainder 2 makes 3 pages.
            this.totalPages = (int) (this.genreList.size() / AppContants.HMI_RESULTS_PER_PAGE);

            if (this.genreList.size()
                    - (AppContants.HMI_RESULTS_PER_PAGE * totalPages) > 0)
                totalPages++;

            loadPage(1);

        } else {

            loadGenres();

            // Get genres tree list
            this.mLoadingData = true;
            showLoadingAnimations();
            // The request carries the "Genres" tag that onPause and cancelApiCalls cancel by. It
            // uses a soft cache with a TTL of 24 * 60 (the unit is set inside APIRequest).
            APIRequest
                    .connect(APIRequests.V2_GET_CATEGORIES)
                    .setTag("Genres")
                    .setIsForAUTO(true)
                    .setIsSecure(false)
                    .setTTL(24 * 60)
                    .setCacheBehaviour(APIRequest.CacheBehaviour.SOFT_CACHE)
                    .fire(new APIWaiter() {

                        @Override
                        public void executionError(String requestTag, int errorCode) {
                            // Callbacks can arrive after the fragment is detached, so a fragment
                            // that is no longer added ignores them.
                            if (!isAdded())
                                return;
                            stopLoadingAnimations();
                            mLoadingData = false;

                            HMIParentActivity.getInstance().showError(
                                    "",
                                    AudiobooksApp
                                            .getInstance().getResources()
                                            .getString(
                                                    com.lanvedex.androidapp.R.string.error_server_problem));
                            // After showing the error the parent activity's back_clicked is
                            // called, leaving this screen.
                            HMIParentActivity.getInstance().back_clicked(null);
                        }

                        @Override
                        public void executionCompleted(String requestTag, JSONObject result,
                                                       boolean fromCache, String cachedData) {
                            if (!isAdded())
                                return;
                            L.iT("TJJLR", "genre result = " + result);
                            stopLoadingAnimations();
                            mLoadingData = false;
                            // The app builds its genre list from the raw result, and genreList is
                            // then read back from the app.
                            app.createGenreList(result, false);
                            genreList = app.getGenres();
                            L.iT("TJGENRE", genreList.toString());
                            L.iT("TJGENRE", genreList.get(0).toString());
                            // Same ceiling count as the child-genre path.
                            totalPages = (int) (genreList.size() / AppContants.HMI_RESULTS_PER_PAGE);

                            if (genreList.size()
                                    - (AppContants.HMI_RESULTS_PER_PAGE * totalPages) > 0)
                                totalPages++;

                            loadPage(1);

                        }
                    });

        }

    }


    void loadGenres() {

    }

    void showLoadingAnimations() {
        if (mView == null)
            return;
        // Returns early before mView is inflated; the spinner is found inside this fragment's own
        // view.
        ImageView spinner = (ImageView) mView
                .findViewById(R.id.hmi_loading_spinner);
        spinner.setVisibility(View.VISIBLE);

        // The animator is inflated once and reused, so later calls restart the same set and
        // stopLoadingAnimations can end it; each call points it at the current view's spinner.
        if (spinnerRotationSet == null) {
            // The animator is loaded from resources once and reused; setTarget points it at the
            // current view's spinner, so it also works after init reruns.
            spinnerRotationSet =
                    (AnimatorSet) AnimatorInflater.loadAnimator(AudiobooksApp.getInstance(), com.lanvedex.androidapp.R.animator.hmi_spinner_rotational);
        }
        spinnerRotationSet.setTarget(spinner);
        spinnerRotationSet.start();
    }

    void stopLoadingAnimations() {

        // Falls back to mView when getView() is null, which covers calls made from init during
        // onCreateView, before the view is attached.
        if(spinnerRotationSet!=null) spinnerRotationSet.end();

        if (getView()!=null)getView().findViewById(R.id.hmi_loading_spinner).setVisibility(
                View.GONE);
        else if (mView!=null) mView.findViewById(R.id.hmi_loading_spinner).setVisibility(
                View.GONE);
    }

    /**
     * Loads no data itself. It cancels pending requests, copies one page of genreList into
     * adapterList, sets a new adapter and updates the page state.
     */
    void loadPage(int page) {

        cancelApiCalls();

        this.adapterList.clear();
        // Copies indices from size * (page - 1) up to size * page, stopping at the list end.
        // Example: size 6, page 3 and 14 genres copies indices 12 and 13.
        for (int i = AppContants.HMI_RESULTS_PER_PAGE * (page - 1); i < AppContants.HMI_RESULTS_PER_PAGE
                * (page - 1) + AppContants.HMI_RESULTS_PER_PAGE
                && i < this.genreList.size(); i++) {
            this.adapterList.add(this.genreList.get(i));
        }

        // adapterList is cleared and refilled in place, so each adapter made here shares that one
        // list object.
        mAdapter = new HMIGenreAdapter(this, adapterList);

        // Free books are only flagged on the first page for a user who is not logged in.
        if (page == 1 && !AudiobooksApp.getInstance().isLoggedIn()){
            mAdapter.showFreeBooks(true);
        }


        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        // setCurrentPage runs last, after the adapter is set, so the buttons and label reflect the
        // page just shown.
        this.setCurrentPage(page);

    }

    /**
     * Any running timer is cancelled first, so only one scroll direction is active at a time.
     */
    void startScrolling(final ListView listView, final int direction) {
        if (scrollTimer != null) {
            scrollTimer.cancel();
        }
        scrollTimer = new Timer();

        // No delay, then every millisecond. The TimerTask thread only posts; smoothScrollBy runs
        // on the UI thread.
        scrollTimer.schedule(new TimerTask() {

            @Override
            public void run() {

                getAudiobooksActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        listView.smoothScrollBy(direction * mScrollSpeed,
                                mScrollDuration);
                    }
                });

            }
        }, 0, 1);
    }

    void stopScrolling() {
        if (scrollTimer != null) {
            scrollTimer.cancel();
        }

    }

    @Override
    public void onDestroyView() {
        // The timer is stopped before the view is dropped, so ticks do not keep scrolling a list
        // that is gone.
        stopScrolling();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending genre requests are cancelled. If a load was running, the spinner is stopped and
        // the reload flag is set so onResume can restart it.
        APIRequest.cancelRequests("Genres");
        APIVolleyRequest.cancel(this);
        if (mLoadingData) {
            mLoadingData = false;
            stopLoadingAnimations();
            mReloadOnResume = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getAudiobooksActivity().setTitle(
                AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.browse));
        // Init is only rerun when a load was interrupted, nothing is loading now and the view
        // still exists; the flag is then cleared either way.
        if (mReloadOnResume && !mLoadingData && mView != null) {
            this.init(mView);
        }
        mReloadOnResume = false;
    }

    /**
     * Dims back to 0.5 alpha on page 1 and next on the last page, and writes the "page X of Y"
     * label from string resources.
     */
    void setCurrentPage(int page) {

        this.currentPage = page;

        if (this.currentPage == 1) {
            backButton.setAlpha(0.5f);
        } else {
            backButton.setAlpha(1.0f);
        }

        if (this.currentPage == totalPages) {
            nextButton.setAlpha(0.5f);
        } else {
            nextButton.setAlpha(1.0f);
        }

        this.hmi_list_navigation_information.setText(AudiobooksApp
                .getInstance().getString(com.lanvedex.androidapp.R.string.page)
                + " "
                + this.currentPage
                + " "
                + AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.of) + " " + totalPages);

    }

    /**
     * Cancels both the tagged "Genres" requests and any Volley requests tied to this fragment, and
     * clears the loading flag; the spinner is left as it is.
     */
    void cancelApiCalls() {

        APIRequest.cancelRequests("Genres");
        APIVolleyRequest.cancel(this);
        this.mLoadingData = false;
    }

}
