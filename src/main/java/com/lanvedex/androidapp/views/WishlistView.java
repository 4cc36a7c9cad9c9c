/*
 * A horizontal row of books that loads a saved-books list from an API request, shows a spinner
 * while it waits, and then shows either an error text or the list. Every constructor calls init.
 * init inflates the layout, makes a title tap scroll to the end or back to the start, builds a
 * WishlistsContentAdapter over mBooks, and chooses the loading or list state. makeAPICall runs
 * doRequest only when a request was given to the three-argument constructor. Its callback appends
 * books to mBooks, adds a blank "see more" Book when more exist, and stores category and carousel
 * values. onClickedProcessor later reads those values to route taps through Listener.
 */
package com.lanvedex.androidapp.views;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.callbacks.ListIsEmptyListener;
import com.lanvedex.androidapp.features.home.wishlists.WishlistsContentAdapter;
import com.lanvedex.base.AppConstants;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.helpers.BadgeHelper;
import com.lanvedex.base.interfaces.BookDetailsListener;
import com.lanvedex.base.interfaces.CarouselListener;
import com.lanvedex.base.interfaces.DataLoadedListener;
import com.lanvedex.base.interfaces.DisplaySeeMoreListener;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.model.BrowseType;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.network.ConnectionHelper;
import com.lanvedex.base.network.ConnectionType;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.base.utils.JsonUtils;
import com.lanvedex.base.views.BookListItemBubbleDecoration;
import com.lanvedex.base.views.BookListItemDecoration;
import com.lanvedex.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

@AndroidEntryPoint(LinearLayout.class)
public class WishlistView extends Hilt_WishlistView {
    /**
     * Static, so it is shared by every WishlistView in the process: a tap handled in one row
     * blocks taps in all rows. A tap that arrives while it is false is dropped and sets it back to
     * true at once.
     */
    private static boolean processClicks = true;
    private ListIsEmptyListener emptyListListener;
    @Inject
    BadgeHelper badgeHelper;
    @Inject
    BookHelper bookHelper;
    @Inject
    EventTracker eventTracker;
    @Inject
    ConnectionHelper connectionHelper;
    /**
     * Receives all navigation. When it is null, book taps and see-more requests lead nowhere.
     */
    Listener listener;
    DataLoadedListener dataLoadedListener;
    TextView txt_title;
    TextView txt_error;
    private LinearLayout loadingActivitySearchLayout;

    private AnimatorSet spinnerRotationSet;
    private RecyclerView rv = null;
    private WishlistsContentAdapter wishlistsContentAdapter = null;
    /**
     * The category fields start as the literal text "null" and stay that way until a successful
     * response replaces them. They are passed to the carousel exactly as stored.
     */
    boolean carouselEnabled = false;
    String categoryType = "null";
    String sortId = "null";

    String categoryName = "null";
    String categoryText = "null";
    private String mTitle = "";
    /**
     * Stays null for the layout-inflation and one-argument constructors, so such a view never
     * loads data by itself.
     */
    private APIRequests mRequest = null;
    /**
     * Handed to the adapter in init. doRequest appends to it and then calls notifyDataSetChanged.
     */
    ArrayList<Book> mBooks = new ArrayList<>();
    boolean isShared = false;
    private String location = "";
    /**
     * The totalBooks value from the response, which can be larger than the number of books
     * received. When it exceeds RESULTS_PER_LIST, a see-more cell is appended.
     */
    int totalCount = 0;
    /**
     * 1 means the next title tap scrolls to the last item and -1 means it scrolls to the first.
     * The sign flips after each scroll.
     */
    int smoothScrollDirection = 1;

    public WishlistView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public WishlistView(Context context) {
        super(context);

        init(context);
    }

    /**
     * The fields are set before init because init reads mTitle to decide whether to hide the
     * title, and isShared to choose the adapter mode and the item decoration.
     */
    public WishlistView(Context context, final APIRequests request, final String title, final boolean isShared) {
        super(context);

        mRequest = request;
        mTitle = title;
        this.isShared = isShared;
        init(context);
    }

    public void setEmptyListListener(ListIsEmptyListener emptyListListener) {
        this.emptyListListener = emptyListListener;
    }

    /**
     * Counts a trailing see-more placeholder as data as well.
     */
    public boolean hasData() {
        return mBooks != null && !mBooks.isEmpty();
    }

    public WishlistsContentAdapter getAdapter() {
        return wishlistsContentAdapter;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Passes mTitle with category 0, unless the request is one of the two saved-list constants.
     * For V2_GET_SAVED_BOOKS it passes the my_wishlist string with category 1; for
     * V2_GET_FAMILY_SAVED it passes family_wishlists with category 3. Both checks compare the enum
     * by identity.
     */
    protected void displaySeeMore() {
        if (listener != null) {
            String title = mTitle;
            int categoryType = 0;
            if (mRequest == APIRequests.V2_GET_SAVED_BOOKS) {
                title = AudiobooksApp.getInstance().getString(R.string.my_wishlist);
                categoryType = 1;
            }

            if (mRequest == APIRequests.V2_GET_FAMILY_SAVED) {
                title = AudiobooksApp.getInstance().getString(R.string.family_wishlists);
                categoryType = 3;
            }

            listener.onDisplaySeeMore(title, categoryType, null, null, BrowseType.STANDARD);
        }
    }

    /**
     * Posts numberOfBooks equal to RESULTS_PER_LIST and uses the soft cache. When the app reports
     * that wishlists need a refresh, it skips the cache instead. A success response calls
     * refreshedWishlists on the app object.
     */
    @SuppressWarnings("SameParameterValue")
    private void doRequest(final APIRequests request) {
        final ArrayList postParameters = new ArrayList<>();
        postParameters.add(new BasicNameValuePair("numberOfBooks", "" + AppConstants.RESULTS_PER_LIST));
        APIRequest.CacheBehaviour cacheBehaviour = APIRequest.CacheBehaviour.SOFT_CACHE;
        if (AudiobooksApp.getInstance().isWishlistsRefreshNeeded()) {
            cacheBehaviour = APIRequest.CacheBehaviour.DONT_USE_CACHE;
        }
        APIRequest.connect(request)
                .setCacheBehaviour(cacheBehaviour)
                .withPostParameters(postParameters)
                .setWaiter(new APIWaiter() {
                    @Override
                    public void executionCompleted(final String alias, final JSONObject data, final boolean cached_result, final String cacheFile) {
                        try {
                            // Skips all handling when the error text view is missing, so the
                            // callback never writes to an unset view.
                            if (txt_error == null) {
                                return;
                            }

                            // getString and getJSONObject throw JSONException when a key is
                            // missing. Control then goes to the catch block, which shows a toast
                            // and the network message.
                            final String status = data.getString("status");
                            final JSONObject dataJSON = data.getJSONObject("data");

                            if (status.equals("success")) {
                                AudiobooksApp.getInstance().refreshedWishlists();
                                WishlistView.this.totalCount = dataJSON.optInt("totalBooks", 0);

                                // A totalBooks of 0 stops the spinner and shows the no-saved-books
                                // error. For the family request, an empty-list listener takes over
                                // if one is set; otherwise that error is replaced with the
                                // server's message, which is empty when absent.
                                if (WishlistView.this.totalCount == 0) {
                                    stopLoadingImageAnimation();
                                    displayError(getContext().getString(R.string.error_no_saved_books));
                                    // Compares by uri text rather than enum identity, unlike the
                                    // other request checks in this class.
                                    if (request.uri.equals(APIRequests.V2_GET_FAMILY_SAVED.uri)) {
                                        if (emptyListListener != null) {
                                            emptyListListener.listIsEmpty();
                                        } else {
                                            displayError(dataJSON.optString("message", ""));
                                        }
                                    }
                                    return;
                                }

                                final JSONObject books = dataJSON.optJSONObject("books");
                                // A response that reports books but has no books object shows a
                                // message chosen by request type: saved books, history, or a
                                // generic empty list. displayError also hides the loading layout.
                                if (books == null) {

                                    final String noBooksMessage;
                                    if (request.equals(APIRequests.V2_GET_SAVED_BOOKS)) {
                                        noBooksMessage = getResources().getString(R.string.no_saved_books);
                                    } else if (request.equals(APIRequests.V2_GET_LIBRARY_BOOKS)) {
                                        noBooksMessage = getResources().getString(R.string.no_history);
                                    } else {
                                        noBooksMessage = getResources().getString(R.string.no_books_in_list);
                                    }

                                    displayError(noBooksMessage);
                                } else {
                                    stopLoadingImageAnimation();

                                    String message = dataJSON.optString("message", "");

                                    if (mBooks == null) {
                                        mBooks = new ArrayList<>();
                                    }

                                    // A server message shorter than five characters, such as the
                                    // empty default from optString, is replaced by a local string
                                    // chosen by request type.
                                    if (WishlistView.this.totalCount < 1) {
                                        if (request.equals(APIRequests.V2_GET_SAVED_BOOKS)) {
                                            if (message.length() < 5) {
                                                message = getResources().getString(R.string.no_saved_books);
                                            }
                                        } else if (request.equals(APIRequests.V2_GET_LIBRARY_BOOKS)) {
                                            if (message.length() < 5) {
                                                message = getResources().getString(R.string.no_history);
                                            }
                                        } else {
                                            if (message.length() < 5) {
                                                message = getResources().getString(R.string.no_books_in_list);
                                            }
                                        }

                                        displayError(message);
                                    } else {
                                        // Hides the loading layout and the error text, then fades
                                        // the list in from the alpha of 0 that init set.
                                        loadingActivitySearchLayout.setVisibility(View.GONE);
                                        txt_error.setVisibility(View.GONE);
                                        rv.animate().alpha(1);
                                        rv.setVisibility(View.VISIBLE);
                                    }

                                    if (!mBooks.isEmpty() && mBooks.get(mBooks.size() - 1).getId() <= 0) {
                                        mBooks.remove(mBooks.size() - 1);
                                    }
                                    // The book entries are keyed by strings, and this iterator
                                    // fixes the order in which they are appended.
                                    final Iterator<?> keys = JsonUtils.getNumericallySortedIterator(books.keys());

                                    while (keys.hasNext()) {
                                        final String key = (String) keys.next();
                                        final JSONObject bookObject = books.getJSONObject(key);
                                        final Book book = new Book(bookObject);
                                        // Skips any book that Book.equals reports as already
                                        // present, so repeated loads don't duplicate books that
                                        // compare equal.
                                        if (!mBooks.contains(book)) {
                                            mBooks.add(book);
                                        }
                                    }

                                    // For example, if RESULTS_PER_LIST were 10 and totalBooks were
                                    // 30, the list would hold 10 books plus this blank Book.
                                    // onClickedProcessor treats a Book whose id is not positive as
                                    // the see-more cell.
                                    if (WishlistView.this.totalCount > AppConstants.RESULTS_PER_LIST) {
                                        mBooks.add(new Book()); // Empty book to represent "see more" cell
                                    }

                                    wishlistsContentAdapter.notifyDataSetChanged();

                                    if (dataLoadedListener != null) {
                                        dataLoadedListener.onDataLoaded();
                                    }

                                    categoryType = dataJSON.optString("categoryType", "null");
                                    categoryName = dataJSON.optString("categoryName", "null");
                                    categoryText = dataJSON.optString("categoryText", "null");
                                    // Only a value of exactly 1 turns the carousel on. A missing
                                    // key (-1), 0, or any other number leaves it off.
                                    final int carouselEnabledValue = dataJSON.optInt("carouselEnabled", -1);
                                    if (carouselEnabledValue == -1) {
                                        carouselEnabled = false;
                                    } else {
                                        carouselEnabled = (carouselEnabledValue == 1);
                                    }
                                    // A missing sortId becomes "-1" here, while the field's
                                    // starting value is "null".
                                    sortId = dataJSON.optString("sortId", "-1");
                                }

                            } else {
                                // On a non-success status, the empty-list listener takes over only
                                // when it is set and the network is available. Otherwise the
                                // server message is shown.
                                if (emptyListListener != null && connectionHelper.isNetworkAvailable()) {
                                    emptyListListener.listIsEmpty();
                                } else {
                                    displayError(dataJSON.optString("message", ""));
                                }
                            }
                        } catch (final JSONException e) {
                            // Malformed or incomplete JSON shows a long toast and the
                            // network-needed message, then logs the exception.
                            Toast.makeText(getContext(), getResources().getString(R.string.error_retrieving_book_list), Toast.LENGTH_LONG).show();
                            displayError(getResources().getString(R.string.network_connection_needed_for_the_feature));
                            Logger.e(e);
                        }
                    }

                    @Override
                    public void executionError(final String alias, final int status) {

                        // Any request error shows the network-needed message, whatever the
                        // connection type.
                        if (connectionHelper.getConnectionType() == ConnectionType.None) {
                            displayError(getResources().getString(R.string.network_connection_needed_for_the_feature));
                        } else {
                            displayError(getResources().getString(R.string.network_connection_needed_for_the_feature));
                        }
                    }
                }).fire();

    }

    /**
     * Called from the adapter's tap callback for non-shared rows. A Book with a positive id opens
     * a carousel, a series carousel, or its details. Any other Book is the see-more cell and calls
     * displaySeeMore.
     */
    void onClickedProcessor(int position) {
        // Drops this tap because another was handled moments ago.
        if (!processClicks) {
            return;
        }

        Book book = wishlistsContentAdapter.getItem(position);

        if (book.getId() > 0) {
            if (listener != null) {
                eventTracker.sendBookTapEvent(location, book.getIsFree(), book.getTitle(), book.isAbridged(), book.getDurationInSeconds(),
                        book.getId(), book.getAuthor(), "0", null);

                // Set to 1 only for the saved-books request. That disables the carousel and stops
                // series books from opening a series carousel.
                int MY_LIBRARY = 0;
                if (mRequest != null) {
                    if (mRequest.equals(APIRequests.V2_GET_SAVED_BOOKS)) {
                        MY_LIBRARY = 1;
                        // Writes the field itself, so the carousel stays off for this view until a
                        // later response sets carouselEnabled again.
                        carouselEnabled = false; // Library should not "carousel".
                    }
                }

                if (carouselEnabled) {
                    // Copies the list so that removing the placeholder leaves mBooks unchanged.
                    // For example, 10 books plus the placeholder give 11 items; the last is
                    // removed, and 10 books go to the carousel along with totalCount and the
                    // tapped position.
                    ArrayList<Book> books = new ArrayList<>(mBooks);
                    if (totalCount > AppConstants.RESULTS_PER_LIST) {
                        books.remove(books.size() - 1);
                    }
                    listener.onShowCarouselFragment(categoryName, "null", 0,
                            mRequest, sortId, position, -1, books, totalCount, categoryName,
                            categoryText, categoryType);
                } else if (book.isSeries() && MY_LIBRARY == 0) {
                    // Opens the book's series by its title, link and id, passing -1 and null where
                    // no list or count applies.
                    listener.onShowCarouselFragment(book.getSeriesTitle(), book.getSeriesLink(), book.getSeriesId(), null, null, -1,
                            book.getId(), null, -1, categoryName, categoryText, categoryType);
                } else {
                    listener.displayBookDetails(book);
                }
            }
        } else {
            displaySeeMore();
        }

        // Every handled tap closes the flag for 200 ms, so a quick second tap is dropped.
        // Handler() with no arguments binds to the calling thread's looper, so this must run on a
        // looper thread such as the UI thread.
        processClicks = false;

        new Handler().postDelayed(() -> processClicks = true, 200);
    }

    private void init(final Context context) {

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View root = inflater.inflate(R.layout.view_book_list, this, true);

        txt_title = root.findViewById(R.id.txt_title);

        // The first tap with 11 items scrolls to index 10 and flips the direction to -1; the next
        // tap scrolls back to 0. Taps do nothing while the adapter is empty.
        txt_title.setOnClickListener(v -> {
            if (rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0) {

                if (smoothScrollDirection == 1) {
                    rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
                } else {
                    rv.smoothScrollToPosition(0);
                }
                smoothScrollDirection *= -1;
            }
        });
        txt_error = root.findViewById(R.id.txt_error);

        // The adapter gets callbacks for attaching a badge, getting a book's duration text, asking
        // for see-more, and handling an item tap. The fields injected into this class are read
        // only when these callbacks run.
        wishlistsContentAdapter = new WishlistsContentAdapter(mBooks, isShared,
                (integer, badgeView) -> {
                    badgeHelper.attachBadge(integer, badgeView);
                    return null;
                }, (book) -> bookHelper.getBookDurationTextForAdapter(book),
                () -> {
                    displaySeeMore();
                    return null;
                }, (position) -> {
                    // Ignores taps while offline or on books converted from an old book object.
                    // Shared rows skip the click throttle and carousel routing and go straight to
                    // book details.
                    Book book = mBooks.get(position);
                    if (connectionHelper.isNetworkAvailable() &&
                            !book.isConvertedFromOldBookObject()) {
                        eventTracker.sendBookTapEvent(location, book.getIsFree(),
                                book.getTitle(), book.isAbridged(),
                                book.getDurationInSeconds(), book.getId(), book.getAuthor(),
                                "my_books", null);

                        if (!isShared) {
                            onClickedProcessor(position);
                        } else {
                            displayBookDetails(mBooks.get(position));
                        }
                    }
                    return null;
                });

        loadingActivitySearchLayout = root.findViewById(R.id.loading_activity_search_layout);
        txt_title.setText(mTitle);
        rv = root.findViewById(R.id.list);
        rv.setLayoutManager(
                new LinearLayoutManager(ContextHolder.getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rv.setAdapter(wishlistsContentAdapter);

        // Starts the list fully transparent so the later animate().alpha(1) fades it in.
        rv.setAlpha(0);

        // Shared rows use the bubble decoration; other rows get spacing of general_margin.
        int margin = getResources().getDimensionPixelSize(com.lanvedex.androidapp.R.dimen.general_margin);
        if (isShared) {
            rv.addItemDecoration(new BookListItemBubbleDecoration(margin));
        } else {
            rv.addItemDecoration(new BookListItemDecoration(margin));
        }

        // An empty title hides the title view. Otherwise the list gets a left padding of
        // general_margin.
        if (mTitle.isEmpty()) {
            txt_title.setVisibility(View.GONE);
        } else {
            final int margin_integer = (int) getResources().getDimensionPixelSize(com.lanvedex.androidapp.R.dimen.general_margin);
            rv.setPadding(margin_integer, 0, 0, 0);
        }

        // mBooks is empty when init runs from a constructor, so the spinner shows and the list
        // stays gone until doRequest fills it.
        if (rv.getAdapter().getItemCount() == 0) {
            loadingActivitySearchLayout.setVisibility(View.VISIBLE);
            animateLoadingImage(root);
            rv.setVisibility(View.GONE);
        } else {
            loadingActivitySearchLayout.setVisibility(View.GONE);
            stopLoadingImageAnimation();
            rv.animate().alpha(1);
            rv.setVisibility(View.VISIBLE);
        }

        rv.scrollToPosition(0);

        if (mBooks != null && !mBooks.isEmpty()) {
            stopLoadingImageAnimation();
            loadingActivitySearchLayout.setVisibility(View.GONE);
            txt_error.setVisibility(View.GONE);
            rv.animate().alpha(1);
            rv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each call posts the request again. New books that don't match existing ones are appended
     * instead of replacing the list.
     */
    public void makeAPICall() {
        if (mRequest != null) {
            doRequest(mRequest);
        }
    }

    /**
     * Notifies the data-loaded listener before the null check, so it fires even when the error
     * view is missing. The doRequest callback relies on this to signal the end of loading on error
     * paths.
     */
    public void displayError(final String message) {
        if (dataLoadedListener != null) {
            dataLoadedListener.onDataLoaded();
        }

        if (txt_error == null) {
            return;
        }

        loadingActivitySearchLayout.setVisibility(View.GONE);
        txt_error.setText(message);
        txt_error.setVisibility(View.VISIBLE);
    }

    /**
     * Runs on the UI thread of the activity held by ContextHolder. Each call loads a new animator
     * set and replaces spinnerRotationSet, so stopLoadingImageAnimation ends only the latest one.
     */
    public void animateLoadingImage(final View root) {
        if (root == null) {
            return;
        }
        ContextHolder.getActivity().runOnUiThread(() -> {
            ImageView iv = root.findViewById(R.id.rotational_spinner);
            iv.setImageResource(com.lanvedex.androidapp.R.drawable.rotational_spinner_orange);
            spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.spinner_rotational);

            spinnerRotationSet.setTarget(iv);

            spinnerRotationSet.start();

        });
    }

    /**
     * Does nothing if the spinner animation was never started.
     */
    public void stopLoadingImageAnimation() {
        if (spinnerRotationSet == null) {
            return;
        }
        spinnerRotationSet.end();
    }

    /**
     * Holds a single listener; a second call replaces the first.
     */
    public void addDataLoadedListener(DataLoadedListener listener) {
        this.dataLoadedListener = listener;
    }

    private void displayBookDetails(final Book book) {
        if (listener != null) {
            listener.displayBookDetails(book);
        }
    }

    /**
     * One object that receives book-details, carousel and see-more navigation.
     */
    public interface Listener extends BookDetailsListener, CarouselListener, DisplaySeeMoreListener {

    }
}
