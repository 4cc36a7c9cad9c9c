/*
 * Holds the state of a browse screen that lists books or series, and loads pages of them through
 * BookRepository. The constructor reads navigation arguments from a Bundle and settles the sort
 * mode, falling back to the server default. getBookList (by category or by the user's own list)
 * and getBookListByLink (by full or partial link) set loadStatus to LOADING or PAGINATING, then
 * request a page. On reply, processData appends the items to mBookList or mSeriesList and copies
 * the category metadata; the status then becomes SUCCESS or PAGINATED, or ERROR with errorMessage
 * set. Observers follow getLoadStatus, and getErrorMessage is meaningful after ERROR.
 */
package com.lanvedex.androidapp.viewmodel;

import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lanvedex.androidapp.R;
import com.lanvedex.androidapp.helpers.SortingOptionHelper;
import com.lanvedex.androidapp.model.SortingOption;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.helpers.UnlimitedProductsHelper;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.model.BrowseType;
import com.lanvedex.base.model.Series;
import com.lanvedex.base.preferences.PreferenceConstants;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.repository.BookRepListener;
import com.lanvedex.base.repository.BookRepository;
import com.lanvedex.base.repository.Status;
import com.lanvedex.base.repository.model.RVList;

import java.util.ArrayList;

public class BrowseBooksViewModel extends ViewModel {

    /*
    Start of Intent Keys
     */
    public static final String KEY_PARTIAL_LINK = "partialLink";
    public static final String KEY_PARAMETER = "parameter";
    public static final String KEY_GENRE_ID = "genreId";
    public static final String KEY_BROWSE_TYPE = "browseType";
    public static final String KEY_TITLE = "title";
    public static final String SERIESLISTMODE = "serieslistmode";
    public static final String BOOKLISTMODE = "booklistmode";
    public static final String KEY_ACTION = "action";
    public static final String KEY_LINK = "link";
    public static final String KEY_STARTING_POINT = "startingPoint";
    public static final String KEY_SORT = "Sort";
    public static final String KEY_TOTAL_RESULTS = "totalResults";
    public static final String KEY_YOUR_BOOKSLIST = "yourBooksList";
    public static final String KEY_SHOW_SORT = "showSort";
    public static final String KEY_SORT_MENU_TITLE = "sortMenuTitle";
    public static final String KEY_BOOKS = "books";

    /*
   End of Intent Keys
    */

    public static final int TYPE_SAVED_BOOKS = 1;
    public static final int TYPE_LIBRARY_BOOKS = 2;
    public static final int TYPE_SAVED_FAMILY_BOOKS = 3;
    public static final int TYPE_BOOKS_IN_CATEGORY = 4;

    private static final String TAG = "BrowseBooksViewModel";

    /**
     * Taken from ContextHolder when the object is built and used to resolve string resources.
     */
    private Application appInstance = ContextHolder.getApplication();
    /*
    book list variables
     */

    private BookRepository bookRepository;
    private SortingOptionHelper sortingOptionHelper;

    /**
     * Null until the first page of that mode arrives; processData appends, so successive pages
     * accumulate in the same list.
     */
    public ArrayList<Series> mSeriesList = null;
    public ArrayList<Book> mBookList = null;
    public boolean showSortOptions = true;

    /**
     * Sort id of the chosen sorting option; the constructor guarantees it is non-null afterwards.
     */
    public String mSortMode;

    public String mAction = "";
    public String mLink = "";
    public String mPartialLink = "";
    public String mParameter = "";
    public int mGenreId = 0;
    public int mStartingPoint;
    public int mTotalCount;
    public int mYourBooksList = 0;
    public boolean isUnlimited = false;
    public boolean hasActiveProduct = false;
    public String mTitle;
    public String listMode = BOOKLISTMODE;
    public boolean seriesInCarousel = true;
    public int totalNumberOfBooksToBrowse = 0;
    public boolean wasLastAPICallBookSearch = false;
    public BrowseType browseType;
    private MutableLiveData<Status> loadStatus;

    public boolean categoryIsFollowable = false;
    /**
     * Category fields start as the literal string "null", the same marker processData and the
     * constructor compare against.
     */
    public String categoryAvgRating = "null";
    public int uniqueId = -1;
    public String categoryType = "null";
    public String categoryName = "null";
    public String categoryText = "null";
    public String categoryTextTitle = "null";
    public boolean carouselEnabled = true;


    /**
     * Puts observers back into the loading state without starting a request.
     */
    public void resetLoadStatus(){
        loadStatus.setValue(Status.LOADING);
    }

    public ArrayList<SortingOption> getSortingOptions(){
        return sortingOptionHelper.getSortingOptions();
    }

    /**
     * The index must be valid for getSortingOptions(). Returns whether the sort id changed:
     * selecting the option that is already active returns false, so a caller can skip reloading.
     */
    public boolean setSelectedSortingOptionIndex(int index) {
        SortingOption sortingOption = sortingOptionHelper.getSortingOptions().get(index);
        boolean hasChanged = !mSortMode.equals(sortingOption.getSortId());
        mSortMode = sortingOption.getSortId();
        return hasChanged;
    }

    public BrowseBooksViewModel(Bundle bundle) {
        loadStatus = new MutableLiveData<>();
        bookRepository = BookRepository.getInstance();
        loadStatus.setValue(Status.LOADING);
        mTitle = appInstance.getString(R.string.browse_books);

        if (bundle != null) {
            showSortOptions = bundle.getBoolean(KEY_SHOW_SORT, true);

            mAction = bundle.getString(KEY_ACTION);
            // Missing link arguments default to the literal "null", which later checks test for
            // instead of Java null.
            mLink = bundle.getString(KEY_LINK, "null");
            mParameter = bundle.getString(KEY_PARAMETER, "null");
            mPartialLink = bundle.getString(KEY_PARTIAL_LINK, "null");
            // An absent browse type gives null, which leaves isUnlimited false.
            browseType = (BrowseType) bundle.get(KEY_BROWSE_TYPE);
            isUnlimited = browseType == BrowseType.UNLIMTED;
            if (isUnlimited) {
                hasActiveProduct = UnlimitedProductsHelper.getInstance().getActiveProduct() != null;
            }

            // Any link containing "series" switches the screen to series list mode.
            if (!mLink.equals("null") && mLink.contains("series")) {
                listMode = SERIESLISTMODE;
            }

            if (bundle.getString(KEY_TITLE) != null) {
                mTitle = bundle.getString(KEY_TITLE, appInstance.getString(R.string.browse_books));
            }

            // Without an action, a genre action is built from the genre id, with negatives made
            // positive: -12 gives "booklist/genre/12", and a missing id gives "booklist/genre/0".
            // The sort argument is read only on this path.
            if (mAction == null) {
                mGenreId = bundle.getInt(KEY_GENRE_ID);
                mSortMode = bundle.getString(KEY_SORT);
                if (mGenreId < 0) {
                    mGenreId = mGenreId * -1;
                }
                mAction = "booklist/genre/" + mGenreId;
            }

            mYourBooksList = bundle.getInt(KEY_YOUR_BOOKSLIST);
        }
        // Sorting options come from a server-provided preference string. A sort mode that is null,
        // empty or "null" is replaced by the default, which also covers a null bundle.
        sortingOptionHelper = new SortingOptionHelper(PreferencesManager.getInstance().getStringPreference(PreferenceConstants.SERVER_SORTING_OPTIONS));
        if (mSortMode == null || mSortMode.equals("") || mSortMode.equals("null")){
            mSortMode = sortingOptionHelper.getDefaultSortingOption().getSortId();
        }
    }


    /**
     * Offset 0 is a fresh load (LOADING then SUCCESS); any other offset is a further page
     * (PAGINATING then PAGINATED). The callback uses the same offset to choose its final status.
     */
    public void getBookList(final String searchTerm, final int offset, final int limit) {
        if (offset == 0 ) {
            loadStatus.setValue(Status.LOADING);
        } else {
            loadStatus.setValue(Status.PAGINATING);
        }

        BookRepository.BookListType bookListType = BookRepository.BookListType.BOOKS_IN_CATEGORY;
        // Reset on each call, because an earlier user-list type may have turned sorting off.
        showSortOptions = true;
        switch (mYourBooksList) {
            case TYPE_SAVED_BOOKS:
                bookListType = BookRepository.BookListType.SAVED_BOOKS;
                showSortOptions = false;
                break;
            case TYPE_LIBRARY_BOOKS:
                bookListType = BookRepository.BookListType.LIBRARY_BOOKS;
                showSortOptions = false;
                break;
            case TYPE_SAVED_FAMILY_BOOKS:
                bookListType = BookRepository.BookListType.SAVED_FAMILY_BOOKS;
                showSortOptions = false;
                break;
        }
        // A null search term or the literal "null" counts as no search.
        wasLastAPICallBookSearch = searchTerm != null && !searchTerm.equals("null");
        bookRepository.getBookListByType(bookListType, searchTerm, mGenreId, mTitle, mSortMode, offset, limit, null,false, new BookRepListener<RVList<Book>>() {
            @Override
            public void onDataReceived(RVList<Book> data) {
                processData(data);
                if (offset == 0 ) {
                    loadStatus.setValue(Status.SUCCESS);
                }else {
                    loadStatus.setValue(Status.PAGINATED);
                }
            }

            @Override
            public void onError(String error) {
                errorMessage = error;
                loadStatus.setValue(Status.ERROR);
            }
        });

    }


    /**
     * A full link is preferred; mPartialLink is used with PARTIAL_LINK when mLink is null or
     * "null". The browseType argument is passed through to the repository unchanged.
     */
    public void getBookListByLink(final int offset, int limit, BrowseType browseType) {
        if (offset == 0) {
            loadStatus.setValue(Status.LOADING);
        } else {
            loadStatus.setValue(Status.PAGINATING);
        }

        BookRepository.LinkType linkType = BookRepository.LinkType.FULL_LINK;
        String link;
        if(mLink == null || mLink.equals("null")){
            link = mPartialLink;
            linkType = BookRepository.LinkType.PARTIAL_LINK;
        }else{
            link = mLink;
        }
        // Request key built from the title and sort mode, so changing either gives a different
        // key.
        String uniqueKey = "browse" + mTitle + mSortMode;
        bookRepository.getBookListByLink(linkType, link, mParameter, uniqueKey, mSortMode, offset, limit, new BookRepListener<RVList<Book>>() {
            @Override
            public void onDataReceived(RVList<Book> data) {
                processData(data);
                if (offset == 0 ) {
                    loadStatus.setValue(Status.SUCCESS);
                }else {
                    loadStatus.setValue(Status.PAGINATED);
                }
            }

            @Override
            public void onError(String error) {
                errorMessage = error;
                loadStatus.setValue(Status.ERROR);
            }
        }, browseType);

    }

    // Raw type: the collection holds books or series depending on the list mode
    private void processData(RVList data) {
        if (data == null) {
            return;
        }

        totalNumberOfBooksToBrowse = data.getTotalSize();

        categoryIsFollowable = data.getCategoryIsFollowable();
        categoryAvgRating = data.getCategoryAvgRating();
        uniqueId = data.getUniqueId();
        categoryType = data.getCategoryType();
        categoryName = data.getCategoryName();
        // The category name replaces the title only if the name is not "null" and the title is
        // still "null" or the "Loading..." placeholder, so a title passed in the bundle is kept.
        if (!categoryName.equals("null") && (mTitle.equals("null") || mTitle.equals("Loading..."))) {
            mTitle = categoryName;
        }
        categoryText = data.getCategoryText();
        carouselEnabled = data.getCarouselEnabled();
        categoryTextTitle = data.getCategoryTextTitle();

        // The response mode, not listMode, decides which list receives the items.
        if (data.getMode() == RVList.Mode.BOOKLIST) {
            if (mBookList == null) {
                mBookList = new ArrayList<>();
            }

            mBookList.addAll(data.getCollection());

        } else {
            if (mSeriesList == null) {
                mSeriesList = new ArrayList<>();
            }

            mSeriesList.addAll(data.getCollection());
        }

    }

    public LiveData<Status> getLoadStatus() {
        return loadStatus;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    private String errorMessage;

    /**
     * Cancels repository requests registered under "browse" + title + sort mode + "Search"; it
     * must run with the same title and sort mode that were in effect when the search started,
     * because either one changes the key.
     */
    public void cancelSearches() {
        String uniqueKey = "browse" + mTitle + mSortMode + "Search";
        bookRepository.cancelRequests(uniqueKey );
    }
}
