/*
 * Backs a screen that pages through books or series. The constructor reads the browse settings
 * from the bundle. It derives the list mode from the link and, when no action is given, builds a
 * genre action from the genre id. getBookList fetches pages by list type with an optional search
 * query, while getBookListByLink fetches pages from a full or partial link. Both report LOADING or
 * PAGINATING up front, then SUCCESS, PAGINATED or ERROR when the repository answers. Every page
 * goes through processData, which refreshes the category details and appends to mBookList or
 * mSeriesList, so pages accumulate in the order they arrive. cancelSearches cancels requests under
 * a tag built from the title and sort mode.
 */
package com.lanvedex.base.viewmodel;

import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lanvedex.androidapp.R;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.helpers.UnlimitedProductsHelper;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.model.BrowseType;
import com.lanvedex.base.model.Series;
import com.lanvedex.base.repository.BookRepListener;
import com.lanvedex.base.repository.BookRepository;
import com.lanvedex.base.repository.Status;
import com.lanvedex.base.repository.model.RVList;

import java.util.ArrayList;

public class RVBrowseBooksViewModel extends ViewModel {

    private static final String TAG = RVBrowseBooksViewModel.class.getSimpleName();

    /**
     * Field initialisers run in declaration order, so this is set before mTitle below reads
     * resources from it.
     */
    private Application appInstance = ContextHolder.getApplication();

    public BrowseType browseType;
    public boolean showSortOptions = true;
    public String mAction = "";
    /**
     * Set again at the start of the constructor, then replaced by a bundle title or by a category
     * name from processData.
     */
    public String mTitle = appInstance.getResources().getString(R.string.browse_books);
    public String mLink = "";
    public int mGenreId = 0;
    public String mSortMode;

    /**
     * Chooses the repository list type in getBookList through the TYPE_* constants. 0, the default
     * when the bundle lacks the key, and any unlisted value keep BOOKS_IN_CATEGORY.
     */
    public int mYourBooksList = 0;

    public String mPartialLink = "";
    public String mParameter="";
    public boolean isUnlimited = false;
    public boolean hasActiveProduct = false;

    public int mStartingPoint = 0;
    public int mTotalCount = 0;
    public int totalNumberOfBooksToBrowse = 0;
    public boolean wasLastAPICallBookSearch = false;
    /**
     * Switches to SERIESLISTMODE in the constructor when the link contains "series".
     */
    public String listMode = BOOKLISTMODE;
    public boolean categoryIsFollowable = false;
    /**
     * Like the other category fields, this stays "null" until processData copies values from a
     * received page.
     */
    public String categoryAvgRating = "null";
    public int uniqueId = -1;
    public String categoryType = "null";
    public String categoryName = "null";
    public String categoryText = "null";
    public String categoryTextTitle = "null";

    public boolean carouselEnabled = true;



    public boolean seriesInCarousel = true;

    /**
     * Created on the first BOOKLIST page and added to on every later page. This class never clears
     * it.
     */
    public ArrayList<Book> mBookList = null;
    public ArrayList<Series> mSeriesList = null;




    public static final String KEY_TITLE = "title";
    public static final String KEY_STARTING_POINT = "startingPoint";
    public static final String KEY_TOTAL_RESULTS = "totalResults";
    public static final String KEY_ACTION = "action";
    public static final String KEY_SHOW_SORT = "showSort";
    public static final String KEY_LINK = "link";
    public static final String KEY_BOOKS = "books";
    public static final String KEY_YOUR_BOOKSLIST = "yourBooksList";
    public static final String KEY_GENRE_ID ="genreId";
    public static final String KEY_SORT = "Sort";
    public static final String KEY_PARAMETER = "parameter";
    public static final String KEY_PARTIAL_LINK = "partialLink";
    public static final String KEY_BROWSE_TYPE = "browseType";
    public static final String KEY_SORT_MENU_TITLE = "sortMenuTitle";
    public static final String SERIESLISTMODE = "serieslistmode";
    public static final String BOOKLISTMODE = "booklistmode";
    public static final int TYPE_SAVED_BOOKS = 1;
    public static final int TYPE_BOOKS_IN_CATEGORY = 4;
    public static final int TYPE_LIBRARY_BOOKS = 2;
    public static final int TYPE_SAVED_FAMILY_BOOKS = 3;

    private MutableLiveData<Status> loadStatus = new MutableLiveData<>();

    private  String errorMessage;

    private BookRepository bookRepository = BookRepository.getInstance();


    public RVBrowseBooksViewModel(Bundle bundle){

        // MutableLiveData.setValue throws off the main thread, so this constructor must run there.
        loadStatus.setValue(Status.LOADING);
        mTitle = appInstance.getString(R.string.browse_books);

        if(bundle!= null){
            showSortOptions=bundle.getBoolean(KEY_SHOW_SORT, true);
            // May be null, and a null action is what selects the genre branch below.
            mAction =  bundle.getString(KEY_ACTION);
            mLink =  bundle.getString(KEY_LINK, "null");
            mParameter = bundle.getString(KEY_PARAMETER, "null");
            mPartialLink = bundle.getString(KEY_PARTIAL_LINK, "null");
            browseType = (BrowseType) bundle.get(KEY_BROWSE_TYPE);
            // hasActiveProduct is looked up only for unlimited browsing and stays false otherwise.
            isUnlimited = browseType == BrowseType.UNLIMTED;
            if(isUnlimited){
                hasActiveProduct = UnlimitedProductsHelper.getInstance().getActiveProduct() != null;
            }


            L.iT("MMAUnlimited", "browseFragment: browseType:  "+browseType);

            // A plain substring test: any real link containing "series" selects series mode. The
            // "null" default never does.
            if(!mLink.equals("null") && mLink.contains("series") ){
                listMode = SERIESLISTMODE;
            }


            // The default title set above stays unless the bundle carries a non-null title.
            if(bundle.getString(KEY_TITLE) != null ){
                mTitle = bundle.getString(KEY_TITLE, appInstance.getString(R.string.browse_books));
            }

            // Example: genreId -12 gives mGenreId 12 and action "booklist/genre/12". A missing
            // genreId gives 0 and "booklist/genre/0".
            if(mAction == null){
                mGenreId = bundle.getInt(KEY_GENRE_ID);
                L.iT(TAG, "genreId = "+ mGenreId);
                mSortMode = bundle.getString(KEY_SORT);

                // use the absolute value of a negative genre id
                if(mGenreId < 0){
                    mGenreId = mGenreId* -1;
                }
                mAction = "booklist/genre/"+ mGenreId;
            }

            // A missing key gives 0, which getBookList treats as a category list.
            mYourBooksList =  bundle.getInt(KEY_YOUR_BOOKSLIST);

        }else{
            L.e("No bundle passed to BrowseBooksFragment");
        }

    }

    public void getBookList(String query, final int offset, int resultsPerPage) {
        L.iT(TAG, "getBookList - ", "searchTerm: " + query);
        L.iT(TAG, "getBookList - ", "offset: " + offset);
        L.iT(TAG, "getBookList - ", "resultPerPage: " + resultsPerPage);

        L.iT(TAG, "getBookList - ", "genrdId: " + mGenreId);
        // Offset 0 marks a first page (LOADING). Any other offset reports PAGINATING.
        if(offset == 0){
            loadStatus.setValue(Status.LOADING);
        }else{

            loadStatus.setValue(Status.PAGINATING);
        }

        BookRepository.BookListType bookListType = BookRepository.BookListType.BOOKS_IN_CATEGORY;
        // Reset on every call. Only the category list keeps sort options; saved, library and
        // saved-family lists turn them off.
        showSortOptions = true;
        switch(mYourBooksList){

            case TYPE_SAVED_BOOKS:
                bookListType = BookRepository.BookListType.SAVED_BOOKS;
                showSortOptions = false;
                break;
            case TYPE_BOOKS_IN_CATEGORY:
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

        // remember whether this call was a book search
        wasLastAPICallBookSearch = (query != null && !query.equals("null"));
        bookRepository.getBookListByType(bookListType, query, mGenreId, mTitle, mSortMode, offset, resultsPerPage, null, false, new BookRepListener<RVList>() {
            @Override
            public void onDataReceived(RVList rvList) {


                // processData runs before the status change, so observers see the appended data
                // when SUCCESS or PAGINATED arrives.
                processData(rvList);
                if(offset == 0){
                    loadStatus.setValue(Status.SUCCESS);
                }else{
                    loadStatus.setValue(Status.PAGINATED);
                }
            }

            @Override
            public void onError(String message) {
                errorMessage = message;
                loadStatus.setValue(Status.ERROR);
            }
        });
    }

    public void getBookListByLink(final int offset, int resultsPerPage, BrowseType browseType) {

        L.iT(TAG, "getBookListByLink - ", "offset: " + offset);
        L.iT(TAG, "getBookListByLink - ", "resultPerPage: " + resultsPerPage);
        if(offset == 0){
            loadStatus.setValue(Status.LOADING);
        }else{

            loadStatus.setValue(Status.PAGINATING);
        }
        BookRepository.LinkType linkType = BookRepository.LinkType.FULL_LINK;
        String link;
        // mLink defaults to "null" from the bundle, so that string counts as absent just like a
        // real null.
        if(mLink != null && !mLink.equals("null")){
            link = mLink;
        }else{
            // no full link given, fall back to the partial link
            link = mPartialLink;
            linkType = BookRepository.LinkType.PARTIAL_LINK;
        }

        // For example, title "Mystery" with sort "popular" gives "browseMysterypopular".
        // cancelSearches builds its tag from the same prefix plus "Search".
        String audnums = "browse"+mTitle+mSortMode;
        bookRepository.getBookListByLink(linkType, link, mParameter, audnums, mSortMode, offset, resultsPerPage, new BookRepListener<RVList>() {
            @Override
            public void onDataReceived(RVList rvList) {

                processData(rvList);
                if(offset == 0){
                    loadStatus.setValue(Status.SUCCESS);
                }else{
                    loadStatus.setValue(Status.PAGINATED);
                }
            }

            @Override
            public void onError(String message) {
                errorMessage = message;
                loadStatus.setValue(Status.ERROR);
            }
        }, browseType);
    }


    private void processData( RVList rvList){
        // A null page changes nothing here, but the caller still sets SUCCESS or PAGINATED
        // afterwards.
        if(rvList == null){
            return;
        }

        // The totals and category details are overwritten by every page, so the latest response
        // wins.
        totalNumberOfBooksToBrowse = rvList.getTotalSize();
        categoryIsFollowable = rvList.getCategoryIsFollowable();
        categoryAvgRating = rvList.getCategoryAvgRating();
        uniqueId = rvList.getUniqueId();

        if(rvList.getMode() == RVList.Mode.BOOKLIST) {
            if(mBookList == null){
                mBookList = new ArrayList<>();
            }
            categoryType = rvList.getCategoryType();
            categoryName = rvList.getCategoryName();
            categoryText = rvList.getCategoryText();
            // The title is replaced only when the category has a name and the current title is
            // still a placeholder, "null" or "Loading...". Any other title is kept.
            if(!categoryName.equals("null") && (mTitle.equals("null") || mTitle.equals("Loading..."))){
                mTitle = categoryName;
            }
            carouselEnabled = rvList.getCarouselEnabled();
            categoryTextTitle = rvList.getCategoryTextTitle();
            mBookList.addAll(rvList.getCollection());


        }else{
            // Any mode other than BOOKLIST is handled as a series page.
            if(mSeriesList == null){
                mSeriesList = new ArrayList<>();
            }
            if(mSeriesList != null) {
                mSeriesList.addAll(rvList.getCollection());
            }

        }
    }

    public LiveData<Status> getLoadStatus() {
        return loadStatus;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void cancelSearches() {
        // Built from the current mTitle and mSortMode, so changing either after a search starts
        // produces a different tag.
        String searchTag = "browse"+mTitle+mSortMode+"Search";
        bookRepository.cancelRequests(searchTag);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        L.iT(TAG, "Viewmodel destroyed");
    }
}
