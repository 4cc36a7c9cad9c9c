/*
 * Shows one horizontally scrolling row of books with a title, a loading spinner and an error text,
 * and keeps the row's data in a BookListViewModel so it survives the view being rebuilt. A
 * constructor fills the view model from a category id or an API request. delayedInit must then
 * run: it inflates the layout, builds the adapter over the view model's book list and observes the
 * model's loading status. retrieveAndShowBooks either shows the books already held in the model or
 * fires doAction (category) or doRequest (named request). Both network paths fill mBooks, may
 * append a see-all placeholder, store category metadata and notify the adapter. Clicks route
 * through the parent activity to book details, a carousel or a see-more screen.
 */
package com.lanvedex.base.views;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvedex.androidapp.R;
import com.lanvedex.base.AppConstants;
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
import com.lanvedex.base.repository.Status;
import com.lanvedex.base.utils.JsonUtils;
import com.lanvedex.base.viewmodel.BookListViewModel;
import com.lanvedex.base.viewmodel.factory.BookListViewModelFactory;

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
 * Nearly all list state (books, title, ids, flags, scroll state) lives in bookListViewModel rather
 * than in fields here, so a new view built with the same view model key picks up the previous
 * books and layout position.
 */
public class BookListViewV2 extends LinearLayout {
    // false for a short time after a click so that repeated clicks are ignored
    static boolean processClicks = true;

    final String TAG = "BookListViewV2";
    /**
     * Prefix for the key under which ViewModelProviders stores this row's view model; the category
     * id or request URI is appended to it.
     */
    final String BookListViewModel_KEY = "BookListViewModel";
    final String BookListViewBooksArrayViewModel_KEY = "BookListViewBooksArrayViewModel";
    /**
     * Built by set_bookListViewBooksArrayViewModel_key.
     */
    String bookListViewBooksArrayViewModel_key = "";
    /**
     * Full key passed to ViewModelProvider.get. For example, category id 42 gives
     * "BookListViewModel42", so every row for category 42 in the same owner shares one view model.
     */
    String bookListViewModel_key = "";

    // The following lines are  used in the seearch layout. when they are visible, the fragment is loading results
    private LinearLayout loadingActivitySearchLayout;

    /**
     * Loaded from R.animator.spinner_rotational in delayedInit and aimed at the spinner ImageView;
     * started and ended as loading begins and finishes.
     */
    private AnimatorSet spinnerRotationSet;
    FontTextView txt_title;
    FontTextView txt_error;

    /**
     * Post parameters sent with every doRequest and doAction call; callers can add pairs through
     * getOptions before loading, and the loaders append a numberOfBooks pair to this same list.
     */
    ArrayList<NameValuePair> options = new ArrayList<>();

    View mView = null;
    private RecyclerView rv = null;
    DataLoadedListener dataLoadedListener;

    /**
     * Created by a constructor or supplied through setBookArrayViewModel; every method except the
     * scroll helpers dereferences it, so it has to be set before delayedInit runs.
     */
    BookListViewModel bookListViewModel;
    /**
     * Used as the lifecycle owner when delayedInit observes the loading status, so it must be
     * non-null by then.
     */
    Fragment fragment;
    ParentActivityListener listener;
    Application appInstance;
    private RVHorizontalBooksAdapter mRVHorizontalBooksAdapter;
    /**
     * True when this view obtained the view model itself; setBookArrayViewModel clears it when an
     * outside model is supplied.
     */
    private boolean useInternalViewModel;
    BookListViewModelFactory bookListViewModelFactory;

    public BookListViewV2(Context context) {
        super(context);
        mRVHorizontalBooksAdapter = null;
        useInternalViewModel = true;
        delayedInit();
    }

    // KEEP THIS CONSTRUCTOR *****************************
    public BookListViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRVHorizontalBooksAdapter = null;
        useInternalViewModel = true;
        delayedInit();
    }

    /**
     * Lets a caller inject a view model it already owns. A null argument is stored but leaves
     * useInternalViewModel as it was.
     */
    public void setBookArrayViewModel(BookListViewModel bookListViewModel) {
        this.bookListViewModel = bookListViewModel;
        if (bookListViewModel != null) {
            useInternalViewModel = false;
        }
    }

    /**
     * Writes the flag to both the view model and the adapter, so it can only be called after
     * delayedInit has created the adapter.
     */
    public void setShowDetails(boolean showDetails){
        bookListViewModel.showDetails = showDetails;
        mRVHorizontalBooksAdapter.setShowDetails(showDetails);
    }

    /**
     * There is no matching call to turn the context menu flag off; it stays true in the shared
     * view model for this key.
     */
    public void setShowContextMenu() {
        bookListViewModel.showContextMenu = true;
    }

    /**
     * Returns 0 for rows built from an APIRequests value, because only the category constructor
     * sets mId.
     */
    public int getCategoryId() {
        return bookListViewModel.mId;
    }

    public String getCategoryTitle() {
        return bookListViewModel.mTitle;
    }

    public void setListener(ParentActivityListener listener) {
        this.listener = listener;
    }

    // KEEP THIS CONSTRUCTOR *****************************
    public BookListViewV2(Context context, Fragment fragment, int categoryId, String title, int numberOfBooks, boolean isRefreshNeeded) {
        super(context);
        mRVHorizontalBooksAdapter = null;
        useInternalViewModel = true;         // viewModel is created in this object

        // instantiate the viewModel
        L.iT("TJBOOKLISTVIEW", "new BookListView-A");
        // create class level variables for the view models keys
        set_bookListViewModel_key("" + categoryId);
        set_bookListViewBooksArrayViewModel_key("" + categoryId);
        // The factory is given null; the view model it produces is reused for later views with the
        // same key.
        bookListViewModelFactory = new BookListViewModelFactory(null);
        bookListViewModel = ViewModelProviders.of(fragment, bookListViewModelFactory).get(bookListViewModel_key, BookListViewModel.class);
        this.fragment = fragment;
        // These assignments run on every construction, so a reused view model gets the newest
        // title and refresh flag.
        bookListViewModel.mId = categoryId;
        bookListViewModel.mTitle = title;
        if (title != null) {
            // eventLocation is the title with "&" turned into "and", e.g. "Arts & Crafts" becomes
            // "Arts and Crafts"; with a null title it keeps its previous value.
            bookListViewModel.eventLocation = title.replace("&", "and");
        }
        // Cache time-to-live passed to setTTL on each request; category rows always use 60.
        bookListViewModel.mTTL = 60;
        bookListViewModel.isRefreshNeeded = isRefreshNeeded;

        bookListViewModel.setNetworkTag();
    }

    // KEEP THIS CONSTRUCTOR *****************************
    public BookListViewV2(Context context, Fragment fragment, APIRequests request, String title, String urlParameterString, int TTL, int numberOfBooks) {
        super(context);
        mRVHorizontalBooksAdapter = null;
        useInternalViewModel = true;         // viewModel is created in this object

        L.iT("TJBOOKLISTVIEW", "new BookListView-B");

        // create class level variables for the view models keys
        set_bookListViewModel_key("" + request.uri);
        set_bookListViewBooksArrayViewModel_key("" + request.uri);
        bookListViewModelFactory = new BookListViewModelFactory(null);
        // A detached fragment scopes the view model to its activity instead, so the same key there
        // yields an activity-level model rather than the fragment's.
        if (fragment.isDetached()) {
            bookListViewModel = ViewModelProviders.of(fragment.getActivity(), bookListViewModelFactory).get(bookListViewModel_key, BookListViewModel.class);
        } else {
            bookListViewModel = ViewModelProviders.of(fragment, bookListViewModelFactory).get(bookListViewModel_key, BookListViewModel.class);
        }

        // decide what type of request this is
        if (request == APIRequests.V2_GET_SAVED_BOOKS) {
            bookListViewModel.requestType = BookListViewModel.RequestType.SAVED_BOOKS;
        } else if (request == APIRequests.V2_GET_LIBRARY_BOOKS) {
            bookListViewModel.requestType = BookListViewModel.RequestType.LIBRARY_BOOKS;
        } else if (request == APIRequests.V2_GET_SIMILAR_BOOKS) {
            bookListViewModel.requestType = BookListViewModel.RequestType.SIMILAR_BOOKS;
        }

        // Ensure the data is refreshed if the urlParameterString is different from the last value insterted into the viewModel
        if (bookListViewModel.urlParameterString != null && urlParameterString != null && !bookListViewModel.urlParameterString.equals(urlParameterString)) {
            bookListViewModel.isRefreshNeeded = true;
            bookListViewModel.layoutManagerState = null;
        }
        // Stored after the comparison so the next construction compares against this value.
        bookListViewModel.urlParameterString = urlParameterString;
        bookListViewModel.setNetworkTag();

        this.fragment = fragment;
        bookListViewModel.mRequest = request;
        bookListViewModel.mTitle = title;
        bookListViewModel.mTTL = TTL;
        // mParameterString is the value doRequest appends to the request URI; null becomes an
        // empty string there.
        bookListViewModel.mParameterString = urlParameterString;
    }

    // KEEP THIS CONSTRUCTOR *****************************
    // custom books list without request; title provided
    public BookListViewV2(Context context, String title, ArrayList<Book> books) {
        super(context);
        mRVHorizontalBooksAdapter = null;
        useInternalViewModel = true;
        bookListViewModel.mBooks = books;
        bookListViewModel.mTitle = title;
        delayedInit();
    }

    public void instantiateLocalViewModel() {
    }

    /**
     * Key for ViewModelProvider.get, e.g. text "7" gives "BookListViewModel7".
     */
    private void set_bookListViewModel_key(String text) {
        bookListViewModel_key = BookListViewModel_KEY + text;
    }

    private void set_bookListViewBooksArrayViewModel_key(String text) {
        bookListViewBooksArrayViewModel_key = BookListViewBooksArrayViewModel_KEY + text;
    }

    /**
     * Builds the UI around the view model, so it must run once the view model and, for the
     * observer, the fragment are set. It reads mTitle without a null check, so a title is
     * required. Calling it again would inflate a second layout into this view.
     */
    public void delayedInit() {
        // inflate the layout and generate an Id for this View
        mView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.fragment_book_list_view, this, true);
        // A generated id keeps several rows on one screen from sharing an id.
        this.setId(ViewCompat.generateViewId());

        appInstance = ContextHolder.getApplication();
        txt_title = (FontTextView)mView.findViewById(R.id.txt_title);
        // Tapping the title jumps the list to one end and flips direction. With
        // smoothScrollDirection 1 it scrolls to the last item and becomes -1; the next tap scrolls
        // to position 0 and sets it back to 1. Nothing happens while the list is empty.
        txt_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0) {
                    if (bookListViewModel.smoothScrollDirection == 1) {
                        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
                    } else {
                        rv.smoothScrollToPosition(0);
                    }
                    bookListViewModel.smoothScrollDirection = bookListViewModel.smoothScrollDirection * -1;
                }
            }
        });


        // Get UI objects
        txt_error = (FontTextView)mView.findViewById(R.id.txt_error);
        ImageView iv = (ImageView)mView.findViewById(R.id.rotational_spinner);

        // Set-up rotational spinner
        iv.setImageResource(R.drawable.rotational_spinner_orange);
        // The animator is loaded with the application context and bound to the spinner image;
        // animateLoadingImage and stopLoadingImageAnimation drive it.
        spinnerRotationSet = (AnimatorSet)AnimatorInflater.loadAnimator(appInstance, R.animator.spinner_rotational);
        spinnerRotationSet.setTarget(iv);

        // no See All item for the similar titles list
        if (bookListViewModel.mTitle.equals("Similar Titles")) {
            bookListViewModel.showSeeAll = false;
        }


        // define an interface for the horizontal book adapter so that the onClick event can be caught here.
        // The interface will be called when an item in the list is clicked.
        RVHorizontalBooksAdapter.OnClickListener onClickListener = new RVHorizontalBooksAdapter.OnClickListener() {
            // The postion is being set here to the position in the adapters list.  The book object is retrieved from the list using this postion, so that the correct book can returned every time.
            @Override
            public void onClick(View view, int position, View parentLinearLayout)
            {
                // Drops a click that comes within the 200 ms window started by a previous click.
                if (!processClicks) {
                    return;
                }
                // The book is looked up by adapter position at click time, so it matches the
                // current contents of mBooks even after a reload.
                Book book = mRVHorizontalBooksAdapter.getItem(position);
                L.iT("BOOKLISTVIEW", "bookId: "+ book.getId());
                if (listener == null) {
                    L.iT("BOOKLISTVIEW", "Listner==null");
                } else {
                    L.iT("BOOKLISTVIEW", "Listener not null");
                }
                // A book with id 0 or below is the see-all placeholder appended after loading, so
                // it opens the see-more screen instead.
                if (book.getId() > 0) { // if the bookid is greater than 0 then it's a normal book, otherwise it's a see more.
                    int requestType = 0; // 0 = normal, 1 = saved or library(history)

                    // Similar-books rows also send an event pairing the book whose details page
                    // hosts the row (bookDetailsViewBookId) with the tapped book.
                    if (bookListViewModel.mRequest != null && bookListViewModel.mRequest.equals(APIRequests.V2_GET_SIMILAR_BOOKS)) {
                        EventTracker.getInstance().sendSimilarBookTapEvent(bookListViewModel.bookDetailsViewBookId, book.getId(), null, null, null);
                    }

                    // SEND EVENT
                    EventTracker.getInstance().sendBookTapEvent(ParentActivity.getInstance().getCurrentMenu(), book.getIsFree(), book.getTitle(), book.isAbridged(), book.getDurationInSeconds(), book.getId(), book.getAuthor(), "" + bookListViewModel.mId, bookListViewModel.eventLocation);

                    L.iT("TJHACK", "1");
                    // find the request type this object is from
                    if (bookListViewModel.mRequest != null && (bookListViewModel.mRequest.equals(APIRequests.V2_GET_SAVED_BOOKS) || bookListViewModel.mRequest.equals(APIRequests.V2_GET_LIBRARY_BOOKS))) {
                        bookListViewModel.carouselEnabled = false;
                        L.iT("TJHACK", "2");
                        requestType = 1; // saved or library books
                    }

                    // Carousel mode comes from the server's carouselEnabled flag. The carousel
                    // gets a copy of the loaded books; when totalCount is above 20 and see-all is
                    // on, the last entry is taken to be the placeholder and removed. For example,
                    // 21 entries with totalCount 35 leave 20 real books.
                    if (bookListViewModel.carouselEnabled) {
                        ArrayList<Book> carouselBooks = new ArrayList<>();
                        carouselBooks.addAll(bookListViewModel.mBooks);
                        // The threshold here is a literal 20, while doRequest appends the
                        // placeholder when totalCount exceeds AppConstants.RESULTS_PER_LIST.
                        if (bookListViewModel.totalCount > 20 && bookListViewModel.showSeeAll) {
                            // remove see all book
                            carouselBooks.remove(carouselBooks.size() -1);
                        }
                        ((ParentActivityListener)ContextHolder.getActivity()).onShowCarouselFragment(bookListViewModel.categoryName, "null", bookListViewModel.mId, bookListViewModel.mRequest, bookListViewModel.sortId, position, -1, carouselBooks, bookListViewModel.totalCount, bookListViewModel.categoryName, bookListViewModel.categoryText, bookListViewModel.categoryType, parentLinearLayout, "" + book.getId()); // launch show series fragment, we also pass a usable list of books
                    } else if (book.isSeries() && requestType == 0) {
                        ((ParentActivityListener)ContextHolder.getActivity()).onShowCarouselFragment(book.getSeriesTitle(), book.getSeriesLink(), book.getSeriesId(), null, null, -1, book.getId(), null, -1, bookListViewModel.categoryName, bookListViewModel.categoryText, bookListViewModel.categoryType, parentLinearLayout, "" + book.getId());
                    } else {
                        // Launch Book Details
                        ((ParentActivityListener)ContextHolder.getActivity()).displayBookDetails(book, parentLinearLayout, "" + book.getId());
                    }
                } else {
                    // Opens the see-more screen through the listener; nothing happens if no
                    // listener was set.
                    displaySeeMore();
                }
                // Click blocking starts after the navigation call returns, and the Handler posts
                // the reset to the thread that runs this click handler.
                processClicks = false;
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        processClicks = true;
                    }
                }, 200);
                L.iT("TJMYNOTES", "position = " + position);
            }
        };

        // The adapter holds the view model's own list object, so books added to mBooks appear
        // after notifyDataSetChanged. Code that replaces mBooks with a new list is not seen by
        // this adapter.
        mRVHorizontalBooksAdapter = new RVHorizontalBooksAdapter(ContextHolder.getActivity(), bookListViewModel.mBooks, onClickListener);
        mRVHorizontalBooksAdapter.setSeeAllValues(bookListViewModel.mTitle, bookListViewModel.mId, bookListViewModel.mRequest);
        // Takes showSeeAll after the Similar Titles check above, so that row gets no see-all
        // entry.
        mRVHorizontalBooksAdapter.setShowSeeAll(bookListViewModel.showSeeAll);

        loadingActivitySearchLayout = (LinearLayout) mView.findViewById(R.id.loading_activity_search_layout);

        txt_title.setText(bookListViewModel.mTitle);

        rv = (RecyclerView) mView.findViewById(R.id.list);
        // Horizontal, non-reversed layout; scroll state saved by saveState is restored into this
        // manager.
        rv.setLayoutManager(new LinearLayoutManager(ContextHolder.getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rv.setAdapter(mRVHorizontalBooksAdapter);
        // set the recyclerview to hidden so that the layout manager can layout the items without creating a artifact animation.
        rv.setAlpha(0);
        // add item background margin
        int margin = getResources().getDimensionPixelSize(R.dimen.general_margin);
        // The same general_margin dimension spaces every item.
        rv.addItemDecoration(new BookListItemDecoration(margin));

        View seeMoreView = mView.findViewById(R.id.txt_see_more);
        // The separate see-more text always asks for category mId sorted by "popularity", even for
        // rows built from a request, where mId is 0.
        seeMoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDisplaySeeMore(bookListViewModel.mTitle, bookListViewModel.mId, "popularity", "", BrowseType.STANDARD);
                }
            }
        });

        // An empty title needs a request: mRequest is dereferenced here. Saved and library rows
        // hide the title bar, while other untitled rows keep an empty but visible title. Both get
        // a left padding so the first item does not touch the edge.
        if (bookListViewModel.mTitle.equals("")) {
            if (!bookListViewModel.mRequest.uri.equals(APIRequests.V2_GET_LIBRARY_BOOKS.uri) && !bookListViewModel.mRequest.uri.equals(APIRequests.V2_GET_SAVED_BOOKS.uri)) {
                txt_title.setVisibility(View.VISIBLE);
            } else {
                txt_title.setVisibility(View.GONE);
            }
            int leftPadding = getResources().getDimensionPixelSize(R.dimen.general_margin);
            rv.setPadding(leftPadding,0,0,0);
        }

        // Sets the same see-all values a second time after the layout changes.
        mRVHorizontalBooksAdapter.setSeeAllValues(bookListViewModel.mTitle, bookListViewModel.mId, bookListViewModel.mRequest);


        // Observed with the fragment as lifecycle owner, so updates stop when the fragment's
        // lifecycle ends. The status comes from the view model's own loading path (retrieveBooks),
        // separate from doRequest and doAction, which update the UI directly.
        bookListViewModel.getLoadingStatus().observe(fragment, new Observer<Status>() {
            @Override
            public void onChanged(Status status) {
                switch (status) {
                    // While loading, the spinner is shown and the list is removed from layout.
                    case LOADING:
                        loadingActivitySearchLayout.setVisibility(View.VISIBLE);
                        animateLoadingImage(mView);
                        rv.setVisibility(View.GONE);
                        break;
                    // On success the list fades in, any saved scroll position is restored, the
                    // error text is hidden and the adapter redraws from mBooks.
                    case SUCCESS:
                        loadingActivitySearchLayout.setVisibility(View.GONE);
                        stopLoadingImageAnimation();
                        rv.animate().alpha(1.0f);
                        rv.setVisibility(View.VISIBLE);

                        // restore layout manager position if valid
                        if (bookListViewModel.layoutManagerState != null) {
                            rv.getLayoutManager().onRestoreInstanceState(bookListViewModel.layoutManagerState);
                        }

                        txt_error.setVisibility(View.GONE);
                        mRVHorizontalBooksAdapter.notifyDataSetChanged();
                        if (dataLoadedListener != null) {
                            dataLoadedListener.onDataLoaded();
                        }
                        break;
                    // Message priority: no connection beats the view model's message, which beats
                    // the default. A message that is empty or the literal string "null" is
                    // ignored.
                    case ERROR:
                        // find out what kind of error this is and display a message accordingly
                        String errorMessage = appInstance.getString(R.string.error_retreiving_books); // setup a default message

                        if (TextUtils.isEmpty(bookListViewModel.getErrorMessage()) == false && !bookListViewModel.getErrorMessage().equals("null")) {
                            errorMessage = bookListViewModel.getErrorMessage();
                        }

                        // find out what kind of network connection we have
                        if (AudiobooksApp.getInstance().getConnectionHelper().getConnectionType() == ConnectionType.None) {
                            // No connection
                            errorMessage = appInstance.getResources().getString(R.string.network_connection_needed_for_the_feature);
                        }

                        displayError(errorMessage);
                        break;
                    default:
                        break;
                }
            }
        });

        L.iT("TJBOOKLISTVIEW", "init done");
    } // delayedInit()

    /**
     * Makes the next retrieveAndShowBooks or loader call drop the held books and bypass the cache.
     */
    public void setRefreshNeeded() {
        bookListViewModel.isRefreshNeeded = true;
    }

    public ArrayList<Book> getBooks() {
        return bookListViewModel.mBooks;
    }

    /**
     * Loads through the view model, whose result reaches the UI through the status observer set up
     * in delayedInit.
     */
    public void initBooks() {
        retrieveBooks();
    }

    public void retrieveBooks() {
        bookListViewModel.retrieveBooks();
    }

    /**
     * Reuses books already held in the view model, or starts a network load when there are none or
     * a refresh is pending. Call it after delayedInit, since it touches the spinner, list and
     * adapter.
     */
    public void retrieveAndShowBooks() {
        L.iT(TAG, "retrieveAndShowBooks");

        // drop the old books when a refresh is needed
        if (bookListViewModel.isRefreshNeeded) {
            bookListViewModel.mBooks.clear();
        }

        // prepair the ui fro loading images
        L.iT(TAG, "setBooks 1");
        // With no books to show yet, the spinner replaces the list until a loader finishes.
        if (bookListViewModel.mBooks == null || bookListViewModel.mBooks.size() == 0) {
            L.iT(TAG, "setBooks 2");
            loadingActivitySearchLayout.setVisibility(View.VISIBLE);
            animateLoadingImage(mView);
            rv.setVisibility(View.GONE);
        } else {
            L.iT(TAG, "setBooks 3");
            loadingActivitySearchLayout.setVisibility(View.GONE);
            stopLoadingImageAnimation();
            rv.animate().alpha(1.0f);
            rv.setVisibility(View.VISIBLE);
        }

        L.iT(TAG, "setBooks 4");
        // Cached path: no network call. The adapter redraws the held books, the saved scroll
        // position comes back and the data-loaded listener fires at once.
        if (bookListViewModel.isRefreshNeeded == false && bookListViewModel.mBooks != null && bookListViewModel.mBooks.size() > 0) {
            stopLoadingImageAnimation();
            rv.getAdapter().notifyDataSetChanged();

            if (bookListViewModel.layoutManagerState != null) {
                rv.getLayoutManager().onRestoreInstanceState(bookListViewModel.layoutManagerState);
            }

            loadingActivitySearchLayout.setVisibility(View.GONE);
            txt_error.setVisibility(View.GONE);
            rv.animate().alpha(1.0f);
            rv.setVisibility(View.VISIBLE);

            if (dataLoadedListener != null) {
                dataLoadedListener.onDataLoaded();
            }
        } else {

            L.iT(TAG, "setBooks 5");
            // The category and request paths are independent checks, so a view model holding both
            // an id and a request would start both loads into the same list.
            if (bookListViewModel.mId != 0) {
                doAction(bookListViewModel.mId);
            }
            if (bookListViewModel.mRequest != null) {
                doRequest(bookListViewModel.mRequest);
            }
        }
    }


    /**
     * Tag applied to every request this row fires (setTag), which groups its network calls.
     */
    public void setNetworkTag(String tag) {
        bookListViewModel.tag = tag;
    }


    /**
     * Chooses what the see-more screen shows. A category row passes its id. A saved row passes
     * requestType 1 with location "WishList", a library row passes 2 with "Purchased", and any
     * other request passes 0 with the title. The requestType goes in the slot that otherwise
     * carries the category id.
     */
    protected void displaySeeMore() {
        if (listener != null) {
            if (bookListViewModel.mId != 0) {
                listener.onDisplaySeeMore(bookListViewModel.mTitle, bookListViewModel.mId,  null, "", BrowseType.STANDARD);
            } else {

                String eventLocaiton = bookListViewModel.mTitle;
                int requestType = 0;
                // Cater for the pre-defined category lists
                if (requestType == 0 && bookListViewModel.mRequest == APIRequests.V2_GET_SAVED_BOOKS) {
                    requestType = 1;
                    eventLocaiton = "WishList";
                } else if (requestType == 0 && bookListViewModel.mRequest == APIRequests.V2_GET_LIBRARY_BOOKS) {
                    eventLocaiton = "Purchased";
                    requestType = 2;
                }
                listener.onDisplaySeeMore(eventLocaiton, requestType,  null, null, BrowseType.STANDARD);
            }
        }
    }

    // store the layout manager position
    public void saveState() {
        if (rv.getLayoutManager() != null) {
            bookListViewModel.layoutManagerState = rv.getLayoutManager().onSaveInstanceState();
        }
    }

    /**
     * Loads a named request. It appends the URL suffix, sends options as post parameters and
     * parses a {status, data{totalBooks, books, ...}} response into mBooks, then updates the list,
     * the error text and the category metadata.
     */
    private void doRequest(APIRequests request) {
        L.iT(TAG, "doRequest");
        boolean limitFound = false;
        // The numberOfBooks pair is appended only when the options contain no "limit" or
        // "numberOfBooks" pair, e.g. one added through getOptions or by an earlier load.
        for (NameValuePair nvp : options) {
            if ("limit".equals(nvp.getName()) || "numberOfBooks".equals(nvp.getName())) {
                limitFound = true;
            }
        }

        if (limitFound == false) {
            options.add(new BasicNameValuePair("numberOfBooks", "" + AppConstants.RESULTS_PER_LIST));
        }


        if (bookListViewModel.mParameterString == null) {
            bookListViewModel.mParameterString = "";
        }

        // SOFT_CACHE by default. A pending refresh skips the cache and empties the held list
        // first, so the response replaces the old books instead of merging with them.
        APIRequest.CacheBehaviour cacheBehaviour = APIRequest.CacheBehaviour.SOFT_CACHE;
        if (bookListViewModel.isRefreshNeeded) {
            cacheBehaviour = APIRequest.CacheBehaviour.DONT_USE_CACHE;
            if (bookListViewModel.mBooks != null) {
                bookListViewModel.mBooks.clear();
                mRVHorizontalBooksAdapter.notifyDataSetChanged();
            } else {
                bookListViewModel.mBooks = new ArrayList<>();
            }
        }

        // Open a connection for the request, set the category title and a waiter to handle completion and execution error
        // Provide options set by caller
        APIRequest.connect(request)
                .setTag(bookListViewModel.tag)
                .addToUri(bookListViewModel.mParameterString)
                .setCacheBehaviour(cacheBehaviour)
                .withPostParameters(options)
                .setTTL(bookListViewModel.mTTL)
                .setWaiter(new APIWaiter() {
                    // Any transport failure shows the connection-needed message, whether or not a
                    // connection is present. The refresh flag is not cleared on this path, so the
                    // next load retries without the cache.
                    @Override
                    public void executionError(String result, int errorCode) {
                        L.iT("TJBOOKLISTVIEW", "doRequest executionError");
                        if (AudiobooksApp.getInstance().getConnectionHelper().getConnectionType() == ConnectionType.None) {
                            displayError(appInstance.getResources().getString(R.string.network_connection_needed_for_the_feature));
                        } else {
                            displayError(appInstance.getResources().getString(R.string.network_connection_needed_for_the_feature));
                        }
                    }

                    @Override
                    public void executionCompleted(String result, JSONObject jsonResult, boolean cacheHit, String queryString) {
                        // jsonResult is dereferenced before the try, so this handler expects a
                        // parsed JSON object on completion.
                        L.iT("TJBOOKLISTVIEW", "doRequest jsonResult =  " + jsonResult.toString());
                        try {
                            if (txt_error == null) {
                                return;
                            }
                            // A missing "status" or "data" throws JSONException and lands in the
                            // catch below.
                            String status = jsonResult.getString("status");
                            JSONObject data = jsonResult.getJSONObject("data");
                            if (status.equals("success")) {
                                // totalBooks counts all books on the server, not just this page;
                                // it decides the empty message and the see-all placeholder. It
                                // defaults to 0.
                                bookListViewModel.totalCount = data.optInt("totalBooks", 0);

                                L.iT("TJBOOKLISTVIEW", "1");
                                JSONObject books = data.optJSONObject("books");
                                // optJSONObject returns null when "books" is absent or not an
                                // object; that case shows an empty-list message chosen by request
                                // type.
                                if (books == null) {

                                    String errorMsg;
                                    if (request.equals(APIRequests.V2_GET_SAVED_BOOKS)) {
                                        errorMsg = appInstance.getResources().getString(R.string.no_saved_books);
                                    } else if (request.equals(APIRequests.V2_GET_LIBRARY_BOOKS)) {
                                        errorMsg = appInstance.getResources().getString(R.string.no_history);
                                    } else {
                                        errorMsg = appInstance.getResources().getString(R.string.no_books_in_list);
                                    }
                                    displayError(errorMsg);
                                } else {
                                    L.iT("TJBOOKLISTVIEW", "2");
                                    stopLoadingImageAnimation();
                                    String message = data.optString("message", "");

                                    if (bookListViewModel.mBooks == null) {
                                        bookListViewModel.mBooks = new ArrayList<>();
                                    }
                                    bookListViewModel.mBooks.size();
                                    L.iT("TJBOOKLISTVIEW", "3");
                                    // A short server message (under five characters, e.g. "" or
                                    // "none") is replaced by the request's default empty text,
                                    // while a longer one such as "No saved books yet" is shown as
                                    // sent.
                                    if (bookListViewModel.totalCount < 1) {
                                        if (request.equals(APIRequests.V2_GET_SAVED_BOOKS)) {
                                            if (message.length() < 5) {
                                                message = appInstance.getResources().getString(R.string.no_saved_books);
                                            }
                                        } else if (request.equals(APIRequests.V2_GET_LIBRARY_BOOKS)) {
                                            if (message.length() < 5) {
                                                message = appInstance.getResources().getString(R.string.no_history);
                                            }
                                        } else { // normal category requests
                                            if (message.length() < 5) {
                                                message = appInstance.getResources().getString(R.string.no_books_in_list);
                                            }
                                        }
                                        displayError(message);
                                    } else {
                                        loadingActivitySearchLayout.setVisibility(View.GONE);
                                        txt_error.setVisibility(View.GONE);
                                        rv.animate().alpha(1.0f);
                                        rv.setVisibility(View.VISIBLE);
                                    }

                                    L.iT("TJBOOKLISTVIEW", "4");
                                    // copy the books from the json object
                                    Iterator<?> keys = JsonUtils.getSortedIterator(books.keys());
                                    while (keys.hasNext()) {
                                        String key = (String) keys.next();
                                        JSONObject value = books.getJSONObject(key);
                                        Book book = new Book(value, cacheHit);

                                        // check if the book already exists in the list
                                        if (!bookListViewModel.mBooks.contains(book)) {
                                            bookListViewModel.mBooks.add(book);
                                        }

                                        // remember the first book
                                        bookListViewModel.firstBook = bookListViewModel.firstBook == null ? book : bookListViewModel.firstBook;
                                    }
                                    L.iT("TJBOOKLISTVIEW", "5");
                                    // add an empty book at the end if there are more than ...
                                    removeSeeAllPlaceholders();
                                    if (bookListViewModel.totalCount > AppConstants.RESULTS_PER_LIST && bookListViewModel.showSeeAll) {
                                        Book b = new Book();
                                        bookListViewModel.mBooks.add(new Book());
                                    }

                                    // The adapter redraws after the placeholder is appended; the
                                    // category metadata below is stored after the listener has
                                    // already been told the data loaded.
                                    mRVHorizontalBooksAdapter.notifyDataSetChanged();
                                    if (dataLoadedListener != null) {
                                        dataLoadedListener.onDataLoaded();
                                    }

                                    // Missing fields are stored as the string "null", not as Java
                                    // null, and sortId defaults to "-1".
                                    bookListViewModel.categoryType = data.optString("categoryType", "null");
                                    bookListViewModel.categoryName = data.optString("categoryName", "null");
                                    bookListViewModel.categoryText = data.optString("categoryText", "null");
                                    // Only an explicit 1 enables the carousel; a missing flag
                                    // (-1), 0 or any other number disables it.
                                    int carouselInt = data.optInt("carouselEnabled", -1);
                                    if (carouselInt == -1) {
                                        bookListViewModel.carouselEnabled = false;
                                    } else if (carouselInt == 1) {
                                        bookListViewModel.carouselEnabled = true;
                                    } else {
                                        bookListViewModel.carouselEnabled = false;
                                    }
                                    bookListViewModel.categoryTextTitle = data.optString("categoryTextTitle", "null");
                                    bookListViewModel.sortId = data.optString("sortId", "-1");
                                }
                            } else {
                                // Shows the server's message on a non-success status; a missing
                                // message leaves the error text empty.
                                displayError(data.optString("message", ""));
                            }
                        } catch (JSONException e) {
                            // A parse failure shows both a toast and the connection-needed message
                            // in the row.
                            L.iT("TJBOOKLISTVIEW", "JSON EXCEPTION!");
                            Toast.makeText(appInstance, appInstance.getResources().getString(R.string.error_retrieving_book_list), Toast.LENGTH_LONG).show();

                            if (AudiobooksApp.getInstance().getConnectionHelper().getConnectionType() == ConnectionType.None) {
                                displayError(appInstance.getResources().getString(R.string.network_connection_needed_for_the_feature));
                            } else {
                                displayError(appInstance.getResources().getString(R.string.network_connection_needed_for_the_feature));
                            }

                            e.printStackTrace();
                        }
                        // Runs after both success and parse failure, so one completed response
                        // ends the refresh. An early return inside the try skips it.
                        bookListViewModel.isRefreshNeeded = false;
                    }
                })
                .fire();
    }

    /**
     * computeHorizontalScrollOffset is the pixel offset from the list's start, or 0 before
     * delayedInit.
     */
    public int getListHorizontalScrollPosition() {
        if (rv == null) {
            return 0;
        }
        return rv.computeHorizontalScrollOffset();
    }

    private void removeSeeAllPlaceholders() {
        Iterator<Book> it = bookListViewModel.mBooks.iterator();
        while (it.hasNext()) {
            if (it.next().getId() <= 0) {
                it.remove();
            }
        }
    }

    /**
     * Loads the books of a category by appending "/" + categoryId to V2_BOOKS_IN_CATEGORY, e.g. id
     * 42 gives ".../42". It parses the same response shape as doRequest.
     */
    private void doAction(int categoryId) {
        // Tidy up options
        L.iT(TAG, "doAction");
        boolean limitFound = false;
        for (NameValuePair nvp : options) {
            if ("limit".equals(nvp.getName()) || "numberOfBooks".equals(nvp.getName())) {
                limitFound = true;
            }
        }

        // numberOfBooks is appended to the options only when no limit or numberOfBooks pair exists.
        if (limitFound == false) {
            options.add(new BasicNameValuePair("numberOfBooks", "" + AppConstants.RESULTS_PER_LIST));
        }

        APIRequest.CacheBehaviour cacheBehaviour = APIRequest.CacheBehaviour.SOFT_CACHE;
        // Same cache rule as doRequest: a pending refresh skips the cache and empties the held
        // list.
        if (bookListViewModel.isRefreshNeeded) {
            cacheBehaviour = APIRequest.CacheBehaviour.DONT_USE_CACHE;
            if (bookListViewModel.mBooks != null) {
                bookListViewModel.mBooks.clear();
                mRVHorizontalBooksAdapter.notifyDataSetChanged();
            } else {
                bookListViewModel.mBooks = new ArrayList<>();
            }
        }

        // Open a connection for the request, set the category title and a waiter to handle completion and execution error
        // Provide options set by caller
        APIRequest.connect(APIRequests.V2_BOOKS_IN_CATEGORY).addToUri("/" + categoryId)
                .setTag(bookListViewModel.tag)
                .setTTL(bookListViewModel.mTTL)
                .setCacheBehaviour(cacheBehaviour)
                .withPostParameters(options)
                .setWaiter(new APIWaiter() {
                    // Transport failure always shows the connection-needed message and leaves the
                    // refresh flag set.
                    @Override
                    public void executionError(String result, int errorCode) {
                        L.iT("TJBOOKLISTVIEW", "doAction executionError");
                        if (AudiobooksApp.getInstance().getConnectionHelper().getConnectionType() == ConnectionType.None) {
                            displayError(appInstance.getResources().getString(R.string.network_connection_needed_for_the_feature));
                        } else {
                            displayError(appInstance.getResources().getString(R.string.network_connection_needed_for_the_feature));
                        }
                    }

                    @Override
                    public void executionCompleted(String result, JSONObject jsonResult, boolean cacheHit, String queryString) {
                        L.iT("TJBOOKLISTVIEW", "doRequest jsonResult =  " + jsonResult.toString());
                        try {
                            String status = jsonResult.getString("status");
                            JSONObject data = jsonResult.getJSONObject("data");

                            if (status.equals("success")) {
                                bookListViewModel.totalCount = data.optInt("totalBooks", 0);
                                L.iT("TJBOOKLISTVIEW", "1");
                                // Unlike doRequest, a missing "books" object throws here and the
                                // row shows the JSON-error path instead of an empty-list text.
                                JSONObject books = data.getJSONObject("books");
                                L.iT("TJBOOKLISTVIEW", "2");
                                stopLoadingImageAnimation();
                                String message = data.optString("message", "");

                                if (bookListViewModel.mBooks == null) {
                                    bookListViewModel.mBooks = new ArrayList<>();
                                }
                                bookListViewModel.mBooks.size();
                                L.iT("TJBOOKLISTVIEW", "3");
                                // A category with no books shows the generic retrieval error text
                                // rather than the server message.
                                if (bookListViewModel.totalCount < 1) {
                                    String e = appInstance.getResources().getString(R.string.error_retrieving_book_list);
                                    displayError(e);
                                } else {
                                    loadingActivitySearchLayout.setVisibility(View.GONE);
                                    txt_error.setVisibility(View.GONE);
                                    rv.animate().alpha(1.0f);
                                    rv.setVisibility(View.VISIBLE);
                                }

                                L.iT("TJBOOKLISTVIEW", "4");
                                // copy the books from the json object
                                Iterator<?> keys = JsonUtils.getSortedIterator(books.keys());
                                while (keys.hasNext()) {
                                    String key = (String) keys.next();
                                    JSONObject value = books.getJSONObject(key);
                                    L.iT("TJBOOKLISTVIEW", "key = " + key);
                                    Book book = new Book(value, cacheHit);

                                    // check if the book already exists in the list
                                    if (!bookListViewModel.mBooks.contains(book)) {
                                        bookListViewModel.mBooks.add(book);
                                    }

                                    // remember the first book
                                    bookListViewModel.firstBook = bookListViewModel.firstBook == null ? book : bookListViewModel.firstBook;
                                }
                                L.iT("TJBOOKLISTVIEW", "5");
                                // add an empty book at the end if there are more than ...
                                removeSeeAllPlaceholders();
                                if (bookListViewModel.totalCount > 20) {
                                    Book b = new Book();
                                    bookListViewModel.mBooks.add(new Book());
                                }

                                mRVHorizontalBooksAdapter.notifyDataSetChanged();
                                if (dataLoadedListener != null) {
                                    dataLoadedListener.onDataLoaded();
                                }

                                bookListViewModel.categoryType = data.optString("categoryType", "null");
                                bookListViewModel.categoryName = data.optString("categoryName", "null");
                                bookListViewModel.categoryText = data.optString("categoryText", "null");
                                int carouselInt = data.optInt("carouselEnabled", -1);
                                if (carouselInt == -1) {
                                    bookListViewModel.carouselEnabled = false;
                                } else if (carouselInt == 1) {
                                    bookListViewModel.carouselEnabled = true;
                                } else {
                                    bookListViewModel.carouselEnabled = false;
                                }
                                bookListViewModel.categoryTextTitle = data.optString("categoryTextTitle", "null");
                                bookListViewModel.sortId = data.optString("sortId", "-1");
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
                        // Clears the refresh flag once a response arrives, including after a parse
                        // error.
                        bookListViewModel.isRefreshNeeded = false;
                    }
                })
                .fire();
    }

    /**
     * Returns the live list, so pairs added here are sent with the next load; add them before
     * retrieveAndShowBooks.
     */
    public ArrayList<NameValuePair> getOptions() {
        return options;
    }

    public String getTitle() {
        return bookListViewModel.mTitle;
    }

    /*
     * show an error message
     */
    public void displayError(String message) {
        // Does nothing before delayedInit. It hides only the spinner layout; the list's visibility
        // and the spinner animation are left as they are.
        if (txt_error == null) {
            return;
        }
        loadingActivitySearchLayout.setVisibility(View.GONE);
        txt_error.setText(message);
        txt_error.setVisibility(View.VISIBLE);
    }

    public Book getFirstBook() {
        return bookListViewModel.firstBook;
    }

    /**
     * The view argument is checked only for null. Starting the animator is posted to the UI thread
     * of the activity from ContextHolder, so this can be called from a network callback.
     */
    public void animateLoadingImage(final View view) {
        if (view == null) {
            return;
        }

        ContextHolder.getActivity().runOnUiThread(new Runnable() {
          public void run() {
              spinnerRotationSet.start();
          }
        });
    }

    /**
     * end() runs directly on the calling thread and jumps the animation to its final state.
     */
    public void stopLoadingImageAnimation() {
        spinnerRotationSet.end();
    }
    /**
     * Stored for the similar-book tap event, which reports it alongside the tapped book.
     */
    public void setBookDetailsViewBookId(int id) {
        bookListViewModel.bookDetailsViewBookId = id;
    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void addDataLoadedListener(DataLoadedListener dataLoadedListener) {
        this.dataLoadedListener = dataLoadedListener;
    }

    /**
     * scrollBy is relative to the current position, so passing a value from
     * getListHorizontalScrollPosition restores that offset only on a list that is at its start.
     */
    public void setScrollPosition(int xpos) {
        if (rv != null) {
            rv.scrollBy(xpos,0);
        }
    }
}
