/*
 * Shows a grid of books or series that a BrowseBooksViewModel loads from the fragment arguments,
 * and fetches further pages as the user scrolls near the end. A newInstance variant packs the
 * arguments, onCreateView builds the view model from them, and onViewCreated calls init, which
 * wires the views and the grid and then either reuses lists already held by the view model or
 * starts loadData. The load-status observer calls processData, which creates or updates the
 * adapter and calls doPagination to advance the page counter; the scroll listener then calls
 * paginateV2 to request the next offset. For "your books" lists a search box drives doSearch,
 * which either filters a local copy of the loaded books or starts a new server search. While a
 * local filter is shown, previousBooksToKeep is what the span lookup and the click listener read;
 * clearing the search calls resumeNormalOperationsOfTheClass, which wipes that state and runs init
 * again.
 */
package com.lanvedex.androidapp.fragments;

import android.animation.Animator;
import com.lanvedex.androidapp.AudiobooksApp;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvedex.androidapp.adapters.RVBooksAdapter;
import com.lanvedex.androidapp.adapters.RVSeriesAdapter;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.core.AudiobooksFragment;
import com.lanvedex.androidapp.core.navigation.NavigationBottomTab;
import com.lanvedex.androidapp.core.navigation.NavigationTab;
import com.lanvedex.androidapp.features.browsebooks.BrowseBooksViewModelFactory;
import com.lanvedex.androidapp.model.SortingOption;
import com.lanvedex.androidapp.viewmodel.BrowseBooksViewModel;
import com.lanvedex.base.AppConstants;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.helpers.AnimationHelper;
import com.lanvedex.base.helpers.LayoutHelper;
import com.lanvedex.base.helpers.StaticCategory;
import com.lanvedex.base.interfaces.RVBrowseBooksFragmentListener;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.model.BrowseType;
import com.lanvedex.base.network.ConnectionHelper;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.FeatureCheck;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.RVBooklistItemDecoration;
import com.lanvedex.base.views.RVBooklistItemDecorationTablet;
import com.lanvedex.base.views.UnlimitedBanner;
import com.lanvedex.log.Logger;
import com.lanvedex.navigation.FragmentNavigator;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

/*
    This fragment is used to display a list of books the user has, or books the user browsed.
 */
public class RVBrowseBooksFragmentV2 extends AudiobooksFragment {
    /**
     * Filled from the grid layout manager on each downward scroll; totalItemCount is also set back
     * to zero when a server search or a local filter starts.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Error or no-result text; it is faded in and out with alpha, and its text is chosen in the
     * ERROR branch of the status observer and in doLocalSearch.
     */
    FontTextView txt_error;
    ImageView rotationalSpinner;
    GridLayoutManager gridLayoutManager;
    /**
     * Host activity, cast in onAttach and set to null in onDetach; series taps and book taps are
     * routed through it, so those callbacks rely on the fragment being attached.
     */
    RVBrowseBooksFragmentListener rvBrowseBooksFragmentListener;
    /**
     * Column count of the grid: 3 on tablets and 2 otherwise, set in init; header and follow rows
     * span this many columns.
     */
    int numberOfSlides;
    /**
     * Page size sent with every request; init replaces it with 21 on tablets, which fills seven
     * rows of three columns, and with AppConstants.RESULTS_PER_PAGE otherwise.
     */
    int resultsPerPage = 20;
    /**
     * The general_margin dimension in pixels; half of it is the list's left and right padding, and
     * the whole value goes to the item decoration.
     */
    int spacingInPixels;
    private EditText search_edittext;
    private ImageView search_reset_button;
    private RelativeLayout search_container;
    /**
     * Book adapter built around the view model's list; when it is null, the next processData call
     * builds a new one, which is how a server search or a reset starts over.
     */
    private RVBooksAdapter mRVBookAdapter;
    private RVSeriesAdapter mRVSeriesAdapter;
    private AnimatorSet spinnerRotationSet;
    boolean isTablet = false;
    RecyclerView rv = null;
    /**
     * Pages received so far. doPagination increments it after each processData, so paginateV2
     * computes offset = mPageNum * resultsPerPage; with 20 per page, the first result moves it to
     * 1 and the next request asks for offset 20.
     */
    private int mPageNum = 0;
    /**
     * Page index that paginateV2 last requested; paginateV2 refuses to run while it is ahead of
     * mPageNum, and it goes back to 0 on a server search or a reset.
     */
    private int mLastRequestedPage = 0;
    /**
     * Cached root view; the getView override falls back to it when the fragment's own view is
     * null, so init and the spinner helpers can still find their children.
     */
    private View mView = null;
    /**
     * Set once results are shown or restored; onResume uses it to decide whether to force the list
     * and top bar back into view.
     */
    private boolean hasSearched = false;
    /**
     * Application from ContextHolder, used for string resources and for inflating the spinner
     * animator.
     */
    private final Application appInstance = ContextHolder.getApplication();
    /**
     * True from a LOADING or PAGINATING status until a result or error arrives; it blocks scroll
     * pagination, and while it is true doSearch sends every term to the server.
     */
    private boolean isLoadingData = false;
    /**
     * Position where the next page starts in the adapter; processData uses it to announce the
     * inserted items and then moves it to the current list size.
     */
    private int bookListSizeBeforeLoading = 0;
    private ConstraintLayout sortBar;
    private FontTextView sortBarTextView;
    private UnlimitedBanner unlimitedBanner;
    private BrowseBooksViewModel browseBooksViewModel;
    private BrowseBooksViewModelFactory browseBooksViewModelFactory;
    /**
     * Created in onCreate; it reads the host listener at tap time, so a series tap uses whichever
     * host is attached then.
     */
    private RVSeriesAdapter.Listener rvSeriesListener;

    /**
     * Variant for genre lists; the whole Bundle is handed to BrowseBooksViewModelFactory in
     * onCreateView.
     */
    public static RVBrowseBooksFragmentV2 newInstance(String categoryName, int genreId, String sort, String categoryTextTitle, BrowseType browseTypeFromHome) {
        RVBrowseBooksFragmentV2 fragment = new RVBrowseBooksFragmentV2();
        Bundle bundle = new Bundle();
        bundle.putInt("genreId", genreId);
        bundle.putString("title", categoryName);
        bundle.putString("sortMenuTitle", categoryTextTitle);
        bundle.putString("Sort", sort);
        bundle.putSerializable("browseType", browseTypeFromHome);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Variant for lists addressed by a full or partial menu link, with a flag for showing the sort
     * control.
     */
    public static RVBrowseBooksFragmentV2 newInstance(String categoryName, String menuLink, String partialMenuLink,
                                                      String sort, boolean showSort, BrowseType browseTypeFromHome) {
        RVBrowseBooksFragmentV2 fragment = new RVBrowseBooksFragmentV2();
        Bundle bundle = new Bundle();
        bundle.putString("link", menuLink);
        bundle.putString("parameter", partialMenuLink);
        bundle.putString("title", categoryName);
        bundle.putString("Sort", sort);
        bundle.putBoolean("showSort", showSort);
        bundle.putSerializable("browseType", browseTypeFromHome);

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Variant for the user's own lists; the wishlist category id is stored as 1, which init
     * recognises (with 3) to title the search bar as the wishlist.
     */
    public static RVBrowseBooksFragmentV2 newInstance(String categoryName, int yourBooksList, String sort, BrowseType browseTypeFromHome) {
        RVBrowseBooksFragmentV2 fragment = new RVBrowseBooksFragmentV2();
        Bundle bundle = new Bundle();
        bundle.putInt("yourBooksList", (yourBooksList == StaticCategory.WISHLIST.getId()) ? 1 : yourBooksList);
        bundle.putString("title", categoryName);
        bundle.putString("Sort", sort);
        bundle.putSerializable("browseType", browseTypeFromHome);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rvSeriesListener = (sort, parameter, type, showSort, showSortOptions, categoryType) -> {
            rvBrowseBooksFragmentListener.showBooksListWithLink(sort, parameter, type, showSort, showSortOptions, categoryType);
        };
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that does not implement RVBrowseBooksFragmentListener fails here at attach, with
        // a message naming the context and the interface, rather than at the first tap.
        try {
            rvBrowseBooksFragmentListener = (RVBrowseBooksFragmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " RVBrowseBooksFragmentListener");
        }
    }

    @CallSuper
    @Override
    public void onDetach() {
        super.onDetach();
        rvBrowseBooksFragmentListener = null;
    }

    @CallSuper
    @Override
    public void onResume() {
        super.onResume();
        // The banner shows only when there is no active product, the list is unlimited and the
        // feature flag allows it; this is repeated on each resume and in processData.
        unlimitedBanner.setVisibility(!browseBooksViewModel.hasActiveProduct && browseBooksViewModel.isUnlimited && FeatureCheck.showUnlimitedBannerInBrowse() ? View.VISIBLE : View.GONE);
        // When coming back to a list that was already shown, the spinner is hidden and the list is
        // forced visible at full alpha, since earlier loading animations may have faded it to 0.
        if (hasSearched && rv != null) {
            View spinner = getView().findViewById(R.id.rotational_spinner);
            spinner.setVisibility(View.GONE);

            // listMode is compared as a string: "booklistmode" here, "serieslistmode" elsewhere.
            if (browseBooksViewModel.listMode.equals("booklistmode")) {
                //Force the recyler to show up
                Boolean hasDataInTheAdapter = false;
                if (mRVBookAdapter != null && mRVBookAdapter.getItemCount() > 0) {
                    hasDataInTheAdapter = true;
                }
                Boolean hasDataInTheArray = false;
                if (browseBooksViewModel.mBookList != null && browseBooksViewModel.mBookList.size() > 0) {
                    hasDataInTheArray = true;
                }

                // Either the adapter or the view model's list having items is enough to reapply
                // category and follow data and redraw.
                if (hasDataInTheAdapter || hasDataInTheArray) {
                    setFollowButton();
                    mRVBookAdapter.setCategoryText(browseBooksViewModel.categoryText);
                    mRVBookAdapter.setCategoryTitle(browseBooksViewModel.categoryTextTitle);
                    if (browseBooksViewModel.categoryType.equals("Series")) { //Set a flag to know if this is a book list from online or a series list from a book
                        mRVBookAdapter.setIsBookListInASeries(true);
                    }
                    rv.setAlpha(1);
                    rv.setVisibility(View.VISIBLE);
                    if (mRVBookAdapter != null) {
                        mRVBookAdapter.notifyDataSetChanged();
                    }
                }
            }
            setTopBar();
        }
        // The literal string "null" marks an absent value throughout this class, so only a real
        // title is written to the sort bar.
        if (!browseBooksViewModel.mTitle.equals("null")) //Grab the sort title
        {
            sortBarTextView.setText(browseBooksViewModel.mTitle);
        }
    }

    /**
     * Without sort options the sort bar is hidden and the search bar shown; showSearchBar does
     * nothing when init did not set up search for this list.
     */
    private void setTopBar() {
        if (!browseBooksViewModel.showSortOptions) {
            sortBar.setVisibility(View.GONE);
            showSearchBar();
        } else {
            sortBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds one to the page counter; its only caller is doPagination.
     */
    public void increaseAndGetPageNum() {
        mPageNum++;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.rv_book_list, container, false);
        // Scoping the view model to this fragment keeps its lists across a recreated view, which
        // init uses to rebuild the adapter without a new request when mTotalCount is above 0.
        browseBooksViewModelFactory = new BrowseBooksViewModelFactory(getArguments());
        browseBooksViewModel = new ViewModelProvider(this, browseBooksViewModelFactory).get(BrowseBooksViewModel.class);
        String title = getArguments().getString("title");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init runs before the observer is attached, so rv, txt_error and the spinner exist when
        // the first status arrives.
        init(mView);

        // Observed with the view lifecycle owner, so statuses stop arriving once the view is
        // destroyed.
        browseBooksViewModel.getLoadStatus().observe(getViewLifecycleOwner(), status -> {
            switch (status) {
                case SUCCESS:
                case PAGINATED:
                    isLoadingData = false;
                    view.findViewById(R.id.main_layout).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.list).setVisibility(View.VISIBLE);
                    stopLoadingImageAnimation();
                    txt_error.animate().alpha(0);
                    // Cleared on each result so the next local search copies the updated book
                    // list.
                    localBookArray.clear();
                    hasSearched = true;
                    processData();
                    break;
                case LOADING:
                    isLoadingData = true;
                    animateLoadingImage(mView);
                    // A first load fades the list out, while PAGINATING leaves the current items
                    // on screen.
                    rv.animate().alpha(0);
                    txt_error.animate().alpha(0);
                    break;
                case PAGINATING:
                    isLoadingData = true;
                    txt_error.animate().alpha(0);
                    break;
                case ERROR:
                    stopLoadingImageAnimation();
                    isLoadingData = false;
                    String errorMessage = getString(R.string.error_retreiving_books);
                    if (!TextUtils.isEmpty(browseBooksViewModel.getErrorMessage()) && !browseBooksViewModel.getErrorMessage().equals("null")) {
                        errorMessage = browseBooksViewModel.getErrorMessage();
                    }
                    // A connection type of 0 replaces any server message with the network-needed
                    // text.
                    if (AudiobooksApp.getInstance().getConnectionType() == 0) {
                        errorMessage = appInstance.getResources().getString(R.string.network_connection_needed_for_the_feature);
                    }

                    // If the list already holds items, for example when a later page fails, those
                    // stay on screen and no error text is shown.
                    if (rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0) {
                        return;
                    }
                    // A real search term wins over the other messages; searchTerm starts as the
                    // string "null" and is set to null on reset, and both count as no term.
                    if (searchTerm != null && !searchTerm.equals("null")) {
                        errorMessage = getString(R.string.no_result_for_search_term_placeholder, searchTerm);
                    }

                    txt_error.animate().alpha(1);
                    txt_error.setVisibility(View.VISIBLE);
                    rv.animate().alpha(0);
                    txt_error.setText(errorMessage);
                    break;
            }
        });
        // Attached after init because rv is only assigned there.
        setOnScrollListener();
    }

    @Override
    public void onDestroyView() {
        // Removes the pagination listener before the view goes away; setOnScrollListener adds a
        // new one for the next view.
        rv.clearOnScrollListeners();
        super.onDestroyView();
    }

    int getNumberOfSlides() {
        return numberOfSlides;
    }

    /**
     * Returns early when search is not enabled for this list or the bar is already visible, so the
     * fly-in animation runs only when the bar appears.
     */
    void showSearchBar() {
        if (search_container == null) {
            return;
        }

        if (search_container.getVisibility() == View.VISIBLE) {
            return;
        }

        search_container.setVisibility(View.VISIBLE);

        AnimationHelper.flyFromTop(search_container, 180);
    }

    /**
     * Picks local filtering or a server search. With a 30-book list from a book search: "har" (3
     * letters) goes to the server; "harr" filters locally and records 4 as the start length;
     * "harry" still filters locally; going back to "har" goes to the server again. If filtering
     * had started at 5 letters, "harr" would also go to the server because 4 < 5.
     */
    void doSearch(String searchTerm) {
        this.searchTerm = searchTerm;

        if (isLoadingData) {
            doServerSearchV2(searchTerm);
        } else {
            // Length 3 is the first length the text watcher passes on, so a new term always starts
            // with a server search; genre lists set wasLastAPICallBookSearch to false in init and
            // therefore always use the server.
            if (browseBooksViewModel.wasLastAPICallBookSearch && searchTerm.length() != 3) {
                if (searchCharacterNumber_WhenLocalSearchStarted != -1) {
                    if (searchTerm.length() < searchCharacterNumber_WhenLocalSearchStarted) { //Do a server search which wins over the local search, so reset the other variables.
                        doServerSearchV2(searchTerm);
                        return;
                    }
                }

                // Only lists under 50 books are filtered locally; larger lists go to the server.
                if (browseBooksViewModel.mBookList.size() < 50) {
                    // The local pool is copied only once per filtering session, so later
                    // keystrokes filter the same snapshot.
                    if (localBookArray.isEmpty()) {
                        localBookArray.addAll(browseBooksViewModel.mBookList);
                    }

                    if (searchCharacterNumber_WhenLocalSearchStarted == -1) {
                        searchCharacterNumber_WhenLocalSearchStarted = searchTerm.length();
                    }
                    doLocalSearch(searchTerm);
                } else {
                    doServerSearchV2(searchTerm);
                }
            } else {
                doServerSearchV2(searchTerm);
            }
        }
    }

    /**
     * Clears the shared list and tells the current adapter before dropping it, so the RecyclerView
     * does not keep positions for removed data. It then resets counts, local filter state and
     * paging, so processData builds a new adapter and pagination starts from page 0.
     */
    void doServerSearchV2(String searchTerm) {
        if (browseBooksViewModel.mBookList != null) {
            browseBooksViewModel.mBookList.clear();
            if (rv.getAdapter() != null) {
                rv.getAdapter().notifyDataSetChanged();
            }
        }
        mRVBookAdapter = null;
        totalItemCount = 0;
        browseBooksViewModel.mTotalCount = 0;
        if (previousBooksToKeep != null) {
            previousBooksToKeep.clear();
        }
        searchCharacterNumber_WhenLocalSearchStarted = -1;
        mPageNum = 0;
        mLastRequestedPage = 0;

        browseBooksViewModel.getBookList(searchTerm, 0, resultsPerPage);
    }

    /**
     * Runs on SUCCESS and PAGINATED statuses, after the view model has put the new items into its
     * lists.
     */
    private void processData() {
        FragmentActivity activity = getActivity();

        setTopBar();

        if (browseBooksViewModel.listMode.equals("booklistmode")) {
            // A known category name replaces the sort-bar title.
            if (!browseBooksViewModel.categoryName.equals("null")) {
                browseBooksViewModel.mTitle = browseBooksViewModel.categoryName;
                sortBarTextView.setText(browseBooksViewModel.mTitle);
            }

            unlimitedBanner.setVisibility(!browseBooksViewModel.hasActiveProduct && browseBooksViewModel.isUnlimited && FeatureCheck.showUnlimitedBannerInBrowse() ? View.VISIBLE : View.GONE);

            // The first page creates the adapter around the view model's list and sets it on the
            // RecyclerView.
            if (mRVBookAdapter == null) {
                mRVBookAdapter = new RVBooksAdapter(activity, browseBooksViewModel.mBookList, this.getMenuLocation(), mOnRVBookAdapterClickListener);
                setFollowButton();
                mRVBookAdapter.setCategoryText(browseBooksViewModel.categoryText);
                mRVBookAdapter.setCategoryTitle(browseBooksViewModel.categoryTextTitle);
                if (browseBooksViewModel.categoryType.equals("Series")) { //Set a flag to know if this is a book list from online or a series list from a book
                    mRVBookAdapter.setIsBookListInASeries(true);
                }
                rv.setAdapter(mRVBookAdapter);
                rv.animate().alpha(1);
            } else {
                // The adapter already exists, so this is a later page; the new positions are
                // announced and the layout is asked to refresh. The adapter reads the view
                // model's list directly.
                mRVBookAdapter.notifyItemRangeInserted(bookListSizeBeforeLoading, browseBooksViewModel.mBookList.size() - bookListSizeBeforeLoading);
                rv.invalidate();
                rv.animate().alpha(1);
                rv.refreshDrawableState();
            }
            // Marks where the next page begins: after a 20-item first page this is 20, the second
            // page announces positions 20 to 39, and it then becomes 40.
            bookListSizeBeforeLoading = browseBooksViewModel.mBookList.size();
        } else {
            // Series mode keeps its own adapter around mSeriesList and uses the same position
            // marker.
            if (mRVSeriesAdapter == null) {
                mRVSeriesAdapter = new RVSeriesAdapter(activity, browseBooksViewModel.mSeriesList, rvSeriesListener);
                rv.setAdapter(mRVSeriesAdapter);
                rv.animate().alpha(1);
            } else {
                mRVSeriesAdapter.notifyItemInserted(bookListSizeBeforeLoading);
                rv.invalidate();
                rv.animate().alpha(1);
                rv.refreshDrawableState();
            }
            bookListSizeBeforeLoading = browseBooksViewModel.mSeriesList.size();
        }

        // 500 ms after showing the data, a starting point above 1 is set back to 0.
        rv.postDelayed(() -> {
            if (browseBooksViewModel.mStartingPoint > 1) {
                browseBooksViewModel.mStartingPoint = 0;
            }
        }, 500);

        isLoadingData = false;

        // Stores the view model's total and action and moves the page counter on, so the next
        // scroll asks for the following offset.
        doPagination(browseBooksViewModel.totalNumberOfBooksToBrowse, browseBooksViewModel.mAction);
    }

    private void setOnScrollListener() {
        // Cleared first so calling this again does not stack a second listener.
        rv.clearOnScrollListeners();
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can trigger a new page.
                if (dy > 0) {
                    visibleItemCount = gridLayoutManager.getChildCount();
                    totalItemCount = gridLayoutManager.getItemCount();
                    pastVisiblesItems = gridLayoutManager.findFirstVisibleItemPosition();

                    // Fires when the last visible position is past itemCount - 2, that is, when
                    // the last item shows; with 20 items, position 19 triggers it. The list must
                    // also be non-empty and not loading.
                    if ((gridLayoutManager.findLastVisibleItemPosition() > (rv.getAdapter().getItemCount() - 2)) && (rv.getAdapter().getItemCount() > 0) && !isLoadingData) {
                        paginateV2();
                    }
                }
            }
        });
    }

    /**
     * StringUtils.containsIgnoreCase returns false when either argument is null, so books missing
     * a field simply do not match.
     */
    boolean doStringMatchIgnoreCase(String a, String b) {
        return StringUtils.containsIgnoreCase(a, b);
    }

    /**
     * Each book in the local pool is tested against its title, then against the text of its author
     * JSON array, then against the series title for series books; the continue statements add each
     * book at most once.
     */
    void doLocalSearch(String searchTerm) {
        stopLoadingImageAnimation();
        ArrayList<Book> localBlacklistedBooks = new ArrayList<>();
        for (Book book : localBookArray) {
            if (doStringMatchIgnoreCase(book.getTitle(), searchTerm)) {
                localBlacklistedBooks.add(book);
                continue;
            }

            if (doStringMatchIgnoreCase(book.getAuthorArrayJSON().toString(), searchTerm)) {
                localBlacklistedBooks.add(book);
                continue;
            }

            if (book.isSeries()) {
                if (doStringMatchIgnoreCase(book.getSeriesTitle(), searchTerm)) {
                    localBlacklistedBooks.add(book);
                }
            }
        }

        // If the matches are the same as last time, the set is unchanged and the current adapter
        // stays in place.
        if (localBlacklistedBooks.size() > 0) {
            // ArrayList.equals compares element by element, so the same books in the same order
            // count as unchanged and the current adapter is kept.
            if (localBlacklistedBooks.equals(previousBooksToKeep))
                return;
        }


        // From here on, while non-empty, this list is what the span lookup and the click listener
        // read instead of mBookList.
        previousBooksToKeep.clear();
        previousBooksToKeep.addAll(localBlacklistedBooks);

        // With no matches, previousBooksToKeep is now empty, the list fades out and the error text
        // shows; the adapter itself is left as it was.
        if (localBlacklistedBooks.size() < 1) //Show the error
        {
            String errorString = "";
            if (!searchTerm.equals("null")) {
                errorString = getString(R.string.no_result_for_search_term_placeholder, searchTerm);
            }

            txt_error.animate().alpha(1);
            txt_error.setVisibility(View.VISIBLE);
            rv.animate().alpha(0);
            txt_error.setText(errorString);

            return;
        }

        //Set the new array with the filtered blacklisted books
        mRVBookAdapter = null;

        // The filtered list gets its own adapter, which is set on the RecyclerView below, and the
        // total counts are zeroed.
        mRVBookAdapter = new RVBooksAdapter(ContextHolder.getActivity(), localBlacklistedBooks, getMenuLocation(), mOnRVBookAdapterClickListener);
        totalItemCount = 0;
        browseBooksViewModel.mTotalCount = 0;

        txt_error.animate().alpha(0);
        rv.setAdapter(mRVBookAdapter);
        rv.animate().alpha(1);
        mRVBookAdapter.notifyDataSetChanged();

        rv.invalidate();
        rv.refreshDrawableState();
    }

    void hideKeyboard() {
        // Uses the activity from ContextHolder to get the input method service, and hides the
        // keyboard only when the search field exists.
        InputMethodManager imm = (InputMethodManager) ContextHolder.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (search_edittext != null) {
            imm.hideSoftInputFromWindow(search_edittext.getWindowToken(), 0);
        }
    }

    /**
     * Cancels searches, clears every list, the local filter state and the adapters, resets paging
     * and hides the list. It then calls init, which with mTotalCount at 0 starts loadData again
     * from page 0. Called by the reset button, by clearing the search text while the field has
     * focus, and after a sort change.
     */
    void resumeNormalOperationsOfTheClass() {
        browseBooksViewModel.cancelSearches();
        searchTerm = null;
        isLoadingData = false;

        if (browseBooksViewModel.mBookList != null) {
            browseBooksViewModel.mBookList.clear();
        }
        if (browseBooksViewModel.mSeriesList != null) {
            browseBooksViewModel.mSeriesList.clear();
        }
        previousBooksToKeep.clear();
        localBookArray.clear();
        mRVBookAdapter = null;
        mRVSeriesAdapter = null;
        browseBooksViewModel.mTotalCount = 0;
        mPageNum = 0;
        mLastRequestedPage = 0;
        rv.animate().alpha(0);
        rv.setVisibility(View.GONE);
        if (search_reset_button != null) {
            search_reset_button.animate().alpha(0);
            search_reset_button.setEnabled(false);
        }
        init(mView);
    }

    /**
     * Runs from onViewCreated and again after each reset, so every step here must be safe to
     * repeat.
     */
    private void init(View view) {
        mView = view;
        rotationalSpinner = mView.findViewById(R.id.rotational_spinner);
        txt_error = mView.findViewById(R.id.txt_error);
        txt_error.animate().alpha(0);

        try {
            // If the resource lookup throws, the error is logged and isTablet keeps its previous
            // value, false at first.
            isTablet = getResources().getBoolean(R.bool.isTablet);
        } catch (Exception e) {
            Logger.e(e);
        }
        // Search is set up only for "your books" lists with the feature on; otherwise
        // search_container stays null.
        if (browseBooksViewModel.mYourBooksList != 0 && FeatureCheck.isMyBooksSearchEnabled()) //Set the search fields and onclick
        {
            search_container = mView.findViewById(R.id.search_container);
            FontTextView search_title_text = mView.findViewById(R.id.search_title_text);
            ImageView search_button = mView.findViewById(R.id.search_button);
            search_edittext = mView.findViewById(R.id.search_edittext);
            search_reset_button = mView.findViewById(R.id.search_reset_button);

            // Values 1 and 3 both give the wishlist title; newInstance stores the wishlist
            // category as 1.
            if (browseBooksViewModel.mYourBooksList == 1 || browseBooksViewModel.mYourBooksList == 3) { //The user is looking at his/her wishlist
                search_title_text.setText(getString(R.string.wishlist));
            }

            ImageHelper.tintDrawable(search_button.getDrawable(), LayoutHelper.getColor(com.lanvedex.androidapp.R.color.primary_text_color_2));

            // Removing before adding keeps a single registration of the watcher across repeated
            // init calls.
            search_edittext.removeTextChangedListener(textWatcher);
            search_edittext.addTextChangedListener(textWatcher);

            search_reset_button.setOnClickListener(view1 -> {
                search_edittext.setText("");
                resumeNormalOperationsOfTheClass();
                search_edittext.clearFocus();
                hideKeyboard();
            });
        }

        rv = mView.findViewById(R.id.list);

        // Clears old decorations so repeated init calls do not add spacing twice.
        while (rv.getItemDecorationCount() > 0) {
            rv.removeItemDecorationAt(0);
        }

        unlimitedBanner = view.findViewById(R.id.unlimitedBanner);
        // The banner opens the Perks tab on the ClubBooks section when the host is a
        // FragmentNavigator; otherwise the cast failure is only logged.
        unlimitedBanner.setClickListener(view1 -> {
            try {
                FragmentNavigator activity = (FragmentNavigator) getActivity();
                if (activity != null) {
                    activity.openTab(NavigationBottomTab.Perks, NavigationTab.ClubBooks);
                }
            } catch (ClassCastException cce) {
                Logger.e(cce);
            }
        });

        sortBar = view.findViewById(R.id.searchResultsBar);
        sortBarTextView = view.findViewById(R.id.searchResultTextView);
        RelativeLayout sortButton = view.findViewById(R.id.sortButton);
        sortButton.setOnClickListener(view1 -> displaySortDialog());

        spacingInPixels = getResources().getDimensionPixelSize(com.lanvedex.androidapp.R.dimen.general_margin);
        if (isTablet) {
            numberOfSlides = 3;
            resultsPerPage = 21;
        } else {
            numberOfSlides = 2;
            resultsPerPage = AppConstants.RESULTS_PER_PAGE;
        }

        if (isTablet) {
            rv.addItemDecoration(new RVBooklistItemDecorationTablet(spacingInPixels));
        } else {
            rv.addItemDecoration(new RVBooklistItemDecoration(spacingInPixels));
        }

        // The grid uses numberOfSlides columns, and the span lookup below lets header and follow
        // rows take the whole width.
        gridLayoutManager = new GridLayoutManager(getActivity(), numberOfSlides);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // For book lists, an empty or null list gets a span of 2, and header or follow
                // rows of the shown list (the local filter result while one is shown) span every
                // column. All other items, and every series item, take one column.
                if (!browseBooksViewModel.listMode.equals("serieslistmode")) {
                    if (browseBooksViewModel.mBookList == null) {
                        return 2;
                    } else if (browseBooksViewModel.mBookList.size() < 1) {
                        return 2;
                    }
                }

                if (!browseBooksViewModel.listMode.equals("serieslistmode")) {
                    ArrayList<Book> shownBookList = previousBooksToKeep.isEmpty() ? browseBooksViewModel.mBookList : previousBooksToKeep;
                    // HEADER and FOLLOW are ids of special rows in the book list, and only those
                    // two ids get the full width.
                    if (shownBookList.get(position).getId() == RVBooksAdapter.HEADER) {
                        return getNumberOfSlides();
                    } else if (shownBookList.get(position).getId() == RVBooksAdapter.FOLLOW) {
                        return getNumberOfSlides();
                    }
                }

                return 1;
            }
        });

        rv.setLayoutManager(gridLayoutManager);
        // Top and bottom padding use the double margin; paginateV2 reduces the bottom padding to a
        // single margin once every item is loaded.
        rv.setPadding(spacingInPixels / 2, getResources().getDimensionPixelSize(com.lanvedex.androidapp.R.dimen.general_margin_double), spacingInPixels / 2, getResources().getDimensionPixelSize(com.lanvedex.androidapp.R.dimen.general_margin_double));

        if (browseBooksViewModel.mGenreId != 0) {
            browseBooksViewModel.wasLastAPICallBookSearch = false;
        }

        // A view model that already has a total and a list is reused without a request; otherwise
        // loadData fetches the first page.
        if (browseBooksViewModel.mTotalCount > 0 && ((browseBooksViewModel.mBookList != null) || browseBooksViewModel.mSeriesList != null)) {
            stopLoadingImageAnimation();

            // The book list is chosen whenever it is non-null, whatever listMode says; the series
            // adapter is used only when mBookList is null.
            if (browseBooksViewModel.mBookList != null) {
                previousBooksToKeep.clear();
                mRVBookAdapter = new RVBooksAdapter(getActivity(), browseBooksViewModel.mBookList, this.getMenuLocation(), mOnRVBookAdapterClickListener);
                setFollowButton();
                mRVBookAdapter.setCategoryText(browseBooksViewModel.categoryText);
                mRVBookAdapter.setCategoryTitle(browseBooksViewModel.categoryTextTitle);
                if (browseBooksViewModel.categoryType.equals("Series")) { //Set a flag to know if this is a book list from online or a series list from a book
                    mRVBookAdapter.setIsBookListInASeries(true);
                }
                rv.setAdapter(mRVBookAdapter);
                mRVBookAdapter.notifyDataSetChanged();
            } else {
                mRVSeriesAdapter = new RVSeriesAdapter(getActivity(), browseBooksViewModel.mSeriesList, rvSeriesListener);
                rv.setAdapter(mRVSeriesAdapter);
                mRVSeriesAdapter.notifyDataSetChanged();
            }

            view.findViewById(R.id.main_layout).setVisibility(View.VISIBLE);
            rv.setVisibility(View.VISIBLE);
            hasSearched = true;
        } else {
            loadData();
        }
    }

    /**
     * Copies the category's id, rating, followability and type into the book adapter, only outside
     * series mode; mRVBookAdapter must already exist.
     */
    private void setFollowButton() {
        if (!browseBooksViewModel.listMode.equals("serieslistmode")) {
            mRVBookAdapter.setUniqueId(browseBooksViewModel.uniqueId);
            mRVBookAdapter.setCategoryAvgRating(browseBooksViewModel.categoryAvgRating);
            mRVBookAdapter.setCategoryIsFollowable(browseBooksViewModel.categoryIsFollowable);
            mRVBookAdapter.setCategoryType(browseBooksViewModel.categoryType);
        }
    }
    /**
     * Shows the spinner first, then returns without a request when the action is null or blank.
     * Sources are tried in this order: genre id, full link, the baseline list when both links are
     * "null", and finally the partial link. For example, mLink "null" with a real partial link
     * reaches the last call.
     */
    private void loadData() {
        animateLoadingImage(getView());
        if (browseBooksViewModel.mAction == null) {
            return;
        }

        if (browseBooksViewModel.mAction.trim().equals("")) {
            return;
        }

        if ("".equals(browseBooksViewModel.mAction.trim())) {
            return;
        }

        if (browseBooksViewModel.mGenreId != 0) {
            browseBooksViewModel.getBookList(null, 0, resultsPerPage);
            return;
        }

        if (browseBooksViewModel.mLink != null) {
            if (!browseBooksViewModel.mLink.equals("null")) {
                browseBooksViewModel.getBookListByLink(0, resultsPerPage, browseBooksViewModel.browseType);
                return;
            } else //Try the second link
            {
                if (browseBooksViewModel.mPartialLink.equals("null")) { //just get the baseline booklist
                    browseBooksViewModel.getBookList(null, 0, resultsPerPage);
                    return;
                }
            }
        }

        if (!browseBooksViewModel.mPartialLink.equals("null"))
            browseBooksViewModel.getBookListByLink(0, resultsPerPage, browseBooksViewModel.browseType);
    }

    /**
     * Stops when a page is already pending or loading. Once the adapter holds at least mTotalCount
     * items (with a non-zero total) it only adjusts the bottom padding. Otherwise it requests
     * offset mPageNum * resultsPerPage; with mPageNum 2 and 20 per page that is offset 40.
     */
    private void paginateV2() {
        if (mLastRequestedPage > mPageNum || isLoadingData)
            return;

        if (rv.getAdapter().getItemCount() >= browseBooksViewModel.mTotalCount && browseBooksViewModel.mTotalCount > 0) {
            rv.setPadding(spacingInPixels / 2, getResources().getDimensionPixelSize(com.lanvedex.androidapp.R.dimen.general_margin_double), spacingInPixels / 2, getResources().getDimensionPixelSize(com.lanvedex.androidapp.R.dimen.general_margin));
            return;
        }

        if (browseBooksViewModel.mAction == null) {
            return;
        }

        if ("".equals(browseBooksViewModel.mAction.trim())) {
            return;
        }

        int offset = mPageNum * resultsPerPage;
        mLastRequestedPage = mPageNum;
        // Same source order as loadData, but the current search term is passed so a search result
        // keeps paging with its term.
        if (browseBooksViewModel.mGenreId != 0) {
            browseBooksViewModel.getBookList(searchTerm, offset, resultsPerPage);
        } else if ((browseBooksViewModel.mLink != null && !browseBooksViewModel.mLink.equals("null")) || (browseBooksViewModel.mPartialLink != null && !browseBooksViewModel.mPartialLink.equals("null"))) {
            browseBooksViewModel.getBookListByLink(offset, resultsPerPage, browseBooksViewModel.browseType);
        } else {
            browseBooksViewModel.getBookList(searchTerm, offset, resultsPerPage);
        }
    }

    /**
     * Called from processData after every result, so each received page adds one to mPageNum.
     */
    public void doPagination(int totalBooks, String action) {
        increaseAndGetPageNum();
        browseBooksViewModel.mTotalCount = totalBooks;
        browseBooksViewModel.mAction = action;
    }

    /**
     * The animator set is inflated once and then reused, retargeted at the spinner and restarted;
     * a null view skips everything.
     */
    public void animateLoadingImage(View view) {
        if (view == null) {
            return;
        }

        rotationalSpinner.animate().alpha(1);
        rotationalSpinner.setVisibility(View.VISIBLE);
        if (spinnerRotationSet == null) {
            spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(appInstance, R.animator.spinner_rotational);
        }
        spinnerRotationSet.setTarget(rotationalSpinner);
        spinnerRotationSet.start();
    }

    /**
     * Fades the spinner to alpha 0 without cancelling the rotation animator; setListener replaces
     * any earlier listener on the view's animator with these empty callbacks.
     */
    public void stopLoadingImageAnimation() {
        if (getView() == null) {
            return;
        }
        View spinner = getView().findViewById(R.id.rotational_spinner);
        spinner.animate().alpha(0).setListener(new Animator.AnimatorListener() {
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
        if (super.getView() != null)
            mView = super.getView();
        return mView;
    }

    /**
     * The preselected index is the option whose sort id equals mSortMode, or else the first
     * default option. With [A default, B, C] and mSortMode equal to C's id, index 0 is set first
     * and then replaced by 2; with no match it stays 0; with no default and no match it is -1, so
     * nothing is preselected.
     */
    private void displaySortDialog() {
        AlertDialog.Builder sortingDialogBuilder = new AlertDialog.Builder(ContextHolder.getActivity(), com.lanvedex.androidapp.R.style.AlertDialogCustom);

        ArrayList<SortingOption> sortingOptions = browseBooksViewModel.getSortingOptions();
        ArrayList<CharSequence> options = new ArrayList<>();
        int defaultSelectedSort = -1;
        for (int i = 0; i < sortingOptions.size(); i++) {
            SortingOption sortingOption = sortingOptions.get(i);
            options.add(sortingOption.getLabel());
            if (browseBooksViewModel.mSortMode.equals(sortingOption.getSortId()) || (sortingOption.isDefault() && defaultSelectedSort < 0)) {
                defaultSelectedSort = i;
            }
        }

        // When the view model reports a changed sort, the load status is reset and the list is
        // reloaded from page 0 through resumeNormalOperationsOfTheClass.
        sortingDialogBuilder.setSingleChoiceItems(options.toArray(new CharSequence[0]), defaultSelectedSort, (dialog, which) -> {
            if (browseBooksViewModel.setSelectedSortingOptionIndex(which)) {
                browseBooksViewModel.resetLoadStatus();
                resumeNormalOperationsOfTheClass();
            }
            dialog.dismiss();
        });

        AlertDialog alert = sortingDialogBuilder.create();
        alert.show();
    }

    @Override
    public String getScreenName() {
        return "Browse";
    }

    /*
        SEARCH
     */
    int searchCharacterNumber_WhenLocalSearchStarted = -1;

    String searchTerm = "null";
    /**
     * Snapshot of the loaded books that local searches filter; it is filled only when empty and
     * cleared on each load result and on reset.
     */
    ArrayList<Book> localBookArray = new ArrayList<>();
    /**
     * Books matched by the last local search; a new match with the same books is treated as
     * unchanged and skips rebuilding the adapter. Empty while the adapter shows mBookList.
     */
    ArrayList<Book> previousBooksToKeep = new ArrayList<>();
    /**
     * Terms longer than two characters are searched; emptying the field while it has focus resets
     * the list; any non-empty text shows the reset button if it is hidden, so typing "ab" shows
     * the button without searching.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String searchTerm = s.toString();
            if (searchTerm.length() > 2) {
                doSearch(searchTerm);
            }

            if (searchTerm.length() < 1) {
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
    /**
     * Copies the list on screen and drops up to two leading HEADER or FOLLOW rows before looking
     * up the tapped position in it. The tap event's menu slug is the genre id if set, otherwise
     * mLink, otherwise mPartialLink; with genre 0 and mLink "abc" the slug is "abc".
     */
    private final RVBooksAdapter.OnClickListener mOnRVBookAdapterClickListener = (view, position, id, clickedView) -> {
        ArrayList<Book> booksForBi = new ArrayList<>(previousBooksToKeep.isEmpty() ? browseBooksViewModel.mBookList : previousBooksToKeep);

        if (!booksForBi.isEmpty()) {
            if (booksForBi.get(0).getId() == RVBooksAdapter.HEADER || booksForBi.get(0).getId() == RVBooksAdapter.FOLLOW) {
                booksForBi.remove(0);
            }

            if (booksForBi.get(0).getId() == RVBooksAdapter.HEADER || booksForBi.get(0).getId() == RVBooksAdapter.FOLLOW) {
                booksForBi.remove(0);
            }
        }

        Book aBook = booksForBi.get(position);
        if (aBook != null) {
            String menuSlug = (browseBooksViewModel.mGenreId != 0) ? browseBooksViewModel.mGenreId + "" : "null";

            if (browseBooksViewModel.mLink != null) {
                if (menuSlug.equals("null")) {
                    menuSlug = browseBooksViewModel.mLink;
                }
            }

            if (browseBooksViewModel.mPartialLink != null) {
                if (menuSlug.equals("null")) {
                    menuSlug = browseBooksViewModel.mPartialLink;
                }
            }

            EventTracker.getInstance().sendBookTapEvent(getMenuLocation(), aBook.getIsFree(), aBook.getTitle(),
                    aBook.isAbridged(), aBook.getDurationInSeconds(), aBook.getId(), aBook.getAuthor(), menuSlug, null);
        }

        //Open the Carousel Fragment
        if (browseBooksViewModel.carouselEnabled) {
            // When no category name is recorded, categoryTextTitle is used, or mTitle if that is
            // "null"; the chosen name is kept in the view model for later taps.
            if (browseBooksViewModel.categoryName.equals("null")) //If there was no previous title recorded
            {
                if (!browseBooksViewModel.categoryTextTitle.equals("null")) { //Use this first
                    browseBooksViewModel.categoryName = browseBooksViewModel.categoryTextTitle;
                } else { //use the main title
                    browseBooksViewModel.categoryName = browseBooksViewModel.mTitle;
                }
            }

            rvBrowseBooksFragmentListener.onShowCarouselFragment(browseBooksViewModel.categoryName, browseBooksViewModel.mLink, browseBooksViewModel.mGenreId,
                    null, browseBooksViewModel.mSortMode, position, -1, booksForBi, browseBooksViewModel.mTotalCount,
                    browseBooksViewModel.categoryName, browseBooksViewModel.categoryText, browseBooksViewModel.categoryType);
        } else { //Open the book details
            if (aBook != null) {
                // A series book with seriesInCarousel set opens the carousel on that one book,
                // using its series title, link and id; any other book opens its details.
                if (aBook.isSeries() && browseBooksViewModel.seriesInCarousel) {
                    ArrayList<Book> tempBookArrayForSeries = new ArrayList<Book>();
                    tempBookArrayForSeries.add(aBook); //Add the single tapped book
                    rvBrowseBooksFragmentListener.onShowCarouselFragment(aBook.getSeriesTitle(), aBook.getSeriesLink(), aBook.getSeriesId(),
                            null, browseBooksViewModel.mSortMode, -1, aBook.getId(), tempBookArrayForSeries,
                            2, "null", "null", "null");
                } else {
                    rvBrowseBooksFragmentListener.displayBookDetails(aBook);
                }
            }
        }
    };
}
