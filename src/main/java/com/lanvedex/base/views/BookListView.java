/*
 * Shows a titled, horizontally scrolling row of books, filled from a list endpoint, from a
 * category endpoint, or from a list handed in. Every constructor sets the same defaults, stores
 * its own arguments and then calls init(), which inflates the layout and wires up the title, the
 * adapter, the "see more" link and the spinner animation. setBooks() then either shows the books
 * already held or calls doRequest() or doAction(). Their callbacks merge the parsed books into
 * mBooks, the list given to the adapter, and store category metadata. That metadata later decides
 * whether a tap on a book opens the carousel, a series or the book's detail screen.
 */
package com.lanvedex.base.views;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvedex.androidapp.R;
import com.lanvedex.base.AppContants;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.adapters.RVHorizontalBooksAdapter;
import com.lanvedex.base.interfaces.ApplicationInterface;
import com.lanvedex.base.interfaces.DataLoadedListener;
import com.lanvedex.base.interfaces.ParentActivityListener;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.model.BrowseType;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.network.ConnectionHelper;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.base.network.ConnectionType;
import com.lanvedex.androidapp.activities.ParentActivity;

/**
 * A LinearLayout holding a title, an error text, a loading spinner and a horizontal RecyclerView.
 * Which constructor is used decides how the list gets its data.
 */
public class BookListView extends LinearLayout {
    /**
     * Static, so one flag serves every BookListView. A tap on any row blocks taps on all rows
     * until the 200 ms reset posted by the click handler runs.
     */
    private static boolean processClicks = true;
    Application appInstance;
    LinearLayoutManager layoutManager;
    ParentActivityListener listener;
    /**
     * Set from the response's "carouselEnabled" value: 1 gives true, and any other value or a
     * missing key gives false. The click handler forces it to false for the saved and library
     * lists.
     */
    boolean carouselEnabled;
    FontTextView txt_title;
    FontTextView txt_error;
    /**
     * These category strings default to the literal text "null", not a Java null, and are passed
     * on unchanged to onShowCarouselFragment.
     */
    String categoryType;
    String categoryText;
    String categoryName;
    String categoryTextTitle;
    /**
     * Starts as "null", but after a successful load it falls back to "-1" when the response has no
     * "sortId".
     */
    String sortId;
    DataLoadedListener dataLoadedListener;
    private LinearLayout loadingActivitySearchLayout;
    private AnimatorSet spinnerRotationSet;
    /**
     * Tag attached to every request this row fires; it stays empty unless setNetworkTag is called
     * first.
     */
    private String tag = "";
    private RecyclerView rv = null;
    private RVHorizontalBooksAdapter mRVHorizontalBooksAdapter = null;
    boolean showContextMenu;
    boolean showDetails;
    boolean showSeeAll;
    /**
     * 1 means the next tap on the title scrolls to the last item; -1 means it scrolls back to the
     * first. Each tap on a non-empty list flips the sign.
     */
    int smoothScrollDirection;
    /**
     * Id of the book whose detail screen hosts this row. It is reported with similar-book tap
     * events.
     */
    int bookDetailsViewBookId;
    /**
     * POST parameters sent with every request. The first request adds "numberOfBooks" to it, and
     * getOptions() hands out this same list so callers can add pairs before loading.
     */
    private ArrayList<NameValuePair> options;
    ArrayList<Book> mBooks;
    /**
     * When true, the next load skips the cache and empties mBooks first. Each completed callback
     * sets it back to false, but executionError does not.
     */
    boolean isRefreshNeeded;
    /**
     * Appended to the request URI by doRequest; a null value is replaced by "" before use.
     */
    private String mParameterString;
    /**
     * Cache lifetime given to setTTL: the ttl argument in the request constructor, 60 in the
     * category constructor, and 0 otherwise.
     */
    int mTTL;
    /**
     * The server's "totalBooks" count. It decides whether an extra see-all entry is appended after
     * the real books.
     */
    int totalCount;
    private boolean canPaginate;
    int lastRequestedPage;
    int previousNum;
    int pageNum;
    private boolean mDisplayBackground;
    /**
     * First book parsed since construction. Nothing resets it, so it keeps its value across
     * reloads.
     */
    private Book firstBook;
    private String mTitle;
    private View mView;
    private APIRequests mRequest;
    /**
     * Category id. When it is non-zero, setBooks loads through doAction; the getId() override also
     * returns it.
     */
    private int mId;
    private boolean isVertical;
    private int noResultsCounter;
    private int mMaxResults;
    private int totalResults;

    /**
     * Plain constructor with no data source. setBooks() on an empty list shows the spinner and
     * fires no request, because mId is 0 and mRequest is null.
     */
    public BookListView(Context context) {
        super(context);
        carouselEnabled = false;
        categoryType = "null";
        sortId = "null";
        categoryName = "null";
        categoryText = "null";
        categoryTextTitle = "null";
        options = new ArrayList<>();
        firstBook = null;
        mTitle = "";
        mRequest = null;
        mId = 0;
        isVertical = false;
        pageNum = 1;
        canPaginate = false;
        lastRequestedPage = 1;
        previousNum = 0;
        showSeeAll = true;
        mTTL = 0;
        mMaxResults = AppContants.RESULTS_PER_LIST;
        mView = null;
        mDisplayBackground = false;
        mBooks = new ArrayList<>();
        noResultsCounter = 0;
        mParameterString = null;
        showDetails = false;
        showContextMenu = false;
        isRefreshNeeded = false;
        totalCount = 0;
        smoothScrollDirection = 1;
        bookDetailsViewBookId = 0;
        init(context);
    }

    /**
     * Row backed by a list endpoint: parameterString is appended to the request URI and ttl sets
     * the cache lifetime. Both are stored before init(), which reads mRequest and mTitle.
     */
    public BookListView(Context context, APIRequests request, String title, String parameterString, int ttl, int id) {
        super(context);
        carouselEnabled = false;
        categoryType = "null";
        sortId = "null";
        categoryName = "null";
        categoryText = "null";
        categoryTextTitle = "null";
        options = new ArrayList<>();
        firstBook = null;
        mTitle = "";
        mRequest = null;
        mId = 0;
        isVertical = false;
        pageNum = 1;
        canPaginate = false;
        lastRequestedPage = 1;
        previousNum = 0;
        showSeeAll = true;
        mTTL = 0;
        mMaxResults = AppContants.RESULTS_PER_LIST;
        mView = null;
        mDisplayBackground = false;
        mBooks = new ArrayList<>();
        noResultsCounter = 0;
        mParameterString = null;
        showDetails = false;
        showContextMenu = false;
        isRefreshNeeded = false;
        totalCount = 0;
        smoothScrollDirection = 1;
        bookDetailsViewBookId = 0;
        L.iT("TJBOOKLISTVIEW", "new BookListView");
        mRequest = request;

        mTitle = title;

        isVertical = false;
        mTTL = ttl;

        mParameterString = parameterString;
        setId(ViewCompat.generateViewId());
        init(context);
    }

    /**
     * Constructor used for layout inflation, with the same defaults as the plain one and no data
     * source.
     */
    public BookListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        carouselEnabled = false;
        categoryType = "null";
        sortId = "null";
        categoryName = "null";
        categoryText = "null";
        categoryTextTitle = "null";
        options = new ArrayList<>();
        firstBook = null;
        mTitle = "";
        mRequest = null;
        mId = 0;
        isVertical = false;
        pageNum = 1;
        canPaginate = false;
        lastRequestedPage = 1;
        previousNum = 0;
        showSeeAll = true;
        mTTL = 0;
        mMaxResults = AppContants.RESULTS_PER_LIST;
        mView = null;
        mDisplayBackground = false;
        mBooks = new ArrayList<>();
        noResultsCounter = 0;
        mParameterString = null;
        showDetails = false;
        showContextMenu = false;
        isRefreshNeeded = false;
        totalCount = 0;
        smoothScrollDirection = 1;
        bookDetailsViewBookId = 0;
        init(context);
    }

    /**
     * Forwards the flag to the adapter, which every constructor creates through init(), so the
     * adapter exists by the time this is called.
     */
    public void setShowDetails(boolean showDetails) {
        this.showDetails = showDetails;
        mRVHorizontalBooksAdapter.setShowDetails(showDetails);
    }

    public void setShowContextMenu() {
        showContextMenu = true;
    }

    /**
     * Row backed by a category. A non-zero id makes setBooks() call doAction(id), the TTL is fixed
     * at 60, and refreshNeeded=true makes the first load bypass the cache.
     */
    public BookListView(Context context, int id, String title, int maxResults, boolean refreshNeeded) {
        super(context);
        carouselEnabled = false;
        categoryType = "null";
        sortId = "null";
        categoryName = "null";
        categoryText = "null";
        categoryTextTitle = "null";
        options = new ArrayList<>();
        firstBook = null;
        mTitle = "";
        mRequest = null;
        mId = 0;
        isVertical = false;
        pageNum = 1;
        canPaginate = false;
        lastRequestedPage = 1;
        previousNum = 0;
        showSeeAll = true;
        mTTL = 0;
        mMaxResults = AppContants.RESULTS_PER_LIST;
        mView = null;
        mDisplayBackground = false;
        mBooks = new ArrayList<>();
        noResultsCounter = 0;
        mParameterString = null;
        showDetails = false;
        showContextMenu = false;
        isRefreshNeeded = false;
        totalCount = 0;
        smoothScrollDirection = 1;
        bookDetailsViewBookId = 0;

        mId = id;
        mTitle = title;

        isVertical = false;
        mTTL = 60;
        isRefreshNeeded = refreshNeeded;
        init(context);
    }

    /**
     * Row with a fixed list. mBooks becomes the caller's own list before init() hands it to the
     * adapter, and setBooks(null) then shows it without any request because mId is 0 and mRequest
     * is null.
     */
    public BookListView(Context context, String title, ArrayList<Book> books) {
        super(context);
        carouselEnabled = false;
        categoryType = "null";
        sortId = "null";
        categoryName = "null";
        categoryText = "null";
        categoryTextTitle = "null";
        options = new ArrayList<>();
        firstBook = null;
        mTitle = "";
        mRequest = null;
        mId = 0;
        isVertical = false;
        pageNum = 1;
        canPaginate = false;
        lastRequestedPage = 1;
        previousNum = 0;
        showSeeAll = true;
        mTTL = 0;
        mMaxResults = AppContants.RESULTS_PER_LIST;
        mView = null;
        mDisplayBackground = false;
        mBooks = new ArrayList<>();
        noResultsCounter = 0;
        mParameterString = null;
        showDetails = false;
        showContextMenu = false;
        isRefreshNeeded = false;
        totalCount = 0;
        smoothScrollDirection = 1;
        bookDetailsViewBookId = 0;

        mBooks = books;
        mTitle = title;

        isVertical = false;
        init(context);
    }

    public void setListener(ParentActivityListener listener) {
        this.listener = listener;
    }

    public void setRefreshNeeded() {
        isRefreshNeeded = true;
    }

    public ArrayList<Book> getBooks() {
        return mBooks;
    }

    /**
     * Re-runs the show-or-load decision of setBooks while keeping the current list.
     */
    public void initBooks() {
        setBooks(null);
    }

    /**
     * A non-null argument replaces the contents with clear() and addAll(), keeping the same list
     * instance the adapter was given. Example: category row, empty list, no refresh flag: the
     * spinner shows, the second check fails on size 0, and doAction(mId) fires.
     */
    public void setBooks(ArrayList<Book> books) {
        if (books != null) {
            mBooks.clear();
            mBooks.addAll(books);
        }

        if (mBooks == null || mBooks.size() == 0) {
            loadingActivitySearchLayout.setVisibility(View.VISIBLE);
            // mView is set by init(), which every constructor runs, so the spinner does start
            // here.
            animateLoadingImage(mView);
            rv.setVisibility(View.GONE);
        } else {
            loadingActivitySearchLayout.setVisibility(View.GONE);
            stopLoadingImageAnimation();
            rv.animate().alpha(1f);
            rv.setVisibility(View.VISIBLE);
        }


        // Books already held are shown without a request unless a refresh was asked for. A refresh
        // or an empty list leads to a load instead.
        if (!isRefreshNeeded && mBooks != null && mBooks.size() > 0) {
            stopLoadingImageAnimation();
            rv.getAdapter().notifyDataSetChanged();
            loadingActivitySearchLayout.setVisibility(View.GONE);
            txt_error.setVisibility(View.GONE);
            rv.animate().alpha(1f);
            rv.setVisibility(View.VISIBLE);
        } else {
            // No shown constructor sets both mId and mRequest, so at most one of these two calls
            // fires.
            if (mId != 0) {
                doAction(mId);
            }
            if (mRequest != null) {
                doRequest(mRequest);
            }
        }
    }


    public void setNetworkTag(String tag) {
        this.tag = tag;
    }

    /**
     * Category rows pass their id with type STANDARD. Otherwise the type code is 0, or 1 with
     * title "WishList" for saved books, or 2 with title "Purchased" for library books.
     */
    protected void displaySeeMore() {
        if (listener != null) {
            if (mId != 0) {
                listener.onDisplaySeeMore(mTitle, mId, null, "", BrowseType.STANDARD);
            } else {
                String title = mTitle;
                int type = 0;
                if (mRequest == APIRequests.V2_GET_SAVED_BOOKS) {
                    title = "WishList";
                    type = 1;
                }
                if (mRequest == APIRequests.V2_GET_LIBRARY_BOOKS) {
                    title = "Purchased";
                    type = 2;
                }
                listener.onDisplaySeeMore(title, type, null, null, BrowseType.STANDARD);

            }
        }
    }

    /**
     * Fires a request to the given endpoint. The callback checks "status", fills mBooks from the
     * "books" object, toggles the list and error views, and stores category metadata for the click
     * handler.
     */
    private void doRequest(APIRequests apiRequest) {
        boolean limitSpecified = false;
        // Scans options for a caller-supplied "limit" pair before deciding on the default page
        // size.
        for (NameValuePair p : options) {
            if ("limit".equals(p.getName()))
                limitSpecified = true;
        }
        // "numberOfBooks" is added only when no "limit" or "numberOfBooks" pair is already in options.
        if (!limitSpecified && !hasOption("numberOfBooks")) {
            options.add(new BasicNameValuePair("numberOfBooks", "" + AppContants.RESULTS_PER_LIST));
        }

        if (mParameterString == null) {
            mParameterString = "";
        }
        // Soft cache by default. On a refresh the list is emptied and the adapter told at once, so
        // stale rows disappear while the request is in flight.
        APIRequest.CacheBehaviour cacheBehaviour = APIRequest.CacheBehaviour.SOFT_CACHE;
        if (isRefreshNeeded) {
            cacheBehaviour = APIRequest.CacheBehaviour.DONT_USE_CACHE;
            if (mBooks != null) {
                mBooks.clear();
                mRVHorizontalBooksAdapter.notifyDataSetChanged();
            } else {
                mBooks = new ArrayList<>();
            }
        }

        // The callback runs once per response. isCache marks a cached result, and that flag is
        // passed into each parsed Book.
        APIRequest.connect(apiRequest).setTag(tag).addToUri(mParameterString).setCacheBehaviour(cacheBehaviour).withPostParameters(options).setTTL(mTTL).setWaiter(new APIWaiter() {
            @Override
            public void executionCompleted(String tag, JSONObject jsonResult, boolean isCache, String outError) {
                L.iT("TJBOOKLISTVIEW", "doRequest jsonResult =  " + jsonResult.toString());

                try {
                    if (txt_error == null) {
                        return;
                    }

                    // org.json getString and getJSONObject throw JSONException when "status" or
                    // "data" is missing, which sends control to the toast-and-error catch below.
                    String status = jsonResult.getString("status");
                    JSONObject data = jsonResult.getJSONObject("data");
                    if (status.equals("success")) {

                        // A missing "totalBooks" gives 0, which later takes the empty-list message
                        // branch.
                        totalCount = data.optInt("totalBooks", 0);


                        L.iT("TJBOOKLISTVIEW", "1");
                        // optJSONObject returns null when "books" is missing or is not an object.
                        // The message then depends on the endpoint: saved, library, or anything
                        // else.
                        JSONObject booksObject = data.optJSONObject("books");
                        if (booksObject == null) {
                            String error = "";
                            if (apiRequest.equals(APIRequests.V2_GET_SAVED_BOOKS)) {
                                error = appInstance.getResources().getString(R.string.no_saved_books);
                            } else if (apiRequest.equals(APIRequests.V2_GET_LIBRARY_BOOKS)) {
                                error = appInstance.getResources().getString(R.string.no_history);
                            } else {
                                error = appInstance.getResources().getString(R.string.no_books_in_list);
                            }
                            displayError(error);
                        } else {
                            L.iT("TJBOOKLISTVIEW", "2");
                            stopLoadingImageAnimation();
                            String message = data.optString("message", "");

                            if (mBooks == null) {
                                mBooks = new ArrayList<>();
                            }
                            int total = mBooks.size();


                            L.iT("TJBOOKLISTVIEW", "3");

                            // An empty total still lets the books be parsed below. A server
                            // message shorter than 5 characters is replaced: "" or "none" (4
                            // chars) gets the endpoint's own text, while "Empty" (5 chars) is
                            // shown as sent.
                            if (totalCount < 1) {
                                if (apiRequest.equals(APIRequests.V2_GET_SAVED_BOOKS)) {
                                    if (message.length() < 5) {
                                        message = appInstance.getResources().getString(R.string.no_saved_books);
                                    }
                                } else if (apiRequest.equals(APIRequests.V2_GET_LIBRARY_BOOKS)) {
                                    if (message.length() < 5) {
                                        message = appInstance.getResources().getString(R.string.no_history);
                                    }
                                } else {
                                    if (message.length() < 5) {
                                        message = appInstance.getResources().getString(R.string.no_books_in_list);
                                    }
                                }

                                displayError(message);
                            } else {

                                loadingActivitySearchLayout.setVisibility(View.GONE);
                                txt_error.setVisibility(View.GONE);
                                rv.animate().alpha(1f);
                                rv.setVisibility(View.VISIBLE);
                            }

                            L.iT("TJBOOKLISTVIEW", "4");

                            // Keys are walked in the order JsonUtils.getSortedIterator yields
                            // them. contains() compares with Book.equals, so a book matching an
                            // earlier or cached entry is not added twice.
                            Iterator<?> keys = JsonUtils.getSortedIterator(booksObject.keys());
                            while (keys.hasNext()) {
                                String key = (String) keys.next();
                                JSONObject bookJSON = booksObject.getJSONObject(key);
                                Book currentBook = new Book(bookJSON, isCache);
                                if (!mBooks.contains(currentBook)) {
                                    mBooks.add(currentBook);
                                }
                                firstBook = (firstBook == null ? currentBook : firstBook);
                            }
                            L.iT("TJBOOKLISTVIEW", "5");
                            // Old entries with id <= 0 are removed before a new trailing entry may
                            // be appended, so repeated loads never stack more than one.
                            removeSeeAllPlaceholders();
                            // Example: totalBooks larger than RESULTS_PER_LIST on a row whose
                            // showSeeAll is true adds one Book() after the real books; the click
                            // handler treats ids <= 0 as "see more".
                            if (totalCount > AppContants.RESULTS_PER_LIST && showSeeAll) {
                                Book emptyBook = new Book();
                                mBooks.add(new Book());
                            }
                            mRVHorizontalBooksAdapter.notifyDataSetChanged();

                            // Called after the adapter is notified, so the listener sees mBooks in
                            // its final state.
                            if (dataLoadedListener != null) {
                                dataLoadedListener.onDataLoaded();
                            }
                            // These values feed the click handler's choice between the carousel,
                            // series and detail screens, and they are passed through to
                            // onShowCarouselFragment.
                            categoryType = data.optString("categoryType", "null");
                            categoryName = data.optString("categoryName", "null");
                            categoryText = data.optString("categoryText", "null");
                            int carousel = data.optInt("carouselEnabled", -1);
                            if (carousel == -1) {
                                carouselEnabled = false;
                            } else {
                                if (carousel == 1) {
                                    carouselEnabled = true;
                                } else {
                                    carouselEnabled = false;
                                }
                            }
                            categoryTextTitle = data.optString("categoryTextTitle", "null");
                            sortId = data.optString("sortId", "-1");
                        }
                    } else {
                        // A non-success status shows the server's message; a missing one shows an
                        // empty error text.
                        displayError(data.optString("message", ""));
                    }
                } catch (JSONException e) {
                    L.iT("TJBOOKLISTVIEW", "JSON EXCEPTION!");
                    Toast.makeText(appInstance, appInstance.getResources().getString(R.string.error_retrieving_book_list), Toast.LENGTH_LONG).show();
                    if (AudiobooksApp.getInstance().getConnectionHelper().getConnectionType() == ConnectionType.None) {
                        displayError(appInstance.getResources().getString(R.string.network_connection_needed_for_the_feature));
                    } else {
                        displayError(appInstance.getResources().getString(R.string.network_connection_needed_for_the_feature));
                    }
                    e.printStackTrace();
                }
                // Runs after success, after an error status and after a parse failure, so only a
                // later setRefreshNeeded() forces another uncached load.
                isRefreshNeeded = false;
            }

            @Override
            public void executionError(String error, int errorCode) {
                L.iT("TJBOOKLISTVIEW", "doRequest executionError");
                if (AudiobooksApp.getInstance().getConnectionHelper().getConnectionType() == ConnectionType.None) {
                    displayError(appInstance.getResources().getString(R.string.network_connection_needed_for_the_feature));
                } else {
                    displayError(appInstance.getResources().getString(R.string.network_connection_needed_for_the_feature));
                }

            }
        }).fire();
    }

    /**
     * Offset in pixels, or 0 before the list exists. It pairs with setScrollPosition, which
     * scrolls relative to the current offset, so restoring 480 px lands on 480 only when the list
     * starts at 0.
     */
    public int getListHorizontalScrollPosition() {
        if (rv == null) {
            return 0;
        }
        return rv.computeHorizontalScrollOffset();
    }

    /**
     * Exact, case-sensitive match on the pair name; the first hit returns true.
     */
    private boolean hasOption(String name) {
        for (NameValuePair p : options) {
            if (name.equals(p.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes every entry whose id is zero or below. Iterator.remove avoids the
     * ConcurrentModificationException that list.remove inside the loop would cause.
     */
    private void removeSeeAllPlaceholders() {
        Iterator<Book> it = mBooks.iterator();
        while (it.hasNext()) {
            if (it.next().getId() <= 0) {
                it.remove();
            }
        }
    }

    /**
     * Same flow as doRequest() against the category endpoint with "/" + id in the URI. Here
     * "numberOfBooks" is added once, whatever limitSpecified holds.
     */
    private void doAction(int categoryId) {
        boolean limitSpecified = false;
        for (NameValuePair p : options) {
            if ("limit".equals(p.getName())) {
                limitSpecified = true;
            }
        }
        if (!hasOption("numberOfBooks")) {
            options.add(new BasicNameValuePair("numberOfBooks", "" + AppContants.RESULTS_PER_LIST));
        }
        APIRequest.CacheBehaviour cacheBehaviour = APIRequest.CacheBehaviour.SOFT_CACHE;
        if (isRefreshNeeded) {
            cacheBehaviour = APIRequest.CacheBehaviour.DONT_USE_CACHE;
            if (mBooks != null) {
                mBooks.clear();
                mRVHorizontalBooksAdapter.notifyDataSetChanged();
            } else {
                mBooks = new ArrayList<>();
            }
        }

        // The category id is appended to the endpoint path, for example id 42 gives "/42".
        APIRequest.connect(APIRequests.V2_BOOKS_IN_CATEGORY).addToUri("/" + categoryId).setTag(tag).setTTL(mTTL).setCacheBehaviour(cacheBehaviour).withPostParameters(options).setWaiter(new APIWaiter() {
            @Override
            public void executionCompleted(String tag, JSONObject jsonResult, boolean isCache, String outError) {
                L.iT("TJBOOKLISTVIEW", "doRequest jsonResult =  " + jsonResult.toString());

                try {
                    String status = jsonResult.getString("status");
                    JSONObject data = jsonResult.getJSONObject("data");

                    if (status.equals("success")) {


                        totalCount = data.optInt("totalBooks", 0);
                        L.iT("TJBOOKLISTVIEW", "1");
                        // Unlike doRequest, a missing "books" object throws here and ends in the
                        // catch block's toast.
                        JSONObject booksObject = data.getJSONObject("books");
                        L.iT("TJBOOKLISTVIEW", "2");
                        stopLoadingImageAnimation();
                        String message = data.optString("message", "");

                        if (mBooks == null) {
                            mBooks = new ArrayList<>();
                        }
                        int total = mBooks.size();

                        L.iT("TJBOOKLISTVIEW", "3");
                        // An empty total always shows the generic retrieval error, whatever
                        // message the server sent.
                        if (totalCount < 1) {
                            String error = appInstance.getResources().getString(R.string.error_retrieving_book_list);
                            displayError(error);
                        } else {

                            loadingActivitySearchLayout.setVisibility(View.GONE);
                            txt_error.setVisibility(View.GONE);
                            rv.animate().alpha(1f);
                            rv.setVisibility(View.VISIBLE);
                        }

                        L.iT("TJBOOKLISTVIEW", "4");

                        Iterator<?> keys = JsonUtils.getSortedIterator(booksObject.keys());
                        while (keys.hasNext()) {
                            String key = (String) keys.next();
                            JSONObject bookJSON = booksObject.getJSONObject(key);
                            L.iT("TJBOOKLISTVIEW", "key = " + key);
                            Book currentBook = new Book(bookJSON, isCache);
                            if (!mBooks.contains(currentBook)) {
                                mBooks.add(currentBook);
                            }
                            firstBook = (firstBook == null ? currentBook : firstBook);
                        }
                        L.iT("TJBOOKLISTVIEW", "5");
                        removeSeeAllPlaceholders();
                        // The cut-off here is a fixed 20 rather than RESULTS_PER_LIST, and
                        // showSeeAll is not checked.
                        if (totalCount > 20) {
                            Book emptyBook = new Book();
                            mBooks.add(new Book());
                        }
                        mRVHorizontalBooksAdapter.notifyDataSetChanged();

                        if (dataLoadedListener != null) {
                            dataLoadedListener.onDataLoaded();
                        }
                        categoryType = data.optString("categoryType", "null");
                        categoryName = data.optString("categoryName", "null");
                        categoryText = data.optString("categoryText", "null");
                        int carousel = data.optInt("carouselEnabled", -1);
                        if (carousel == -1) {
                            carouselEnabled = false;
                        } else {
                            if (carousel == 1) {
                                carouselEnabled = true;
                            } else {
                                carouselEnabled = false;
                            }

                        }
                        categoryTextTitle = data.optString("categoryTextTitle", "null");
                        sortId = data.optString("sortId", "-1");
                    } else {
                        displayError(data.optString("message", ""));
                    }
                } catch (JSONException e) {
                    L.iT("TJBOOKLISTVIEW", "JSON EXCEPTION!");
                    Toast.makeText(appInstance, appInstance.getResources().getString(R.string.error_retrieving_book_list), Toast.LENGTH_LONG).show();
                    if (AudiobooksApp.getInstance().getConnectionHelper().getConnectionType() == ConnectionType.None) {
                        displayError(appInstance.getResources().getString(R.string.network_connection_needed_for_the_feature));
                    } else {
                        displayError(appInstance.getResources().getString(R.string.network_connection_needed_for_the_feature));
                    }
                    e.printStackTrace();
                }
                // Resets the refresh flag after any completed response, as in doRequest.
                isRefreshNeeded = false;
            }

            @Override
            public void executionError(String error, int errorCode) {
                L.iT("TJBOOKLISTVIEW", "doAction executionError");
                if (AudiobooksApp.getInstance().getConnectionHelper().getConnectionType() == ConnectionType.None) {
                    displayError(appInstance.getResources().getString(R.string.network_connection_needed_for_the_feature));
                } else {
                    displayError(appInstance.getResources().getString(R.string.network_connection_needed_for_the_feature));
                }

            }
        }).fire();
    }

    /**
     * Reads mTitle, mId and mRequest, so every constructor must assign those before calling it.
     * appInstance comes from ContextHolder, not from the context argument.
     */
    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.fragment_book_list_view, this, true);
        appInstance = ContextHolder.getApplication();

        txt_title = (FontTextView) mView.findViewById(R.id.txt_title);
        // Tapping the title jumps the row to its far end and, on the next tap, back to the start.
        txt_title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rv != null && rv.getAdapter() != null) {
                    if (rv.getAdapter().getItemCount() > 0) {
                        if (smoothScrollDirection == 1) {
                            rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
                        } else {
                            rv.smoothScrollToPosition(0);
                        }
                        smoothScrollDirection *= -1;
                    }
                }

            }
        });
        txt_error = (FontTextView) mView.findViewById(R.id.txt_error);
        ImageView mRotateImageView = (ImageView) mView.findViewById(R.id.rotational_spinner);
        mRotateImageView.setImageResource(R.drawable.rotational_spinner_orange);
        // The spinner animator is loaded once here and only started and ended afterwards.
        spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(appInstance, R.animator.spinner_rotational);
        spinnerRotationSet.setTarget(mRotateImageView);

        // Must run before setShowSeeAll below, so a "Similar Titles" row never gets the trailing
        // see-all entry.
        if (mTitle.equals("Similar Titles")) {
            showSeeAll = false;
        }

        // Routes a tap: books with an id above 0 open a screen through the current activity, and
        // other entries open "see more". The tap guard is then re-armed.
        RVHorizontalBooksAdapter.OnClickListener carouselOnClickListener = new RVHorizontalBooksAdapter.OnClickListener() {
            @Override
            public void onClick(View view, int position, View sharedView) {
                // A tap within the 200 ms window after an earlier tap on any row is dropped here.
                if (!processClicks) {
                    return;
                }

                Book clickedBook = mRVHorizontalBooksAdapter.getItem(position);
                L.iT("BOOKLISTVIEW", "bookId: " + clickedBook.getId());
                if (listener == null) {
                    L.iT("BOOKLISTVIEW", "Listner==null");
                } else {
                    L.iT("BOOKLISTVIEW", "Listener not null");
                }
                // Every real-book tap sends a tap event; a tap from the similar-books row also
                // sends the id of the book being viewed.
                if (clickedBook.getId() > 0) {
                    if (mRequest != null && mRequest.equals(APIRequests.V2_GET_SIMILAR_BOOKS)) {
                        EventTracker.getInstance().sendSimilarBookTapEvent(bookDetailsViewBookId, clickedBook.getId(), null, null, null);
                    }
                    EventTracker.getInstance().sendBookTapEvent(ParentActivity.getInstance().getCurrentMenu(), clickedBook.getIsFree(), clickedBook.getTitle(), clickedBook.isAbridged(), clickedBook.getDurationInSeconds(), clickedBook.getId(), clickedBook.getAuthor(), mId + "", null);
                    L.iT("TJHACK", "1");

                    boolean actionInDetailView = false; /* Saved and library lists skip the carousel and series views */

                    // For saved and library rows the carousel and series branches are switched
                    // off, so their taps always reach displayBookDetails.
                    if (mRequest != null && (mRequest.equals(APIRequests.V2_GET_SAVED_BOOKS) || mRequest.equals(APIRequests.V2_GET_LIBRARY_BOOKS))) {
                        actionInDetailView = true;
                        carouselEnabled = false;
                        L.iT("TJHACK", "2");
                    }

                    // The carousel gets a copy of mBooks. When totalCount > 20 and showSeeAll is
                    // set, the last entry is dropped first; for example, a total of 35 removes the
                    // trailing see-all entry.
                    if (carouselEnabled) {

                        ArrayList<Book> books = new ArrayList<>();
                        books.addAll(mBooks);
                        if (totalCount > 20 && showSeeAll) {
                            books.remove(books.size() - 1);
                        }

                        ((ParentActivityListener) ContextHolder.getActivity()).onShowCarouselFragment(categoryName, "null", mId, mRequest, sortId, position, -1, books, totalCount, categoryName, categoryText, categoryType, sharedView, clickedBook.getId() + "");
                    } else if (clickedBook.isSeries() && !actionInDetailView) {
                        ((ParentActivityListener) ContextHolder.getActivity()).onShowCarouselFragment(clickedBook.getSeriesTitle(), clickedBook.getSeriesLink(), clickedBook.getSeriesId(), null, null, -1, clickedBook.getId(), null, -1, categoryName, categoryText, categoryType, sharedView, clickedBook.getId() + "");

                    } else {
                        ((ParentActivityListener) ContextHolder.getActivity()).displayBookDetails(clickedBook, sharedView, clickedBook.getId() + "");

                    }

                } else {
                    displaySeeMore();
                }

                // Blocks further taps on every row. The Handler posts to the current thread's
                // looper and re-enables taps 200 ms later.
                processClicks = false;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        processClicks = true;
                    }
                }, 200);
                L.iT("TJMYNOTES", "position = " + position);
            }
        };

        // The adapter is built over mBooks, which is why loads change that list in place and then
        // notify the adapter.
        mRVHorizontalBooksAdapter = new RVHorizontalBooksAdapter(ContextHolder.getActivity(), mBooks, carouselOnClickListener);
        mRVHorizontalBooksAdapter.setSeeAllValues(mTitle, mId, mRequest);
        mRVHorizontalBooksAdapter.setShowSeeAll(showSeeAll);
        loadingActivitySearchLayout = (LinearLayout) mView.findViewById(R.id.loading_activity_search_layout);
        txt_title.setText(mTitle);

        rv = (RecyclerView) mView.findViewById(R.id.list);
        // Horizontal, not reversed; the title tap's smooth scrolling relies on this orientation.
        rv.setLayoutManager(new LinearLayoutManager(ContextHolder.getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rv.setAdapter(mRVHorizontalBooksAdapter);
        // Hidden until data arrives; setBooks and the load callbacks fade it in with alpha(1f).
        rv.setAlpha(0f);

        int marginx = getResources().getDimensionPixelSize(R.dimen.general_margin);
        rv.addItemDecoration(new BookListItemDecoration(marginx));

        // The "see more" link always asks for popularity order with this row's title and id,
        // unlike displaySeeMore, which may rename saved and library rows.
        mView.findViewById(R.id.txt_see_more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDisplaySeeMore(mTitle, mId, "popularity", "", BrowseType.STANDARD);
                }
            }
        });



        // With no title, library and saved rows hide the title view by comparing endpoint uri
        // values; every untitled row gets left padding on the list.
        if (mTitle.equals("")) {
            if (mRequest != null && (mRequest.uri.equals(APIRequests.V2_GET_LIBRARY_BOOKS.uri) || mRequest.uri.equals(APIRequests.V2_GET_SAVED_BOOKS.uri))) {
                txt_title.setVisibility(View.GONE);
            } else {
                txt_title.setVisibility(View.VISIBLE);
            }
            int margin = getResources().getDimensionPixelSize(R.dimen.general_margin);
            rv.setPadding(margin, 0, 0, 0);
        }
        mRVHorizontalBooksAdapter.setSeeAllValues(mTitle, mId, mRequest);
        L.iT("TJBOOKLISTVIEW", "init done");
    }

    /**
     * Overrides View.getId to return the category id, so it gives 0 for any row not built from a
     * category.
     */
    @Override
    public int getId() {
        return mId;
    }

    /**
     * Returns the live list; a "limit" pair added before the first load stops doRequest from
     * adding "numberOfBooks".
     */
    public ArrayList<NameValuePair> getOptions() {
        return options;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * Hides the spinner and shows the text, but leaves the list's visibility and the spinner
     * animation as they are. It returns early when txt_error is null.
     */
    public void displayError(String error) {
        if (txt_error == null) {
            return;
        }
        loadingActivitySearchLayout.setVisibility(View.GONE);
        txt_error.setText(error);
        txt_error.setVisibility(View.VISIBLE);
    }

    public Book getFirstBook() {
        return firstBook;
    }


    /**
     * Starts the rotation through the activity's runOnUiThread; a null view makes this a no-op.
     */
    public void animateLoadingImage(final View activityView) {
        if (activityView == null) {
            return;
        }

        ContextHolder.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                spinnerRotationSet.start();
            }
        });
    }

    /**
     * AnimatorSet.end() jumps the spinner to its final frame instead of freezing it mid-rotation.
     */
    public void stopLoadingImageAnimation() {
        spinnerRotationSet.end();
    }

    public void setBookDetailsViewBookId(int bookId) {
        bookDetailsViewBookId = bookId;
    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void addDataLoadedListener(DataLoadedListener dataLoadedListener) {
        this.dataLoadedListener = dataLoadedListener;
    }

    /**
     * scrollBy is relative, so the offset from getListHorizontalScrollPosition restores the
     * position only from a list scrolled to 0.
     */
    public void setScrollPosition(int scrollPosition) {
        if (rv != null) {
            rv.scrollBy(scrollPosition, 0);
        }
    }
}
