/*
 * Shows a scrolling grid of books or series in a RecyclerView, backed by an RVBrowseBooksViewModel
 * built from the fragment arguments. The static factories pack their inputs into a Bundle.
 * onCreateView hands that Bundle to the view model factory, then init sets up the grid, the
 * optional search bar and an observer on the view model's load status. Each SUCCESS or PAGINATED
 * status runs processData, which creates or updates the adapter and then calls doPagination to
 * advance the page counter. Scrolling to the last item calls paginateV2 to fetch the next offset.
 * Text typed in the search box either triggers a server search or filters a local copy of the
 * loaded books, and clearing the box resets everything through resumeNormalOperationsOfTheClass.
 */
package com.lanvedex.base.fragments;

import android.animation.Animator;
import com.lanvedex.androidapp.AudiobooksApp;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.Drawable;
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

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvedex.androidapp.R;
import com.lanvedex.base.AppConstants;
import com.lanvedex.base.AppContants;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.adapters.RVBooksAdapter;
import com.lanvedex.base.adapters.RVSeriesAdapter;
import com.lanvedex.base.helpers.AnimationHelper;
import com.lanvedex.base.helpers.LayoutHelper;
import com.lanvedex.base.interfaces.ApplicationInterface;
import com.lanvedex.base.interfaces.RVBrowseBooksFragmentListener;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.model.BrowseType;
import com.lanvedex.base.network.ConnectionHelper;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.FeatureCheck;
import com.lanvedex.base.repository.Status;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.viewmodel.RVBrowseBooksViewModel;
import com.lanvedex.base.viewmodel.factory.RVBrowseBooksViewModelFactory;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.RVBooklistItemDecoration;
import com.lanvedex.base.views.RVBooklistItemDecorationTablet;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class RVBrowseBooksFragmentV2 extends AudiobooksFragment {

    /**
     * Built in onCreateView from the arguments bundle, which is cleared right afterwards, so the
     * view model becomes the only holder of those values.
     */
    private RVBrowseBooksViewModelFactory rvBrowseBooksViewModelFactory;
    private RVBrowseBooksViewModel rvBrowseBooksViewModel;

    /**
     * Page size passed to every fetch. init overwrites it with 21 on tablets or
     * AppConstants.RESULTS_PER_PAGE otherwise, so 20 only applies until init has run.
     */
    int resultsPerPage = 20;
    /**
     * Read from the R.bool.isTablet resource in init; it stays false if that lookup throws.
     */
    boolean isTablet = false;
    RecyclerView rv = null;
    private GridLayoutManager gridLayoutManager;
    private RVSeriesAdapter mRVSeriesAdapter;
    private RVBooksAdapter mRVBookAdapter;
    ImageView rotaionalSpinner;
    FontTextView txtView;
    FontTextView txt_error;
    RVBrowseBooksFragmentListener rvBrowseBooksFragmentListener;
    /**
     * Count of pages received: doPagination increments it after every successful load. paginateV2
     * uses it as the next page index, so after the first page it is 1 and the next offset is 1 *
     * resultsPerPage.
     */
    private int mPageNum = 0;
    /**
     * Page index of the last request paginateV2 sent; a new request is only allowed while this is
     * not ahead of mPageNum.
     */
    private int mLastRequestedPage = 0;
    /**
     * Cached root view; the getView override falls back to it whenever the framework has no view
     * attached.
     */
    private View mView = null;
    /**
     * Set once a list has been shown, either from retained data in init or after a successful
     * load; onResume only rebuilds adapters when it is true.
     */
    private boolean hasSearched = false;
    private Application appInstance = ContextHolder.getApplication();
    /**
     * True between a LOADING or PAGINATING status and the next SUCCESS, PAGINATED or ERROR. It
     * blocks scroll pagination and makes doSearch always go to the server.
     */
    private boolean isLoadingData = false;
    /**
     * First visible position captured in onPause and restored in onResume, then reset to 0; a
     * value of 0 is never scrolled to because that is already the top.
     */
    private int mPausedSelection = 0;
    /**
     * List size recorded after the last processData; the next page reports its insertion at this
     * position.
     */
    private int bookListSizeBeforeLoading = 0;

    /**
     * The adapter position counts from the list without its leading marker rows, so up to two
     * leading rows whose book id equals RVBooksAdapter.HEADER or RVBooksAdapter.FOLLOW are dropped
     * before pos is used. The tap is then tracked and opens a carousel, a series carousel or the
     * book details.
     */
    private RVBooksAdapter.OnClickListener mOnRVBookAdapterClickListener = new RVBooksAdapter.OnClickListener() {
        @Override
        public void onClick(View v, int pos, int fromDragHandle, View sharedImageView) {
            L.iT("TJONCLICK", "\nposition = " + pos);
            L.iT("TJONCLICK", "carouselEnabled = " + rvBrowseBooksViewModel.carouselEnabled);
            L.iT("TJONCLICK", "mLink = " + rvBrowseBooksViewModel.mLink);
            L.iT("TJONCLICK", "mTotalCount = " + rvBrowseBooksViewModel.mTotalCount);
            if (rvBrowseBooksViewModel.mBookList == null) L.iT("TJONCLICK", "mBookList = null");

            // Works on a copy so that dropping marker rows never changes mBookList, which the
            // adapter and span lookup index directly.
            ArrayList<Book> mBookList_filtered = new ArrayList<>();
            mBookList_filtered.addAll(previousBooksToKeep.isEmpty() ? rvBrowseBooksViewModel.mBookList : previousBooksToKeep);

            // The check runs twice so both marker rows can go when they are the first two.
            // Example: [HEADER, FOLLOW, A, B] becomes [A, B], and pos 1 selects B.
            if (mBookList_filtered.size() > 0) {
                if (mBookList_filtered.get(0).getId() == RVBooksAdapter.HEADER || mBookList_filtered.get(0).getId() == RVBooksAdapter.FOLLOW) {
                    mBookList_filtered.remove(0);
                }
            }
            if (mBookList_filtered.size() > 0) {
                if (mBookList_filtered.get(0).getId() == RVBooksAdapter.HEADER || mBookList_filtered.get(0).getId() == RVBooksAdapter.FOLLOW) {
                    mBookList_filtered.remove(0);
                }
            }

            // pos must be less than the filtered size, otherwise get throws
            // IndexOutOfBoundsException.
            Book book = mBookList_filtered.get(pos);

            if (book != null) {
                // Builds the tracking label: the numeric genre id as text when nonzero, else
                // mLink, else mPartialLink, else the literal "null". Example: genre 0, mLink null,
                // mPartialLink "x" gives "x".
                String genreId;
                if (rvBrowseBooksViewModel.mGenreId != 0) {
                    genreId = rvBrowseBooksViewModel.mGenreId + "";
                } else {
                    genreId = "null";
                }
                if (rvBrowseBooksViewModel.mLink != null && genreId.equals("null")) {
                    genreId = rvBrowseBooksViewModel.mLink;
                }
                if (rvBrowseBooksViewModel.mPartialLink != null && genreId.equals("null")) {
                    genreId = rvBrowseBooksViewModel.mPartialLink;
                }
                EventTracker.getInstance().sendBookTapEvent(((ApplicationInterface)ContextHolder.getApplication()).getCurrentMenu(),
                        book.getIsFree(), book.getTitle(), book.isAbridged(), book.getDurationInSeconds(), book.getId(), book.getAuthor(), genreId, null);
            }

            // A "null" categoryName is replaced by categoryTextTitle, or by mTitle when that is
            // also "null". The assignment is stored in the view model, so later taps reuse it. The
            // carousel receives the tapped position, the whole filtered list and the total count.
            if (rvBrowseBooksViewModel.carouselEnabled) {
                if (rvBrowseBooksViewModel.categoryName.equals("null")) {
                    if (!rvBrowseBooksViewModel.categoryTextTitle.equals("null")) {
                        rvBrowseBooksViewModel.categoryName = rvBrowseBooksViewModel.categoryTextTitle;
                    } else {
                        rvBrowseBooksViewModel.categoryName = rvBrowseBooksViewModel.mTitle;
                    }
                }

                rvBrowseBooksFragmentListener.onShowCarouselFragment(rvBrowseBooksViewModel.categoryName, rvBrowseBooksViewModel.mLink, rvBrowseBooksViewModel.mGenreId, null, rvBrowseBooksViewModel.mSortMode, pos, -1, mBookList_filtered, rvBrowseBooksViewModel.mTotalCount,
                        rvBrowseBooksViewModel.categoryName, rvBrowseBooksViewModel.categoryText, rvBrowseBooksViewModel.categoryType, sharedImageView, book.getId() + "");

            } else if (book.isSeries() && rvBrowseBooksViewModel.seriesInCarousel == true) {
                // A series book opens a carousel keyed on its series title, link and id instead of
                // the current list. Position and count are -1, the list is null and the category
                // fields are the literal "null".
                rvBrowseBooksFragmentListener.onShowCarouselFragment(book.getSeriesTitle(), book.getSeriesLink(), book.getSeriesId(), null, rvBrowseBooksViewModel.mSortMode,
                        -1, book.getId(), null, -1, "null", "null", "null", sharedImageView, book.getId() + "");

            } else {
                // Any other tap opens the detail screen for the book; the book id is passed as
                // text alongside the shared image view.
                rvBrowseBooksFragmentListener.displayBookDetails(book, sharedImageView, book.getId() + "");
            }
        }
    };

    private boolean RVloading = true;
    /**
     * Filled by the scroll listener on downward scrolls; searches reset totalItemCount to 0.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Value of R.dimen.general_margin. Half of it becomes the grid's left and right padding, and
     * the whole value goes to the item decorations.
     */
    int spacingInPixels = 0;
    /**
     * Grid column count set by init: 3 on tablets, 2 otherwise. Header and follow rows span all
     * columns.
     */
    int numberOfSlides = 0;
    /**
     * The literal "null" means no search term; resumeNormalOperationsOfTheClass sets a real null
     * instead, so the ERROR branch checks for both.
     */
    String searchTerm = "null";
    /**
     * Length of the search term when local filtering began, or -1 when not filtering. A shorter
     * term forces a server search, because the local snapshot only holds results for the longer
     * term. Example: local filtering starts at 5 characters, and deleting down to 4 goes back to
     * the server.
     */
    int searchCharacterNumber_WhenLocalSearchStarted = -1;

    /**
     * Snapshot of mBookList taken at the first local search. Filtering always runs on this
     * snapshot, never on the narrowed results; it is cleared after each successful load and on
     * reset.
     */
    ArrayList<Book> localBookArray = new ArrayList<>();
    /**
     * Result of the previous local filter, compared with the new result to decide whether the list
     * needs redrawing. Empty while the adapter shows mBookList.
     */
    ArrayList<Book> previousBooksToKeep = new ArrayList<>();
    private RVSeriesAdapter.Listener rvSeriesListener;

    /**
     * Only onTextChanged acts. More than two characters runs doSearch, an empty box that still has
     * focus resets the fragment, and any non-empty text fades the reset button in.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
        @Override
        public void afterTextChanged(Editable s) {}
        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            L.iT("TJBOOKSEARCH", "onTextChanged");
            String enteredText = s.toString();
            // Example: "ab" does nothing, while "abc" starts a search.
            if (enteredText.length() > 2) {
                doSearch(enteredText);
            }

            if (enteredText.length() < 1) {
                if (search_edittext.hasFocus()) {
                    resumeNormalOperationsOfTheClass();
                }
            } else {
                // Alpha 0 marks the button as hidden, so the fade-in and enabling happen once
                // rather than on every keystroke.
                if (search_reset_button.getAlpha() == 0f) {
                    search_reset_button.animate().alpha(1f);
                    search_reset_button.setEnabled(true);
                }
            }
        }
    };

    /**
     * These search views are only looked up when mYourBooksList is nonzero and
     * FeatureCheck.isMyBooksSearchEnabled() passes; otherwise they stay null, and showSearchbar
     * returns early.
     */
    private RelativeLayout search_container;
    private FontTextView search_title_text;
    private ImageView search_button;
    private EditText search_edittext;
    private ImageView search_reset_button;

    /**
     * Variant keyed on a numeric genre id; the Bundle built here is the only channel to
     * RVBrowseBooksViewModelFactory, which receives it in onCreateView.
     */
    public static RVBrowseBooksFragmentV2 newInstance(String title, int genreId, String sort, String sortMenuTitle, BrowseType browseType) {
        L.iT(RVBrowseBooksFragmentV2.class.getSimpleName(), "newInstance - 2");

        RVBrowseBooksFragmentV2 RVBrowseBooksFragment = new RVBrowseBooksFragmentV2();
        Bundle args = new Bundle();
        args.putInt("genreId", genreId);
        args.putString("title", title);
        args.putString("sortMenuTitle", sortMenuTitle);
        args.putString("Sort", sort);
        args.putSerializable("browseType", browseType);
        L.iT(RVBrowseBooksFragmentV2.class.getSimpleName(), "newInstance - genreId: " + genreId);
        RVBrowseBooksFragment.setArguments(args);
        return RVBrowseBooksFragment;
    }

    /**
     * Variant keyed on a partial link instead of a genre id; no genre id is stored, so it reads
     * back as unset.
     */
    public static RVBrowseBooksFragmentV2 newInstance(String title, String partialLink, String sort, String sortMenuTitle, BrowseType browseType) {
        RVBrowseBooksFragmentV2 rvBrowseBooksFragment = new RVBrowseBooksFragmentV2();
        Bundle args = new Bundle();
        args.putString("partialLink", partialLink);
        args.putString("title", title);
        args.putString("sortMenuTitle", sortMenuTitle);
        args.putString("Sort", sort);
        args.putSerializable("browseType", browseType);

        rvBrowseBooksFragment.setArguments(args);
        return rvBrowseBooksFragment;
    }

    /**
     * Variant keyed on a full link plus an extra parameter, with showSort stored as a boolean.
     */
    public static RVBrowseBooksFragmentV2 newInstance(String title, String link, String parameter, String sort, boolean hasSort, BrowseType browseType) {
        L.iT(RVBrowseBooksFragmentV2.class.getSimpleName(), "newInstance - 3");

        RVBrowseBooksFragmentV2 RVBrowseBooksFragment = new RVBrowseBooksFragmentV2();
        Bundle args = new Bundle();
        args.putString("link", link);
        args.putString("parameter", parameter);
        args.putString("title", title);
        args.putString("Sort", sort);
        args.putBoolean("showSort", hasSort);
        args.putSerializable("browseType", browseType);
        L.iT("TJGENRE", "browseType = " + browseType);
        RVBrowseBooksFragment.setArguments(args);
        return RVBrowseBooksFragment;
    }

    /**
     * Variant for the user's own lists. A nonzero yourBooks value enables the search bar in init
     * when the feature check passes.
     */
    public static RVBrowseBooksFragmentV2 newInstance(String title, int yourBooks, String sort, boolean hasSort, BrowseType browseType) {
        L.iT(RVBrowseBooksFragmentV2.class.getSimpleName(), "newInstance - 4");

        RVBrowseBooksFragmentV2 RVBrowseBooksFragment = new RVBrowseBooksFragmentV2();
        Bundle args = new Bundle();
        args.putInt("yourBooksList", yourBooks);
        args.putString("title", title);
        args.putString("Sort", sort);
        args.putSerializable("browseType", browseType);
        RVBrowseBooksFragment.setArguments(args);
        return RVBrowseBooksFragment;
    }

    /**
     * Empty public constructor: Android recreates fragments reflectively, so all inputs travel
     * through the arguments bundle set by the factories.
     */
    public RVBrowseBooksFragmentV2() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        L.iT("TJBROWSEBOOKS", "onCreate RV");
        super.onCreate(savedInstanceState);
        menuType = AppContants.MenuType.BROWSE;
        this.setAutoHideSortMode(false);

        rvSeriesListener = new RVSeriesAdapter.Listener() {
            @Override
            public void showBooksListWithLink(String title, String url, String parameter, boolean showSort, boolean showFilter, BrowseType browseType) {
                rvBrowseBooksFragmentListener.showBooksListWithLink(title, url, parameter, showSort, showFilter, browseType);
            }
        };
    }

    @Override
    public void onPause() {
        super.onPause();
        // rv and gridLayoutManager are only set by init, so a pause before the view exists records
        // nothing.
        if (rv != null) if (gridLayoutManager != null) mPausedSelection = gridLayoutManager.findFirstVisibleItemPosition();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            rvBrowseBooksFragmentListener = (RVBrowseBooksFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " RVBrowseBooksFragmentListener");

        }
    }

    @Override
    public void onResume() {
        this.setAutoHideSortMode(false);
        super.onResume();
        L.iT("TJBROWSEBOOKS", "TJBOOKSEARCH", "onResume");

        // The banner shows only when there is no active product, the list is unlimited and the
        // feature check allows it.
        rvBrowseBooksFragmentListener.setUnlimitedBannerVisibility(!rvBrowseBooksViewModel.hasActiveProduct && rvBrowseBooksViewModel.isUnlimited && FeatureCheck.showUnlimitedBannerInBrowse());

        if (hasSearched && rv != null) {
            L.iT("TJBROWSEBOOKS", "1");
            getView().findViewById(R.id.rotational_spinner).setVisibility(View.GONE);
            rvBrowseBooksFragmentListener.hideMoreResults();
            if (rvBrowseBooksViewModel.listMode.equals("serieslistmode")) {
                // The series adapter is rebuilt when either the old adapter or the view model's
                // series list has items.
                if (mRVSeriesAdapter.getItemCount() > 0 || rvBrowseBooksViewModel.mSeriesList.size() > 0) {
                    mRVSeriesAdapter = new RVSeriesAdapter(getActivity(), rvBrowseBooksViewModel.mSeriesList, rvSeriesListener);
                    rv.setAdapter(mRVSeriesAdapter);
                    rv.setVisibility(View.VISIBLE);

                    if (mPausedSelection > 0) {
                        rv.scrollToPosition(mPausedSelection);
                        mPausedSelection = 0;
                    }
                }
            } else {
                boolean isRecyclerViewEmpty = false;
                boolean isDataListEmpty = false;
                if (mRVBookAdapter == null || mRVBookAdapter.getItemCount() <= 0) {
                    isRecyclerViewEmpty = true;
                }
                if (rvBrowseBooksViewModel.mBookList == null || rvBrowseBooksViewModel.mBookList.size() <= 0) {
                    isDataListEmpty = true;
                }
                // The book adapter is rebuilt unless both the old adapter and the data list are
                // empty.
                if (!isRecyclerViewEmpty || !isDataListEmpty) {
                    previousBooksToKeep.clear();
                    mRVBookAdapter = new RVBooksAdapter(getActivity(), rvBrowseBooksViewModel.mBookList, mOnRVBookAdapterClickListener);
                    setFollowButton();
                    mRVBookAdapter.setCategoryText(rvBrowseBooksViewModel.categoryText);
                    mRVBookAdapter.setCategoryTitle(rvBrowseBooksViewModel.categoryTextTitle);
                    if (rvBrowseBooksViewModel.categoryType.equals("Series")) {
                        mRVBookAdapter.setIsBookListInASeries(true);
                    }
                    rv.setAdapter(mRVBookAdapter);
                    rv.setAlpha(1);
                    rv.setVisibility(View.VISIBLE);
                    if (mPausedSelection > 0) {
                        rv.scrollToPosition(mPausedSelection);
                        rv.scrollToPosition(mPausedSelection);
                        mPausedSelection = 0;
                    }
                }
            }
            setTopBar(rvBrowseBooksViewModel.mTotalCount);
        } else {
            L.iT("TJBROWSEBOOKS", "TJBOOKSEARCH", "2");
        }

        // Unlimited lists send their title as a club title. Other lists use the plain title,
        // showing the loading text while mTitle is still the literal "null".
        if (rvBrowseBooksViewModel.isUnlimited) {
            rvBrowseBooksFragmentListener.setClubTitle(rvBrowseBooksViewModel.mTitle);
        }
        if (!rvBrowseBooksViewModel.isUnlimited) {
            if (rvBrowseBooksViewModel.mTitle.equals("null")) {
                rvBrowseBooksFragmentListener.setTitle(appInstance.getResources().getString(R.string.loading_ellipses));
            } else {
                rvBrowseBooksFragmentListener.setTitle(rvBrowseBooksViewModel.mTitle);
            }
        }
        //set sort mode for current fragment
        if (rvBrowseBooksViewModel.mSortMode != null) {
            rvBrowseBooksFragmentListener.setCurrentBrowseSort(rvBrowseBooksViewModel.mSortMode);
        }
    }

    /**
     * With sort options, it passes the current sort and shows the sort bar only for a positive
     * count; a count of 0 passes the sort alone. Without sort options, it shows the count-style
     * bar plus the search bar.
     */
    private void setTopBar(int count) {
        if (rvBrowseBooksViewModel.showSortOptions) {
            if (rvBrowseBooksViewModel.mSortMode != null) {
                rvBrowseBooksFragmentListener.setCurrentBrowseSort(rvBrowseBooksViewModel.mSortMode);
            }
            if (count > 0) {
                L.iT("TJSORTBAR", "calling setsortmode in onresume of browsebooks");
                setSortMode(rvBrowseBooksViewModel.browseType, rvBrowseBooksViewModel.mTitle, "browse", count);
            }
        }

        if (!rvBrowseBooksViewModel.showSortOptions) {
            setSortModeToNumber(rvBrowseBooksViewModel.browseType, rvBrowseBooksViewModel.mYourBooksList, count, rvBrowseBooksViewModel.mTitle);
            showSearchbar();
        }
    }

    /**
     * Pre-increment returns the new value, so 0 becomes and returns 1.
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

        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.rv_book_list, container, false);

        setRetainInstance(true);

        rvBrowseBooksViewModelFactory = new RVBrowseBooksViewModelFactory(getArguments());
        // With the arguments gone, a later onCreateView builds the factory with null.
        // ViewModelProviders returns the view model already stored for this owner, so the factory
        // only takes effect the first time.
        setArguments(null);
        rvBrowseBooksViewModel = ViewModelProviders.of(this, rvBrowseBooksViewModelFactory).get(RVBrowseBooksViewModel.class);

        init(mView);

        return mView;
    }

    int getNumberOfSlides() {
        return numberOfSlides;
    }

    /**
     * Does nothing when the bar was never looked up or is already visible; otherwise it shows the
     * bar and animates it in from the top.
     */
    void showSearchbar() {
        if (search_container == null) return;
        if (search_container.getVisibility() == View.VISIBLE) return;

        search_container.setVisibility(View.VISIBLE);
        AnimationHelper.flyFromTop(search_container, 180);
    }

    /**
     * Chooses between a server search and local filtering. It goes to the server when a load is
     * running, when the last view model call was not a book search, when the term has just reached
     * 3 characters, when the term is shorter than at the start of local filtering, or when 50 or
     * more books are loaded. Example: 12 books were returned for "har"; typing "harr" filters
     * those 12 locally and records 4 as the starting length.
     */
    void doSearch(String searchTerm) {
        this.searchTerm = searchTerm;
        if (isLoadingData) {
            doServerSearchV2(searchTerm);
        } else if (!rvBrowseBooksViewModel.wasLastAPICallBookSearch || searchTerm.length() == 3) {
            doServerSearchV2(searchTerm);
        } else if (searchCharacterNumber_WhenLocalSearchStarted != -1 && searchTerm.length() < searchCharacterNumber_WhenLocalSearchStarted) {
            doServerSearchV2(searchTerm);
        } else if (rvBrowseBooksViewModel.mBookList.size() >= 50) {
            doServerSearchV2(searchTerm);
        } else {
            // The snapshot is taken only once, so each narrower term still filters the full set of
            // loaded books.
            if (localBookArray.isEmpty()) {
                for (Book b : rvBrowseBooksViewModel.mBookList) {
                    localBookArray.add(b);
                }
            }
            if (searchCharacterNumber_WhenLocalSearchStarted == -1) {
                searchCharacterNumber_WhenLocalSearchStarted = searchTerm.length();
            }
            doLocalSearch(searchTerm);
        }
    }

    /**
     * Clears the list, the adapter, the counts and the local-filter state, then requests offset 0.
     * Because the adapter is null, processData builds a fresh one when the results arrive.
     */
    void doServerSearchV2(String searchTerm) {

        rvBrowseBooksViewModel.mBookList.clear();
        if (rv.getAdapter() != null) {
            rv.getAdapter().notifyDataSetChanged();
        }
        mRVBookAdapter = null;
        totalItemCount = 0;
        rvBrowseBooksViewModel.mTotalCount = 0;
        previousBooksToKeep.clear();
        searchCharacterNumber_WhenLocalSearchStarted = -1;
        mPageNum = 0;
        mLastRequestedPage = 0;

        //Call API
        rvBrowseBooksViewModel.getBookList(searchTerm, 0, resultsPerPage);
    }

    /**
     * Runs for every SUCCESS or PAGINATED status. It updates the top bar with
     * totalNumberOfBooksToBrowse and adds a scroll listener. In book mode it also copies
     * categoryName into a placeholder title. It then either creates the adapter or reports the new
     * rows, and finally calls doPagination.
     */
    private void processData() {
        FragmentActivity activity = getActivity();
        setTopBar(rvBrowseBooksViewModel.totalNumberOfBooksToBrowse);

        setOnScrollListener();

        if (this.rvBrowseBooksViewModel.listMode == "booklistmode") {
            // The title is only replaced while it is still the literal "null" or "Loading...", so
            // a real title passed in the arguments wins.
            if (!this.rvBrowseBooksViewModel.categoryName.equals("null") && (this.rvBrowseBooksViewModel.mTitle.equals("null") || this.rvBrowseBooksViewModel.mTitle.equals("Loading..."))) {
                rvBrowseBooksViewModel.mTitle = rvBrowseBooksViewModel.categoryName;
                if(!this.rvBrowseBooksViewModel.isUnlimited) rvBrowseBooksFragmentListener.setTitle(rvBrowseBooksViewModel.mTitle);
                else
                    rvBrowseBooksFragmentListener.setClubTitle(this.rvBrowseBooksViewModel.mTitle);
            }

            rvBrowseBooksFragmentListener.setUnlimitedBannerVisibility(!rvBrowseBooksViewModel.hasActiveProduct && rvBrowseBooksViewModel.isUnlimited && FeatureCheck.showUnlimitedBannerInBrowse());
            if (this.mRVBookAdapter == null) {
                L.iT("Browsetest","total size: " + this.rvBrowseBooksViewModel.totalNumberOfBooksToBrowse);
                this.mRVBookAdapter = new RVBooksAdapter(activity, this.rvBrowseBooksViewModel.mBookList, this.mOnRVBookAdapterClickListener);
                setFollowButton();

                this.mRVBookAdapter.setCategoryText(this.rvBrowseBooksViewModel.categoryText);
                this.mRVBookAdapter.setCategoryTitle(this.rvBrowseBooksViewModel.categoryTextTitle);
                L.iT("TJBROWSEBOOKS", "categoryType = " + this.rvBrowseBooksViewModel.categoryType);
                if (this.rvBrowseBooksViewModel.categoryType.equals("Series")) {
                    this.mRVBookAdapter.setIsBookListInASeries(true);
                }
                rv.setAdapter(this.mRVBookAdapter);
                rv.animate().alpha(1);
            } else {
                // Reports the new page as a range inserted at the previous list size. Example: the
                // old size is 20 and a page of 20 arrives, so rows 20 to 39 are reported.
                this.mRVBookAdapter.notifyItemRangeInserted(this.bookListSizeBeforeLoading, this.rvBrowseBooksViewModel.mBookList.size() - this.bookListSizeBeforeLoading);
                rv.invalidate();
                rv.animate().alpha(1);
                rv.refreshDrawableState();
            }
            // Recorded for the next page's insertion position.
            this.bookListSizeBeforeLoading = this.rvBrowseBooksViewModel.mBookList.size();
        } else {
            if (this.mRVSeriesAdapter == null) {
                this.mRVSeriesAdapter = new RVSeriesAdapter(activity, this.rvBrowseBooksViewModel.mSeriesList, this.rvSeriesListener);
                rv.setAdapter(this.mRVSeriesAdapter);
                rv.animate().alpha(1);
            } else {
                this.mRVSeriesAdapter.notifyItemInserted(this.bookListSizeBeforeLoading);
                rv.invalidate();
                rv.animate().alpha(1);
                rv.refreshDrawableState();
            }
            // In series mode the same field tracks the series list size.
            this.bookListSizeBeforeLoading = this.rvBrowseBooksViewModel.mSeriesList.size();
        }

        // Half a second later, any mStartingPoint above 1 is reset to 0.
        rv.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (rvBrowseBooksViewModel.mStartingPoint > 1) {
                    rvBrowseBooksViewModel.mStartingPoint = 0;
                }
            }
        }, 500);
        // Cleared before doPagination so that the next scroll to the end may request another page.
        this.isLoadingData = false;
        // Stores the view model's total and action as mTotalCount and mAction for paginateV2, and
        // advances mPageNum.
        this.doPagination(this.rvBrowseBooksViewModel.totalNumberOfBooksToBrowse, this.rvBrowseBooksViewModel.mAction);

    }

    /**
     * Only downward scrolls count. A page is requested once the last visible position is greater
     * than itemCount - 2, which means the final item is on screen. Example: with 40 items,
     * position 39 triggers a request and 38 does not.
     */
    private void setOnScrollListener() {
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    visibleItemCount = gridLayoutManager.getChildCount();
                    totalItemCount = gridLayoutManager.getItemCount();
                    pastVisiblesItems = gridLayoutManager.findFirstVisibleItemPosition();
                    if (((gridLayoutManager.findLastVisibleItemPosition()) > rv.getAdapter().getItemCount() - 2) && rv.getAdapter().getItemCount() > 0) {
                        if (!isLoadingData) {
                            paginateV2();
                        }
                    }
                }
            }
        });
    }

    /**
     * StringUtils.containsIgnoreCase returns false when either argument is null, so books without
     * a series title simply fail that test.
     */
    boolean doStringMatchIgnoreCase(String matchMe, String searchTerm) {
        if (StringUtils.containsIgnoreCase(matchMe, searchTerm)) return true;
        return false;
    }

    /**
     * Filters the snapshot in localBookArray by title, author JSON text or series title and shows
     * the matches in a new adapter.
     */
    void doLocalSearch(String searchTerm) {
        L.iT("TJBOOKSEARCH", " ");
        L.iT("TJBOOKSEARCH", "doLocalSearch : " + searchTerm);

        this.stopLoadingImageAnimation();

        ArrayList<Book> booksToKeep = new ArrayList<>();

        for (Book b : localBookArray) {
            if (doStringMatchIgnoreCase(b.getTitle(), searchTerm)) {
                booksToKeep.add(b);
                continue;
            }
            // Matching runs against the JSON text of the author array, so a term can hit any
            // author in it.
            if (doStringMatchIgnoreCase(b.getAuthorArrayJSON().toString(), searchTerm)) {
                booksToKeep.add(b);
                continue;
            }
            if (b.isSeries() && doStringMatchIgnoreCase(b.getSeriesTitle(), searchTerm)) {
                booksToKeep.add(b);
                continue;
            }
        }

        // When there are matches and they equal the previous result, the shown list is left as it
        // is and the method returns early.
        if (booksToKeep.size() > 0 && booksToKeep.equals(previousBooksToKeep)) {
            for (int i = 0; i < booksToKeep.size(); i++) {
                L.iT("TJBOOKSEARCH", "booksToKeep " + booksToKeep.get(i));
                L.iT("TJBOOKSEARCH", "previousBooksToKeep " + previousBooksToKeep.get(i));
            }
            return;
        } else {
            previousBooksToKeep.clear();
            for (Book b : booksToKeep) {
                previousBooksToKeep.add(b);
            }
        }

        // No matches: shows the error text and fades the list out. The message stays blank when
        // the term is the literal "null".
        if (booksToKeep.size() < 1) {
            //show text
            String errorToShow = "";
            if (!searchTerm.equals("null")) {
                errorToShow = "No Results for '" + searchTerm + "'";
            }

            txt_error.animate().alpha(1);
            txt_error.setVisibility(View.VISIBLE);
            rv.animate().alpha(0);
            txt_error.setText(errorToShow);

            L.iT("TJBOOKSEARCH", "doLocalSearch: empty");
            return;
        }

        // The new adapter holds only the filtered list, so mBookList in the view model keeps the
        // full server results.
        mRVBookAdapter = null;
        mRVBookAdapter = new RVBooksAdapter(ContextHolder.getActivity(), booksToKeep, mOnRVBookAdapterClickListener);
        totalItemCount = 0;
        rvBrowseBooksViewModel.mTotalCount = 0;

        txt_error.animate().alpha(0);

        rv.setAdapter(mRVBookAdapter);
        rv.animate().alpha(1);
        mRVBookAdapter.notifyDataSetChanged();
        rv.invalidate();
        rv.refreshDrawableState();
    }

    /**
     * Does nothing when the search box was never looked up.
     */
    void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) ContextHolder.getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (search_edittext != null) {
            imm.hideSoftInputFromWindow(search_edittext.getWindowToken(), 0);
        }
    }

    /**
     * Cancels searches in the view model and clears every list, count and page counter. It hides
     * the list and the reset button, then runs init again. With mTotalCount now 0, init takes its
     * loading branch and requests the first page from the original source.
     */
    void resumeNormalOperationsOfTheClass() {
        L.iT("TJBROWSEBOOKS","TJBOOKSEARCH", "resumeNormalOperationsOfTheClass");

        rvBrowseBooksViewModel.cancelSearches();
        searchTerm = null;

        isLoadingData = false;
        rvBrowseBooksViewModel.mBookList.clear();
        previousBooksToKeep.clear();
        localBookArray.clear();

        mRVBookAdapter = null;
        rvBrowseBooksViewModel.mTotalCount = 0;
        mPageNum = 0;
        mLastRequestedPage = 0;

        rv.animate().alpha(0);
        rv.setVisibility(View.GONE);

        search_reset_button.animate().alpha(0f);
        search_reset_button.setEnabled(false);
        init(mView);
    }

    /**
     * Looks up the views, sets up the optional search bar, the grid and its decorations, and tells
     * the host which genre or link is shown. It then either rebinds data the view model already
     * holds or observes the load status and starts the first fetch. It can run more than once on
     * the same view.
     */
    private void init(View view) {
        L.iT("TJBROWSEBOOKS", "TJBOOKSEARCH", "init()");

        mView = view;
        rotaionalSpinner = (ImageView) view.findViewById(R.id.rotational_spinner);

        // During onCreateView the framework's view is not yet attached, so the getView override
        // returns the mView assigned just above.
        txt_error = getView().findViewById(R.id.txt_error);
        txt_error.animate().alpha(0);

        try {
            this.isTablet = getResources().getBoolean(R.bool.isTablet);
        } catch (Exception e) {
        }

        /********************************  Search now ***************************************************/
        if (rvBrowseBooksViewModel.mYourBooksList != 0 && FeatureCheck.isMyBooksSearchEnabled()) {
            search_container = (RelativeLayout) view.findViewById(R.id.search_container);
            search_title_text = (FontTextView) view.findViewById(R.id.search_title_text);
            search_button = (ImageView) view.findViewById(R.id.search_button);
            search_edittext = (EditText) view.findViewById(R.id.search_edittext);
            search_reset_button = (ImageView) view.findViewById(R.id.search_reset_button);

            // mYourBooksList values 1 and 3 set the search title text to "Wishlist".
            if (rvBrowseBooksViewModel.mYourBooksList == 1 || rvBrowseBooksViewModel.mYourBooksList == 3) {
                search_title_text.setText("Wishlist");
            }
            Drawable mShowAsAction = search_button.getDrawable();
            ImageHelper.tintDrawable(mShowAsAction, LayoutHelper.getColor(R.color.TEXTCOLOR));

            // Removing before adding keeps repeated init calls from stacking duplicate watchers.
            search_edittext.removeTextChangedListener(textWatcher);
            search_edittext.addTextChangedListener(textWatcher);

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
        /********************************  Search now ***************************************************/

        this.rv = (RecyclerView) view.findViewById(R.id.list);
        // Every decoration is removed first, because init may run again on the same RecyclerView
        // and each run adds one.
        while (rv.getItemDecorationCount() > 0) {
            rv.removeItemDecorationAt(0);
        }
        spacingInPixels = getResources().getDimensionPixelSize(R.dimen.general_margin);
        numberOfSlides = 0;
        // Example: on a tablet, 3 columns with 21 results per page give 7 full rows per page.
        if (isTablet) {
            numberOfSlides = 3;

            resultsPerPage = 21;
        } else {
            numberOfSlides = 2;
            resultsPerPage = AppConstants.RESULTS_PER_PAGE;
        }

        if (!rvBrowseBooksViewModel.listMode.equals("serieslistmode")) {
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
        // Header and follow rows span numberOfSlides columns and other rows span 1. The position
        // indexes the list the adapter shows: the local filter result while one is shown, else
        // mBookList. A null or empty book list returns 2.
        gridLayoutManager = new GridLayoutManager(getActivity(), numberOfSlides);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (!rvBrowseBooksViewModel.listMode.equals("serieslistmode")) {
                    if (rvBrowseBooksViewModel.mBookList == null) {
                        L.iT("TJTILES", "0");
                        return 2;
                    }
                    if ((rvBrowseBooksViewModel.mBookList.size() < 1)) {
                        L.iT("TJTILES", "-1");
                        return 2;
                    }
                }
                if (!rvBrowseBooksViewModel.listMode.equals("serieslistmode")) {
                    L.iT("TJTILES", "1");
                    ArrayList<Book> shownBookList = previousBooksToKeep.isEmpty() ? rvBrowseBooksViewModel.mBookList : previousBooksToKeep;
                    if (shownBookList.get(position).getId() == RVBooksAdapter.HEADER) {
                        return getNumberOfSlides();
                    } else if ((shownBookList.get(position).getId() == RVBooksAdapter.FOLLOW)) {
                        L.iT("TJTILES", "2");
                        return getNumberOfSlides();
                    }
                }
                L.iT("TJTILES", "3");
                return 1;
            }
        });
        rv.setLayoutManager(gridLayoutManager);
        // Half the spacing goes on each side and double margins on top and bottom; paginateV2
        // narrows the bottom padding once everything has loaded.
        rv.setPadding(spacingInPixels / 2, getResources().getDimensionPixelSize(R.dimen.general_margin_double), spacingInPixels / 2, getResources().getDimensionPixelSize(R.dimen.general_margin_double));

        setOnScrollListener();

        // Reports the genre id or link to the host. A genre id also marks the last call as not a
        // book search, so the first search goes to the server.
        if (rvBrowseBooksViewModel.mGenreId != 0) {
            rvBrowseBooksFragmentListener.actuallySetBookGenreId(rvBrowseBooksViewModel.mGenreId, "null");
            rvBrowseBooksViewModel.wasLastAPICallBookSearch = (false);
        } else if (rvBrowseBooksViewModel.mLink != null && !rvBrowseBooksViewModel.mLink.equals("null")) {
            rvBrowseBooksFragmentListener.actuallySetBookGenreId(-1, rvBrowseBooksViewModel.mLink);
        }

        //check to see if we already have a list to skip loading
        if (rvBrowseBooksViewModel.mTotalCount > 0 && (rvBrowseBooksViewModel.mBookList != null || rvBrowseBooksViewModel.mSeriesList != null)) {
            this.stopLoadingImageAnimation();

            if (rvBrowseBooksViewModel.mYourBooksList != 0 && rvBrowseBooksViewModel.mYourBooksList != 4) {
                this.hideSortMode();
            }


            // A non-null book list takes precedence; the series adapter is only used when
            // mBookList is null.
            if (rvBrowseBooksViewModel.mBookList != null) {
                previousBooksToKeep.clear();
                mRVBookAdapter = new RVBooksAdapter(getActivity(), rvBrowseBooksViewModel.mBookList, mOnRVBookAdapterClickListener);
                setFollowButton();
                mRVBookAdapter.setCategoryText(rvBrowseBooksViewModel.categoryText);
                mRVBookAdapter.setCategoryTitle(rvBrowseBooksViewModel.categoryTextTitle);
                if (rvBrowseBooksViewModel.categoryType.equals("Series")) {
                    mRVBookAdapter.setIsBookListInASeries(true);
                }
                rv.setAdapter(mRVBookAdapter);
                mRVBookAdapter.notifyDataSetChanged();
            } else {
                mRVSeriesAdapter = new RVSeriesAdapter(getActivity(), rvBrowseBooksViewModel.mSeriesList, rvSeriesListener);
                rv.setAdapter(mRVSeriesAdapter);
                mRVSeriesAdapter.notifyDataSetChanged();
            }

            view.findViewById(R.id.main_layout).setVisibility(View.VISIBLE);
            rv.setVisibility(View.VISIBLE);

            // Lets onResume rebuild from this data later.
            hasSearched = true;

        } else {
            this.hideSortMode();
            // The observer is bound to this fragment's lifecycle and receives every load status
            // from the view model; one registered by an earlier init is removed first.
            rvBrowseBooksViewModel.getLoadStatus().removeObservers(this);
            rvBrowseBooksViewModel.getLoadStatus().observe(this, new Observer<Status>() {
                @Override
                public void onChanged(Status status) {
                    switch (status) {
                        // SUCCESS and PAGINATED are handled the same way; processData tells first
                        // loads and later pages apart by whether an adapter exists.
                        case SUCCESS:
                        case PAGINATED:
                            isLoadingData = false;
                            rvBrowseBooksFragmentListener.hideMoreResults();
                            getView().findViewById(R.id.main_layout).setVisibility(View.VISIBLE);
                            getView().findViewById(R.id.list).setVisibility(View.VISIBLE);
                            stopLoadingImageAnimation();
                            txt_error.animate().alpha(0);
                            // Cleared so that the next local filter snapshots the newly loaded
                            // results.
                            localBookArray.clear();
                            hasSearched = true;
                            processData();
                            break;
                        // A fresh load shows the spinner and fades the list out.
                        case LOADING:
                            isLoadingData = true;
                            animateLoadingImage(mView);
                            rv.animate().alpha(0);
                            txt_error.animate().alpha(0);
                            break;
                        // A page load keeps the current list visible and only marks loading, which
                        // blocks further pagination.
                        case PAGINATING:
                            L.iT("RVBrowseBooksFragmentV2", "processUpdatedRVList- paginating status");
                            isLoadingData = true;
                            txt_error.animate().alpha(0);
                            break;
                        // Message precedence: the generic string, then the view model's message
                        // when it is non-empty and not "null", then the network message when
                        // ConnectionHelper reports type 0. If the adapter already shows items, no
                        // error is displayed; otherwise an active search term replaces the
                        // message.
                        case ERROR:
                            rvBrowseBooksFragmentListener.hideMoreResults();
                            stopLoadingImageAnimation();
                            L.iT("RVBrowseBooksFragmentV2", "processUpdatedRVList - error status");
                            isLoadingData = false;
                            String errorMessage = getString(R.string.error_retreiving_books);
                            if (!TextUtils.isEmpty(rvBrowseBooksViewModel.getErrorMessage()) && !rvBrowseBooksViewModel.getErrorMessage().equals("null")) {
                                errorMessage = rvBrowseBooksViewModel.getErrorMessage();
                            }
                            if (AudiobooksApp.getInstance().getConnectionType() == 0) {
                                errorMessage = appInstance.getResources().getString(R.string.network_connection_needed_for_the_feature);
                            }
                            if (rv.getAdapter() != null) {
                                if (rv.getAdapter().getItemCount() > 0) {
                                    break;//break out of whole switch statement if there is a list to show
                                }
                            }
                            if (searchTerm != null && !searchTerm.equals("null")) {
                                errorMessage = "No Results for '" + searchTerm + "'";
                            }

                            txt_error.animate().alpha(1);
                            txt_error.setVisibility(View.VISIBLE);
                            rv.animate().alpha(0);
                            txt_error.setText(errorMessage);
                            break;
                    }
                }
            });
            // The spinner starts before the request is made.
            animateLoadingImage(view);
            // No request is made when mAction is null or blank. Otherwise the source is the genre
            // id, then mLink, then mPartialLink; a link equal to "null" falls back to the partial
            // link, or to a plain fetch when that is also "null".
            if (rvBrowseBooksViewModel.mAction == null) {

            } else if(rvBrowseBooksViewModel.mAction.trim().equals("")) {

            } else if("".equals(rvBrowseBooksViewModel.mAction.trim())) {

            } else if (rvBrowseBooksViewModel.mGenreId != 0) {
                L.iT("TJBROWSEBOOKS", "calling for id");
                rvBrowseBooksViewModel.getBookList(null, 0, resultsPerPage);
            } else if (rvBrowseBooksViewModel.mLink != null) {
                L.iT("TJBROWSEBOOKS", "mLink = " + rvBrowseBooksViewModel.mLink);
                if (!rvBrowseBooksViewModel.mLink.equals("null")) {
                    rvBrowseBooksViewModel.getBookListByLink(0, resultsPerPage, rvBrowseBooksViewModel.browseType);
                } else if (rvBrowseBooksViewModel.mPartialLink.equals("null")) {
                    rvBrowseBooksViewModel.getBookList(null, 0, resultsPerPage);
                } else {
                    L.iT("TJBROWSEBOOKS", "calling mPartialLink: = " + rvBrowseBooksViewModel.mPartialLink);
                    rvBrowseBooksViewModel.getBookListByLink(0, resultsPerPage, rvBrowseBooksViewModel.browseType);
                }
            } else if (!rvBrowseBooksViewModel.mPartialLink.equals("null")) {
                L.iT("TJBROWSEBOOKS", "calling mPartialLink: = " + rvBrowseBooksViewModel.mPartialLink);
                rvBrowseBooksViewModel.getBookListByLink(0, resultsPerPage, rvBrowseBooksViewModel.browseType);
            }
        }
    }

    /**
     * Copies the category id, rating, follow flag and type onto the book adapter; series mode
     * leaves it alone. mRVBookAdapter must be assigned before this is called.
     */
    private void setFollowButton() {
        if (!rvBrowseBooksViewModel.listMode.equals("serieslistmode")) {
            this.mRVBookAdapter.setUniqueId(rvBrowseBooksViewModel.uniqueId);
            this.mRVBookAdapter.setCategoryAvgRating(rvBrowseBooksViewModel.categoryAvgRating);
            this.mRVBookAdapter.setCategoryIsFollowable(rvBrowseBooksViewModel.categoryIsFollowable);
            this.mRVBookAdapter.setCategoryType(rvBrowseBooksViewModel.categoryType);
        }
    }

    /**
     * When the adapter already holds at least mTotalCount items, it only narrows the bottom
     * padding. Otherwise, when mAction is set, it requests offset mPageNum * resultsPerPage and
     * shows a "more results" count. That count is the smaller of one page and the remainder plus
     * one. Example: total 45 with 20 per page; at page 1 with 20 items the offset is 20 and the
     * count is 20; at page 2 with 40 items the offset is 40 and the count is 6.
     */
    public void paginateV2() {
        L.iT("paginateV2", "mLastRequestedPage = " + mLastRequestedPage);
        L.iT("paginateV2", "mPageNum = " + mPageNum);
        L.iT("paginateV2", "isLoadingData = " + isLoadingData);
        L.iT("paginateV2", "searchTerm = " + searchTerm);

        if (mLastRequestedPage <= mPageNum && !isLoadingData) {
            int offset;
            if (rv.getAdapter().getItemCount() >= rvBrowseBooksViewModel.mTotalCount && rvBrowseBooksViewModel.mTotalCount > 0) {
                rv.setPadding(spacingInPixels / 2, getResources().getDimensionPixelSize(R.dimen.general_margin_double), spacingInPixels / 2, getResources().getDimensionPixelSize(R.dimen.general_margin));
                L.iT("paginateV2", "mListView.getCount() = " + rv.getAdapter().getItemCount());
                L.iT("paginateV2", "this.mTotalCount = " + rvBrowseBooksViewModel.mTotalCount);
                L.iT("paginateV2", "mTotalCount = " + rvBrowseBooksViewModel.mTotalCount);
                L.iT("paginateV2", "paginate return 2");
            }
            else if (rvBrowseBooksViewModel.mAction != null && !"".equals(rvBrowseBooksViewModel.mAction.trim())) {
                offset = mPageNum * resultsPerPage;

                int count = rv.getAdapter().getItemCount();
                if (count < rvBrowseBooksViewModel.mTotalCount) {
                    rvBrowseBooksFragmentListener.displayMoreResults(Math.min(resultsPerPage, rvBrowseBooksViewModel.mTotalCount - count+1),false);
                }
                // Recorded before the request, so a repeat call for the same page is only held
                // back by isLoadingData.
                mLastRequestedPage = mPageNum;

                if (rvBrowseBooksViewModel.mGenreId != 0) {
                    rvBrowseBooksViewModel.getBookList(searchTerm,offset, resultsPerPage);
                } else if ((rvBrowseBooksViewModel.mLink != null && !rvBrowseBooksViewModel.mLink.equals("null")) || (rvBrowseBooksViewModel.mPartialLink != null && !rvBrowseBooksViewModel.mPartialLink.equals("null"))) {
                    rvBrowseBooksViewModel.getBookListByLink(offset, resultsPerPage, rvBrowseBooksViewModel.browseType);
                } else {
                    rvBrowseBooksViewModel.getBookList(searchTerm, offset, resultsPerPage);
                }
            }else {
                L.iT("paginateV2", "paginate return 3");
            }
        }
        else{
            L.iT("paginateV2", "paginate return 1");
        }
    }

    /**
     * Called after every load. The values passed in become the mTotalCount and mAction that
     * paginateV2 checks.
     */
    public void doPagination(int mTotalCount, String action) {
        L.iT("TJBROWSEBOOKS", "doPagination");
        increaseAndGetPageNum();
        rvBrowseBooksViewModel.mTotalCount = mTotalCount;
        rvBrowseBooksViewModel.mAction = action;
    }

    /**
     * The rotation animator is loaded once and reused; rotaionalSpinner must already have been
     * looked up by init.
     */
    public void animateLoadingImage(View view) {
        if (view == null)
            return;

        rotaionalSpinner.animate().alpha(1);
        rotaionalSpinner.setVisibility(View.VISIBLE);

        if (spinnerRotationSet == null) {
            spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(appInstance, R.animator.spinner_rotational);
        }
        spinnerRotationSet.setTarget(rotaionalSpinner);
        spinnerRotationSet.start();
    }

    private AnimatorSet spinnerRotationSet;

    @Override
    public void stopLoadingImageAnimation() {
        if(getView() == null)
            return;

        getView().findViewById(R.id.rotational_spinner).animate().alpha(0).setListener(new Animator.AnimatorListener() {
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
        if (super.getView() != null) mView = super.getView();
        return mView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // Hides the unlimited banner on teardown, but only in the case where onResume or
        // processData could have shown it.
        super.onDestroyView();
        if (!rvBrowseBooksViewModel.hasActiveProduct && rvBrowseBooksViewModel.isUnlimited) {
            rvBrowseBooksFragmentListener.setUnlimitedBannerVisibility(false);
        }
    }


}
