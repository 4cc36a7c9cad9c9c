/*
 * Shows one horizontal row of book tiles whose data and state live in a BookListViewModel, looked
 * up by key from the fragment's (or, when detached, the activity's) ViewModel store, so a
 * recreated row with the same key picks up the same books and scroll position. Each constructor
 * only configures that view model. delayedInit must run next to inflate the layout, wire tile and
 * title clicks, install the touch handler and observe the loading status. retrieveBooks then asks
 * the view model to load, and each status change swaps between the loading indicator, the list and
 * the error text. saveState stores the scroll position in the view model, and the next SUCCESS
 * restores it.
 */
package com.lanvedex.androidapp.views;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvedex.androidapp.adapters.RVHorizontalBooksAdapter;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.helpers.StaticCategory;
import com.lanvedex.base.interfaces.DataLoadedListener;
import com.lanvedex.base.interfaces.MainActivityListener;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.model.BrowseType;
import com.lanvedex.base.model.RVHorizontalBooksStaticItem;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.ConnectionHelper;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.FeatureCheck;
import com.lanvedex.base.viewmodel.BookListViewModel;
import com.lanvedex.base.viewmodel.factory.BookListViewModelFactory;
import com.lanvedex.base.views.BookListItemDecoration;
import com.lanvedex.base.views.FontTextView;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.base.network.ConnectionType;

public class BookListView extends LinearLayout {

    View mView;
    /*
     * Containers
     */
    LinearLayout main_layout;
    /*
     * TextViews
     */
    FontTextView txt_title;
    FontTextView txt_error;
    /**
     * Built as "BookListViewModel" plus a category id or request uri, e.g. categoryId 42 gives
     * "BookListViewModel42". Any two rows built with the same key get the same view model instance
     * and share its books and flags.
     */
    String bookListViewModel_key = "";
    String bookListViewBooksArrayViewModel_key = "";
    BookListViewModelFactory bookListViewModelFactory;
    //Fragment stuff
    androidx.fragment.app.Fragment fragment;
    private RVHorizontalBooksAdapter mRVHorizontalBooksAdapter = null;
    /*
     * Listener
     */
    MainActivityListener listener;
    /*
     * Data
     */
    ArrayList<NameValuePair> options = new ArrayList<>();
    /*
     * Main data
     */
    BookListViewModel bookListViewModel;
    Application appInstance;
    DataLoadedListener dataLoadedListener;
    private LinearLayout loadingActivitySearchLayout;
    private RecyclerView rv;
    private String location = "";
    final String BookListViewModel_KEY = "BookListViewModel";
    final String BookListViewBooksArrayViewModel_KEY = "BookListViewBooksArrayViewModel";
    /**
     * Static, so it is shared by every BookListView in the process, not held per row.
     */
    static boolean processClicks = true;

    /*
     * Constructors
     */
    public BookListView(Context context, androidx.fragment.app.Fragment fragment, int categoryId,
                        String categoryTitle, int categoryText, boolean refreshNeeded) {
        super(context);

        this.set_bookListViewModel_key(categoryId + "");
        this.set_bookListViewBooksArrayViewModel_key(categoryId + "");

        bookListViewModelFactory = new BookListViewModelFactory(null);
        // The provider is scoped to the fragment, so a view rebuilt for the same category reuses
        // the existing model and everything already loaded into it.
        bookListViewModel = new ViewModelProvider(fragment, bookListViewModelFactory).get(this.bookListViewModel_key, BookListViewModel.class);
        this.fragment = fragment;

        bookListViewModel.mId = categoryId;
        bookListViewModel.mTitle = categoryTitle;
        if (categoryTitle != null) {
            // Event names replace '&' with "and", e.g. "Sci-Fi & Fantasy" is sent as "Sci-Fi and
            // Fantasy". A null title leaves eventLocation as the model already had it.
            bookListViewModel.eventLocation = categoryTitle.replace("&", "and");
        }
        bookListViewModel.mTTL = 60;
        bookListViewModel.mIsRefreshNeeded = refreshNeeded;
        bookListViewModel.setNetworkTag();
    }

    public BookListView(Context context, androidx.fragment.app.Fragment fragment,
                        APIRequests request, String category, String urlParameterString, int timeToLive,
                        int ID) {
        super(context);
        this.set_bookListViewModel_key(request.uri + "");
        this.set_bookListViewBooksArrayViewModel_key(request.uri + "");
        bookListViewModelFactory = new BookListViewModelFactory(null);
        // A detached fragment has its scope replaced by the activity's, so the model is then
        // shared with the activity and outlives the fragment.
        if (fragment.isDetached()) {
            bookListViewModel = ViewModelProviders.of(fragment.getActivity(), bookListViewModelFactory).get(this.bookListViewModel_key, BookListViewModel.class);
        } else {
            bookListViewModel = ViewModelProviders.of(fragment, bookListViewModelFactory).get(this.bookListViewModel_key, BookListViewModel.class);
        }

        // Only these three requests set requestType; any other request leaves the value the reused
        // model already holds.
        if(request == APIRequests.V2_GET_SAVED_BOOKS){
            bookListViewModel.requestType = BookListViewModel.RequestType.SAVED_BOOKS;
        } else if(request == APIRequests.V2_GET_LIBRARY_BOOKS){
            bookListViewModel.requestType = BookListViewModel.RequestType.LIBRARY_BOOKS;
        } else if(request == APIRequests.V2_GET_SIMILAR_BOOKS){
            bookListViewModel.requestType = BookListViewModel.RequestType.SIMILAR_BOOKS;
        }

        // A reused model whose stored parameters differ from the new ones is marked for refresh,
        // and its saved scroll state is dropped so the old position is not applied to new results.
        // If either string is null, nothing is forced.
        if(bookListViewModel.urlParameterString != null && urlParameterString != null && !bookListViewModel.urlParameterString.equals(urlParameterString)){
            bookListViewModel.mIsRefreshNeeded = true;
            bookListViewModel.layoutManagerState = null;
        }

        bookListViewModel.urlParameterString = urlParameterString;
        bookListViewModel.setNetworkTag();
        this.fragment = fragment;

        bookListViewModel.mRequest = request;
        bookListViewModel.mTitle = category;
        bookListViewModel.mTTL = timeToLive;
        bookListViewModel.mParameterString = urlParameterString;
    }

    /**
     * The request-based constructor never sets mId, so for such rows this returns whatever the
     * model already holds.
     */
    public int getCategoryId() {
        return bookListViewModel.mId;
    }

    public void setListener(MainActivityListener listener) {
        this.listener = listener;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    private void set_bookListViewModel_key(String categoryId) {
        this.bookListViewModel_key = BookListViewModel_KEY + categoryId;
    }

    private void set_bookListViewBooksArrayViewModel_key(String categoryId) {
        this.bookListViewBooksArrayViewModel_key = BookListViewBooksArrayViewModel_KEY + categoryId;
    }

    /**
     * Must be called once after construction and before loading. The layout is attached to this
     * view, and a fresh view id is generated for it.
     */
    public void delayedInit() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = mInflater.inflate(R.layout.view_book_list, this, true);
        setId(ViewCompat.generateViewId());
        appInstance = ContextHolder.getApplication();
        /*
         * Containers
         */
        main_layout = mView.findViewById(R.id.main_layout);
        /*
         * Textviews
         */
        txt_title = mView.findViewById(R.id.txt_title);
        // Each title tap scrolls to the opposite end. With smoothScrollDirection at 1 the list
        // goes to the last item, and the sign flip makes the next tap go to the first item.
        // Nothing happens while the list is empty.
        txt_title.setOnClickListener(view -> {
            if (rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0) {
                if (bookListViewModel.smoothScrollDirection == 1) {
                    rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
                } else {
                    rv.smoothScrollToPosition(0);
                }
                bookListViewModel.smoothScrollDirection *= -1;
            }
        });
        txt_error = mView.findViewById(R.id.txt_error);
        // Requires mTitle to be non-null. The similar-titles row is matched against the localized
        // string, and See All is turned off for it.
        if (bookListViewModel.mTitle.equals(ContextHolder.getActivity().getString(R.string.similar_titles)))
            bookListViewModel.showSeeAll = false;
        /* Handles taps on the horizontal list tiles */
        RVHorizontalBooksAdapter.OnClickListener listener = (view, position, viewType) -> {
            // A tap that arrives while processClicks is false is dropped. The flag is static, so
            // one tap on any BookListView blocks taps on every instance for 200 ms.
            if (!processClicks) {
                return;
            }
            // The adapter reports the refer-a-friend tile as position -1, and only when that tile
            // is shown.
            if (shouldShowReferAFriendTile() && position == -1) {
                EventTracker.getInstance().sendReferFriendTileTappedEvent();
                ((MainActivityListener) ContextHolder.getActivity()).showReferAFriendFragment();
                return;
            }
            Book b = mRVHorizontalBooksAdapter.getItem(position);
            // Only ids above zero are treated as books. Any other entry is taken as the See More
            // tile.
            if (b.getId() > 0) {
                if(bookListViewModel.mRequest != null && bookListViewModel.mRequest.equals(APIRequests.V2_GET_SIMILAR_BOOKS)) {
                    EventTracker.getInstance().sendSimilarBookTapEvent(bookListViewModel.bookDetailsViewBookId, b.getId(), null, null, null);
                }

                EventTracker.getInstance().sendBookTapEvent(location, b.getIsFree(), b.getTitle(), b.isAbridged(), b.getDurationInSeconds(), b.getId(), b.getAuthor(), bookListViewModel.mId + "", bookListViewModel.eventLocation);
                boolean isLibraryOrSaved = false;
                // For library and saved rows, carousel mode is switched off in the shared model,
                // so it stays off for later taps too.
                if (bookListViewModel.mRequest != null && (bookListViewModel.mRequest.equals(APIRequests.V2_GET_SAVED_BOOKS) || bookListViewModel.mRequest.equals(APIRequests.V2_GET_LIBRARY_BOOKS))) {
                    isLibraryOrSaved = true;
                    bookListViewModel.carouselEnabled = false;
                }
                if (bookListViewModel.carouselEnabled) {
                    ArrayList<Book> books = new ArrayList<>(bookListViewModel.mBooks);
                    // When there are more than 20 results and See All is shown, the copy drops its
                    // last entry before it is handed on, e.g. 21 entries with totalCount 50 pass
                    // 20 books.
                    if (bookListViewModel.totalCount > 20 && bookListViewModel.showSeeAll) {
                        books.remove(books.size() - 1);
                    }
                    ((MainActivityListener) ContextHolder.getActivity()).onShowCarouselFragment(bookListViewModel.categoryName, "null", bookListViewModel.mId, bookListViewModel.mRequest, bookListViewModel.sortId, position, -1, books, bookListViewModel.totalCount, bookListViewModel.categoryName, bookListViewModel.categoryText, bookListViewModel.categoryType);
                } else if (bookListViewModel.mId == StaticCategory.CURRENT_LISTENS.getId()) {
                    ((MainActivityListener) ContextHolder.getActivity()).onPlayButtonClicked((b), "");
                } else if (b.isSeries() && !isLibraryOrSaved) {
                    ((MainActivityListener) ContextHolder.getActivity()).onShowCarouselFragment(b.getSeriesTitle(), b.getSeriesLink(), b.getSeriesId(), null, null, -1, b.getId(), null, -1, bookListViewModel.categoryName, bookListViewModel.categoryText, bookListViewModel.categoryType);
                } else {
                    ((MainActivityListener) ContextHolder.getActivity()).displayBookDetails(b);
                }
            } else {
                displaySeeMore();
            }
            // Locks out all taps for 200 ms. Handler() binds to the calling thread's looper, which
            // here is the main thread running the click.
            processClicks = false;
            new Handler().postDelayed(() -> processClicks = true, 200);
        };
        // The adapter is handed the model's mBooks list. The SUCCESS branch below calls
        // notifyDataSetChanged so the adapter redraws after a load.
        mRVHorizontalBooksAdapter = new RVHorizontalBooksAdapter(ContextHolder.getActivity(), bookListViewModel.mBooks,
                listener, shouldShowReferAFriendTile() ? RVHorizontalBooksStaticItem.REFER_A_FRIEND : null);
        mRVHorizontalBooksAdapter.setSeeAllValues(bookListViewModel.mTitle, bookListViewModel.mId, bookListViewModel.mRequest);
        mRVHorizontalBooksAdapter.setShowSeeAll(bookListViewModel.showSeeAll);
        loadingActivitySearchLayout = mView.findViewById(R.id.loading_activity_search_layout);
        txt_title.setText(bookListViewModel.mTitle);
        rv = mView.findViewById(R.id.list);
        // Decides for each gesture whether the parent may steal touches from this horizontal list.
        // A true value of intercept means the parent is told not to intercept.
        rv.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
                ViewParent viewParent = recyclerView.getParent();

                int action = event.getAction();
                boolean canScrollLeft = recyclerView.canScrollHorizontally(-1);
                boolean canScrollRight = recyclerView.canScrollHorizontally(1);

                if (canScrollRight || canScrollLeft) {
                    boolean intercept = true;

                    // On a move with history, the latest point is compared with the oldest sample
                    // in this event. A mostly horizontal drag toward a side that can still scroll
                    // keeps the parent out. For example, dX -12 and dY 3 with canScrollRight gives
                    // true. A move with no history keeps the default true.
                    if (action == MotionEvent.ACTION_MOVE) {
                        if (event.getHistorySize() > 0) {
                            intercept = false;

                            float currentX = event.getX();
                            float currentY = event.getY();
                            float previousX = event.getHistoricalX(0);
                            float previousY = event.getHistoricalY(0);

                            float dX = currentX - previousX;
                            float dY = currentY - previousY;

                            if (Math.abs(dX) > Math.abs(dY)) {
                                if ((canScrollLeft && dX > 0) || (canScrollRight && dX < 0)) {
                                    intercept = true;
                                }
                            }
                        }

                        viewParent.requestDisallowInterceptTouchEvent(intercept);
                    }
                } else {
                    // A row with nothing to scroll hands moves straight to the parent.
                    if (action == MotionEvent.ACTION_MOVE) {
                        viewParent.requestDisallowInterceptTouchEvent(false);
                    }

                    // A row that cannot scroll either way removes this listener for good and
                    // lets the event through. If the row later becomes scrollable, the parent is
                    // no longer stopped from taking horizontal drags.
                    recyclerView.removeOnItemTouchListener(this);
                    return false;
                }
                return false;
            }
        });
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(ContextHolder.getActivity(), RecyclerView.HORIZONTAL, false);
        rv.setLayoutManager(mLayoutManager);
        rv.setAdapter(mRVHorizontalBooksAdapter);

        // Spacing between tiles uses the general margin dimension.
        int itemDecorationMargin = getResources().getDimensionPixelSize(com.lanvedex.androidapp.R.dimen.general_margin);
        RecyclerView.ItemDecoration itemDecoration = new BookListItemDecoration(itemDecorationMargin);
        rv.addItemDecoration(itemDecoration);


        // The See More text always asks for popularity ordering and passes an empty string, unlike
        // displaySeeMore, which passes null.
        mView.findViewById(R.id.txt_see_more).setOnClickListener(view -> {
        if (this.listener != null) {
            this.listener.onDisplaySeeMore(bookListViewModel.mTitle, bookListViewModel.mId, "popularity", "", BrowseType.STANDARD);
        }
        });
        // An untitled row hides its title only for library and saved requests, and gets left
        // padding on the list instead. This path needs mRequest to be non-null.
        if (bookListViewModel.mTitle.equals("")) {
            if (bookListViewModel.mRequest.uri.equals(APIRequests.V2_GET_LIBRARY_BOOKS.uri) || bookListViewModel.mRequest.uri.equals(APIRequests.V2_GET_SAVED_BOOKS.uri))
                txt_title.setVisibility(GONE);
            else
                txt_title.setVisibility(VISIBLE);
            int padding = getResources().getDimensionPixelSize(com.lanvedex.androidapp.R.dimen.general_margin);
            rv.setPadding(padding, 0, 0, 0);
        }
        mRVHorizontalBooksAdapter.setSeeAllValues(bookListViewModel.mTitle, bookListViewModel.mId, bookListViewModel.mRequest);

        // The observer is tied to the fragment's view lifecycle when it has one, so updates stop
        // when that view is destroyed. Calling delayedInit twice adds a second observer.
        bookListViewModel.getLoadingStatus().observe(getObserverOwner(), status -> {
            switch (status) {
                case LOADING:
                    loadingActivitySearchLayout.setVisibility(VISIBLE);
                    rv.setVisibility(GONE);
                    break;
                case SUCCESS:
                    main_layout.setVisibility(VISIBLE);
                    loadingActivitySearchLayout.setVisibility(GONE);
                    rv.setVisibility(VISIBLE);
                    // Applies the position stored by saveState, or the one kept in the reused
                    // model, after the new data is shown.
                    if (bookListViewModel.layoutManagerState != null) {
                        rv.getLayoutManager().onRestoreInstanceState(bookListViewModel.layoutManagerState);
                    }
                    txt_error.setVisibility(GONE);
                    mRVHorizontalBooksAdapter.notifyDataSetChanged();
                    if (dataLoadedListener != null) {
                        dataLoadedListener.onDataLoaded(bookListViewModel.mId);
                    }
                    break;
                case ERROR:
                    // Current listens and wishlist rows hide themselves entirely on error rather
                    // than showing a message.
                    if ((bookListViewModel.mId == StaticCategory.CURRENT_LISTENS.getId()) || (bookListViewModel.mId == StaticCategory.WISHLIST.getId())) {
                        main_layout.setVisibility(GONE);
                    } else {
                        String error = appInstance.getString(R.string.error_retreiving_books);
                        // The model's message wins unless it is empty or the literal text "null".
                        // Having no connection overrides both.
                        if (!TextUtils.isEmpty(bookListViewModel.getErrorMessage()) && !bookListViewModel.getErrorMessage().equals("null")) {
                            error = bookListViewModel.getErrorMessage();
                        }
                        if (AudiobooksApp.getInstance().getConnectionHelper().getConnectionType() == ConnectionType.None) {
                            error = appInstance.getResources().getString(R.string.network_connection_needed_for_the_feature);
                        }
                        displayError(error);
                    }
                    break;
            }
            });
    }

    public ArrayList<Book> getBooks() {
        return bookListViewModel.mBooks;
    }

    public void initBooks() {
        retrieveBooks();
    }

    public void retrieveBooks() {
        bookListViewModel.retrieveBooks();
    }

    protected void displaySeeMore() {
        if (listener != null) {
            // A nonzero id opens that category. A zero id maps saved books to id 1 "WishList" and
            // library books to id 2 "Purchased", and otherwise passes id 0 with the model's title.
            if (bookListViewModel.mId != 0) {
                listener.onDisplaySeeMore(bookListViewModel.mTitle, bookListViewModel.mId, null, "", BrowseType.STANDARD);
            } else {
                int id = 0;
                String title = bookListViewModel.mTitle;
                if (bookListViewModel.mRequest == APIRequests.V2_GET_SAVED_BOOKS) {
                    id = 1;
                    title = "WishList";
                }
                if (bookListViewModel.mRequest == APIRequests.V2_GET_LIBRARY_BOOKS) {
                    id = 2;
                    title = "Purchased";
                }
                listener.onDisplaySeeMore(title, id, null, null, BrowseType.STANDARD);
            }
        }
    }

    /**
     * Must run after delayedInit, since rv is only assigned there. It stores the scroll state in
     * the model so a rebuilt row can restore it.
     */
    public void saveState() {
        if (rv.getLayoutManager() != null) {
            bookListViewModel.layoutManagerState = rv.getLayoutManager().onSaveInstanceState();
        }
    }

    public ArrayList<NameValuePair> getOptions() {
        return options;
    }

    public String getTitle() {
        return bookListViewModel.mTitle;
    }

    public void displayError(String msg) {
        // Before delayedInit the error views do not exist, so the call does nothing.
        if (txt_error == null) return;
        loadingActivitySearchLayout.setVisibility(GONE);
        txt_error.setText(msg);
        txt_error.setVisibility(VISIBLE);
    }

    public void setBookDetailsViewBookId(int bookDetailsViewBookId) {
        bookListViewModel.bookDetailsViewBookId = bookDetailsViewBookId;
    }

    public void addDataLoadedListener(DataLoadedListener listener) {
        this.dataLoadedListener = listener;
    }

    public int getListSize() {
        return bookListViewModel.mBooks.size();
    }

    /**
     * getViewLifecycleOwner throws IllegalStateException when the fragment has no view, so the
     * fragment itself becomes the owner in that case.
     */
    private LifecycleOwner getObserverOwner() {
        try {
            return fragment.getViewLifecycleOwner();
        } catch (IllegalStateException e) {
            return fragment;
        }
    }

    private boolean shouldShowReferAFriendTile() {
        // The tile needs both the feature flag and this exact category id. Rows built from a
        // request never match unless their model already holds that id.
        return FeatureCheck.shouldShowReferAFriendTile() && getCategoryId() == 300000000;
    }
}
