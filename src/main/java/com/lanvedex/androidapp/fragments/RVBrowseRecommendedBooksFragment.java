/*
 * Shows a paged grid of recommended books and series loaded from the recommendations endpoint,
 * with a top menu to filter by category, reset recommendations or rate more books. init builds the
 * grid, the buttons and a scroll listener, then calls makeFirstCall. Each response goes to
 * executionCompleted, which appends the parsed items to the shared mList, rebuilds mGenreList for
 * the filter menu, advances mPageNum and keeps the adapter in step. Scrolling near the end calls
 * paginate, which asks for the next page at offset mPageNum * resultsPerPage; APICallInProgress
 * keeps a new page from being requested while one is pending. onPause records the scroll position
 * and cancels the tagged requests, and onResume rebuilds the adapter from the retained list and
 * scrolls back.
 */
package com.lanvedex.androidapp.fragments;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.adapters.RVRecommendedBooksAdapter;
import com.lanvedex.androidapp.model.HeaderItemForLists;
import com.lanvedex.base.AppContants;
import com.lanvedex.androidapp.adapters.RVSeriesAdapter;
import com.lanvedex.base.dialog.ImprovedStyleDialog;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.model.Genre;
import com.lanvedex.base.model.MixedListItem;
import com.lanvedex.base.model.Series;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.network.Waiter;
import com.lanvedex.base.utils.JsonUtils;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.RVBooklistItemDecoration;
import com.lanvedex.base.views.RVBooklistItemDecorationTablet;
import com.lanvedex.network.R;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Waiter so the request callbacks can pass responses to executionCompleted and
 * executionError below. Because onCreateView calls setRetainInstance(true), these fields,
 * including mList, outlive a recreated view.
 */
public class RVBrowseRecommendedBooksFragment extends AudiobooksFragment implements Waiter {
    /**
     * Opens the category popup built from mGenreList.
     */
    FontTextView filter_button;
    /**
     * Created in init with numberOfSlides columns, and read by both scroll listeners and by
     * onPause to find visible positions.
     */
    private GridLayoutManager gridLayoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no saved state the creation arguments from newInstance are read instead. A restored
        // bundle holds only startingPoint, so in that case mJson falls back to the "null" default.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }

        if (savedInstanceState != null) {
            mJson = savedInstanceState.getString("json", "null");
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The first visible position is kept so onResume can scroll back to it after the adapter
        // is rebuilt.
        if (rv != null) {
            if (gridLayoutManager != null) {
                mPausedSelection = gridLayoutManager.findFirstVisibleItemPosition();
            }
        }

        // This cancels only requests tagged get_recommendations; the hard-reset request fired from
        // the start-over dialog uses another tag and is not cancelled.
        cancelRequests();
        ParentActivity.getInstance().resetCurrentSort();
    }

    @Override
    public void onResume() {
        super.onResume();

        L.iT("TJBROWSEBOOKS", "onResume");

        // The rebuild runs only after at least one response has arrived. Before that, the first
        // request's callbacks handle what is shown.
        if (APICAllReturned && rv != null) {
            getView().findViewById(R.id.rotational_spinner).setVisibility(View.GONE);

            ((ParentActivity) getActivity()).hideMoreResults();

            boolean doesAdapterExist =
                    mAdapter != null && mAdapter.getItemCount() > 0;

            boolean doesListExist = mList != null && mList.size() > 0;

            // A fresh adapter is built over the retained mList, so a recreated view shows every
            // page already loaded without fetching them again.
            if (doesAdapterExist || doesListExist) {
                mAdapter = new RVRecommendedBooksAdapter(getActivity(), mList, mOnRVBookAdapterClickListener,
                        mOnRVSeriesAdapterClickListener);

                // categoryType holds the response-level value from the last parsed response,
                // compared against the exact string "Series".
                if (categoryType.equals("Series")) {
                    mAdapter.setIsBookListInASeries(true);
                }

                rv.setAdapter(mAdapter);
                rv.setVisibility(View.VISIBLE);

                top_menu_container.setVisibility(View.VISIBLE);

                // Only positions above 0 are restored. The value is then reset so a later resume
                // without scrolling does not jump again.
                if (mPausedSelection > 0) {
                    rv.scrollToPosition(mPausedSelection);
                    rv.scrollToPosition(mPausedSelection);
                    mPausedSelection = 0;
                }
            }
        }

        ParentActivity.getInstance().setTitle(AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.my_recommendations));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the starting point is written. The loaded list survives through the retained
        // instance, not through this bundle.
        outState.putInt("startingPoint", mStartingPoint);
    }

    /**
     * Uses a pre-increment, so the first call returns 1. It is called once per parsed response,
     * which is what moves the next request's offset forward by one page.
     */
    public int increaseAndGetPageNum() {
        L.iT("TJBROWSEBOOKS", "increaseAndGetPageNum");
        return ++mPageNum;
    }

    public int getPageNum() {
        return mPageNum;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        L.iT("TJBROWSEBOOKS", "onCreateView");
        // init runs before this method returns, so super.getView() is still null during init; the
        // getView override below returns mView instead.
        mView = inflater.inflate(com.lanvedex.androidapp.app.R.layout.rv_recommended_book_list, container, false);
        setRetainInstance(true);
        init(mView);
        return mView;
    }

    /**
     * The literal string "null" serves as the absent marker for this and the category strings, and
     * it is compared with equals, never against a null reference.
     */
    String mJson = "null";
    /**
     * Replaced in init: 21 on tablets, which gives 7 full rows of 3, and
     * AppContants.RESULTS_PER_PAGE on phones.
     */
    int resultsPerPage = 20;		// default
    boolean isTablet = false;
    RecyclerView rv = null;
    boolean carouselEnabled = false;
    /**
     * Set at the top of every executionCompleted, even when the fragment is detached and parsing
     * is skipped.
     */
    boolean APICAllReturned = false;
    JSONObject jsonResponse = null;
    private int mPageNum = 0;	// Current page number. Gets incremented for each page load.

    /**
     * -1 means no filter. Any other value is a genre id sent as categoryFilter with each request.
     */
    int mCategoryFilter = -1;
    String categoryType = "null";
    String categoryName = "null";
    String categoryText = "null";
    String categoryTextTitle = "null";

    /**
     * Created on the first response, appended to by every later one, and cleared in place on a
     * filter change. The adapters and click listeners index into this same list.
     */
    private ArrayList<MixedListItem> mList = null;
    /**
     * Replaced on every response, so the filter popup's item ids always index the latest genre
     * list.
     */
    private ArrayList<Genre> mGenreList = null;

    /**
     * paginate stops asking for pages once the adapter count reaches this. No code here assigns
     * it, so that limit stays 999 items.
     */
    private int mTotalCount = 999;
    /**
     * The page number paginate last requested; a filter change resets it together with mPageNum.
     */
    private int mLastRequestedPage = 0;
    private View mView = null;
    /**
     * Saved in onSaveInstanceState and cleared by the delayed task in executionCompleted once it
     * exceeds 1.
     */
    private int mStartingPoint = 0;
    private int mPausedSelection = 0;

    /**
     * The data.message of the last parsed response. loadingComplete(false) shows it in place of
     * the default error text when it is not "null".
     */
    private String errorMessageFromServer = "null";

    LinearLayout top_menu_container;
    ImageView rotaionalSpinner;
    FontTextView txtError;

    /**
     * Set true just before each recommendations request and false in each of its callbacks.
     * paginate and both scroll listeners check it so that scrolling during a request fires no
     * second one.
     */
    private boolean APICallInProgress = false;

    private RVRecommendedBooksAdapter mAdapter;

    /**
     * Dispatches on the item's list type: 1 records a tap event and opens book details, 2 records
     * a series tap and opens the series. Other types, such as the header row, do nothing.
     */
    private RVRecommendedBooksAdapter.OnClickListener mOnRVBookAdapterClickListener = new RVRecommendedBooksAdapter.OnClickListener() {
        @Override
        public void onClick(View view, int position) {
            // position is used directly as an mList index, so adapter positions must match list
            // indexes, including a header row at index 0.
            switch (mList.get(position).getListTypeItem()) {
                case 1:
                    if (ParentActivity.getInstance() != null) {
                        // The cast relies on every type-1 item being a Book.
                        Book book = (Book) mList.get(position);

                        // The null check guards only the tracking call; displayBookDetails still
                        // runs with the same reference.
                        if (book != null) {
                            EventTracker.getInstance()
                                    .sendBookTapEvent(ParentActivity.getInstance().getCurrentMenu(),
                                            book.getIsFree(),
                                            book.getTitle(),
                                            book.isAbridged(),
                                            book.getDurationInSeconds(),
                                            book.getId(),
                                            book.getAuthor(),
                                            "recommended_books",
                                            null);
                        }

                        ParentActivity.getInstance().displayBookDetails(book);
                    }


                    break;
                case 2:
                    Series series = (Series) mList.get(position);
                    EventTracker.getInstance().sendSeriesTapEvent(series.getCategoryId(), series.getCategoryName());

                    // Opens the series by its name, action URL and category id, using the
                    // activity's default sort mode; no other series data is passed.
                    ParentActivity.getInstance().showCorouselFragment(series.getCategoryName(),
                            series.getActionUrl(),
                            series.getCategoryId(),
                            null,
                            ParentActivity.getInstance().getDefaultSortMode(),
                            -1,
                            -1,
                            null,
                            -1,
                            "null",
                            "null",
                            "null");
                    break;
            }
        }
    };

    private RVSeriesAdapter.OnClickListener mOnRVSeriesAdapterClickListener = new RVSeriesAdapter.OnClickListener() {
        @Override
        public void onClick(View view, int position) {
            // Casts without checking the item type, then opens the same series view as case 2 of
            // the book listener, but without a tap event.
            Series series = (Series) mList.get(position);

            ParentActivity.getInstance().showCorouselFragment(series.getCategoryName(),
                    series.getActionUrl(),
                    series.getCategoryId(),
                    null,
                    ParentActivity.getInstance().getDefaultSortMode(),
                    -1,
                    -1,
                    null,
                    -1,
                    "null",
                    "null",
                    "null");
        }
    };

    /**
     * Loaded and started in init, and cancelled in onDestroyView. The alpha changes in
     * animateLoadingImage and stopLoadingImageAnimation only fade the spinner and do not stop this
     * rotation.
     */
    private AnimatorSet spinnerRotationSet;
    /**
     * The listener added by the latest response, kept so the next response can remove it before
     * adding its own.
     */
    private RecyclerView.OnScrollListener mPageScrollListener;

    private boolean RVloading = true;
    int pastVisiblesItems, visibleItemCount, totalItemCount;

    /**
     * Read from general_margin. It is passed to the item decoration, and half of it pads each side
     * of the list.
     */
    int spacingInPixels = 0;
    /**
     * The column count of the grid, which is also the span a full-width row takes.
     */
    int numberOfSlides = 0;
    /**
     * A value in dp, converted through dpToPx wherever the list padding is set.
     */
    int topPadding = 0;

    /**
     * True when either the title or the text differs from "null".
     */
    boolean isCategoryTextAvailable() {
        return !categoryTextTitle.equals("null") || !categoryText.equals("null");
    }

    int getNumberOfSlides() {
        return numberOfSlides;
    }

    /**
     * Order matters here: the spinner starts first, then the device type decides the columns,
     * decoration and page size, the grid and buttons are wired, and makeFirstCall runs last so
     * that everything the response handler touches already exists.
     */
    private void init(final View v) {
        mView = v;

        top_menu_container = (LinearLayout) mView.findViewById(com.lanvedex.androidapp.app.R.id.top_menu_container);

        rotaionalSpinner = (ImageView) mView.findViewById(R.id.rotational_spinner);

        // The animator is loaded with the application context and targeted at the spinner, so it
        // runs independently of the fragment's alpha fades.
        spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(AudiobooksApp.getInstance(), R.animator.spinner_rotational);
        spinnerRotationSet.setTarget(rotaionalSpinner);
        spinnerRotationSet.start();

        Bundle args = getArguments();

        // If the resource lookup throws, isTablet stays false and the phone layout is used.
        try {
            isTablet = getResources().getBoolean(R.bool.isTablet);
        } catch (Exception ex) {
        }

        // This works during onCreateView only because getView returns the mView assigned at the
        // top of init.
        txtError = (FontTextView) getView().findViewById(R.id.txt_error);

        rv = (RecyclerView) v.findViewById(R.id.list);

        spacingInPixels = getResources().getDimensionPixelSize(R.dimen.general_margin);
        numberOfSlides = 0;

        // Tablets use 3 columns and 21 results per page; phones use 2 columns.
        if (isTablet) {
            numberOfSlides = 3;
            resultsPerPage = 21;
        } else {
            numberOfSlides = 2;
            resultsPerPage = AppContants.RESULTS_PER_PAGE;
        }

        if (isTablet) {
            rv.addItemDecoration(new RVBooklistItemDecorationTablet(
                    spacingInPixels));
        } else {
            rv.addItemDecoration(new RVBooklistItemDecoration(
                    spacingInPixels));
        }

        gridLayoutManager = new GridLayoutManager(getActivity(), numberOfSlides);
        // The lookup reads mAdapter, which is set only once a response or onResume creates it.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // view type 0 spans the whole row
                if (mAdapter.getItemViewType(position) == 0) {
                    return getNumberOfSlides();
                } else {
                    return 1;
                }
            }
        });

        rv.setLayoutManager(gridLayoutManager);

        // The horizontal padding is half the margin on each side. The bottom gets 40 dp, which
        // paginate shrinks to 10 dp once the last page has loaded.
        rv.setPadding(spacingInPixels / 2, dpToPx(topPadding), spacingInPixels / 2,
                dpToPx(40));

        start_over_button = (FontTextView) mView.findViewById(com.lanvedex.androidapp.app.R.id.start_over_button);
        filter_button = (FontTextView) mView.findViewById(com.lanvedex.androidapp.app.R.id.filter_button);
        rate_more_books_button = (FontTextView) mView.findViewById(com.lanvedex.androidapp.app.R.id.rate_more_books_button);

        // Asks for confirmation and, on Yes, fires the hard-reset request behind a blocking
        // please-wait dialog. On success it moves to the recommendation status screen; on error
        // the callback leaves the screen as it is.
        start_over_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImprovedStyleDialog.createMultipleChoiceDialog(ParentActivity.getInstance(),
                        AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.start_over),
                        AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.start_over_continue_question),
                        new String[]{
                                "Yes",
                                "No"
                        },
                        0,
                        (CharSequence itemName, Integer itemIndex, Integer checkedState) -> {
                                // Index 0 is the "Yes" choice and index 1 is "No", which only
                                // closes the dialog.
                                switch (itemIndex) {
                                    case 0:
                                        APIRequest.connect(APIRequests.V2_RECOMMENDATIONS_HARD_RESET)
                                                .displaySpinnerDialog(ParentActivity.getCurrentInstanceCastedToActivity(), "",
                                                        AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.please_wait_dotdotdot))
                                                .setTag("rec_book")
                                                .fire(new APIWaiter() {
                                                    @Override
                                                    public void executionCompleted(String tag, JSONObject json, boolean isRequestToken, String getOutFrom) {
                                                        ParentActivity.getInstance().showRecommendationStatusFragment();
                                                    }

                                                    @Override
                                                    public void executionError(String errorMessage, int errorCode) {

                                                    }
                                                });
                                        break;
                                    case 1:

                                        break;
                                }

                                return false;
                            });
            }
        });

        // Builds the popup on each tap. The all-categories entry has item id -1, and each genre's
        // item id is its index in mGenreList.
        filter_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(ParentActivity.getInstance(), view);
                popup.getMenu()
                .add(1, -1, 0, AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.all_categories));

                // mGenreList is filled only by a parsed response; before one has arrived the menu
                // holds only the all-categories entry.
                for(int i=0; mGenreList != null && i<mGenreList.size(); i++) {
                    popup.getMenu().add(1, i, i, mGenreList.get(i).getName());
                }

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Id -1 clears the filter. Any other id is mapped back through mGenreList
                        // to get that genre's id.
                        if (item.getItemId() == -1) {
                            mCategoryFilter = -1;
                        } else {
                            mCategoryFilter = mGenreList.get(item.getItemId()).getId();
                        }

                        // Any pending page is cancelled first, so a late response cannot append to
                        // the list being emptied. The list is cleared in place, because the
                        // adapter holds this same list, and the adapter is told right away.
                        cancelRequests();
                        mList.clear();
                        mAdapter.notifyDataSetChanged();

                        // The page counters go back to 0 so makeFirstCall asks for offset 0 with
                        // the new filter.
                        mPageNum = 0;
                        mLastRequestedPage = 0;
                        mPausedSelection = 0;

                        makeFirstCall();
                        return false;
                    }
                });

                popup.show();
            }
        });

        // On Yes, the parent activity moves to the second stage of the recommendations flow; No
        // only closes the dialog.
        rate_more_books_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImprovedStyleDialog.createMultipleChoiceDialog(ParentActivity.getInstance(),
                        AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.rate_more_books),
                        AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.rate_more_may_alter_recommendations_continue_question),
                        new String[]{
                                AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.yes),
                                AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.no)
                        },
                        0,
                        (CharSequence itemName, Integer itemIndex, Integer checkedState) -> {
                                switch (itemIndex) {
                                    case 0:
                                        ParentActivity.getInstance().showRecommendationsStageTwo();
                                        break;
                                    case 1:

                                        break;
                                }

                                return false;
                            });
            }
        });

        args.getParcelableArrayList("books");

        // On a downward scroll, it pages when the last visible position passes itemCount - 2. For
        // example, with 20 items it pages only when position 19, the last item, is visible, the
        // list is non-empty and no request is pending.
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (dy > 0) //check for scroll down
                {
                    // These counters are stored in fields, but the trigger below uses only the
                    // last visible position.
                    visibleItemCount = gridLayoutManager.getChildCount();
                    totalItemCount = gridLayoutManager.getItemCount();
                    pastVisiblesItems = gridLayoutManager.findFirstVisibleItemPosition();

                    if ((gridLayoutManager.findLastVisibleItemPosition() > rv.getAdapter().getItemCount() - 2) == true &&
                            rv.getAdapter().getItemCount() > 0 &&
                            APICallInProgress == false) {
                        paginate();
                    }
                }
            }
        });

        // The first request is fired last, after the list, the listeners and the buttons are
        // ready.
        makeFirstCall();
    }

    FontTextView rate_more_books_button;
    FontTextView start_over_button;
    FontTextView txtView;

    /**
     * Shows the spinner and requests one page of resultsPerPage items.
     */
    void makeFirstCall() {
        animateLoadingImage(mView);

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();

        // The offset is mPageNum * resultsPerPage. It is 0 for the first load and after a filter
        // reset; on a tablet with mPageNum 2 it is 42.
        nameValuePairs.add(new BasicNameValuePair("numberOfBooks", "" + resultsPerPage));

        if (mPageNum == 1) {
            nameValuePairs.add(new BasicNameValuePair("offset", "" + (mPageNum) * resultsPerPage));
        } else {
            nameValuePairs.add(new BasicNameValuePair("offset", "" + (mPageNum) * resultsPerPage));
        }

        if (mCategoryFilter != -1) {
            nameValuePairs.add(new BasicNameValuePair("categoryFilter", "" + mCategoryFilter));
        }

        // The flag is raised before firing so a scroll during this request does not call paginate.
        APICallInProgress = true;
        APIRequest.connect(APIRequests.V2_GET_RECOMMENDATIONS)
                .setTag("get_recommendations")
                .withPostParameters(nameValuePairs)
                .fire(new APIWaiter() {
                    // On error the flag is cleared and the spinner fades, then the fragment's own
                    // handler shows the error text.
                    @Override
                    public void executionError(String errorMessage, int errorCode) {
                        APICallInProgress = false;
                        stopLoadingImageAnimation();
                        RVBrowseRecommendedBooksFragment.this.executionError(errorMessage, errorCode);
                    }

                    // On success the top menu fades in before the response is parsed.
                    @Override
                    public void executionCompleted(String tag, JSONObject json, boolean isRequestToken, String getOutFrom) {
                        APICallInProgress = false;
                        showTopMenu(true);
                        RVBrowseRecommendedBooksFragment.this.executionCompleted(tag, json);
                    }
                });
    }

    /**
     * With keepAnimation true, the menu fades in from transparent only if it is not already
     * visible, so later pages do not make it flash again. With false, it is shown at once.
     */
    void showTopMenu(boolean keepAnimation) {
        if (keepAnimation) {
            if (top_menu_container.getVisibility() != View.VISIBLE) {
                top_menu_container.setVisibility(View.VISIBLE);
                top_menu_container.setAlpha(0f);
                top_menu_container.animate().alpha(1f);
            }
        } else {
            top_menu_container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Parses one page of the response and appends it to mList. It is reached from both
     * makeFirstCall and paginate.
     */
    @Override
    public void executionCompleted(String tag, JSONObject serverResponse) {
        L.iT("TJBROWSEBOOKS", "parsing for booklist - executionCompleted");

        APICAllReturned = true;

        final FragmentActivity activity = getActivity();
        // After the fragment is detached, the response is dropped, but APICAllReturned has already
        // been set so onResume can rebuild from whatever mList holds.
        if (activity == null || getView() == null) {
            return;
        }

        // The spinner is hidden before parsing, so it also goes away when the response turns out
        // to be malformed.
        loadingComplete(true);

        if (mList == null) {
            mList = new ArrayList<>();
        }

        JSONObject categoryJson = null;
        JSONObject books = null;

        Iterator<?> keys;

        int totalBookCount = 0;

        try {
            JSONObject data = serverResponse.getJSONObject("data");
            errorMessageFromServer = data.optString("message", "null");

            // A missing or non-positive totalBooks becomes 0, which is later replaced by the list
            // size.
            totalBookCount = (data.optInt("totalBooks") > 0) ? data.optInt("totalBooks") : 0;
            books = null;

            categoryTextTitle = data.optString("categoryTextTitle", "null");
            categoryType = data.optString("categoryType", "null");
            categoryName = data.optString("categoryName", "null");
            categoryText = data.optString("categoryText", "null");

            // Only an exact 1 enables the carousel; a missing value (-1) or anything else disables
            // it.
            int carouselEnabledCheck = data.optInt("carouselEnabled", -1);

            if (carouselEnabledCheck == -1) {
                carouselEnabled = false;
            } else if (carouselEnabledCheck == 1) {
                carouselEnabled = true;
            } else {
                carouselEnabled = false;
            }

            // Both objects are required. If either is missing, the catch shows the error state and
            // the check below returns before the list is touched; the category fields above have
            // already been updated by then.
            books = data.getJSONObject("books");
            categoryJson = data.getJSONObject("categoryArray");
        } catch (JSONException e) {
            L.e("Error parsing json data " + e.getMessage());
            loadingComplete(false);
        }

        if (books == null || categoryJson == null) {
            return;
        }

        // The header is added only while the list is empty, which is the first page after creation
        // or after a filter reset, so it always sits at index 0.
        if (!categoryText.equals("null")) {
            HeaderItemForLists headerItemForLists = new HeaderItemForLists(categoryTextTitle, categoryText);

            if (mList.size() == 0) {
                mList.add(headerItemForLists);
            }
        }

        // Books arrive as a JSON object, not an array, so they are walked through
        // JsonUtils.getSortedIterator rather than in JSONObject's own key order.
        keys = JsonUtils.getSortedIterator(books.keys());

        while (keys.hasNext()) {
            try {
                JSONObject item = books.getJSONObject((String) keys.next());

                // This local variable shadows the field, so the field keeps the response-level
                // categoryType.
                String categoryType = item.getString("cellType");

                // Cell types other than book and series are skipped. A malformed item is logged,
                // and the loop goes on with the rest.
                switch (categoryType) {
                    case "book":
                        Book book = new Book(item);

                        mList.add(book);
                        break;
                    case "series":
                        Series serie = Series.fromJson(item);
                        mList.add(serie);
                        break;
                }
            } catch (JSONException e) {
                L.e("Error parsing data " + e.getMessage());
            }
        }

        keys = JsonUtils.getSortedIterator(categoryJson.keys());
        // A new genre list replaces the old one on every response, so filter choices always refer
        // to the latest categories.
        mGenreList = new ArrayList<>();

        while (keys.hasNext()) {
            try {
                JSONObject item = categoryJson.getJSONObject((String) keys.next());

                // categoryId arrives as a string and is converted. The name and both banner values
                // are copied, and the remaining constructor slots get empty strings and false.
                Genre genre = new Genre(Integer.valueOf(item.getString("categoryId")),
                        item.getString("categoryName"), "", "", "", item.getString("bannerImageBackground"), item.getString("bannerImage"), false);

                mGenreList.add(genre);
            } catch (JSONException e) {
                L.e("Error parsing data " + e.getMessage());
            }
        }

        // This fallback matters only for the doPagination call below.
        if (totalBookCount == 0) {
            totalBookCount = mList.size();
        }

        // The listener from the previous response is replaced, so only this one and the one from
        // init run on a scroll event.
        if (mPageScrollListener != null) rv.removeOnScrollListener(mPageScrollListener);
        mPageScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = gridLayoutManager.getChildCount();
                    totalItemCount = gridLayoutManager.getItemCount();
                    pastVisiblesItems = gridLayoutManager.findFirstVisibleItemPosition();

                    if ((gridLayoutManager.findLastVisibleItemPosition() >
                            rv.getAdapter().getItemCount() - 2) == true &&
                            APICallInProgress == false) {
                        paginate();
                    }
                }
            }
        };
        rv.addOnScrollListener(mPageScrollListener);

        // The adapter is created by the first response. Later responses, and a rebuild in
        // onResume, reuse or replace it over the same mList.
        if (mAdapter == null) {
            mAdapter = new RVRecommendedBooksAdapter(activity, mList, mOnRVBookAdapterClickListener,
                    mOnRVSeriesAdapterClickListener);

            L.iT("TJBROWSEBOOKS", "categoryType = " + categoryType);

            // The flag is applied only when the adapter is first created here; onResume sets it
            // again on its rebuilt adapter.
            if (categoryType.equals("Series")) {
                mAdapter.setIsBookListInASeries(true);
            }

            rv.setAdapter(mAdapter);
        } else {
            // A whole page, and after a filter change the header too, may have been added to the
            // shared mList, so the whole list is reported as changed.
            mAdapter.notifyDataSetChanged();
            rv.invalidate();
            rv.refreshDrawableState();
        }

        // Half a second after the list updates, a starting point above 1 is cleared.
        rv.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mStartingPoint > 1) {
                    mStartingPoint = 0;
                }
            }
        }, 500);

        // increaseAndGetPageNum is evaluated as an argument here, which is what advances mPageNum
        // after every parsed response. The other arguments are the last adapter index and the
        // total book count.
        doPagination(this, rv.getAdapter().getItemCount() - 1, totalBookCount, increaseAndGetPageNum());

    }

    /**
     * Only updates the display. The request wrappers clear APICallInProgress themselves.
     */
    @Override
    public void executionError(String errorMessage, int errorCode) {
        loadingComplete(false);
    }

    /**
     * On success, shows the list and hides the error text. On failure, picks the error text, which
     * is then shown only if nothing has loaded yet.
     */
    private void loadingComplete(boolean status) {
        if (getView() == null || getActivity() == null) {
            return;
        }

        ((ParentActivity) getActivity()).hideMoreResults();

        if (status == true) {
            getView().findViewById(R.id.main_layout).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.list).setVisibility(View.VISIBLE);
            stopLoadingImageAnimation();
            txtError.setVisibility(View.GONE);
        } else {
            // The default text is overridden by a server message, and that in turn by the
            // no-network text, so the last matching case wins.
            String errorText = getString(R.string.error_retreiving_books);

            if (errorMessageFromServer.equals("null") == false) {
                errorText = errorMessageFromServer;
            }

            // 0 means no network connection
            if (AudiobooksApp.getInstance()
                    .getConnectionType() == 0) {
                errorText = AudiobooksApp.getInstance().getResources()
                        .getString(R.string.network_connection_needed_for_the_feature);
            }

            // Pages that have already loaded stay on screen, and no error text covers them.
            if (rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0) {
                return;
            }

            txtError.setVisibility(View.VISIBLE);
            txtError.setText(errorText);
        }
    }


    public static int dpToPx(int dp) {
        try {
            DisplayMetrics displayMetrics = AudiobooksApp.getInstance().getResources()
                    .getDisplayMetrics();
            // Converts using the density bucket; for example 40 dp at 320 densityDpi gives 80 px.
            // Any failure returns 0.
            int px = Math.round(dp * (displayMetrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
            return px;
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Requests the next page unless one is pending or the item count has reached mTotalCount. It
     * shows a more-results indicator while the request runs.
     */
    public void paginate() {
        L.iT("TJBROWSEBOOKS", "paginate()");

        L.iT("TJBROWSEBOOKS", "mLastRequestedPage = " + mLastRequestedPage);
        L.iT("TJBROWSEBOOKS", "mPageNum = " + mPageNum);

        if (mLastRequestedPage > mPageNum || APICallInProgress == true) {
            L.iT("TJBROWSEBOOKS", "paginate return 1");
            return;
        }

        // The count includes the header row. Once the end is reached, the bottom padding shrinks
        // to 10 dp and nothing is requested.
        int count = rv.getAdapter().getItemCount();
        if (count >= mTotalCount && mTotalCount > 0) {
            rv.setPadding(spacingInPixels / 2, dpToPx(topPadding), spacingInPixels / 2,
                    dpToPx(10));
            L.iT("TJBROWSEBOOKS", "mListView.getCount() = " + rv.getAdapter().getItemCount());
            L.iT("TJBROWSEBOOKS", "this.mTotalCount = " + mTotalCount);

            L.iT("TJBROWSEBOOKS", "mTotalCount = " + mTotalCount);

            L.iT("TJBROWSEBOOKS", "paginate return 2");

            return;
        }

        int newCount = rv.getAdapter().getItemCount();

        // The indicator shows min(resultsPerPage, remaining + 1). For example, on a tablet with
        // mTotalCount 999 and 990 items, that is min(21, 10) = 10.
        if (newCount < this.mTotalCount) {
            ((ParentActivity) getActivity())
                    .displayMoreResults(
                            Math.min(resultsPerPage,
                                    this.mTotalCount - newCount + 1),
                            true);
        }

        // Records which page this request is for; mPageNum itself advances only when the response
        // is parsed.
        mLastRequestedPage = mPageNum;

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();

        nameValuePairs.add(new BasicNameValuePair("numberOfBooks", "" + resultsPerPage));

        if (mPageNum == 1) {
            nameValuePairs.add(new BasicNameValuePair("offset", "" + (mPageNum) * resultsPerPage));
        } else {
            nameValuePairs.add(new BasicNameValuePair("offset", "" + (mPageNum) * resultsPerPage));
        }

        if (mCategoryFilter != -1) {
            nameValuePairs.add(new BasicNameValuePair("categoryFilter", "" + mCategoryFilter));
        }

        APICallInProgress = true;
        APIRequest.connect(APIRequests.V2_GET_RECOMMENDATIONS)
                .setTag("get_recommendations")
                .withPostParameters(nameValuePairs)
                .fire(new APIWaiter() {
                    // A failed page only clears the flag. Because mPageNum has not advanced, the
                    // next downward scroll asks for the same offset again.
                    @Override
                    public void executionError(String errorMessage, int errorCode) {
                        APICallInProgress = false;
                    }

                    // A successful page goes through the same parser as the first load, which
                    // appends items and advances mPageNum.
                    @Override
                    public void executionCompleted(String tag, JSONObject json, boolean isRequestToken, String getOutFrom) {
                        APICallInProgress = false;
                        RVBrowseRecommendedBooksFragment.this.executionCompleted(tag, json);
                    }
                });

        L.iT("TJBROWSEBOOKS", "paginate ends");
    }

    /**
     * Called once at the end of each parsed response with the last adapter index, the total count
     * and the newly advanced page number.
     */
    public void doPagination(Waiter executionCompletedExecuter, int listViewCount,
                             int totalCount, int pageNum) {
        L.iT("TJBROWSEBOOKS", "doPagination");
    }

    /**
     * Makes the spinner visible and fades it to full opacity. The rotation itself keeps running
     * from init.
     */
    public void animateLoadingImage(View view) {
        rotaionalSpinner.setVisibility(View.VISIBLE);
        rotaionalSpinner.animate().alpha(1f);
    }

    /**
     * Fades the spinner to transparent but leaves it visible; onResume sets it to GONE once a
     * response has returned.
     */
    @Override
    public void stopLoadingImageAnimation() {
        rotaionalSpinner.animate().alpha(0f);
    }

    /**
     * Falls back to the last cached view when the framework has none, such as during onCreateView
     * before it returns.
     */
    @Override
    public View getView() {
        if (super.getView() != null) {
            mView = super.getView();
        }

        return mView;
    }

    /**
     * The JSON string goes into the arguments, which onCreate reads when there is no saved state.
     */
    public static RVBrowseRecommendedBooksFragment newInstance(String json) {
        RVBrowseRecommendedBooksFragment fragment = new RVBrowseRecommendedBooksFragment();
        Bundle args = new Bundle();

        args.putString("json", json);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Stops the spinner rotation started in init and turns off the parent activity's unlimited
     * banner.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        spinnerRotationSet.cancel();
        ParentActivity.getInstance().setUnlimitedBannerVisibility(false);
    }

    /**
     * makeFirstCall and paginate both use this tag, so a pending first load or page request is
     * cancelled.
     */
    public void cancelRequests() {
        APIRequest.cancelRequests("get_recommendations");
    }
}
