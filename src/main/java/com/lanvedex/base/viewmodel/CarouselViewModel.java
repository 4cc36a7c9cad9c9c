/*
 * Prepares the book list for a carousel screen from the screen's arguments. The constructor copies
 * the link, request, sort, category and centring values out of the bundle; missing text defaults
 * to "null" and missing numbers to -1. If the bundle already carries a non-empty book list that
 * covers the link's total, the status goes straight to SUCCESS. Otherwise BookRepository is asked
 * for the books, starting at the size of the list already held. A received result replaces
 * mBookList and sets currentIndex to the position to centre on. Observers follow loadStatus and
 * read getErrorMessage on ERROR.
 */
package com.lanvedex.base.viewmodel;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.repository.BookRepListener;
import com.lanvedex.base.repository.BookRepository;
import com.lanvedex.base.repository.Status;
import com.lanvedex.base.repository.model.CategoryBooklist;

import java.util.ArrayList;

public class CarouselViewModel extends ViewModel {

    public ArrayList<Book> mBookList;

    /**
     * The string "null" marks an absent value here and in the other text fields, matching the
     * defaults read from the bundle.
     */
    public String mLink ="null";
    public APIRequests mRequest;
    public String mSortMode;
    public int mCategoryId = -1;
    public String mTitle ="null";
    public int mPositionToCenter;
    public int mBookIdToCenter;
    public int mTotalBooksInTheLink;
    public String mCategoryName;
    public String mCategoryText;
    public String mCategoryType;
    public Parcelable layoutManagerState;
    /**
     * Stays -1 when the bundle already held every book. It becomes mPositionToCenter only after a
     * repository load succeeds.
     */
    public int currentIndex = -1;


    public static final String KEY_BOOKLIST = "bookList";
    public static final String KEY_LINK = "link";
    public static final String KEY_REQUEST = "request";

    public static final String KEY_CATEGORY_ID = "categoryId";
    public static final String KEY_TITLE = "title";
    public static final String KEY_SORT_MODE = "sortMode";
    public static final String KEY_CURRENT_INDEX = "currentIndex";
    public static final String KEY_CATEGORY_NAME = "categoryName";
    public static final String KEY_CATEGORY_TEXT = "categoryText";
    public static final String KEY_CATEGORY_TYPE = "categoryType";

    public static final String KEY_POSITION_TO_CENTER = "positionToCenter";
    public static final String KEY_BOOK_ID_TO_CENTER = "bookIdToCenter";
    public static final String KEY_TOTAL_BOOKS_IN_THE_LINK = "totalBooksInTheLink";
    public static final String KEY_SOME_DATA_IS_AVAILABLE_FROM_LAST_FRAGMENT = "someDataIsAvailalbeFromLastFragment";

    private MutableLiveData<Status> loadStatus = new MutableLiveData<>();

    private  String errorMessage;

    private BookRepository bookRepository = BookRepository.getInstance();


    public CarouselViewModel(Bundle bundle){
        // MutableLiveData.setValue throws off the main thread, so this constructor must run there.
        loadStatus.setValue(Status.LOADING);
        if(bundle != null) {

                mLink = bundle.getString(KEY_LINK, "null");
                // mRequest stays null when the bundle carries no request. A null request is still
                // passed on to the repository call.
                if(bundle.containsKey(KEY_REQUEST)) {
                    mRequest = (APIRequests) bundle.getSerializable(KEY_REQUEST);
                }
                mSortMode = bundle.getString(KEY_SORT_MODE, "null");
                mCategoryId = bundle.getInt(KEY_CATEGORY_ID, -1);
                mTitle = bundle.getString(KEY_TITLE, "null");
                mPositionToCenter = bundle.getInt(KEY_POSITION_TO_CENTER, -1);
                mBookIdToCenter = bundle.getInt(KEY_BOOK_ID_TO_CENTER, -1);
                // A total of -1 (missing) is never larger than a list size, so a non-empty passed
                // list with no total counts as complete.
                mTotalBooksInTheLink = bundle.getInt(KEY_TOTAL_BOOKS_IN_THE_LINK, -1);
                if(bundle.containsKey(KEY_BOOKLIST)) {
                    mBookList = bundle.getParcelableArrayList(KEY_BOOKLIST);

                }

                mCategoryName = bundle.getString(KEY_CATEGORY_NAME, "null");
                mCategoryText = bundle.getString(KEY_CATEGORY_TEXT, "null");
                mCategoryType = bundle.getString(KEY_CATEGORY_TYPE, "null");


        }

        CategoryBooklist categoryBooklist= null;
        // Wraps the passed list with its category details for the repository call. It stays null
        // when no list was passed.
        if(mBookList != null){
            categoryBooklist= new CategoryBooklist(mBookList, mCategoryName, mCategoryText, mCategoryType);
        }

        // Example: 20 books passed with total 20 gives SUCCESS and no request. 20 books with total
        // 50 requests from offset 20. An empty or missing list requests from offset 0.
        if(mBookList != null && mBookList.size()!= 0 && mTotalBooksInTheLink <= mBookList.size()){
            // the passed in booklist already holds every book of the link
            loadStatus.setValue(Status.SUCCESS);

        } else{

            // load the rest of the booklist, starting after the books already passed in
            int currentBooklistSize;
            if(mBookList != null) {
                currentBooklistSize = mBookList.size();
            }else{
                currentBooklistSize = 0;
            }
            L.iT("CarouselViewModel", "getting booklist from api");
            bookRepository.getCategoryBookList(mRequest, mCategoryId,  mLink,currentBooklistSize ,mSortMode, categoryBooklist, new BookRepListener<CategoryBooklist>() {
                @Override
                public void onDataReceived(CategoryBooklist categoryBooklist) {
                    currentIndex = mPositionToCenter;
                    // A null result keeps whatever list the bundle supplied, but the status still
                    // becomes SUCCESS.
                    if(categoryBooklist != null) {
                        mBookList = categoryBooklist.getBookList();
                    }
                    loadStatus.setValue(Status.SUCCESS);
                }

                @Override
                public void onError(String message) {
                    // Stored before the status change, so an observer reacting to ERROR already
                    // sees the message.
                    errorMessage = message;
                    loadStatus.setValue(Status.ERROR);
                }
            });

        }
        L.iT("ViewModel", "CarouselViewModel created");
    }

    public LiveData<Status> getLoadStatus() {
        return loadStatus;
    }

    public String getErrorMessage() {
        return errorMessage;
    }


    @Override
    protected void onCleared() {
        super.onCleared();
        L.iT("ViewModel", "CarouselViewModel destroyed");
    }



}
