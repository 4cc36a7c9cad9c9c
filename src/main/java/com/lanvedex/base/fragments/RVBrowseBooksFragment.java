/*
 * Shows a scrolling grid of books, or of series, loaded page by page from the server. Each
 * newInstance overload stores its inputs in the argument Bundle. onCreate turns them into fields
 * that pick the endpoint: a genre id, a link, a partial link, or an own-list number. onCreateView
 * runs init, which builds the grid, adds a scroll listener and fires the first request. Its
 * callbacks feed executionCompleted, which parses the page into mBookList (or mSeriesList),
 * updates the adapter, then advances mPageNum and records the total through doPagination.
 * Scrolling near the end calls paginate for the next offset. Own lists also get a search bar that
 * filters locally or asks the server again.
 */
package com.lanvedex.base.fragments;

import android.animation.Animator;
import com.lanvedex.androidapp.AudiobooksApp;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvedex.androidapp.R;
import com.lanvedex.base.AppContants;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.adapters.RVBooksAdapter;
import com.lanvedex.base.adapters.RVSeriesAdapter;
import com.lanvedex.base.helpers.AnimationHelper;
import com.lanvedex.base.helpers.LayoutHelper;
import com.lanvedex.base.helpers.UnlimitedProductsHelper;
import com.lanvedex.base.interfaces.ApplicationInterface;
import com.lanvedex.base.interfaces.RVBrowseBooksFragmentListener;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.model.BrowseType;
import com.lanvedex.base.model.Genre;
import com.lanvedex.base.model.Series;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.network.ConnectionHelper;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.network.Waiter;
import com.lanvedex.base.preferences.FeatureCheck;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.utils.JsonUtils;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.RVBooklistItemDecoration;
import com.lanvedex.base.views.RVBooklistItemDecorationTablet;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own Waiter: every request callback forwards to executionCompleted or
 * executionError here, so all parsing and error display run through those two methods.
 */
public class RVBrowseBooksFragment extends AudiobooksFragment implements Waiter {

    /**
     * Page size sent as numberOfBooks. init overwrites it with 21 on tablets (three columns of
     * seven rows) and with AppContants.RESULTS_PER_PAGE on phones, so this 20 only lasts until the
     * view is built.
     */
    int resultsPerPage = 20;
    boolean isTablet = false;

    RecyclerView rv = null;

    /**
     * Decides what a tap opens. Each parsed book response sets it true only when carouselEnabled
     * is 1, and init sets it false for own lists.
     */
    boolean carouselEnabled = true;
    boolean seriesInCarousel = true;
    JSONObject jsonResponse = null;

    /**
     * Zero-based page index; the request offset is mPageNum * resultsPerPage. It grows by one
     * after each parsed page, so with 20 per page the second request asks for offset 20.
     */
    private int mPageNum = 0;
    /**
     * These category fields, like several String fields below, use the literal string "null" as
     * the marker for "not sent by the server". This matches the optString defaults in
     * executionCompleted, so every test compares with equals("null") rather than against a Java
     * null.
     */
    String categoryType = "null";
    String categoryName = "null";
    String categoryText = "null";
    String categoryTextTitle = "null";

    /**
     * Non-zero selects the genre endpoint in init and paginate. onCreate always stores it as a
     * positive number.
     */
    private int mGenreId = 0;
    /**
     * Own-list selector read from the arguments. Non-zero values pick the saved, library or family
     * request, turn sorting and carousels off and enable the search bar when the feature check
     * allows it.
     */
    private int mYourBooksList = 0;


    private String mSortMode;

    /**
     * Holds every book parsed so far, across all pages. The book adapter is built over this same
     * list object, so appending to it and notifying an insertion is enough to show a new page.
     */
    private ArrayList<Book> mBookList = null;
    private ArrayList<Series> mSeriesList = null;

    /**
     * Total reported by the server and stored by doPagination. paginate stops once the adapter
     * holds at least this many items. Zero means unknown, which never stops paging by itself.
     */
    private int mTotalCount = 0;
    private String mAction = "";
    private String mLink = "";
    private String mPartialLink = "";
    private String mParameter = "";
    /**
     * Page number at the time of the last paginate request. paginate returns early while it is
     * ahead of mPageNum.
     */
    private int mLastRequestedPage = 0;
    /**
     * Cached root view. getView falls back to it while the framework has no view, which init
     * relies on because it runs before onCreateView returns.
     */
    private View mView = null;
    private boolean isUnlimited = false;
    private boolean hasActiveProduct = false;

    private BrowseType browseType;
    RVBrowseBooksFragmentListener rvBrowseBooksFragmentListener;
    private RVBooksAdapter mRVBookAdapter;
    private RVSeriesAdapter mRVSeriesAdapter;
    private RVSeriesAdapter.Listener rvSeriesListener;

    private boolean hasSearched = false;

    /**
     * Read when the fragment is constructed, before onCreate, so ContextHolder must already hold
     * the Application. The default title and sort-menu title below are resolved from it at the
     * same moment.
     */
    private Application appInstance = ContextHolder.getApplication();
    private GridLayoutManager gridLayoutManager;
    private String mTitle = appInstance.getResources().getString(R.string.browse_books);

    private String mSortMenuTitle = appInstance.getResources().getString(R.string.total_number_of_results);
    private String mSubTitle = "";

    /**
     * Two guards against overlapping requests. isLoadingData is set once a page request is fired
     * and cleared only after a book or series page has been parsed. APICallInProgress is set
     * before firing and cleared in each callback. Scroll listeners paginate only when both are
     * false.
     */
    private boolean isLoadingData = false;
    /**
     * Read from the arguments and saved in onSaveInstanceState. Half a second after a page is
     * shown, any value above 1 is reset to 0.
     */
    private int mStartingPoint = 0;
    /**
     * First visible grid position captured in onPause. onResume scrolls back to it and then sets
     * it to 0 so the jump happens once.
     */
    private int mPausedSelection = 0;
    /**
     * Holds the "message" field of the last response, or "null". On failure loadingComplete shows
     * it in place of the generic error text.
     */
    private String errorMessageFromServer = "";
    private boolean APICallInProgress = false;

    /**
     * True shows the sort bar through setSortMode. False shows a plain result count and the search
     * bar. It comes from the showSort argument and is forced false for own lists.
     */
    private boolean showSortOptions = true;
    /**
     * The list mode switches parsing, adapter type, span sizes and the follow data between books
     * and series. onCreate picks series mode when the link contains "series".
     */
    public final String BOOKLISTMODE = "booklistmode";
    public final String SERIESLISTMODE = "serieslistmode";
    public String listMode = BOOKLISTMODE;

    /**
     * Follow data taken from each response and pushed to the book adapter by setFollowButton.
     */
    private boolean categoryIsFollowable = false;
    private String categoryAvgRating = "null";
    private int uniqueId = -1;

    private boolean searchShowing = false;

    /**
     * Turns a tap on a grid cell into a tracked event, then opens either a carousel or the book
     * details through the activity listener.
     */
    private RVBooksAdapter.OnClickListener mOnRVBookAdapterClickListener = new RVBooksAdapter.OnClickListener() {
        @Override
        public void onClick(View v, int position, int theCurrentPage, View theSelectedView) {

            L.iT("TJONCLICK", "\nposition = " + position);
            L.iT("TJONCLICK", "carouselEnabled = " + carouselEnabled);
            L.iT("TJONCLICK", "mLink = " + mLink);
            L.iT("TJONCLICK", "mTotalCount = " + mTotalCount);
            if (mBookList == null) {
                L.iT("TJONCLICK", "mBookList = " + "null");
            }

            // Works on a copy of the shown list (the local filter result while one is shown), so
            // stripping placeholders never changes the list the adapter and the span lookup index.
            ArrayList<Book> theBrowseBookList = new ArrayList<Book>();
            theBrowseBookList.addAll(previousBooksToKeep.isEmpty() ? mBookList : previousBooksToKeep);

            // Removes a leading header or follow placeholder. The check runs twice because the
            // list can start with both; for example [HEADER, FOLLOW, b0, b1] becomes [b0, b1]. The
            // position passed in is then looked up in this stripped list, so it must count real
            // books only.
            if(theBrowseBookList.size() > 0 && (theBrowseBookList.get(0).getId() ==RVBooksAdapter.HEADER || theBrowseBookList.get(0).getId() ==RVBooksAdapter.FOLLOW))
            {
                theBrowseBookList.remove(0);
            }

            if(theBrowseBookList.size() > 0 && (theBrowseBookList.get(0).getId() ==RVBooksAdapter.HEADER || theBrowseBookList.get(0).getId() ==RVBooksAdapter.FOLLOW))
            {
                theBrowseBookList.remove(0);
            }


            // The position must fall inside the stripped list, otherwise get throws.
            Book theBook = theBrowseBookList.get(position);

            // Share event
            if (theBook != null) {

                // Picks the identifier sent with the tap event: the genre id, else mLink, else
                // mPartialLink, else the own-list request URI. Because mLink defaults to the
                // string "null", assigning it keeps the marker and the next candidate is tried.
                // Example: genre 0, link "null", partial link "/12/34" gives "/12/34".
                String theLinkID = "null";

                if (mGenreId != 0) {
                    theLinkID = "" + mGenreId;
                }

                if (mLink != null) {
                    if (theLinkID.equals("null")) {
                        theLinkID = mLink;
                    }
                }

                if (mPartialLink != null) {
                    if (theLinkID.equals("null")) {
                        theLinkID = mPartialLink;
                    }
                }

                // The request field is only set in init for own lists, so its URI is used just for
                // those screens.
                if (request != null) {
                    if (theLinkID.equals("null")) {
                        if(request.uri != null){
                            theLinkID = request.uri;
                        }
                    }
                }

                // Casts the Application to ApplicationInterface to get the current menu, so the
                // app class must implement that interface.
                EventTracker.getInstance()
                        .sendBookTapEvent(((ApplicationInterface) ContextHolder.getApplication()).getCurrentMenu(), theBook.getIsFree(),
                                theBook.getTitle(),
                                theBook.isAbridged(),
                                theBook.getDurationInSeconds(),
                                theBook.getId(),
                                theBook.getAuthor(),
                                theLinkID, null);
            }

            // Carousel mode opens a carousel over the stripped list, starting at the tapped
            // position. A missing category name is filled from categoryTextTitle, else from
            // mTitle. That choice is written back to the field, so later taps reuse it.
            if (carouselEnabled) {
                // show full carousel

                if (categoryName.equals("null")) {
                    // use lower fields
                    if (!categoryTextTitle.equals("null")) {
                        categoryName = categoryTextTitle;
                    } else {
                        categoryName = mTitle;
                    }
                }


                rvBrowseBooksFragmentListener.onShowCarouselFragment(categoryName,
                        mLink,
                        mGenreId,
                        null,
                        mSortMode,
                        position,
                        -1,
                        theBrowseBookList,
                        mTotalCount,
                        categoryName,
                        categoryText,
                        categoryType,
                        theSelectedView, theBook.getId()+"");
            } else {
                // With the full carousel off, a book that belongs to a series opens a carousel for
                // that series, built from its link and id. Here -1, null and "null" are passed in
                // place of the start position, list, total and category values.
                if (theBook.isSeries() && seriesInCarousel) {
                    rvBrowseBooksFragmentListener.onShowCarouselFragment(theBook.getSeriesTitle(),
                            theBook.getSeriesLink(),
                            theBook.getSeriesId(),
                            null,
                            mSortMode,
                            -1,
                            theBook.getId(),
                            null,
                            -1,
                            "null",
                            "null",
                            "null",
                            theSelectedView, theBook.getId()+"");
                } else {
                    // Any other book goes straight to its details screen.
                    rvBrowseBooksFragmentListener.displayBookDetails(theBook, theSelectedView, theBook.getId()+"");
                }
            }
        }
    };

    private boolean RVloading = true;


    /**
     * Creates a new instance.
     */
    public static RVBrowseBooksFragment newInstance(String aTitle, String aLink, String aSort, String sortMenuTitle, BrowseType browseType) {
        // The partial link is stored under "partialLink". init splits it on "/" and sends its
        // second segment as the category id, so it must start with a slash.
        RVBrowseBooksFragment fragment = new RVBrowseBooksFragment();
        Bundle args = new Bundle();
        args.putString("partialLink", aLink);
        args.putString("title", aTitle);
        args.putString("sortMenuTitle", sortMenuTitle);
        args.putString("Sort", aSort);
        args.putSerializable("browseType", browseType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates a new instance showing the given books.
     */
    public static AudiobooksFragment newInstance(String aTitle, ArrayList<Book> aBookList, BrowseType browseType) {
        // No "action" key is stored. onCreate therefore builds a genre action from genre id 0, and
        // init then replaces mAction with the missing action (null) and shows the given books
        // without firing the first request.
        RVBrowseBooksFragment fragment = new RVBrowseBooksFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("books", aBookList);
        args.putString("title", aTitle);
        args.putSerializable("browseType", browseType);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Creates a new instance.
     */
    public static RVBrowseBooksFragment newInstance(final String aTitle, final int aGenreId, final String aSort, String sortMenuTitle, BrowseType browseType) {
        // A negative genre id is accepted; onCreate flips its sign.
        final RVBrowseBooksFragment fragment = new RVBrowseBooksFragment();
        Bundle args = new Bundle();
        args.putInt("genreId", aGenreId);
        args.putString("title", aTitle);
        args.putString("sortMenuTitle", sortMenuTitle);
        args.putString("Sort", aSort);
        args.putSerializable("browseType", browseType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates a new instance.
     */
    public static RVBrowseBooksFragment newInstance(final String aTitle, final String aLink, final String aParameter, final String aSort, boolean aShowSort, BrowseType browseType) {
        // The parameter must have the form "key=value", because init splits it on "=" and sends
        // parts[0] and parts[1]. A link containing "series" switches the fragment to series mode.
        final RVBrowseBooksFragment fragment = new RVBrowseBooksFragment();
        Bundle args = new Bundle();
        args.putString("link", aLink);
        args.putString("parameter", aParameter);
        args.putString("title", aTitle);
        args.putString("Sort", aSort);
        args.putBoolean("showSort", aShowSort);
        args.putSerializable("browseType", browseType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates a new instance for saved/purchased books.
     */
    public static RVBrowseBooksFragment newInstance(final String aTitle, final int aYourBooksList, final String aSort, boolean aShowSort, BrowseType browseType) {
        // No showSort value is stored, so onCreate defaults it to true. init then sets it false
        // for list numbers 1 to 3.
        final RVBrowseBooksFragment fragment = new RVBrowseBooksFragment();
        Bundle args = new Bundle();
        args.putInt("yourBooksList", aYourBooksList);
        args.putString("title", aTitle);
        args.putString("Sort", aSort);
        args.putSerializable("browseType", browseType);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Creates a new instance.
     */
    public static RVBrowseBooksFragment newInstance(String title, String action) {
        // Shortcut for an action-based list with starting point 0 and no preloaded books.
        return newInstance(title, action, 0, null, BrowseType.STANDARD);
    }


    /**
     * Creates a new instance.
     */
    public static RVBrowseBooksFragment newInstance(String title, String action, int aStartingPoint, ArrayList<Book> aBookList, BrowseType browseType) {
        // Because an action is given, onCreate skips the genre setup; the book list is stored only
        // when one is passed.
        RVBrowseBooksFragment fragment = new RVBrowseBooksFragment();
        Bundle args = new Bundle();
        args.putString("action", action);
        args.putString("title", title);
        args.putInt("startingPoint", aStartingPoint);
        args.putSerializable("browseType", browseType);

        if (aBookList != null) {
            args.putParcelableArrayList("books", aBookList);
        }
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Empty constructor, required for Android
     */
    public RVBrowseBooksFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        L.iT("TJBROWSEBOOKS", "onCreate RV");
        super.onCreate(savedInstanceState);

        // The first creation reads the newInstance arguments. A restored state holds only the keys
        // written by onSaveInstanceState, so link, title and browse type come back as their
        // defaults in that case.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }

        menuType = AppContants.MenuType.BROWSE;
        // The default title, which the "title" value below replaces when present.
        mTitle = getString(R.string.browse_books);

        // Read values from Bundle
        if (savedInstanceState != null) {

            showSortOptions = savedInstanceState.getBoolean("showSort", true);
            mAction = savedInstanceState.getString("action");
            mSortMenuTitle = savedInstanceState.getString("sortMenuTitle", appInstance.getResources().getString(R.string.total_number_of_results));
            mLink = savedInstanceState.getString("link", "null");
            mParameter = savedInstanceState.getString("parameter", "null");
            mPartialLink = savedInstanceState.getString("partialLink", "null");
            browseType = (BrowseType) savedInstanceState.get("browseType");
            // Unlimited browsing controls the banner and the fixed title. The active product is
            // looked up only in that mode, so hasActiveProduct stays false otherwise.
            isUnlimited = browseType == BrowseType.UNLIMTED;
            if(isUnlimited){
                 hasActiveProduct = (UnlimitedProductsHelper.getInstance().getActiveProduct() !=null);
            }

            L.iT("MMAUnlimited", "browseFragment: browseType:  " + browseType);

            // Series mode is chosen purely by the substring "series" anywhere in a real link.
            if(!mLink.equals("null")){
                if(mLink.contains("series")){
                    listMode = SERIESLISTMODE;
                }
            }

            if (savedInstanceState.getString("title") != null) {
                mTitle = savedInstanceState.getString("title", getString(R.string.browse_books));
            }
            if (mAction == null) {
                // No action given: list the books of the genre
                mGenreId = savedInstanceState.getInt("genreId");
                mSortMode = savedInstanceState.getString("Sort");

                // Example: -12 becomes 12, giving the action "booklist/genre/12".
                if (mGenreId < 0) {
                    mGenreId = mGenreId * -1;
                }

                mAction = "booklist/genre/" + mGenreId;

                Genre.getGenreAtId(mGenreId, isUnlimited, false);
            }

            // 1 = saved, 2 = library, 3 = family saved, 0 for the other lists
            mYourBooksList = savedInstanceState.getInt("yourBooksList");

        } else {
            L.e("No bundle passed to BrowseBooksFragment");
        }

        // Forwards series taps unchanged to the activity listener.
        rvSeriesListener = new RVSeriesAdapter.Listener() {
            @Override
            public void showBooksListWithLink(String theBookTitle, String theLink, String theSortType, boolean showSortOptions, boolean isUnlimited, BrowseType browseType) {
                rvBrowseBooksFragmentListener.showBooksListWithLink(theBookTitle, theLink, theSortType, showSortOptions, isUnlimited, browseType);
            }

        };
    }


    @Override
    public void onPause() {
        // Cancels in-flight browse requests before the view pauses, so their callbacks do not land
        // on a paused screen.
        cancelRequests();
        super.onPause();

        if ((rv != null) && (gridLayoutManager != null)) {
            mPausedSelection = gridLayoutManager.findFirstVisibleItemPosition();
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The activity must implement RVBrowseBooksFragmentListener. Every navigation, title
            // and banner call goes through this reference.
            rvBrowseBooksFragmentListener = (RVBrowseBooksFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " RVBrowseBooksFragmentListener");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        L.iT("TJBROWSEBOOKS", "TJBOOKSEARCH", "onResume");

        // The unlimited banner appears only in unlimited browsing, without an active product and
        // when the feature check allows it.
        rvBrowseBooksFragmentListener.setUnlimitedBannerVisibility(!hasActiveProduct && isUnlimited && FeatureCheck.showUnlimitedBannerInBrowse());

        // On return, once a page has been parsed and the grid exists, a fresh adapter is built
        // over the books already held. The list reappears without a new request.
        if ((hasSearched) && (rv != null)) {
            L.iT("TJBROWSEBOOKS", "1");
            getView().findViewById(R.id.rotational_spinner).setVisibility(View.GONE);
            rvBrowseBooksFragmentListener.hideMoreResults();

            if(listMode.equals(SERIESLISTMODE)){

                int serAdCount = 0;
                int seriesListCount = 0;

                if ((mRVSeriesAdapter != null) && (mRVSeriesAdapter.getItemCount() > 0)) {
                    serAdCount = mRVSeriesAdapter.getItemCount();
                }

                if ((mSeriesList != null) && (mSeriesList.size() > 0)) {
                    seriesListCount = mSeriesList.size();
                }

                // Rebuilds the series adapter only when there is something to show.
                if ((serAdCount > 0) || (seriesListCount > 0)) {
                    mRVSeriesAdapter = new RVSeriesAdapter(getActivity(), mSeriesList, rvSeriesListener);
                    rv.setAdapter(mRVSeriesAdapter);
                    rv.setVisibility(View.VISIBLE);

                    if (mPausedSelection > 0) {
                        rv.scrollToPosition(mPausedSelection);
                        mPausedSelection = 0;
                    }
                }

            }else{

                int adCount = 0;
                int listCount = 0;

                if ((mRVBookAdapter != null) && (mRVBookAdapter.getItemCount() > 0)) {
                    adCount = mRVBookAdapter.getItemCount();
                }

                if ((mBookList != null) && (mBookList.size() > 0)) {
                    listCount = mBookList.size();
                }

                if ((adCount > 0) || (listCount > 0)) {
                    // Clears the local filter first, so the click listener and span lookup index
                    // mBookList, which the new adapter shows.
                    previousBooksToKeep.clear();
                    mRVBookAdapter = new RVBooksAdapter(getActivity(), mBookList, mOnRVBookAdapterClickListener);
                    setFollowButton();
                    mRVBookAdapter.setCategoryText(categoryText);
                    mRVBookAdapter.setCategoryTitle(categoryTextTitle);
                    if(categoryType.equals("Series")){
                        mRVBookAdapter.setIsBookListInASeries(true);
                    }

                    rv.setAdapter(mRVBookAdapter);

                    rv.setAlpha(1.0f);
                    rv.setVisibility(View.VISIBLE);

                    if (mPausedSelection > 0) {
                        rv.scrollToPosition(mPausedSelection);
                        rv.scrollToPosition(mPausedSelection);
                        mPausedSelection = 0;
                    }
                }
            }

            L.iT("TJSORTBAR", "showSortOptions = "  + showSortOptions);

            // Sort bar or plain count, matching what loadingComplete and executionCompleted set up
            // after a load.
            if (showSortOptions == true) {
                if (mSortMode != null) {
                    rvBrowseBooksFragmentListener.setCurrentBrowseSort(mSortMode);
                }

                if (mTotalCount > 0) {
                    L.iT("TJSORTBAR", "calling setsortmode in onresume of browsebooks");
                    setSortMode(browseType, mTitle, "browse", mTotalCount);
                }

            }

            if (showSortOptions == false) {
                setSortModeToNumber(browseType, mYourBooksList, mTotalCount, mTitle);
              showSearchbar();
            }

        }else{
            L.iT("TJBROWSEBOOKS", "TJBOOKSEARCH", "2");
        }




        // Unlimited browsing always shows its fixed title. Otherwise mTitle is used, or a loading
        // text while it is still "null".
        if(isUnlimited){
            rvBrowseBooksFragmentListener.setTitle(appInstance.getResources().getString(R.string.unlimited_book_club));
        }


        if (!isUnlimited) {
            if (mTitle.equals("null")) {
                rvBrowseBooksFragmentListener.setTitle(
                        appInstance.getResources().getString(R.string.loading_ellipses));
            } else {
                rvBrowseBooksFragmentListener.setTitle(
                        mTitle);
            }
        }
        if (mSortMode != null) {
            rvBrowseBooksFragmentListener.setCurrentBrowseSort(mSortMode);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Saves only these keys. onCreate reads back "action" and "yourBooksList"; the other
        // values are read in init from the arguments, not from this state.
        outState.putString("action", mAction);

        outState.putInt("totalResults", mTotalCount);
        outState.putInt("startingPoint", mStartingPoint);
        outState.putInt("startingPoint", mStartingPoint);
        outState.putInt("searchTerm", mStartingPoint);
        // for saved and purchased
        outState.putInt("yourBooksList", mYourBooksList);
    }

    /**
     * increment page number and return next page number
     */
    public int increaseAndGetPageNum() {
        // Pre-increment: the page goes 0 to 1 and 1 is returned, so the next offset moves one page
        // on.
        L.iT("TJBROWSEBOOKS", "increaseAndGetPageNum");
        return ++mPageNum;
    }

    public int getPageNum() {
        return mPageNum;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        L.iT("TJBROWSEBOOKS", "onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);
        // setRetainInstance keeps these fields across configuration changes. init runs before this
        // method returns, so its getView calls get mView through the override below.
        mView = inflater.inflate(R.layout.rv_book_list, container, false);
        setRetainInstance(true);
        init(mView);
        return mView;
    }

    boolean isCategoryTextAvailable() {
        // True when either category text field arrived in a response.
        return !categoryTextTitle.equals("null") || !categoryText.equals("null");
    }

    int getNumberOfSlides() {
        return numberOfSlides;
    }

    void showSearchbar() {
        // search_container is bound only for own lists with search enabled, so on other screens
        // this does nothing.
        if (search_container == null) {
            return;
        }

        // already shown
        if (search_container.getVisibility() == View.VISIBLE) {
            return;
        }

        // Makes the bar visible and plays a 180 ms fly-in from the top; the early return above
        // keeps it from replaying.
        search_container.setVisibility(View.VISIBLE);
        AnimationHelper.flyFromTop(search_container, 180);
    }



    ImageView rotaionalSpinner;

    /**
     * Runs on every view creation and again from resumeNormalOperationsOfTheClass. It rebinds
     * views, rebuilds the grid, shows any preloaded books, adds a scroll listener and fires the
     * first request. Genre id comes first, then link, then own list, then partial link.
     */
    private void init(final View theView) {

        L.iT("TJBROWSEBOOKS", "TJBOOKSEARCH", "init()");
        rotaionalSpinner = ((ImageView) theView.findViewById(R.id.rotational_spinner));

        // getView here returns mView, because the framework has not attached the view yet.
        txt_error = (FontTextView) getView().findViewById(R.id.txt_error);
        txt_error.animate().alpha(0);

        Bundle extras = getArguments();
        try {
            // A missing or unreadable resource leaves isTablet false, so the phone layout is used.
            isTablet = getResources().getBoolean(R.bool.isTablet);
        } catch(Exception e){

        }
        if (mYourBooksList != 0 && FeatureCheck.isMyBooksSearchEnabled()) {
            search_container = (RelativeLayout) theView.findViewById(R.id.search_container);
            search_title_text = (FontTextView) theView.findViewById(R.id.search_title_text);
            search_button = (ImageView) theView.findViewById(R.id.search_button);
            search_edittext = (EditText) theView.findViewById(R.id.search_edittext);
            search_reset_button = (ImageView) theView.findViewById(R.id.search_reset_button);

            // Lists 1 and 3 get the "Wishlist" heading.
            if (mYourBooksList == 1 || mYourBooksList == 3) {
                search_title_text.setText("Wishlist");
            }
            ImageHelper.tintDrawable(search_button.getDrawable(), LayoutHelper.getColor(R.color.TEXTCOLOR));
            // Removing first keeps a re-run of init from adding a second watcher to the same
            // field.
            search_edittext.removeTextChangedListener(textWatcher);
            search_edittext.addTextChangedListener(textWatcher);
            // Clearing the text and reloading brings back the unfiltered list.
            search_reset_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    search_edittext.setText("");
                    resumeNormalOperationsOfTheClass();
                    search_edittext.clearFocus();
                    hideKeyboard();
                }
            });
        }

        // Get a handle to the RecyclerView.

        rv = (RecyclerView) theView.findViewById(R.id.list);

        // Removes earlier decorations so that running init again does not stack extra spacing.
        while (rv.getItemDecorationCount() > 0) {
            rv.removeItemDecorationAt(0);
        }

        spacingInPixels = getResources().getDimensionPixelSize(R.dimen.general_margin);

        numberOfSlides = 0;

        if (isTablet) {
            numberOfSlides = 3;
            resultsPerPage = 21;
        } else {
            numberOfSlides = 2;
            resultsPerPage = AppContants.RESULTS_PER_PAGE;
        }

        if (!listMode.equals(SERIESLISTMODE)) {

            if (isTablet) {
                rv.addItemDecoration(new RVBooklistItemDecorationTablet(spacingInPixels));
            } else {
                rv.addItemDecoration(new RVBooklistItemDecoration(spacingInPixels));
            }
        } else {
            if (isTablet) {
                rv.addItemDecoration(new RVBooklistItemDecorationTablet(spacingInPixels));
            } else {
                rv.addItemDecoration(new RVBooklistItemDecoration(spacingInPixels));
            }
        }

        // Column count comes from numberOfSlides: three on tablets, two on phones.
        gridLayoutManager = new GridLayoutManager(getActivity(), numberOfSlides);

        // Header and follow placeholder rows span the full width and ordinary cells take one
        // column. In series mode every cell takes one column.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {

                if (!listMode.equals(SERIESLISTMODE)) {
                    if (mBookList == null) {
                        L.iT("TJTILES", "0");
                        // With no book list yet this returns 2.
                        return 2;
                    } else if (mBookList.size() < 1) {
                        L.iT("TJTILES", "-1");
                        return 2;
                    }
                }

                if (!listMode.equals(SERIESLISTMODE)) {
                    L.iT("TJTILES", "1");
                    // Uses the local filter result while one is active, matching the adapter on
                    // screen. The position must lie within that list.
                    ArrayList<Book> shownBookList = previousBooksToKeep.isEmpty() ? mBookList : previousBooksToKeep;
                    if (shownBookList.get(position).getId() == RVBooksAdapter.HEADER) {
                        return getNumberOfSlides();
                    } else if (shownBookList.get(position).getId() == RVBooksAdapter.FOLLOW) {
                        L.iT("TJTILES", "2");
                        return getNumberOfSlides();
                    }
                }

                L.iT("TJTILES", "3");
                return 1;
            }
        });
        rv.setLayoutManager(gridLayoutManager);

        // Side padding is half the general margin; top and bottom get the double margin. paginate
        // reduces the bottom padding once every result is loaded.
        rv.setPadding(spacingInPixels / 2, getResources().getDimensionPixelSize(R.dimen.general_margin_double), spacingInPixels / 2, getResources().getDimensionPixelSize(R.dimen.general_margin_double));

        // books passed in with the arguments
        if (extras.getParcelableArrayList("books") != null) {
            L.iT("TJBROWSEBOOKS", "TJBOOKSEARCH", "bundle got data");
            stopLoadingImageAnimation();
            mBookList = extras.getParcelableArrayList("books");
            mAction = extras.getString("action");
            mStartingPoint = extras.getInt("startingPoint", 0);
            mTotalCount = extras.getInt("totalResults");

            previousBooksToKeep.clear();
            mRVBookAdapter = new RVBooksAdapter(getActivity(), mBookList, mOnRVBookAdapterClickListener);
            setFollowButton();
            mRVBookAdapter.setCategoryText(categoryText);
            mRVBookAdapter.setCategoryTitle(categoryTextTitle);

            if(categoryType.equals("Series")){
                mRVBookAdapter.setIsBookListInASeries(true);
            }
            theView.findViewById(R.id.main_layout).setVisibility(View.VISIBLE);
            rv.setAdapter(mRVBookAdapter);

            rv.setVisibility(View.VISIBLE);

            mRVBookAdapter.notifyDataSetChanged();

            hasSearched = true;

            paginate();
        }



        animateLoadingImage(theView);

        mView = theView;
        // Parameters for the first page: page size, offset and sort mode.
        ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
        postParameters.add(new BasicNameValuePair("numberOfBooks", "" + resultsPerPage));

        // Both branches compute mPageNum * resultsPerPage; on a first load mPageNum is 0, so the
        // offset is 0.
        if (mPageNum == 1) {
            postParameters.add(new BasicNameValuePair("offset", "" + (mPageNum * (resultsPerPage))));
        } else {
            postParameters.add(new BasicNameValuePair("offset", "" + (mPageNum * resultsPerPage)));
        }
        postParameters.add(new BasicNameValuePair("sort", mSortMode));

        // Check if there is a messageId saved in the intent
        String messageId = PreferencesManager.getInstance().getStringPreference("deep_message_id");
        if (!(messageId == null || messageId.isEmpty())) {
            postParameters.add(new BasicNameValuePair("messageId", messageId));
            PreferencesManager.getInstance().setStringPreference("deep_message_id", "");
        }
        String deeplink = PreferencesManager.getInstance().getStringPreference("deep_link_type");
        if (!(deeplink == null || deeplink.isEmpty())) {
            postParameters.add(new BasicNameValuePair("logDeeplink", deeplink));
            PreferencesManager.getInstance().setStringPreference("deep_link_type", "");
        }


        // Start pagination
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
                    visibleItemCount = gridLayoutManager.getChildCount();
                    totalItemCount = gridLayoutManager.getItemCount();
                    pastVisiblesItems = gridLayoutManager.findFirstVisibleItemPosition();

                    if (gridLayoutManager.findLastVisibleItemPosition() > rv.getAdapter().getItemCount() - 2) {
                        if (rv.getAdapter().getItemCount() > 0) {

                            if (!isLoadingData && !APICallInProgress) {
                                paginate();
                            }
                        }
                    }
                }
            }
        });


        // Nothing to request without an action
        if (mAction == null) {
            return;
        }

        if (mAction.trim().equals("")) {
            return;
        }

        if ("".equals(mAction.trim())) {
            return;
        }

        // Set before choosing an endpoint; each fired request's callbacks clear it again.
        APICallInProgress = true;
        // The request
        if (mGenreId != 0) {
            L.iT("TJBROWSEBOOKS", "calling for id");
            rvBrowseBooksFragmentListener.actuallySetBookGenreId(mGenreId, "null");

            wasLastAPICallBookSearch = false;
            APIRequest.connect(APIRequests.V2_BOOKS_IN_CATEGORY)
                    .addToUri("/" + mGenreId)
                    .setTag("browse" + mTitle)
                    .withPostParameters(postParameters)
                    .fire(new APIWaiter() {

                        @Override
                        public void executionError(String requestTag, int errorCode) {
                            L.iT("TJBROWSEBOOKS", "calling for id - error");
                            APICallInProgress = false;
                        }

                        @Override
                        public void executionCompleted(String requestTag, JSONObject response, boolean isLocalCache, String expectedCachePath) {
                            L.iT("TJBROWSEBOOKS", "calling for id - executionCompleted");
                            APICallInProgress = false;
                            // Parsing runs in the fragment's own executionCompleted.
                            RVBrowseBooksFragment.this.executionCompleted(requestTag, response);
                        }
                    });
            // Set after firing and cleared once the page is parsed, so paginate waits for this
            // response.
            isLoadingData = true;
            return;
        } else if (mLink != null) {
            L.iT("TJBROWSEBOOKS", "mLink = " + mLink);
            if (!mLink.equals("null")) {
                rvBrowseBooksFragmentListener.actuallySetBookGenreId(-1, mLink);
                L.iT("TJBROWSEBOOKS", "calling for link");

                // Example: parameter "a=b" adds the pair a=b to the request.
                if (!mParameter.equals("null")) {
                    String[] parts = mParameter.split("=");
                    postParameters.add(new BasicNameValuePair(parts[0], parts[1]));

                }
                wasLastAPICallBookSearch = false;
                APIRequest.connect(APIRequests.V2_EMPTY_GET)
                        .addToUri(mLink)
                        .setTag("browse" + mTitle)
                        .withPostParameters(postParameters)
                        .fire(new APIWaiter() {

                            @Override
                            public void executionError(String requestTag, int errorCode) {

                                APICallInProgress = false;
                            }

                            @Override
                            public void executionCompleted(String requestTag, JSONObject response, boolean isLocalCache, String expectedCachePath) {

                                APICallInProgress = false;
                                RVBrowseBooksFragment.this.executionCompleted(requestTag, response);
                            }
                        });
                isLoadingData = true;
            }

            // Own lists are used only when there is no partial link. This assigns the request
            // field, which the click listener also reads, and turns sorting and both carousel
            // modes off.
            if (mPartialLink.equals("null")) {
                request = null;

                if (mYourBooksList == 1) {
                    showSortOptions = false;
                    request = APIRequests.V2_GET_SAVED_BOOKS;
                    carouselEnabled = false;
                    seriesInCarousel = false;
                }

                if (mYourBooksList == 2) {
                    showSortOptions = false;
                    request = APIRequests.V2_GET_LIBRARY_BOOKS;
                    carouselEnabled = false;
                    seriesInCarousel = false;

                    // The library request carries no sort. BasicNameValuePair equality matches on
                    // name and value, so indexOf finds the pair added above and removes it by
                    // index.
                    int sortPos = postParameters.indexOf(new BasicNameValuePair("sort", mSortMode));
                    postParameters.remove(sortPos);
                }

                if (mYourBooksList == 3) {
                    showSortOptions = false;
                    request = APIRequests.V2_GET_FAMILY_SAVED;
                    carouselEnabled = false;
                    seriesInCarousel = false;
                }

                L.iT("TJBROWSEBOOKS", "calling for saved or purchasesd");
                if (request != null) {

                    wasLastAPICallBookSearch = false;
                    APIRequest.connect(request)
                            .setTag("browse" + mTitle + mSortMode)
                            .withPostParameters(postParameters)
                            .fire(new APIWaiter() {

                                @Override
                                public void executionError(String requestTag, int errorCode) {
                                    APICallInProgress = false;
                                }

                                @Override
                                public void executionCompleted(String requestTag, JSONObject response, boolean isLocalCache, String expectedCachePath) {

                                    APICallInProgress = false;
                                    RVBrowseBooksFragment.this.executionCompleted(requestTag, response);
                                }
                            });
                    isLoadingData = true;
                }
            }
        }

        // Splits the partial link on "/". Example: "/12/34" gives ["", "12", "34"] with two
        // slashes, so subCat=34 is added and the category id sent is 12. "/12" has one slash and
        // sends only 12.
        if (!mPartialLink.equals("null")) {
            L.iT("TJBROWSEBOOKS", "calling mPartialLink: = " + mPartialLink);
            String[] parts = mPartialLink.split("/");

            int counter = 0;
            for (int i = 0; i < mPartialLink.length(); i++) {
                if (mPartialLink.charAt(i) == '/') {
                    counter++;
                }
            }

            if (counter > 1) {
                postParameters.add(new BasicNameValuePair("subCat", parts[2]));
            }

            for (int m = 0; m < parts.length; m++) {
                L.iT("TJBROWSEBOOKS", "parts[" + m + "] = " + parts[m]);
            }

            L.iT("TJBROWSEBOOKS", "/ counter = " + counter);

            postParameters.add(new BasicNameValuePair("logDeeplink", "1"));


            wasLastAPICallBookSearch = false;
            APIRequest.connect(APIRequests.V2_BOOKS_IN_CATEGORY)
                    .addToUri("/" + parts[1])
                    .setTag("browse" + mTitle + mSortMode)
                    .withPostParameters(postParameters)
                    .fire(new APIWaiter() {

                        @Override
                        public void executionError(String requestTag, int errorCode) {

                            APICallInProgress = false;
                        }

                        @Override
                        public void executionCompleted(String requestTag, JSONObject response, boolean isLocalCache, String expectedCachePath) {

                            APICallInProgress = false;
                            RVBrowseBooksFragment.this.executionCompleted(requestTag, response);

                        }
                    });
            isLoadingData = true;
        }
    }

    /**
     * Parses one page of book results and appends it to mBookList, then updates title, sort bar
     * and adapter. Last it advances the page and records the total. Series mode is handed to
     * executionCompletedSeries.
     */
    @Override
    public void executionCompleted(final String requestTag, JSONObject response) {
        // Parse the data from their request, and construct our objects

        if (listMode.equals(SERIESLISTMODE)) {
            executionCompletedSeries(requestTag, response);
            return;
        }

        L.iT("TJBROWSEBOOKS", "parsing for booklist - executionCompleted");
        // Clears the local-search snapshot so the next local filter copies the list that now
        // includes this page.
        localBookArray.clear();
        hasSearched = true;
        final FragmentActivity activity = getActivity();

        // Returns when the fragment is detached or has no view; hasSearched is already set by
        // then.
        if (activity == null) {
            return;
        }

        if (getView() == null) {
            return;
        }

        // Shows the list and the sort bar using the total from the previous page; the new total is
        // applied further down.
        loadingComplete(true);

        if (mBookList == null) {
            mBookList = new ArrayList<Book>();
        }

        JSONObject bookListJSONData = null;

        int theTotalCount = 0;

        try {
            JSONObject theData = response.getJSONObject("data");

            errorMessageFromServer = theData.optString("message", "null");

            // Only a positive totalBooks is taken; otherwise the total falls back to the list size
            // below.
            if (theData.optInt("totalBooks") > 0) {
                theTotalCount = theData.optInt("totalBooks");
            }

            categoryType = theData.optString("categoryType", "null");
            categoryName = theData.optString("categoryName", "null");
            categoryText = theData.optString("categoryText", "null");

            int isIt = theData.optInt("categoryIsFollowable", 0);

            if(isIt == 1){
                categoryIsFollowable = true;
            }else{
                categoryIsFollowable = false;
            }
            categoryAvgRating = theData.optString("categoryAvgRating", "null");

            uniqueId = theData.optInt("uniqueId", -1);

            // The server's category name replaces the title only while the title is "null" or
            // "Loading...". In unlimited mode the fixed title on screen is kept.
            if (!categoryName.equals("null")) {
                if (mTitle.equals("null") || mTitle.equals("Loading...")) {
                    mTitle = categoryName;
                    if (!isUnlimited) {
                        rvBrowseBooksFragmentListener.setTitle(mTitle);
                    }
                }
            }

            // Only the value 1 turns the full carousel on; a missing field (-1), 0 or any other
            // number turns it off.
            int carouselMode = theData.optInt("carouselEnabled", -1);

            if (carouselMode == -1) {
                carouselEnabled = false;
            } else if (carouselMode == 1) {
                carouselEnabled = true;
            } else {
                carouselEnabled = false;
            }

            categoryTextTitle = theData.optString("categoryTextTitle", "null");

            // A missing "books" object throws and is caught. loadingComplete(false) then shows an
            // error unless items are already on screen, and the null check below stops parsing.
            bookListJSONData = theData.getJSONObject("books");


        } catch (JSONException e) {
            L.e("Error parsing json data " + e.getMessage());
            loadingComplete(false);
        }

        if (bookListJSONData == null) {
            return;
        }

        // Get an iterator for the data so we can loop over it.
        Iterator<?> keys = JsonUtils.getSortedIterator(bookListJSONData.keys());

        // Loop over the values returned
        int sizeOfArray = mBookList.size();

        while (keys.hasNext()) {
            try {
                // Create a new book for this data
                JSONObject theJSONData = bookListJSONData.getJSONObject((String) keys.next());
                Book theNewBook = new Book(theJSONData);

                // In a Series category only books whose series position type is "primary" are
                // added. Books already present, by Book.equals, are skipped so overlapping pages
                // add nothing twice.
                if ((categoryType.equals("Series")) && !theNewBook.getSeriesPositionType().equals("primary")) {

                } else if (!mBookList.contains(theNewBook)) {
                    mBookList.add(theNewBook);

                }
            } catch (JSONException e) {
                // A malformed entry is logged and skipped; the rest of the page is still parsed.
                L.e("Error parsing data " + e.getMessage());

            }
        }

        if (theTotalCount == 0) {
            theTotalCount = mBookList.size();
        }

        // Re-applies the banner rule on every parsed page.
        rvBrowseBooksFragmentListener.setUnlimitedBannerVisibility(!hasActiveProduct && isUnlimited && FeatureCheck.showUnlimitedBannerInBrowse());

        if (showSortOptions == true) {
            if (theTotalCount > 0) {
                setSortMode(browseType, mTitle, "browse", theTotalCount);
            }
        }

        if (showSortOptions == false) {
            if (theTotalCount > 0) {
                setSortModeToNumber(browseType, mYourBooksList, theTotalCount, mTitle);
            }
            showSearchbar();
        }

        // Same near-the-end trigger as the listener in init, without the check for an empty
        // adapter.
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
                    visibleItemCount = gridLayoutManager.getChildCount();
                    totalItemCount = gridLayoutManager.getItemCount();
                    pastVisiblesItems = gridLayoutManager.findFirstVisibleItemPosition();

                    if (gridLayoutManager.findLastVisibleItemPosition() > rv.getAdapter().getItemCount() - 2) {
                        if (!isLoadingData && !APICallInProgress) {
                            paginate();
                        }
                    }
                }
            }
        });

        // The first page creates the adapter over mBookList and fades the grid in. Later pages
        // reuse it and report an insertion at the old end of the list.
        if ((mRVBookAdapter == null)) {
            mRVBookAdapter = new RVBooksAdapter(activity, mBookList, mOnRVBookAdapterClickListener);
            setFollowButton();
            mRVBookAdapter.setCategoryText(categoryText);
            mRVBookAdapter.setCategoryTitle(categoryTextTitle);

            L.iT("TJBROWSEBOOKS", "categoryType = " + categoryType);

            if(categoryType.equals("Series")){
                mRVBookAdapter.setIsBookListInASeries(true);
            }

            rv.setAdapter(mRVBookAdapter);
            rv.animate().alpha(1.0f);
        } else {
            mRVBookAdapter.notifyItemInserted(sizeOfArray);
            rv.invalidate();
            rv.refreshDrawableState();
        }


        // Reset the starting point
        rv.postDelayed(new Runnable() {


            @Override
            public void run() {
                // Half a second after showing the page, a starting point above 1 is reset to 0.
                if (mStartingPoint > 1) {
                    mStartingPoint = 0;
                }
            }
        }, 500);

        // Cleared only after the adapter is updated, which lets the scroll listeners and paginate
        // request the next page.
        isLoadingData = false;

        // Stores the total and action, and advances the page. After the first page mPageNum is 1,
        // so the next offset is 1 * resultsPerPage.
        doPagination(this, rv.getAdapter().getItemCount() - 1, theTotalCount, increaseAndGetPageNum(), mAction);
    }


    /**
     * Copies follow metadata from the last response into the book adapter. It must run after
     * mRVBookAdapter is assigned, and it does nothing in series mode.
     */
    private void setFollowButton() {

        if (!listMode.equals(SERIESLISTMODE)) {
        mRVBookAdapter.setUniqueId(uniqueId);
        mRVBookAdapter.setCategoryAvgRating(categoryAvgRating);
        mRVBookAdapter.setCategoryIsFollowable(categoryIsFollowable);
        mRVBookAdapter.setCategoryType(categoryType);
        }
    }

    /**
     * Series counterpart of executionCompleted. It reads "totalSeries" and "seriesList", builds
     * each entry with Series.fromJson and appends entries not already present. It then updates the
     * series adapter and advances the page the same way.
     */
    private void executionCompletedSeries(final String aRequestTag, JSONObject aJSONResponse) {


        hasSearched = true;

        L.iT("TJBROWSEBOOKS", "parsing for series - executionCompletedSeries");
        // Parse the data from their request, and construct our objects

        final FragmentActivity activity = getActivity();

        if (activity == null) {
            return;
        }

        if (getView() == null) {
            return;
        }

        // As with books, the list and the sort bar are shown before this page is parsed.
        loadingComplete(true);

        if (mSeriesList == null) {
            mSeriesList = new ArrayList<Series>();
        }

        JSONObject seriesListJSONData = null;

        int theTotalCount = 0;

        try {
            JSONObject theData = aJSONResponse.getJSONObject("data");

            errorMessageFromServer = theData.optString("message", "null");

            if (theData.optInt("totalSeries") > 0) {
                theTotalCount = theData.optInt("totalSeries");
            }

            // A missing "seriesList" throws and is caught, which leads to the error display and
            // the early return below.
            seriesListJSONData = theData.getJSONObject("seriesList");


            int isIt = theData.optInt("categoryIsFollowable", 0);

            if(isIt == 1){
                categoryIsFollowable = true;
            }else{
                categoryIsFollowable = false;
            }
            categoryAvgRating = theData.optString("categoryAvgRating", "null");
            uniqueId = theData.optInt("uniqueId", -1);



        } catch (JSONException e) {
            L.e("Error parsing json data " + e.getMessage());
            loadingComplete(false);
        }

        if (seriesListJSONData == null) {
            return;
        }

        // Get an iterator for the data so we can loop over it.
        Iterator<?> keys = JsonUtils.getSortedIterator(seriesListJSONData.keys());

        // Loop over the values returned
        int sizeOfArray = mSeriesList.size();

        while (keys.hasNext()) {
            try {
                JSONObject theJSONData = seriesListJSONData.getJSONObject((String) keys.next());
                Series theNewSeries = Series.fromJson(theJSONData);
                // Duplicates, by Series.equals, are skipped.
                if (!mSeriesList.contains(theNewSeries)) {
                    mSeriesList.add(theNewSeries);
                }
            } catch (JSONException e) {
                L.e("Error parsing data " + e.getMessage());
            }
        }

        if (showSortOptions == true) {
            if (theTotalCount > 0) {
                setSortMode(browseType, mTitle, "browse", theTotalCount);
            } else {
                if (theTotalCount > 0) {
                    setSortModeToNumber(browseType, mYourBooksList, theTotalCount, mTitle);
                }
            }
        }

        // Load more pages on scroll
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
                    visibleItemCount = gridLayoutManager.getChildCount();
                    totalItemCount = gridLayoutManager.getItemCount();
                    pastVisiblesItems = gridLayoutManager.findFirstVisibleItemPosition();
                    if (gridLayoutManager.findLastVisibleItemPosition() > rv.getAdapter().getItemCount() - 2) {

                        if (rv.getAdapter().getItemCount() > 0) {
                            if (!isLoadingData && !APICallInProgress) {
                                paginate();
                            }
                        }
                    }
                }
            }
        });

        // The first page sets the adapter; later pages report an insertion at the previous size.
        if ((mRVSeriesAdapter == null)) {
            mRVSeriesAdapter = new RVSeriesAdapter(activity, mSeriesList, rvSeriesListener);
            rv.setAdapter(mRVSeriesAdapter);
        } else {
            mRVSeriesAdapter.notifyItemInserted(sizeOfArray);
            rv.invalidate();
            rv.refreshDrawableState();

        }


        // Reset the starting point
        rv.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mStartingPoint > 1) {
                    mStartingPoint = 0;
                }
            }
        }, 500);


        // Cleared after the adapter update so the next page can be requested.
        isLoadingData = false;
        doPagination(this, rv.getAdapter().getItemCount() - 1, theTotalCount, increaseAndGetPageNum(), mAction);
    }

    @Override
    public void executionError(final String aRequestTag, final int aErrorCode) {
        loadingComplete(false);
    }

    /**
     * Success shows the list, hides the spinner and error text, and restores the sort bar or the
     * count and search bar. Failure picks an error message and shows it over a faded grid. Both
     * paths need a view and an activity.
     */
    private void loadingComplete(final boolean aSuccess) {
        if (getView() == null) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        rvBrowseBooksFragmentListener.hideMoreResults();

        if (aSuccess) {
            if (showSortOptions == true) {
                if (mTotalCount > 0) {
                    setSortMode(browseType, mTitle, "browse", mTotalCount);
                }
            }

            if (showSortOptions == false) {
                if (mTotalCount > 0) {
                    setSortModeToNumber(browseType, mYourBooksList, mTotalCount, mTitle);
                }
                showSearchbar();
            }


            getView().findViewById(R.id.main_layout).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.list).setVisibility(View.VISIBLE);
            stopLoadingImageAnimation();

            txt_error.animate().alpha(0);

        } else {
            // Display error
            String error = getString(R.string.error_retreiving_books);

            // The server's message replaces the generic text. A missing connection then overrides
            // both, and an active search term overrides all of them.
            if (!errorMessageFromServer.equals("null")) {
                error = errorMessageFromServer;
            }

            // no connection
            if(AudiobooksApp.getInstance().getConnectionType() == 0){
                error = appInstance.getResources().getString(R.string.network_connection_needed_for_the_feature);
            }

            // If the grid already has items, a failed later page leaves them visible and shows no
            // error.
            if (rv.getAdapter() != null) {
                if (rv.getAdapter().getItemCount() > 0) {
                    return;
                }
            }

            if (!searchTerm.equals("null")) {
                error = "No Results for '" + searchTerm + "'";
            }


            txt_error.animate().alpha(1);
            txt_error.setVisibility(View.VISIBLE);
            rv.animate().alpha(0);

            txt_error.setText(error);
        }
    }

    /**
     * Fetches the page after those already loaded, through the same endpoint order as init. It
     * returns early while a load is running, when the page counter is behind, or when the adapter
     * already holds the known total.
     */
    public void paginate() {
        L.iT("TJBROWSEBOOKS", "paginate()");
        L.iT("TJBROWSEBOOKS", "mLastRequestedPage = " + mLastRequestedPage);
        L.iT("TJBROWSEBOOKS", "mPageNum = " + mPageNum);
        L.iT("TJBROWSEBOOKS", "isLoadingData = " + isLoadingData);
        if ((mLastRequestedPage > mPageNum) || (isLoadingData))
        {
            L.iT("TJBROWSEBOOKS", "paginate return 1");
            return;
        }

        // All results are loaded: the bottom padding shrinks to a single margin and no request is
        // made.
        if ((rv.getAdapter().getItemCount() >= mTotalCount) && (mTotalCount > 0)) {
            rv.setPadding(spacingInPixels / 2, getResources().getDimensionPixelSize(R.dimen.general_margin_double), spacingInPixels / 2, getResources().getDimensionPixelSize(R.dimen.general_margin));
            L.iT("TJBROWSEBOOKS", "mListView.getCount() = " + rv.getAdapter().getItemCount());
            L.iT("TJBROWSEBOOKS", "this.mTotalCount = " + this.mTotalCount);


            L.iT("TJBROWSEBOOKS", "mTotalCount = " + mTotalCount);
            L.iT("TJBROWSEBOOKS", "paginate return 2");
            return;
        }
        isLoadingData = true;

        // Download the next page
        int theBookCount = rv.getAdapter().getItemCount();

        if ((theBookCount < mTotalCount)) {
            // Tells the activity how many more items are coming. Example: total 45, 40 held, 20
            // per page gives min(20, 6) = 6.
            rvBrowseBooksFragmentListener.displayMoreResults(Math.min(resultsPerPage, (mTotalCount - theBookCount) + 1), false);
        }


        // Remembers which page this request is for, which the first guard compares against.
        mLastRequestedPage = mPageNum;

        ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
        postParameters.add(new BasicNameValuePair("numberOfBooks", "" + resultsPerPage));

        if (mPageNum == 1) {
            postParameters.add(new BasicNameValuePair("offset", "" + (mPageNum * (resultsPerPage))));
        } else {
            postParameters.add(new BasicNameValuePair("offset", "" + (mPageNum * resultsPerPage)));
        }


        postParameters.add(new BasicNameValuePair("sort", mSortMode));

        if (mAction == null) {
            L.iT("TJBROWSEBOOKS", "paginate return 3");
            return;
        }

        if (!mAction.trim().equals("") && !"".equals(mAction.trim())) {
            APICallInProgress = true;
            // The request
            if (mGenreId != 0) {
                L.iT("TJBROWSEBOOKS", "calling with id");
                wasLastAPICallBookSearch = false;
                APIRequest.connect(APIRequests.V2_BOOKS_IN_CATEGORY)
                        .addToUri("/" + mGenreId)
                        .setTag("browse" + mTitle + mSortMode)
                        .withPostParameters(postParameters)
                        .fire(new APIWaiter() {

                            @Override
                            public void executionError(String requestTag, int errorCode) {

                                APICallInProgress = false;
                                RVBrowseBooksFragment.this.executionError(requestTag, errorCode);
                            }

                            @Override
                            public void executionCompleted(String requestTag, JSONObject response, boolean isLocalCache, String expectedCachePath) {

                                APICallInProgress = false;
                                RVBrowseBooksFragment.this.executionCompleted(requestTag, response);
                            }
                        });
                return;
            } else if (mLink != null) {
                if (!mLink.equals("null")) {
                    L.iT("TJBROWSEBOOKS", "calling with link");
                    wasLastAPICallBookSearch = false;
                    APIRequest.connect(APIRequests.V2_EMPTY_GET)
                            .addToUri(mLink)
                            .setTag("browse" + mTitle + mSortMode)
                            .withPostParameters(postParameters)
                            .fire(new APIWaiter() {

                                @Override
                                public void executionError(String requestTag, int errorCode) {

                                    APICallInProgress = false;
                                }

                                @Override
                                public void executionCompleted(String requestTag, JSONObject response, boolean isLocalCache, String expectedCachePath) {

                                    APICallInProgress = false;
                                    RVBrowseBooksFragment.this.executionCompleted(requestTag, response);

                                }
                            });
                }
                // Own lists use a local request here, so the request field used for tap events is
                // left unchanged. Carousel flags are not touched either.
                if (mPartialLink.equals("null")) {
                    APIRequests request = null;
                    if (mYourBooksList == 1) {
                        showSortOptions = false;
                        request = APIRequests.V2_GET_SAVED_BOOKS;
                    }

                    if (mYourBooksList == 2) {
                        showSortOptions = false;
                        request = APIRequests.V2_GET_LIBRARY_BOOKS;
                    }

                    if (mYourBooksList == 3) {
                        showSortOptions = false;
                        request = APIRequests.V2_GET_FAMILY_SAVED;
                    }

                    L.iT("TJBROWSEBOOKS", "calling with saved or purchased");
                    if (request != null) {

                        wasLastAPICallBookSearch = false;
                        APIRequest.connect(request)
                                .setTag("browse" + mTitle + mSortMode)
                                .withPostParameters(postParameters)
                                .fire(new APIWaiter() {

                                    @Override
                                    public void executionError(String requestTag, int errorCode) {

                                        APICallInProgress = false;
                                    }

                                    @Override
                                    public void executionCompleted(String requestTag, JSONObject response, boolean isLocalCache, String expectedCachePath) {

                                        APICallInProgress = false;
                                        RVBrowseBooksFragment.this.executionCompleted(requestTag, response);
                                    }
                                });
                    }
                }
            }

            // Uses only the category segment parts[1]; unlike init, no subCat parameter is sent.
            // logDeeplink is still set to "1".
            if (!mPartialLink.equals("null")) {
                L.iT("TJBROWSEBOOKS", "calling mPartialLink: = " + mPartialLink);
                String[] parts = mPartialLink.split("/");

                int counter = 0;
                for (int i = 0; i < mPartialLink.length(); i++) {
                    if (mPartialLink.charAt(i) == '/') {
                        counter++;
                    }
                }

                for (int m = 0; m < parts.length; m++) {
                    L.iT("TJBROWSEBOOKS", "parts[" + m + "] = " + parts[m]);
                }

                L.iT("TJBROWSEBOOKS", "/ counter = " + counter);

                postParameters.add(new BasicNameValuePair("logDeeplink", "1"));


                wasLastAPICallBookSearch = false;
                APIRequest.connect(APIRequests.V2_BOOKS_IN_CATEGORY)
                        .addToUri("/" + parts[1])
                        .setTag("browse" + mTitle + mSortMode)
                        .withPostParameters(postParameters)
                        .fire(new APIWaiter() {

                            @Override
                            public void executionError(String requestTag, int errorCode) {

                                APICallInProgress = false;
                            }

                            @Override
                            public void executionCompleted(String requestTag, JSONObject response, boolean isLocalCache, String expectedCachePath) {

                                APICallInProgress = false;
                                RVBrowseBooksFragment.this.executionCompleted(requestTag, response);

                            }
                        });
                isLoadingData = true;
            }
        } else {
            L.iT("TJBROWSEBOOKS", "paginate return 3");
        }
    }

    /**
     * Stores the values used for the next page request.
     *
     * @param aTotalCount  total number of results
     * @param aActionValue to be used in action parameter
     */
    public void doPagination(final Waiter aWaiter, final int aPosition, final int aTotalCount, final int aNextPage, final String aActionValue) {
        // Only the total and the action are stored; the waiter, position and next-page arguments
        // are not read here.
        L.iT("TJBROWSEBOOKS", "doPagination");
        mTotalCount = aTotalCount;
        mAction = aActionValue;
    }



    /**
     * Shows the spinner and starts its rotation. The animator set is inflated once and reused on
     * later calls.
     */
    public void animateLoadingImage(View theView) {

        if (theView == null) {
            return;
        }
        rotaionalSpinner.animate().alpha(1);
        rotaionalSpinner.setVisibility(View.VISIBLE);

        if (spinnerRotationSet == null) {
            spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(appInstance,
                    R.animator.spinner_rotational);
            spinnerRotationSet.setTarget(rotaionalSpinner);
        }

        spinnerRotationSet.start();
    }

    @Override
    public void stopLoadingImageAnimation() {
        if (getView() == null) {
            return;
        }
        final View rotaionalSpinner = getView().findViewById(R.id.rotational_spinner);

        rotaionalSpinner.animate().alpha(0).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    public View getView() {

        if (super.getView() != null) {
            mView = super.getView();
        }
        return mView;
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Hides the banner when leaving a screen where it could have been shown.
        if(!hasActiveProduct && isUnlimited) {

            rvBrowseBooksFragmentListener.setUnlimitedBannerVisibility(false);
        }
    }

    public void cancelRequests() {
        // First-page requests are tagged with or without the sort mode, so both tags are
        // cancelled. Search requests carry a different tag and are cancelled in the search
        // methods.
        if (APICallInProgress){
            APIRequest.cancelRequests("browse" + mTitle + mSortMode);
            APIRequest.cancelRequests("browse" + mTitle);
        }
    }


    boolean doStringMatchIgnoreCase(String aStringToSearch, String aSearchTerm) {

        boolean wasThereAMatch = false;
        if (StringUtils.containsIgnoreCase(aStringToSearch, aSearchTerm)) {
            return true;
        }

        return wasThereAMatch;
    }

    /**
     * Filters the local snapshot in memory, without a request. A book matches on its title, then
     * on the text of its author JSON array, then on its series title if it belongs to a series.
     */
    void doLocalSearch(String aSearchTerm) {
        L.iT("TJBOOKSEARCH", " ");
        L.iT("TJBOOKSEARCH", "doLocalSearch : " + aSearchTerm);

        stopLoadingImageAnimation();


        ArrayList<Book> booksToKeep = new ArrayList<Book>();
        for (Book aBook : localBookArray) {
            if(doStringMatchIgnoreCase(aBook.getTitle(), aSearchTerm)){
                booksToKeep.add(aBook);
            }else if(doStringMatchIgnoreCase(aBook.getAuthorArrayJSON().toString(), aSearchTerm)){
                booksToKeep.add(aBook);
            } else if(aBook.isSeries()) {
                if(doStringMatchIgnoreCase(aBook.getSeriesTitle(), aSearchTerm)){
                    booksToKeep.add(aBook);
                }
            }
        }


        // same results as the previous search: nothing to update
        if (booksToKeep.size()> 0 && booksToKeep.equals(previousBooksToKeep)) {
            for (int i = 0; i < booksToKeep.size(); i++) {
                L.iT("TJBOOKSEARCH", "booksToKeep " + booksToKeep.get(i));
                L.iT("TJBOOKSEARCH", "previousBooksToKeep " +  previousBooksToKeep.get(i));
            }
            return;
        }

        // Stores a copy of the result; the click listener and span lookup read it as the list on
        // screen.
        previousBooksToKeep.clear();
        for (Book aBook : booksToKeep) {
            previousBooksToKeep.add(aBook);
        }



        // No match: shows "No Results" and fades the grid, leaving the old adapter in place.
        if (booksToKeep.size() < 1) {
            String error = "";
            if (!aSearchTerm.equals("null")) {
                error = "No Results for '" + aSearchTerm + "'";
            }

            txt_error.animate().alpha(1);
            txt_error.setVisibility(View.VISIBLE);
            rv.animate().alpha(0);

            txt_error.setText(error);

            L.iT("TJBOOKSEARCH", "doLocalSearch: empty");
            return;
        }

        mRVBookAdapter = null;

        // A new adapter over the filtered books, without follow or category setup. The total is
        // zeroed so paginate does not stop on the old count.
        mRVBookAdapter = new RVBooksAdapter(ContextHolder.getActivity(), booksToKeep, mOnRVBookAdapterClickListener);
        totalItemCount = 0;
        mTotalCount = 0;


        txt_error.animate().alpha(0);
        rv.setAdapter(mRVBookAdapter);
        rv.animate().alpha(1);
        mRVBookAdapter.notifyDataSetChanged();
        rv.invalidate();
        rv.refreshDrawableState();
    }

    /**
     * Watches the search field. Three or more characters start a search, and clearing the field
     * while it has focus reloads the full list. Any non-empty text shows the reset button; "ab",
     * for example, shows the button but does not search.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            L.iT("TJBOOKSEARCH", "onTextChanged");

            String aSearchTerm = s.toString();
            if (aSearchTerm.length() > 2) {
                doSearch(aSearchTerm);
            }

            if (aSearchTerm.length() < 1) {
                if (search_edittext.hasFocus()) {
                    resumeNormalOperationsOfTheClass();
                }
            } else {
                if (search_reset_button.getAlpha() == 0) {
                    search_reset_button.animate().alpha(1);
                    search_reset_button.setEnabled(true);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    void hideKeyboard() {
        // Hides the soft keyboard for the search field only when it was bound.
        InputMethodManager inputManager = (InputMethodManager) ContextHolder.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (search_edittext != null) {
            inputManager.hideSoftInputFromWindow(search_edittext.getWindowToken(), 0);
        }
    }

    /**
     * Leaves search mode: cancels the search request, clears every list and counter, hides the
     * grid and re-runs init to fetch the first page again. mBookList must already exist.
     */
    void resumeNormalOperationsOfTheClass() {
        L.iT("TJBROWSEBOOKS", "TJBOOKSEARCH", "resumeNormalOperationsOfTheClass");
        APIRequest.cancelRequests("browse" + mTitle + mSortMode + "Search");
        searchTerm = "null";
        searchShowing = false;
        mBookList.clear();
        previousBooksToKeep.clear();
        localBookArray.clear();
        mRVBookAdapter = null;
        mTotalCount = 0;
        mPageNum = 0;
        mLastRequestedPage = 0;
        rv.animate().alpha(0);
        rv.setVisibility(View.GONE);
        search_reset_button.animate().alpha(0);
        search_reset_button.setEnabled(false);
        init(mView);
    }

    private RelativeLayout search_container;
    private EditText search_edittext;
    private ImageView search_button;
    private ImageView search_reset_button;
    private FontTextView search_title_text;
    private AnimatorSet spinnerRotationSet;
    /**
     * Current search term, or the "null" marker when no search is active; loadingComplete uses it
     * for its "No Results" text.
     */
    String searchTerm = "null";
    /**
     * True after a server search and false after any browse request. doSearch only filters locally
     * when this is true.
     */
    boolean wasLastAPICallBookSearch = false;
    int spacingInPixels;
    int numberOfSlides;
    int visibleItemCount;
    int totalItemCount;
    int pastVisiblesItems;
    FontTextView txtView;
    FontTextView txt_error;
    APIRequests request = null;

    /**
     * Length of the term when local filtering began, or -1. A shorter term later sends the search
     * back to the server.
     */
    int searchCharacterNumber_WhenLocalSearchStarted = -1;
    /**
     * Snapshot of mBookList that local filtering runs over. It is filled on the first local search
     * and cleared whenever a page is parsed.
     */
    ArrayList<Book> localBookArray = new ArrayList<Book>();
    /**
     * Last local filter result. Empty means no filter, and the full mBookList is on screen.
     */
    ArrayList<Book> previousBooksToKeep = new ArrayList<Book>();

    /**
     * Chooses between filtering the last server results in memory and asking the server again.
     * Example: a server search for "har" returns 12 books. Typing "harr" filters locally, since 12
     * < 50, and records the length 4. Going back to "har" (length 3) asks the server again.
     */
    void doSearch(String aSearchTerm) {

        searchTerm = aSearchTerm;


        // A request is still running: the previous search is cancelled and the server is asked
        // again at once.
        if (APICallInProgress == true) {
            APIRequest.cancelRequests("browse" + mTitle + mSortMode + "Search");
            doServerSearch(aSearchTerm);
            return;
        }




        if (wasLastAPICallBookSearch && (aSearchTerm.length() != 3)) // do a local search
        {
            if ((searchCharacterNumber_WhenLocalSearchStarted != -1) && (aSearchTerm.length() < searchCharacterNumber_WhenLocalSearchStarted)) {
                doServerSearch(aSearchTerm);
                return;
            }

            // Local filtering is used only when fewer than 50 books are held; larger lists always
            // go to the server.
            if (mBookList.size() < 50) {

                if (localBookArray.isEmpty()) {
                    for (Book aBook : mBookList) {
                        localBookArray.add(aBook);
                    }
                }

                if (searchCharacterNumber_WhenLocalSearchStarted == -1) {
                    searchCharacterNumber_WhenLocalSearchStarted = aSearchTerm.length();
                }
                doLocalSearch(aSearchTerm);
                return;
            }
        }

        doServerSearch(aSearchTerm);
    }

    /**
     * Runs a server-side search on the current own list. It clears all results, sends the term
     * without offset or sort and fires under the search tag. On completion the snapshot is cleared
     * and the response is parsed by executionCompleted into the empty list with a new adapter.
     */
    void doServerSearch(String aSearchTerm) {
        L.iT("TJBOOKSEARCH", "doServerSearch : " + aSearchTerm);

        mBookList.clear();
        mRVBookAdapter = null;
        totalItemCount = 0;
        mTotalCount = 0;
        previousBooksToKeep.clear();

        ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
        postParameters.add(new BasicNameValuePair("numberOfBooks", "" + resultsPerPage));
        postParameters.add(new BasicNameValuePair("searchTerm", "" + aSearchTerm));

        APIRequests request = null;
        // The request comes from the own-list number, which the search bar requires, so it is set
        // whenever this runs.
        if (mYourBooksList == 1) {
            showSortOptions = false;
            request = APIRequests.V2_GET_SAVED_BOOKS;
        }

        if (mYourBooksList == 2) {
            showSortOptions = false;
            request = APIRequests.V2_GET_LIBRARY_BOOKS;
        }

        if (mYourBooksList == 3) {
            showSortOptions = false;
            request = APIRequests.V2_GET_FAMILY_SAVED;
        }

        animateLoadingImage(mView);
        rv.animate().alpha(0);
        txt_error.animate().alpha(0);


        // Recorded so that the next keystroke may filter these results locally; the local-search
        // length is reset.
        wasLastAPICallBookSearch = true;
        searchCharacterNumber_WhenLocalSearchStarted = -1;
        APICallInProgress = true;

        // Cancels any browse page request so it cannot append to the search results.
        APIRequest.cancelRequests("browse" + mTitle + mSortMode);
        APIRequest.connect(request)
                .setTag("browse" + mTitle + mSortMode + "Search")
                .withPostParameters(postParameters)
                .fire(new APIWaiter() {

                    @Override
                    public void executionError(String requestTag, int errorCode) {
                        APICallInProgress = false;
                        stopLoadingImageAnimation();
                    }

                    @Override
                    public void executionCompleted(String requestTag, JSONObject response, boolean isLocalCache, String expectedCachePath) {
                        APICallInProgress = false;
                        stopLoadingImageAnimation();
                        localBookArray.clear();
                        RVBrowseBooksFragment.this.executionCompleted(requestTag, response);
                    }
                });
    }

}
