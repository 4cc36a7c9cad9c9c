/*
 * Shows book search results for one term in a paged grid and lets the user page, filter and retry
 * them. init reads the fragment arguments, builds a two- or three-column grid, wires the filter
 * views and no-result links, and then calls doSearch for the first page. The single APIWaiter
 * `waiter` handles every response: it appends new books to mBookList, raises mTotalResults and
 * moves pageNum forward. Scrolling to the end then calls paginate for the next page, and picking a
 * filter resets all paging fields, cancels requests by their term-based tag and searches again.
 * onPause records the scroll position, and onResume rebuilds the adapter over the kept list.
 */
package com.lanvedex.androidapp.fragments;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.adapters.RVBookSearchAdapter;
import com.lanvedex.androidapp.views.SelectsFilterView;
import com.lanvedex.base.AppConstants;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.helpers.AccountHelper;
import com.lanvedex.base.helpers.CorporateAccountHelper;
import com.lanvedex.base.helpers.UnlimitedProductsHelper;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.model.BookGroupFilter;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.utils.JsonUtils;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.RVBooklistItemDecoration;
import com.lanvedex.base.views.RVBooklistItemDecorationTablet;
import com.lanvedex.base.views.SearchFilterView;
import com.lanvedex.network.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RVSearchFragment extends AudiobooksFragment
{
    /**
     * Joined with the search term to form the action string that doPagination stores in mAction.
     */
    static final String API_SEARCH = "search/";

    private static int FILTER_DISPLAY_THRESHOLD = 1;  // filters are shown only when there are more than FILTER_DISPLAY_THRESHOLD of them

    AudiobooksApp app;

    /**
     * Starting page size, always replaced in init by 21 on tablets or
     * AppConstants.RESULTS_PER_PAGE otherwise, and sent as numberOfBooks with every request.
     */
    int resultsPerPage = 20;

    boolean isTablet = false;

    private SearchFilterView searchFilterView;
    private SelectsFilterView audiobooks_selects_filterView;
    private BookGroupFilter selectedFilter;

    private Boolean isCorporateSearch;

    RecyclerView rv = null;

    int spacingInPixels = 0;

    private boolean APICallInProgress = false; ///< Are we loading resources?

    String mSearchTerm = "";

    boolean canPaginate = false; ///< Is pagination enabled?
    int visibleItemCount, totalItemCount, pastVisiblesItems;

    private boolean showKeyboard = false;
    /**
     * One-based page counter. The first request covers page 1, and each response with books
     * advances it through increaseAndGetPageNum before the next page may be fetched.
     */
    private int pageNum = 1;

    ArrayList<Book> mBookList      = null;
    private RVBookSearchAdapter mRVBookAdapter = null;

    int mTotalResults   = 0; ///< The total amount of results found.
    /**
     * First visible grid position saved in onPause and restored once in onResume. The separate
     * corporate slot below is filled only when isCorporateSearch is set, and each filter handler
     * clears only its own slot.
     */
    private int mPausedSelection = 0;
    private int mPausedSelection_corporate = 0;
    String mAction        = "";
    /**
     * Highest page number already sent. paginate returns early while this is not below pageNum, so
     * one page is never requested twice before its response raises pageNum.
     */
    int lastRequestedPage = 1;
    int mStartingPoint    = 0;
    /**
     * Item count at the moment the last page was requested, used to size the "more results"
     * indicator.
     */
    int previousNum       = 0;
    private RelativeLayout searchResultsBar;
    private FontTextView searchResultsText;
    private FontTextView txt_show_list;
    private String mSortMode;

    private View mView = null;

    private int mPreviousScrollPosition = -1;
    /**
     * Set while a request is out and cleared when a response with books arrives, when a request
     * fails, or when requests are cancelled. The scroll listener will not paginate while it is set.
     */
    private boolean isSearching = false;
    /**
     * True once any response has arrived or state was restored. onResume uses it to choose between
     * rebuilding the list and showing nothing.
     */
    private boolean hasSearched = false;
    /**
     * Makes the search-result analytics event fire once per fragment instance. Filter changes do
     * not reset it, so later searches here send no second event.
     */
    private boolean eventSent = false;

    FontTextView txtView;

    /**
     * mRecommended and mTip are filled from optString with a default of "null", so the text "null"
     * marks an absent value as well as Java null.
     */
    String mRecommended = null;
    String mTip = null;
    FontTextView did_you_mean, browse_categories, featured_titles, no_result_search_string, tip_text;

    RelativeLayout no_result_layout;

    private AnimatorSet spinnerRotationSet;
    /**
     * One-shot flag: the next onResume that has results hides the list behind a "tap to show"
     * prompt and then clears the flag.
     */
    private boolean showTapToShowRecentResults = false;
    private GridLayoutManager gridLayoutManager;

    /**
     * Shared callback for the first search and every paginated request. It is created in onCreate,
     * so it exists before init can fire a request from onCreateView.
     */
    private APIWaiter waiter;

    /**
     * Handles taps on result cells. Only id 1 is acted on; any other id is ignored.
     */
    private RVBookSearchAdapter.OnClickListener mOnClickListener = new RVBookSearchAdapter.OnClickListener()
    {
        @Override
        public void onClick(View view, int position, int id, View sharedView)
        {
            // Sends a book-tap event and a result-tap event, collapses the search bar, then opens
            // either the series carousel or the book details. The tapped position is kept, and
            // in-flight requests for the current term are cancelled.
            if (id == 1)
            {
                Book book = mRVBookAdapter.getItem(position);

                if (book != null)
                {
                    EventTracker.getInstance()
                            .sendBookTapEvent(
                                    ParentActivity.getInstance().getCurrentMenu(),
                                    book.getIsFree(),
                                    book.getTitle(),
                                    book.isAbridged(),
                                    book.getDurationInSeconds(),
                                    book.getId(),
                                    book.getAuthor(),
                                    "search",
                                    null
                            );

                    // The result rank is one-based, so the first cell reports 1.
                    EventTracker.getInstance().sendSearchResultTapEvent(mSearchTerm, position + 1);
                }

                //search menu should collapse no matter if user taps on book series or book
                ParentActivity.getInstance().collapseSearchView();

                if(book.isSeries())
                {
                    ParentActivity.getInstance().showCorouselFragment(
                            book.getSeriesTitle(),
                            book.getSeriesLink(),
                            book.getSeriesId(),
                            null,
                            ParentActivity.getInstance().getDefaultSortMode(),
                            -1,
                            book.getId(),
                            null,
                            -1,
                            "null",
                            "null",
                            "null",
                            sharedView,
                            book.getId() + ""
                    );
                }else
                {
                    displayBookDetails(book, sharedView, book.getId() + "");
                }

                // Remembers the tapped cell. Nothing shown here reads mStartingPoint back, and the
                // filter handlers reset it to 0.
                mStartingPoint = position;

                // The request tag is derived from mSearchTerm, so this only cancels requests for
                // the current term.
                cancelRequests();
                isSearching = false;
                lastRequestedPage = pageNum - 1;
            }
        }
    };


    /**
     * Starts the next page when the user scrolls down to the last cell.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Upward scrolls (dy <= 0) and purely horizontal moves never paginate.
            if(dy > 0) //check for scroll down
            {
                visibleItemCount = gridLayoutManager.getChildCount();
                totalItemCount = gridLayoutManager.getItemCount();
                pastVisiblesItems = gridLayoutManager.findFirstVisibleItemPosition();

                // True only when the last adapter position is on screen. With 20 items, a last
                // visible position of 19 passes because it is above 18.
                if (gridLayoutManager.findLastVisibleItemPosition() > rv.getAdapter().getItemCount() - 2)
                {
                    if ((rv.getAdapter().getItemCount() > 0) && !(isSearching)) {
                        if (!APICallInProgress) //let's not paginate to high
                        {
                            paginate();
                        }
                    }
                }
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        L.iT("TJCLASS", "SearchFragment");
        super.onCreate(savedInstanceState);

        // Restores the fields written by onSaveInstanceState. The book list is read back under
        // "books" as well.
        if (savedInstanceState != null)
        {
            mBookList     = savedInstanceState.getParcelableArrayList("books");
            mSearchTerm     = savedInstanceState.getString("searchTerm");
            mAction         = savedInstanceState.getString("action");
            mTotalResults   = savedInstanceState.getInt("totalResults");
            mRecommended    = savedInstanceState.getString("recommended");
            mTip            = savedInstanceState.getString("tip");

            // Only the first two filters are compared by label, the second only when it exists.
            // If neither label matches, selectedFilter stays null and no
            // filter parameters are sent.
            String filterWasSelectedLabel = savedInstanceState.getString("filterLabel");
            List<BookGroupFilter> filters = UnlimitedProductsHelper.getInstance().getBookGroupFilters();
            if(filters.get(0).getLabel().equals(filterWasSelectedLabel))
            {
                selectedFilter=filters.get(0);
            }

            if(filters.size() > 1 && filters.get(1).getLabel().equals(filterWasSelectedLabel))
            {
                    selectedFilter=filters.get(1);
            }

            // Marks the state as restored, so onResume treats the restored values as an existing
            // result set.
            hasSearched = true;
        }

        // Handles both the initial search and later pages. On success it merges books and updates
        // paging; on failure it shows an error text in place of results.
        waiter = new APIWaiter()
        {
            @Override
            public void executionError(String requestTag, int errorCode)
            {
                // Cleared before the view check, so even a detached fragment does not stay blocked
                // from paginating.
                APICallInProgress = false;
                isSearching = false;
                lastRequestedPage = pageNum - 1;

                // getView falls back to mView, so this returns only when no root view was ever
                // inflated or the fragment has no activity.
                if(getView() == null || getActivity() == null)
                {
                    return;
                }

                ((ParentActivity) getActivity()).hideMoreResults();
                getView().findViewById(R.id.loading_activity_search_layout).setVisibility(View.GONE);
                FontTextView textView = (FontTextView) getView().findViewById(com.lanvedex.androidapp.app.R.id.txt_no_results);
                // A connection type of 0 selects the not-connected text; any other value selects
                // the general search-problem text.
                if (AudiobooksApp.getInstance().getConnectionType() == 0) {
                    textView.setText(getString(com.lanvedex.androidapp.R.string.error_no_results_not_connected));
                }
                else {
                    textView.setText(getString(com.lanvedex.androidapp.R.string.error_search_problem_this_time));
                }
                textView.setVisibility(View.VISIBLE);
            }

            @Override
            public void executionCompleted(String requestTag, JSONObject jsonReturned, boolean loadedFromCache, String dataSource)
            {
                // Returns before touching any state when there is no view or activity to update.
                if(getView() == null || getActivity() == null)
                {
                    return;
                }

                APICallInProgress = false;
                hasSearched = true;

                getView().findViewById(R.id.loading_activity_search_layout).setVisibility(View.GONE);
                stopLoadingImageAnimation();

                getView().findViewById(com.lanvedex.androidapp.app.R.id.txt_invalid_characters).setVisibility(View.GONE);

                ((ParentActivity) getActivity()).hideMoreResults();
                AudiobooksApp.getInstance();

                L.e("The response: " + jsonReturned);

                // Pages are appended to the existing list; doSearch replaces it with an empty one
                // for each fresh search.
                if (mBookList == null)
                {
                    mBookList = new ArrayList<Book>();
                }

                JSONObject jsonBooks = null;

                try
                {
                    JSONObject data = jsonReturned.getJSONObject("data");
                    jsonBooks = data.optJSONObject("books");

                    // Keeps the largest total seen, so a later page reporting a smaller totalBooks
                    // cannot shrink the count. The filter handlers set it to 0 first, so a new
                    // search starts fresh.
                    mTotalResults = Math.max(data.optInt("totalBooks"), mTotalResults);

                    // The event is sent after the total is merged, so it reports the first known
                    // total.
                    if (!eventSent) {
                        EventTracker.getInstance().sendSearchResultEvent(mSearchTerm, mTotalResults);
                        eventSent = true;
                    }

                    if (mTotalResults > 0)
                    {
                        searchResultsText.setText("Showing results for '" + mSearchTerm + "'");
                    }
                }
                catch (JSONException e)
                {
                    if (mTotalResults < 1)
                    {
                        L.e("Error parsing json data " + e.toString());
                    }
                    e.printStackTrace();
                }


                // Any parse failure above leaves jsonBooks null. It is treated as an empty page,
                // so control reaches the no-books branch instead of throwing.
                if (jsonBooks == null)
                {
                    jsonBooks = new JSONObject();
                }

                // An empty page shows the no-result layout only when no results were ever counted.
                // An empty later page leaves the existing list on screen.
                if (jsonBooks.length() == 0)
                {
                    if (mTotalResults < 1)
                    {
                        RelativeLayout no_result_layout = (RelativeLayout) getView().findViewById(com.lanvedex.androidapp.app.R.id.no_result_layout);
                        FontTextView no_result_search_string = (FontTextView) getView().findViewById(com.lanvedex.androidapp.app.R.id.no_result_search_string);
                        no_result_search_string.setText(mSearchTerm);
                        no_result_layout.setVisibility(View.VISIBLE);

                        try
                        {
                            JSONObject data = jsonReturned.getJSONObject("data");
                            // Only a "Correction" recommendation fills in the did-you-mean line.
                            // Any other type hides it, and mTip is stored for setupDidYouMean to
                            // show.
                            String recommendationType = data.optString("recommendationType", "null");
                            mTip = data.optString("searchTip", "null");

                            if (recommendationType.equals("Correction"))
                            {
                                String reco = data.optString("recommendation", "null");
                                if(!reco.equals("null"))
                                {
                                    mRecommended = reco;
                                    setupDidYouMean();
                                }
                            }
                            else
                            {
                                if(did_you_mean != null)
                                    did_you_mean.setVisibility(View.GONE);
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    // nothing more
                }
                else
                {
                    rv.setVisibility(View.VISIBLE);

                    // The book keys are walked in sorted order, so books are appended in key order
                    // rather than in JSON object order.
                    Iterator<?> iterator = JsonUtils.getSortedIterator(jsonBooks.keys());
                    int currentCount     = mBookList.size();

                    while (iterator.hasNext())
                    {
                        try
                        {
                            JSONObject jsonBook = jsonBooks.getJSONObject((String) iterator.next());
                            Book newBook = new Book(jsonBook);
                            L.v("Got this book back: " + newBook);

                            // Skips books already in the list, as judged by Book.equals, so
                            // overlapping pages add no duplicates.
                            if (!mBookList.contains(newBook)) {
                                mBookList.add(newBook);
                            }
                        } catch (JSONException e) {

                        }
                    }

                    // The first page creates and attaches the adapter. Later pages reuse it and
                    // signal the inserted range starting at the old list size.
                    if (mRVBookAdapter == null)
                    {
                        mRVBookAdapter = new RVBookSearchAdapter(getActivity(), mBookList, mOnClickListener);
                        rv.setAdapter(mRVBookAdapter);
                    }
                    else
                    {
                        mRVBookAdapter.notifyItemRangeInserted(currentCount, mBookList.size() - currentCount);

                        rv.invalidate();
                        rv.refreshDrawableState();
                    }

                    // The same listener object is passed on every page that has books.
                    rv.addOnScrollListener(scrollListener);

                    isSearching = false;
                    // Advances pageNum and stores the total and action. The next scroll to the
                    // bottom can then pass paginate's lastRequestedPage check.
                    doPagination(mTotalResults, increaseAndGetPageNum(), API_SEARCH + mSearchTerm);
                }
            }
        };
    }

    /**
     * Builds the "did you mean" line from a string-resource prefix, the recommended term and "?",
     * with the term in the theme colour. It returns early when there is no recommendation.
     */
    void setupDidYouMean()
    {
        L.iT("TJSEARCHBUG", "mRecommended = " + mRecommended);
        if(mRecommended == null)
        {
            return;
        }

        // Catches the "null" text stored by optString when the server sent no recommendation.
        if(mRecommended.equals("null"))
        {
            return;
        }

        FontTextView no_result_search_string = (FontTextView) getView().findViewById(com.lanvedex.androidapp.app.R.id.no_result_search_string);
        no_result_search_string.setText(mSearchTerm);
        did_you_mean  = (FontTextView) getView().findViewById(com.lanvedex.androidapp.app.R.id.did_you_mean);
        tip_text      = (FontTextView) getView().findViewById(com.lanvedex.androidapp.app.R.id.tip_text);
        String first  = AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.did_you_mean);
        String second = mRecommended;
        String third  = "?";

        String fullLine        = first + second + third;
        Spannable span         = new SpannableString(fullLine);

        int fgGrey1   = ContextCompat.getColor(ParentActivity.getInstance(), com.lanvedex.androidapp.R.color.NEWGrey4);
        int fgYellow  = ContextCompat.getColor(ParentActivity.getInstance(), R.color.ThemePrimary);

        // Span bounds are cumulative. A 13-character prefix with the recommendation "dune" colours
        // 0–13 grey, 13–17 in the theme colour and 17–18 (the "?") grey.
        int firstLen = first.length();
        int midLen   = firstLen + second.length();
        int lastLen  = midLen + 1;

        span.setSpan(new ForegroundColorSpan(fgGrey1), 0, firstLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);      // First segment
        span.setSpan(new ForegroundColorSpan(fgYellow), firstLen, midLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // Second segment
        span.setSpan(new ForegroundColorSpan(fgGrey1), midLen, lastLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   // Last segment

        did_you_mean.setText(span, TextView.BufferType.SPANNABLE); // always do this explicitly

        // mTip must be non-null here. The response path always sets it before calling this method,
        // and a tip equal to "null" leaves tip_text unchanged.
        if(!mTip.equals("null"))
            tip_text.setText(mTip);
    }

    /**
     * Selects the first filter and restarts the search from page 1. Every paging field, both flags
     * and the in-progress guard are reset first, so the old totals and page numbers cannot leak
     * into the new filter's results.
     */
    private void onSelectsFilter1Clicked()
    {
        selectedFilter = UnlimitedProductsHelper.getInstance().getBookGroupFilters().get(0);
        searchFilterView.setSelected(selectedFilter);

        // Zeroing the total matters because responses keep the maximum of the old and new totals.
        mTotalResults = 0;
        lastRequestedPage = 1;
        mStartingPoint = 0;
        previousNum = 0;
        pageNum = 1;
        mPausedSelection = 0;

        hasSearched = false;
        isSearching = false;
        APICallInProgress = false;

        // Both filters share the term-based tag, so cancelling drops responses from the old filter
        // that would otherwise append to the new list.
        cancelRequests();
        doSearch();
    }

    /**
     * Same reset as the first filter, but it selects the second filter and clears the corporate
     * scroll slot instead of the regular one.
     */
    private void onSelectsFilter2Clicked()
    {
        selectedFilter = UnlimitedProductsHelper.getInstance().getBookGroupFilters().get(1);
        searchFilterView.setSelected(selectedFilter);

        mTotalResults = 0;
        lastRequestedPage = 1;
        mStartingPoint = 0;
        previousNum = 0;
        pageNum = 1;
        mPausedSelection_corporate = 0;

        hasSearched = false;
        isSearching = false;
        APICallInProgress = false;

        cancelRequests();
        doSearch();
    }
@Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
        )
{
    // init runs before this method returns, while super.getView() is still null. The overridden
    // getView falls back to mView, so the views can still be found.
    mView = inflater.inflate(com.lanvedex.androidapp.app.R.layout.fragment_search, container, false);
    init(mView);
    return mView;

}

public void setShowTapToShowRecentResults(boolean show)
{
    showTapToShowRecentResults = show;
}

    /**
     * Converts dp to pixels from the screen's density bucket over the 160-dpi baseline. At
     * densityDpi 320, 40 dp gives 80 px. Any exception, such as a missing app instance, yields 0.
     */
    public static int dpToPx(int dp)
    {
        try
        {
            return Math.round(dp * (AudiobooksApp.getInstance().getResources().getDisplayMetrics().densityDpi / 160.0F));
        }
        catch(Exception exception)
        {
            return 0;
        }
    }


    /**
     * Sets up the grid, click handlers and filter bars on the given root view. It then reads the
     * fragment arguments and either shows passed-in books, shows an error toast, or starts
     * doSearch.
     */
    private void init(View rootView)
    {
        try
        {
            // A missing or unreadable isTablet resource leaves the phone layout in place.
            isTablet = getResources().getBoolean(R.bool.isTablet);
        }
        catch(Exception e){}

        rv = (RecyclerView) rootView.findViewById(R.id.list);
        spacingInPixels = getResources().getDimensionPixelSize(R.dimen.general_margin);

        // Two columns on phones. Tablets use three columns and 21 results per page, which fills
        // seven rows of three.
        int span = 2;

        if(isTablet)
        {
            span = 3;
            resultsPerPage = 21;
        }
        else
        {
            resultsPerPage = AppConstants.RESULTS_PER_PAGE;
        }

        final List<BookGroupFilter> bookGroupFilters = UnlimitedProductsHelper.getInstance().getBookGroupFilters();

        // The decoration is told whether the filter bar will be hidden, which is when there are
        // FILTER_DISPLAY_THRESHOLD or fewer filters.
        while(rv.getItemDecorationCount() > 0)
        {
            rv.removeItemDecorationAt(0);
        }

        if(isTablet)
        {
            rv.addItemDecoration(new RVBooklistItemDecorationTablet(spacingInPixels, bookGroupFilters.size() <= FILTER_DISPLAY_THRESHOLD, span));
        }
        else
        {
            rv.addItemDecoration(new RVBooklistItemDecoration(spacingInPixels, bookGroupFilters.size() <= FILTER_DISPLAY_THRESHOLD, span));
        }

        gridLayoutManager = new GridLayoutManager(getActivity(), span);

        rv.setLayoutManager(gridLayoutManager);

        // The 40 dp bottom padding stays until paginate finds every result loaded and shrinks it
        // to spacingInPixels.
        rv.setPadding(spacingInPixels / 2, 0, spacingInPixels / 2, dpToPx(40));

        txt_show_list = (FontTextView) rootView.findViewById(com.lanvedex.androidapp.app.R.id.txt_show_list);
        // Reveals the list hidden behind the "tap to show recent results" prompt. Corporate
        // accounts also swap the search filter bar for the selects filter.
        txt_show_list.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ParentActivity.getInstance().collapseSearchView();

                v.setVisibility(View.GONE);
                rv.setVisibility(View.VISIBLE);

                if(AccountHelper.isCorporateAccount())
                {
                    audiobooks_selects_filterView.setVisibility(View.VISIBLE);
                    searchFilterView.setVisibility(View.GONE);
                }
            }
        });

        did_you_mean          = (FontTextView) rootView.findViewById(com.lanvedex.androidapp.app.R.id.did_you_mean);
        browse_categories     = (FontTextView) rootView.findViewById(com.lanvedex.androidapp.app.R.id.browse_categories);
        featured_titles       = (FontTextView) rootView.findViewById(com.lanvedex.androidapp.app.R.id.featured_titles);
        no_result_search_string = (FontTextView) rootView.findViewById(com.lanvedex.androidapp.app.R.id.no_result_search_string);
        no_result_layout = (RelativeLayout) rootView.findViewById(com.lanvedex.androidapp.app.R.id.no_result_layout);
        tip_text      = (FontTextView) rootView.findViewById(com.lanvedex.androidapp.app.R.id.tip_text);

        audiobooks_selects_filterView = (SelectsFilterView) rootView.findViewById(com.lanvedex.androidapp.app.R.id.audiobooks_selects_filterView);
        audiobooks_selects_filterView.setFilter_1_ClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onSelectsFilter1Clicked();
            }
        });

        audiobooks_selects_filterView.setFilter_2_ClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onSelectsFilter2Clicked();
            }
        });

        browse_categories.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                EventTracker.getInstance().sendSearchCategoryTapEvent(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.browse));
                ParentActivity.getInstance().browseMenuClick(null);
            }
        });

        featured_titles.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                EventTracker.getInstance().sendSearchCategoryTapEvent(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.featured));

                ParentActivity.getInstance().displayFeaturedBooks();
            }
        });

        // Re-runs the search through the parent activity with the recommended term, using the
        // corporate search path when this fragment was opened as a corporate search.
        did_you_mean.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(mRecommended != null)
                {

                    EventTracker.getInstance().sendSearchCorrectionTapEvent(mRecommended, mSearchTerm);

                    // isCorporateSearch is a Boolean read from the arguments in init, so this
                    // needs init to have seen non-null arguments.
                    if(isCorporateSearch)
                    {
                        ParentActivity.getInstance().performSearchForCorporateAccount(mRecommended);
                    }else
                    {
                        ParentActivity.getInstance().performSearch(mRecommended);
                    }
                }
            }
        });

        searchFilterView = (SearchFilterView) rootView.findViewById(com.lanvedex.androidapp.app.R.id.filter_layout);
        searchResultsBar = (RelativeLayout) rootView.findViewById(com.lanvedex.androidapp.app.R.id.layout_search_result_bar);
        searchResultsText = (FontTextView) rootView.findViewById(com.lanvedex.androidapp.app.R.id.search_result_text);

        // Corporate accounts never get the regular filter bar. Other accounts see it only when
        // there are more filters than the threshold.
        if(!AccountHelper.isCorporateAccount() && bookGroupFilters.size() > FILTER_DISPLAY_THRESHOLD)
        {
            searchFilterView.setVisibility(View.VISIBLE);

            searchFilterView.setFilters(
                    bookGroupFilters,
                    new SearchFilterView.SearchFilterListener()
                    {
                        @Override
                        public void onSearchFilterSelected(BookGroupFilter filter)
                        {
                            L.iT("MMAUNLIMITED", "bookFilterSelected : " + filter.getLabel());
                            RVSearchFragment.this.selectedFilter = filter;

                            searchFilterView.setSelected(selectedFilter);

                            mTotalResults = 0;
                            lastRequestedPage = 1;
                            mStartingPoint = 0;
                            previousNum = 0;
                            pageNum = 1;
                            mPausedSelection = 0;

                            hasSearched = false;
                            isSearching = false;
                            APICallInProgress = false;

                            cancelRequests();
                            doSearch();
                        }
                    }
                    );
        }
        else
        {
            searchFilterView.setVisibility(View.GONE);
        }

        // Re-applies a filter restored in onCreate to the freshly built filter bar.
        if(selectedFilter != null)
        {
            searchFilterView.setSelected(selectedFilter);
        }

        Bundle args = getArguments();

        // Kept so getView can return this root even before the framework has attached it.
        mView = rootView;
        app = (AudiobooksApp) getActivity().getApplication();

        if(args != null)
        {

            // A missing term becomes an empty string, which leads to the error toast below. "Sort"
            // has no default, so the arguments must contain it, as newInstance ensures.
            mSearchTerm = args.getString("Search_Term", "").trim();
            mSortMode   = (args.getString("Sort")).trim();
            isCorporateSearch = args.getBoolean("isCorporateSearch");

            L.v("Sort PAram: " + mSortMode);

            // corporate accounts use the selects filter instead of the search filter
            if(AccountHelper.isCorporateAccount() && !showTapToShowRecentResults && !isCorporateSearch)
            {
                audiobooks_selects_filterView.setVisibility(View.VISIBLE);
                searchFilterView.setVisibility(View.GONE);
            }

            // Passed-in books are shown directly with no network request. The stored total,
            // recommendation and tip come from the same arguments.
            ArrayList<Book> savedBookList = args.getParcelableArrayList("books");

            if (savedBookList != null)
            {
                mBookList       = savedBookList;
                mAction         = args.getString("action");
                mTotalResults   = args.getInt("totalResults");
                mRecommended    = args.getString("recommended");
                mTip            = args.getString("tip");

                mRVBookAdapter = new RVBookSearchAdapter(getActivity(), mBookList, mOnClickListener);

                setupDidYouMean();

                mRVBookAdapter.notifyDataSetChanged();

                rv.setAdapter(mRVBookAdapter);

            }
            else if (mSearchTerm.equals(""))// we come with no search term
            {
                // An empty term cannot be searched, so the filter bar is hidden and an error toast
                // is shown instead.
                searchFilterView.setVisibility(View.GONE);
                Toast.makeText(AudiobooksApp.getInstance(), getString(com.lanvedex.androidapp.R.string.error_search_processing), Toast.LENGTH_LONG).show();
            }
            else// we come with a search term
            {
                // Corporate searches and corporate accounts both start on the second selects state
                // and use the filter whose book group matches the account.
                if(isCorporateSearch)
                {
                    audiobooks_selects_filterView.setState(SelectsFilterView.ViewState.FILTER2);
                    selectedFilter = CorporateAccountHelper.getFilterWithMatchingBookGroupId(bookGroupFilters);
                }

                if(AccountHelper.isCorporateAccount())
                {
                    audiobooks_selects_filterView.setState(SelectsFilterView.ViewState.FILTER2);
                    selectedFilter = CorporateAccountHelper.getFilterWithMatchingBookGroupId(bookGroupFilters);
                }

                // Runs from inside onCreateView, so the request is sent as soon as the view is
                // built.
                doSearch();
            }
        }
        else
        {
            searchFilterView.setVisibility(View.GONE);
            Toast.makeText(AudiobooksApp.getInstance(), getString(com.lanvedex.androidapp.R.string.error_search_processing), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Starts a fresh search at offset 0. It replaces the list and adapter with empty ones, hides
     * the grid until a response makes it visible again, and then fires the request.
     */
    public void doSearch()
    {
        // A new list object is created, so an adapter still holding the old list is no longer fed
        // by later responses.
        mBookList = new ArrayList<Book>();

        if(rv != null)
        {
            rv.setVisibility(View.GONE);
        }

        mRVBookAdapter = new RVBookSearchAdapter(getActivity(), mBookList, mOnClickListener);

        mRVBookAdapter.notifyDataSetChanged();

        rv.setAdapter(mRVBookAdapter);

        // Filter parameters come first, followed by page size, offset 0 and sort order.
        ArrayList<NameValuePair> params = getOptionsWithFilters();
        params.add(new BasicNameValuePair("numberOfBooks", "" + resultsPerPage));
        params.add(new BasicNameValuePair("offset", "0"));
        params.add(new BasicNameValuePair("sort", mSortMode));

        // Deep-link values are read and then cleared to "". Only the first search after a deep
        // link sends messageId and logDeeplink.
        String deepLinkMessageId = PreferencesManager.getInstance().getStringPreference("deep_message_id");

        if((deepLinkMessageId != null) && !(deepLinkMessageId.isEmpty())) {
            params.add(new BasicNameValuePair("messageId", deepLinkMessageId));
            PreferencesManager.getInstance().setStringPreference("deep_message_id", "");
        }

        String deepLinkLogTapType = PreferencesManager.getInstance().getStringPreference("deep_link_type");

        if((deepLinkLogTapType != null) && !(deepLinkLogTapType.isEmpty())) {
            params.add(new BasicNameValuePair("logDeeplink", deepLinkLogTapType));
            PreferencesManager.getInstance().setStringPreference("deep_link_type", "");
        }

        // Set before the request fires, so the scroll listener cannot start a page while the first
        // search is out.
        APICallInProgress = true;

        ParentActivity.getInstance().setSearchTerm(mSearchTerm);

        isSearching = true;

        // The first page is soft-cached for 3600 seconds under a tag built from the term.
        // cancelRequests only matches this request while mSearchTerm is unchanged.
        try {
            APIRequest.connect(APIRequests.V2_SEARCH).addToUri("/" + mSearchTerm)
                    .withPostParameters(params).setTTL(3600).setTag("search" + mSearchTerm)
                    .setCacheBehaviour(APIRequest.CacheBehaviour.SOFT_CACHE).fire(waiter);

            // The loading overlay and spinner are shown only after the request has been handed off
            // without throwing.
            getView().findViewById(R.id.loading_activity_search_layout).setVisibility(View.VISIBLE);
            animateLoadingImage(mView);
        }catch (Exception e)
        {
            // Any exception while building or firing the request shows the invalid-characters
            // message and hides the loader. isSearching and APICallInProgress stay set.
            L.iT("TJSEARCHBUG", "e = " + e.toString());
            e.printStackTrace();
            mView.findViewById(com.lanvedex.androidapp.app.R.id.txt_invalid_characters).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.loading_activity_search_layout).setVisibility(View.GONE);

            return;
        }
    }

    /**
     * Saves the search state that onCreate reads back, including the selected filter label. The
     * book list is not written here; init searches again with the restored filter.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        outState.putString("searchTerm", mSearchTerm);
        outState.putString("action", mAction);
        outState.putInt("totalResults", mTotalResults);
        outState.putString("recommended", mRecommended);
        outState.putString("tip", mTip);
        outState.putString("filterLabel", selectedFilter != null ? selectedFilter.getLabel() : null);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Saves the first visible cell so onResume can scroll back to it.
        mPausedSelection = gridLayoutManager.findFirstVisibleItemPosition();
        if(isCorporateSearch)
        {
            mPausedSelection_corporate = gridLayoutManager.findFirstVisibleItemPosition();
        }

        L.iT("BSLOG ", "mPausedSelection : " + mPausedSelection + " ///// mPausedSelection_corporate : " + mPausedSelection_corporate);
    }

    /**
     * Restores the title and search bar text. When a search has already finished, it rebuilds the
     * adapter over the kept list, or shows the no-result layout when the list is empty.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        searchResultsText.setText("Showing results for '" + mSearchTerm + "'");
        if (isCorporateSearch)
        {
            setTitle(CorporateAccountHelper.getCorporateSearchLabel());
        }
        else
        {
            setTitle(getString(com.lanvedex.androidapp.R.string.search_results));
        }

        // Pushes the term back to the activity only when results exist.
        if (mTotalResults > 0)
        {
            ParentActivity.getInstance().setSearchTerm(mSearchTerm);
        }

        // Before any response arrives, nothing is rebuilt, and the pending request will fill the
        // list.
        if (hasSearched)
        {
            stopLoadingImageAnimation();

            if(mBookList !=null)
            {
                L.iT("BSLOG ", "mBookList is not null");
            }

            // A new adapter is attached over the same list so it binds to the current views after
            // the fragment returns.
            if (mBookList.size() > 0)
            {
                L.v("Search reused");

                L.iT("BSLOG ", "mBookList.size() > 0");
                mRVBookAdapter = new RVBookSearchAdapter(getActivity(), mBookList, mOnClickListener);
                mRVBookAdapter.notifyDataSetChanged();

                rv.setAdapter(mRVBookAdapter);
                rv.setVisibility(View.VISIBLE);

                // A saved position of 0 is not scrolled to, since the top is the default. Each
                // slot is cleared after use, so only the first resume restores it.
                if(mPausedSelection > 0)
                {
                    rv.scrollToPosition(mPausedSelection);
                    L.iT("BSLOG ", "rv scroll");
                    mPausedSelection = 0;
                }

                if(mPausedSelection_corporate > 0)
                {
                    rv.scrollToPosition(mPausedSelection_corporate);
                    L.iT("BSLOG ", "bi rv scroll");
                    mPausedSelection_corporate = 0;
                }

                // Corporate searches never get the tap-to-show prompt. For others, the list is
                // hidden once behind a prompt that repeats the term.
                if(showTapToShowRecentResults && !isCorporateSearch)
                {
                    txt_show_list.setVisibility(View.VISIBLE);
                    txt_show_list.setText("\n" + getString(com.lanvedex.androidapp.R.string.search_results_tap) + " \n\n" + "\"" + mSearchTerm + "\"");
                    rv.setVisibility(View.GONE);
                    showTapToShowRecentResults = false;
                    L.iT("BSLOG ", "enter here");
                }
            }
            else
            {
                L.iT("BSLOG ", "else");
                L.v("Search not reused");

                RelativeLayout no_result_layout = (RelativeLayout) getView().findViewById(com.lanvedex.androidapp.app.R.id.no_result_layout);
                FontTextView no_result_search_string = (FontTextView) getView().findViewById(com.lanvedex.androidapp.app.R.id.no_result_search_string);

                no_result_search_string.setText(mSearchTerm);
                no_result_layout.setVisibility(View.VISIBLE);

                // With no recommendation, the did-you-mean line is hidden. With one, the view
                // keeps whatever setupDidYouMean set.
                if(mRecommended == null)
                {
                    if(did_you_mean != null)
                    {
                        did_you_mean.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Returns a new mutable list holding the selected filter's key/value pairs, or an empty list
     * when no filter is chosen. Callers then append the paging parameters.
     */
    private ArrayList<NameValuePair> getOptionsWithFilters()
    {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

        if (selectedFilter != null)
        {
            for (java.util.Map.Entry<String, String> p : selectedFilter.getParams().entrySet())
            {
                params.add(new BasicNameValuePair(p.getKey(), p.getValue()));
            }
        }

        return params;
    }


    private void handleIntent(Intent intent)
    {
        if (Intent.ACTION_SEARCH.equals(intent.getAction()))
        {
        }
    }

    /**
     * Returns the previous flag value and then sets it to true, so the first call returns false
     * and every later call returns true.
     */
    public boolean showKeyboard()
    {
        boolean boolRet = showKeyboard;
        showKeyboard    = true;

        return boolRet;
    }

    /**
     * Pre-increments, so the first call after the initial search returns 2.
     */
    protected int increaseAndGetPageNum()
    {
        return ++pageNum;
    }

    /**
     * Stores the total, the next page number and the action. canPaginate is set when the server
     * total exceeds the adapter's count: a total of 55 with 20 loaded gives true.
     */
    protected void doPagination(int totalResults, int pageNum, String restMethod)
    {
        int currentCount = rv.getAdapter().getItemCount();

        this.mTotalResults = totalResults;
        this.pageNum       = pageNum;
        this.mAction       = restMethod;

        if (totalResults > currentCount)
        {
            canPaginate = true;
        }
        else
        {
            canPaginate = false;
        }

        L.iT("MMAUNLIMITED", "canPaginate -- total: " + totalResults + " ---- current: " + currentCount);
    }

    /**
     * Falls back to the inflated root kept in mView whenever the framework has no view for this
     * fragment.
     */
    @Override
    public View getView()
    {
        return (super.getView() != null) ? super.getView() : mView;
    }

    /**
     * From ParentActivity, this fragment's host, the term is searched there with popularity sort.
     * From any other context the term goes under "Search_Term", with popularity sort, into an
     * Intent aimed at ParentActivity, which is started; ParentActivity does not read these extras.
     */
    public static void launchSearch(Context context, String term, boolean startInNewTask)
    {
        if (context instanceof ParentActivity)
        {
            ((ParentActivity) context).performSearch(term, "popularity");
            return;
        }

        Intent searchIntent = new Intent(context, ParentActivity.class);

        searchIntent.putExtra("Search_Term", term);
        searchIntent.putExtra("Sort", "popularity");

        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context that
        // is not an Activity.
        if(startInNewTask)
        {
            searchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(searchIntent);
    }

    /**
     * Requests the next page after the scroll listener finds the bottom. It skips the request when
     * that page was already asked for, when every result is loaded, or when the list is empty.
     */
    public void paginate()
    {
        L.iT("MMAUNLIMITED", "Paginate called...");
        L.iT("MMAUNLIMITED", "last requested page : " + lastRequestedPage);
        L.iT("MMAUNLIMITED", "pageNum : " + pageNum);

        L.iT("MMAUNLIMITED", "totalResults: " + mTotalResults);

        L.iT("MMAUnlimited", "currentCount: " + rv.getAdapter().getItemCount());

        // pageNum only moves ahead of lastRequestedPage when a response with books arrives, so
        // repeated scroll events send just one request per page.
        if (lastRequestedPage >= pageNum)
        {
            return;
        }

        // With everything loaded, the bottom padding shrinks from 40 dp to one spacing unit, and
        // no request is made.
        if (rv.getAdapter().getItemCount() >= mTotalResults)
        {
            rv.setPadding(spacingInPixels / 2, 0, spacingInPixels / 2, spacingInPixels);
            return;
        }
        else if (rv.getAdapter().getItemCount() == 0)
        {
            // rv being left empty??
            return;
        }

        // The indicator is sized from the current count. With 55 total and 50 loaded, and a larger
        // page size, it asks for min(page size, 55 - 50 + 1) = 6.
        previousNum = rv.getAdapter().getItemCount();

        if (previousNum < mTotalResults)
        {
            int howMany = Math.min(AppConstants.RESULTS_PER_PAGE, (mTotalResults - previousNum) + 1);
            ((ParentActivity) getActivity()).displayMoreResults(howMany, false);
        }

        // Recorded before firing, so the guard above blocks further requests for this page until
        // pageNum advances.
        lastRequestedPage = pageNum;

        L.v("Search page: " + pageNum);

        // The offset is (pageNum - 1) times resultsPerPage. On a tablet with 21 per page, page 2
        // sends offset 21.
        ArrayList<NameValuePair> params = getOptionsWithFilters();
        params.add(new BasicNameValuePair("numberOfBooks", "" + resultsPerPage));

        if(pageNum == 1)
        {
            params.add(new BasicNameValuePair("offset", "" + ((pageNum - 1) * resultsPerPage)));
        }
        else
        {
            params.add(new BasicNameValuePair("offset", "" + ((pageNum - 1) * resultsPerPage)));
        }

        params.add(new BasicNameValuePair("sort", mSortMode));

        // Unlike the first search, this request sets no TTL or cache behaviour. It still uses the
        // term-based tag, so cancelRequests covers it.
        APIRequest.connect(APIRequests.V2_SEARCH).addToUri("/" + mSearchTerm)
                .withPostParameters(params).setTag("search" + mSearchTerm).fire(waiter);

        // Blocks the scroll listener until a response with books clears it.
        isSearching = true;
    }

    /**
     * Builds the fragment with the argument keys that init reads: "Search_Term", "Sort" and
     * "isCorporateSearch".
     */
    public static RVSearchFragment newInstance(String searchTerm, String sort, boolean fromCorporateUser)
    {
        RVSearchFragment fragment = new RVSearchFragment();
        Bundle args = new Bundle();
        args.putString("Search_Term", searchTerm);
        args.putString("Sort", sort);
        args.putBoolean("isCorporateSearch", fromCorporateUser);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Starts the rotating spinner on the view inside the given root. Nothing happens when the root
     * is null.
     */
    public void animateLoadingImage(View rootView)
    {
        if(rootView == null)
        {
            return;
        }

        ImageView spinner = (ImageView) rootView.findViewById(R.id.rotational_spinner);
        spinner.setImageResource(R.drawable.rotational_spinner_orange);

        // The animator is inflated once and reused. It is re-targeted on every call because the
        // spinner view can belong to a newly inflated layout.
        if (this.spinnerRotationSet == null)
        {
            this.spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(AudiobooksApp.getInstance(), R.animator.spinner_rotational);
        }

        this.spinnerRotationSet.setTarget(spinner);
        spinnerRotationSet.start();
    }

    /**
     * Ends the spinner animation and hides the loading overlay. It does nothing when there is no
     * view at all.
     */
    @Override
    public void stopLoadingImageAnimation()
    {
        if(getView() == null)
        {
            return;
        }

        // end() moves the animator to its final state, and nothing happens when no animation was
        // ever started.
        if (this.spinnerRotationSet != null)
        {
            this.spinnerRotationSet.end();
        }

        getView().findViewById(R.id.loading_activity_search_layout).setVisibility(View.GONE);
    }

    /**
     * Stores the term, drops the references to the grid and adapter, and runs init again on the
     * current root. init re-finds the views, re-wires the listeners and re-reads the fragment
     * arguments.
     */
    public void setSearchTerm(String newSearchTerm)
    {
        mSearchTerm = newSearchTerm;
        if(getArguments() != null)
        {
            getArguments().putString("Search_Term", newSearchTerm);
        }
        rv = null;
        mRVBookAdapter = null;
        init(getView());
    }

    /**
     * Cancels the current term's requests when the fragment leaves its activity.
     */
    @Override
    public void onDetach()
    {
        super.onDetach();
        cancelRequests();
    }

    /**
     * Cancels by the "search" + current term tag. It must run before mSearchTerm changes, or
     * requests for the old term are not matched.
     */
    public void cancelRequests()
    {
        APIRequest.cancelRequests("search" + mSearchTerm);
    }
}
