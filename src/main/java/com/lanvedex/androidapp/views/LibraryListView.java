/*
 * Shows one horizontal book row with a title, a loading spinner and an error line, filled either
 * from a list the caller passes in or from an API request started by getAndShowData. doRequest
 * parses the JSON reply into Book objects and appends them to mBooks, the same list the
 * LibraryAdapter draws from, and a trailing Book without a positive id acts as the See All cell.
 * Taps pass a 200 ms throttle shared by every instance, then go to the LibraryFragmentListener as
 * book details, a series or list carousel, or a see-more screen. Constructors must set mRequest,
 * mBooks and mTitle before init runs, because init reads them.
 */
package com.lanvedex.androidapp.views;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.adapters.LibraryAdapter;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.callbacks.DisplayMoreTappedListener;
import com.lanvedex.androidapp.callbacks.ListIsEmptyListener;
import com.lanvedex.base.AppConstants;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.helpers.BadgeHelper;
import com.lanvedex.base.helpers.GridSystemHelper;
import com.lanvedex.base.interfaces.ContextMenuClosedInterface;
import com.lanvedex.base.interfaces.DataLoadedListener;
import com.lanvedex.base.interfaces.LibraryFragmentListener;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.model.BrowseType;
import com.lanvedex.base.model.ContextMenuType;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.network.ConnectionHelper;
import com.lanvedex.base.network.ConnectionType;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.base.utils.FilesManager;
import com.lanvedex.base.utils.JsonUtils;
import com.lanvedex.base.utils.ScreenUtil;
import com.lanvedex.log.Logger;
import com.lanvedex.mediaplayer.utils.CastHelper;

import java.util.ArrayList;
import java.util.Iterator;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives onDisplayMoreTapped from the adapter and routes it to the same see-more screen as
 * tapping the placeholder cell.
 */
@AndroidEntryPoint(LinearLayout.class)
public class LibraryListView extends Hilt_LibraryListView implements DisplayMoreTappedListener {

    @Inject
    ConnectionHelper connectionHelper;
    @Inject
    PreferencesManager preferencesManager;
    @Inject
    EventTracker eventTracker;
    @Inject
    CastHelper castHelper;
    @Inject
    BookHelper bookHelper;
    @Inject
    BadgeHelper badgeHelper;
    @Inject
    FilesManager filesManager;

    private RecyclerView rv = null;
    /**
     * Built once in init around mBooks.
     */
    private LibraryAdapter libraryAdapter = null;
    LibraryFragmentListener listener;
    TextView txt_title, txt_error;
    /**
     * Set from each successful response; only a carouselEnabled value of exactly 1 turns it on.
     */
    boolean carouselEnabled = false;
    /**
     * These hold the literal text "null", not null references, until a response fills them, and
     * are passed as they are to the carousel listener.
     */
    String categoryType = "null", sortId = "null", categoryName = "null", categoryText = "null";
    private String mTitle = "";
    /**
     * Null for views built from a given list; when set, getAndShowData fetches with it and init
     * tells the adapter whether this is the saved-books list.
     */
    private APIRequests mRequest = null;
    /**
     * When false, no placeholder is appended after a fetch even if the server reports more books
     * than were requested.
     */
    boolean showSeeAll = true;
    /**
     * Passed unchanged to the request's setTTL.
     */
    int mTTL = 2629746;
    /**
     * The adapter displays this same list object, so adds and clears here only appear after
     * notifyDataSetChanged.
     */
    ArrayList<Book> mBooks = new ArrayList<Book>();

    /**
     * True only for the list constructor with fromOutSide; makes displaySeeMore report type 2.
     */
    private boolean dataCamefromOutside = false;
    private String location = "";
    /**
     * Total the server reports, which can exceed the books returned; compared with
     * RESULTS_PER_LIST to decide on the See All cell.
     */
    int totalCount = 0;
    /**
     * doRequest switches this to DONT_USE_CACHE when the app reports a wishlist refresh is needed,
     * and nothing here switches it back, so later requests from this view also skip the cache.
     */
    APIRequest.CacheBehaviour cacheBehaviour = APIRequest.CacheBehaviour.SOFT_CACHE;
    /**
     * 1 means the next title tap scrolls to the last item, -1 to the first.
     */
    int smoothScrollDirection = 1;
    DataLoadedListener dataLoadedListener;
    /**
     * Static, so the 200 ms click throttle is shared by every LibraryListView: a tap in one row
     * blocks taps in all others until it clears.
     */
    private static boolean processClicks = true;

    private LinearLayout loadingActivitySearchLayout;
    private ListIsEmptyListener emptyListListener;
    LinearSnapHelper snapHelper;

    /**
     * Assigned only inside the UI-thread runnable in animateLoadingImage; null until that runnable
     * has run.
     */
    private AnimatorSet spinnerRotationSet;

    /**
     * With neither a request nor books, getAndShowData has nothing to load and the spinner shown
     * by init stays.
     */
    public LibraryListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public LibraryListView(Context context) {
        super(context);
        init(context);
    }

    /**
     * mRequest and mTitle are assigned before init so the adapter's saved-books flag and the title
     * text use them.
     */
    public LibraryListView(Context context, APIRequests request, String title) {
        super(context);
        mRequest = request;
        mTitle = title;
        init(context);
    }

    /**
     * Keeps the caller's list instead of copying it, so the placeholder added below also appears
     * in the caller's list; a non-empty list makes init show the row at once without a spinner.
     */
    public LibraryListView(Context context, ArrayList<Book> books, String title, boolean fromOutSide) {
        super(context);
        mBooks = books;
        if (fromOutSide) {
            // This will generate the "See All" cell
            mBooks.add(new Book());
            dataCamefromOutside = true;
        }
        mTitle = title;
        init(context);
    }

    public LibraryAdapter getAdapter() {
        return libraryAdapter;
    }

    public void setListener(LibraryFragmentListener l) {
        listener = l;
    }

    public void setLocation(final String location) {
        this.location = location;
    }

    public void setEmptyListListener(final ListIsEmptyListener emptyListListener) {
        this.emptyListListener = emptyListListener;
    }

    /**
     * Snapping is off until this is called; snapHelper and rv both exist once a constructor has
     * finished.
     */
    public void enableSnap() {
        snapHelper.attachToRecyclerView(rv);
    }

    /**
     * Type is 0 by default, 1 for the saved-books request with the title replaced by "Wishlist",
     * and 2 for a caller-supplied list.
     */
    protected void displaySeeMore() {
        if (listener != null) {
            String title = mTitle;
            int type = 0; // Standard (API-derived) book list
            if (mRequest == APIRequests.V2_GET_SAVED_BOOKS) {
                type = 1; // Wishlist
                title = "Wishlist";
            }
            if (dataCamefromOutside)
                type = 2; // Externally-provided list

            listener.onDisplaySeeMore(title, type, null, null, BrowseType.STANDARD);
        }
    }

    /**
     * Sends one request for RESULTS_PER_LIST books and fills mBooks from the reply inside the
     * waiter callbacks; parsing only appends, so a reload must clear mBooks first, as the refresh
     * listener does.
     */
    @SuppressWarnings("unchecked")
    private void doRequest(final APIRequests request) {
        ArrayList postParams = new ArrayList();
        postParams.add(new BasicNameValuePair("numberOfBooks", AppConstants.RESULTS_PER_LIST + ""));
        if (AudiobooksApp.getInstance().isWishlistsRefreshNeeded())
            cacheBehaviour = APIRequest.CacheBehaviour.DONT_USE_CACHE;
        APIRequest.connect(request)
                .setCacheBehaviour(cacheBehaviour)
                .withPostParameters(postParams)
                .setTTL(mTTL)
                .setWaiter(new APIWaiter() {
                    @Override
                    public void executionCompleted(String url, JSONObject response, boolean fromCache,
                                                   String errorMessage) {
                        try {
                            // A null txt_error means init never finished, so the reply is dropped
                            // before any view is touched.
                            if (txt_error == null) return;
                            // getString throws JSONException when status is missing, which lands
                            // in the catch below with a toast and the network message.
                            String status = response.getString("status");
                            JSONObject dataObject = response.getJSONObject("data");
                            if (status.equals("success")) {
                                // The comparison uses the uri rather than the enum, so any request
                                // with that endpoint also marks the library as refreshed.
                                if (request.uri.equals(APIRequests.V2_GET_LIBRARY_BOOKS.uri)) {
                                    AudiobooksApp.getInstance().refreshedLibrary();
                                }

                                if (request.uri.equals(APIRequests.V2_GET_SAVED_BOOKS.uri)) {
                                    AudiobooksApp.getInstance().refreshedWishlists();
                                }
                                // Keep track of the total results count
                                totalCount = dataObject.optInt("totalBooks", 0);

                                // A missing books object is treated as an empty list, with the
                                // error text chosen by request: saved books, library history, or a
                                // general empty-list message.
                                JSONObject booksObject = dataObject.optJSONObject("books");
                                if (booksObject == null) {
                                    String errorString = "";
                                    if (request.equals(APIRequests.V2_GET_SAVED_BOOKS)) {
                                        errorString = getResources().getString(R.string.no_saved_books);
                                    } else if (request.equals(APIRequests.V2_GET_LIBRARY_BOOKS)) {
                                        errorString = getResources().getString(R.string.no_history);
                                    } else
                                        errorString = getResources().getString(R.string.no_books_in_list);

                                    displayError(errorString);
                                } else {
                                    stopLoadingImageAnimation();
                                    String message = dataObject.optString("message", "");
                                    if (mBooks == null)
                                        mBooks = new ArrayList<Book>();
                                    // With a total of 0 the error is shown, yet parsing below
                                    // still runs, so any books returned are added to the hidden
                                    // list. A server message shorter than five characters, such as
                                    // an empty one, is replaced by the request-specific text.
                                    if (totalCount < 1) {
                                        if (request.equals(APIRequests.V2_GET_SAVED_BOOKS)) {
                                            if (message.length() < 5) {
                                                message = getResources().getString(R.string.no_saved_books);
                                            }
                                        } else if (request.equals(APIRequests.V2_GET_LIBRARY_BOOKS)) {
                                            if (message.length() < 5) {
                                                message = getResources().getString(R.string.no_history);
                                            }
                                        } else if (message.length() < 5) {
                                            message = getResources().getString(R.string.no_books_in_list);
                                        }
                                        displayError(message);
                                    } else {
                                        // Reveals the list and title that init left at alpha 0,
                                        // and hides the spinner and any earlier error.
                                        loadingActivitySearchLayout.setVisibility(GONE);
                                        txt_error.setVisibility(GONE);
                                        rv.animate().alpha(1f);
                                        rv.setVisibility(VISIBLE);
                                        txt_title.animate().alpha(1f);
                                        txt_title.setVisibility(VISIBLE);
                                    }
                                    // Keys are book ids; walking them in numeric order keeps the
                                    // row order stable, since JSONObject keys have no defined
                                    // order.
                                    Iterator<?> bookIds = JsonUtils.getNumericallySortedIterator(booksObject.keys());
                                    while (bookIds.hasNext()) {
                                        String bookId = (String) bookIds.next();
                                        JSONObject bookObject = booksObject.getJSONObject(bookId);
                                        Book book = new Book(bookObject, fromCache);
                                        // contains relies on Book equality, so a book already
                                        // present, for instance from an earlier response, is not
                                        // added twice.
                                        if (!mBooks.contains(book))
                                            mBooks.add(book);
                                    }
                                    // Example: if 25 books exist in total and RESULTS_PER_LIST is
                                    // below 25, one empty Book is appended as the See All cell;
                                    // with a total equal to the limit, none is.
                                    if (totalCount > AppConstants.RESULTS_PER_LIST) {
                                        if (showSeeAll)
                                            mBooks.add(new Book());
                                    }

                                    // The listener runs after the adapter is notified but before
                                    // the category fields below are updated, so onDataLoaded still
                                    // sees the previous category values.
                                    libraryAdapter.notifyDataSetChanged();
                                    if (dataLoadedListener != null) dataLoadedListener.onDataLoaded();
                                    categoryType = dataObject.optString("categoryType", "null");
                                    categoryName = dataObject.optString("categoryName", "null");
                                    categoryText = dataObject.optString("categoryText", "null");
                                    int carouselEnabledInt = dataObject.optInt("carouselEnabled", -1); // -1 not set, 0 disabled, 1 enabled
                                    // Only 1 enables the carousel; -1 and every other value give
                                    // false.
                                    if (carouselEnabledInt == -1)
                                        carouselEnabled = false;
                                    else
                                        carouselEnabled = (carouselEnabledInt == 1);
                                    // Unlike the other category fields, a missing sortId becomes
                                    // "-1".
                                    sortId = dataObject.optString("sortId", "-1");
                                }
                            } else {
                                // On a non-success status only the library and saved-books
                                // requests react, and any other request leaves the spinner and
                                // list unchanged. With a listener set and a network present, the
                                // owner is told the list is empty; otherwise the server's message
                                // is shown.
                                if (request.uri.equals(APIRequests.V2_GET_LIBRARY_BOOKS.uri)) {
                                    if (emptyListListener != null && connectionHelper.isNetworkAvailable())
                                        emptyListListener.listIsEmpty();
                                    else
                                        displayError(dataObject.optString("message", ""));
                                }
                                if (request.uri.equals(APIRequests.V2_GET_SAVED_BOOKS.uri)) {
                                    if (emptyListListener != null && connectionHelper.isNetworkAvailable())
                                        emptyListListener.listIsEmpty();
                                    else
                                        displayError(dataObject.optString("message", ""));
                                }
                            }
                        } catch (JSONException e) {
                            // Both branches show the same network message, so the connection type
                            // does not change the outcome.
                            Toast.makeText(getContext(), getResources().getString(R.string.error_retrieving_book_list), Toast.LENGTH_LONG).show();
                            if (connectionHelper.getConnectionType() == ConnectionType.None) {
                                displayError(getResources().getString(R.string.network_connection_needed_for_the_feature));
                            } else {
                                displayError(getResources().getString(R.string.network_connection_needed_for_the_feature));
                            }
                            Logger.e(e);
                        }
                    }

                    @Override
                    public void executionError(String url, int errorCode) {
                        // Only the saved-books request without a connection notifies
                        // dataLoadedListener; every path ends with the same network message.
                        if (connectionHelper.getConnectionType() == ConnectionType.None) {
                            if (request.uri.equals(APIRequests.V2_GET_SAVED_BOOKS.uri)) { // savedbooks
                                if (dataLoadedListener != null) dataLoadedListener.onDataLoaded();
                            }

                            displayError(getResources().getString(R.string.network_connection_needed_for_the_feature));
                        } else {
                            displayError(getResources().getString(R.string.network_connection_needed_for_the_feature));
                        }
                    }
                })
                .fire();

    }

    /**
     * Builds the views and the adapter from fields the constructor has already set and hands the
     * injected helpers to the adapter, so those must be in place before it runs. Views start
     * invisible and are revealed either here, for a non-empty list, or when data arrives.
     */
    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the layout to this view, so the ids looked up below are found inside it.
        View view = inflater.inflate(R.layout.view_book_list, this, true);

        txt_title = view.findViewById(R.id.txt_title);
        // Each title tap scrolls to one end and flips the direction: the first tap goes to the
        // last item, the next back to position 0.
        txt_title.setOnClickListener(v -> {
            if ((rv == null) || rv.getAdapter() == null) return;
            if (smoothScrollDirection == 1)
                rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
            else
                rv.smoothScrollToPosition(0);
            smoothScrollDirection *= -1;
        });
        txt_error = view.findViewById(R.id.txt_error);

        LibraryAdapter.OnClickListener ocl = (clickedView, position, deviceId) -> {
            // A tap during the 200 ms window is dropped.
            if (!processClicks) {
                return;
            }
            Book book = libraryAdapter.getItem(position);
            // Real books have a positive id; the See All placeholder does not, and it routes to
            // displaySeeMore.
            if (book.getId() > 0) {
                if (listener != null) {
                    eventTracker.sendBookTapEvent(location, book.getIsFree(),
                            book.getTitle(), book.isAbridged(), book.getDurationInSeconds(), book.getId(), book.getAuthor(), "0", null);

                    // Any view with a request forces carouselEnabled off here, so both carousel
                    // branches are reached only for views without one.
                    boolean fromChromeCast = mRequest != null;
                    if (fromChromeCast)
                        carouselEnabled = false;
                    if (carouselEnabled) {
                        // display a carousel with the currently loaded book list
                        ArrayList<Book> books = new ArrayList<Book>(mBooks);
                        if (totalCount > AppConstants.RESULTS_PER_LIST)
                            if (showSeeAll)
                                books.remove(books.size() - 1); // The "See All" cell will not be displayed
                        listener.onShowCarouselFragment(categoryName, "null", 0, mRequest, sortId, position, -1, books, totalCount, categoryName, categoryText, categoryType);
                    } else if (book.isSeries() && !fromChromeCast) {
                        listener.onShowCarouselFragment(book.getSeriesTitle(), book.getSeriesLink(), book.getSeriesId(), null, null, -1, book.getId(), null, -1, categoryName, categoryText, categoryType);
                    } else {
                        listener.displayBookDetails(book);
                    }
                }
            } else {
                displaySeeMore();
            }
            // Serves as a debounce function, effectively Throttling the Onclicks
            processClicks = false;
            // new Handler() binds to the calling thread's looper, here the UI thread delivering
            // the click.
            new Handler().postDelayed(() -> processClicks = true, 200);
        };

        LibraryAdapter.Listener adapterListener = new LibraryAdapter.Listener() {
            @Override
            public void showContextMenuForBook(Book book, ContextMenuType contextMenuType, ContextMenuClosedInterface callback) {
                if (listener != null)
                    listener.showContextMenuForBook(book, contextMenuType, callback);
            }

            @Override
            public void displayBookDetails(Book book) {
                if (listener != null)
                    listener.displayBookDetails(book);
            }
        };

        // Forces a fresh fetch: clearing mBooks makes getAndShowData fall through to doRequest;
        // for views without a request nothing is fetched.
        LibraryAdapter.RefreshListener refreshListener = () -> {
            AudiobooksApp.getInstance().refreshWishlists(true);
            mBooks.clear();
            getAndShowData();
        };

        // The last argument marks the saved-books list for the adapter and is read only here,
        // which is why constructors set mRequest before init.
        libraryAdapter = new LibraryAdapter(ContextHolder.getActivity(), mBooks, adapterListener, ocl,
                preferencesManager, eventTracker, castHelper, bookHelper, badgeHelper, connectionHelper,
                filesManager, refreshListener, mRequest == APIRequests.V2_GET_SAVED_BOOKS);
        libraryAdapter.setHasStableIds(true);
        libraryAdapter.setDisplayMoreInterace(this);
        // Passes location as it is now; a later setLocation updates only this view's field, which
        // the tap handler uses.
        libraryAdapter.setLocation(location);

        loadingActivitySearchLayout = view.findViewById(R.id.loading_activity_search_layout);
        txt_title.setText(mTitle);
        rv = view.findViewById(R.id.list);
        snapHelper = new LinearSnapHelper();
        rv.setPadding(0, 0, 0, 0);

        rv.setLayoutManager(new LinearLayoutManager(ContextHolder.getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rv.setAdapter(libraryAdapter);
        //lets hide the list first
        rv.setAlpha(0f);
        txt_title.setAlpha(0f);

        int marginSize = this.getResources().getDimensionPixelSize(com.lanvedex.androidapp.R.dimen.general_margin);
        rv.addItemDecoration(new LibraryItemDecoration(marginSize, 3));
        int screenWidth = ScreenUtil.getScreenWidth();
        // Aligns the title with a centred block three grid units wide: for example, a 1080 px
        // screen and a 900 px aligned width give a 540 - 450 = 90 px left margin.
        int startPadding = screenWidth / 2 - GridSystemHelper.getAlignedWidth(3) / 2;
        txt_title.setPadding(0, 0, 0, 0);
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) txt_title.getLayoutParams();
        marginParams.setMargins(startPadding, 0, 0, 0);
        txt_title.setLayoutParams(marginParams);

        // An empty title keeps the title view visible and instead indents the list by the item
        // spacing, reusing startPadding.
        if (mTitle.isEmpty()) {
            txt_title.setVisibility(VISIBLE);
            startPadding = getResources().getDimensionPixelSize(R.dimen.horizontal_book_list_item_spacing);
            rv.setPadding(startPadding, 0, 0, 0);
        }

        // Only a constructor-supplied list is non-empty at this point; request-based views start
        // with the spinner until data arrives.
        if (rv.getAdapter().getItemCount() == 0) {
            loadingActivitySearchLayout.setVisibility(VISIBLE);
            animateLoadingImage(view);
            rv.setVisibility(GONE);
        } else {
            loadingActivitySearchLayout.setVisibility(GONE);
            stopLoadingImageAnimation();
            rv.animate().alpha(1f);
            rv.setVisibility(VISIBLE);
            txt_title.animate().alpha(1f);
            txt_title.setVisibility(VISIBLE);
        }
        rv.scrollToPosition(0);
    }

    /**
     * Shows what is already loaded or starts the request; nothing happens when both the list and
     * the request are empty.
     */
    public void getAndShowData() {
        if (mBooks != null && !mBooks.isEmpty()) {
            stopLoadingImageAnimation();
            loadingActivitySearchLayout.setVisibility(GONE);
            txt_error.setVisibility(GONE);
            rv.animate().alpha(1f);
            rv.setVisibility(VISIBLE);
            txt_title.animate().alpha(1f);
            txt_title.setVisibility(VISIBLE);
        } else if (mRequest != null) {
            doRequest(mRequest);
        }
    }

    /**
     * Hides the spinner layout without ending its animator and leaves the list's visibility as it
     * was.
     */
    public void displayError(final String message) {
        if (txt_error == null) return;
        loadingActivitySearchLayout.setVisibility(GONE);
        txt_error.setText(message);
        txt_error.setVisibility(VISIBLE);
    }

    /**
     * Runs on the UI thread through the current activity; a stopLoadingImageAnimation call made
     * before this runnable runs finds no animator, and this animation then starts anyway.
     */
    public void animateLoadingImage(final View mainView) {
        if (mainView == null) return;

        Runnable rotationRunnable = () -> {
            ImageView rotationImage = mainView.findViewById(R.id.rotational_spinner);
            rotationImage.setImageResource(com.lanvedex.androidapp.R.drawable.rotational_spinner_orange);
            spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.spinner_rotational);
            spinnerRotationSet.setTarget(rotationImage);
            spinnerRotationSet.start();
        };

        ContextHolder.getActivity().runOnUiThread(rotationRunnable);

    }

    /**
     * end() jumps the animator to its final state rather than leaving it mid-rotation.
     */
    public void stopLoadingImageAnimation() {
        if (spinnerRotationSet == null) return;
        spinnerRotationSet.end();
    }

    @Override
    public void onDisplayMoreTapped() {
        displaySeeMore();
    }

    /**
     * Undoes the list indentation that init applies for an empty title.
     */
    public void noPadding() {
        rv.setPadding(0, 0, 0, 0);
    }

    /**
     * Holds one listener; a second call replaces the first.
     */
    public void addDataLoadedListener(DataLoadedListener dataLoadedListener) {
        this.dataLoadedListener = dataLoadedListener;
    }

    /**
     * Returns -1 for an empty list; when the list holds only the See All placeholder, that
     * placeholder's id is returned.
     */
    public int getFirstBookId() {
        if (mBooks.isEmpty())
            return -1;
        else
            return mBooks.get(0).getId();
    }
}
