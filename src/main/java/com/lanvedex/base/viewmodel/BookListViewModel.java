/*
 * Loads and holds one list of books for a list screen, either a category list by id or a
 * link-based list such as similar books, and reports progress through a Status LiveData. A caller
 * sets mId, requestType, mParameterString and urlParameterString, calls setNetworkTag, then calls
 * retrieveBooks. The repository callbacks feed processData, which fills mBooks and the category
 * fields and sets SUCCESS or ERROR. The same tag labels every request and is what onCleared
 * cancels, while isRefreshNeeded decides whether retrieveBooks fetches again or reuses mBooks.
 */
package com.lanvedex.base.viewmodel;

import android.app.Application;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lanvedex.androidapp.R;
import com.lanvedex.base.AppConstants;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.repository.BookRepListener;
import com.lanvedex.base.repository.BookRepository;
import com.lanvedex.base.repository.Status;
import com.lanvedex.base.repository.model.RVList;

import java.util.ArrayList;

public class BookListViewModel extends ViewModel {

    public static final String KEY_BOOKS_ARRAY = "bookArray";

    public Parcelable layoutManagerState;
    public ArrayList<Book> mBooks;
    public APIRequests mRequest;
    public int bookDetailsViewBookId, smoothScrollDirection, totalCount;
    public boolean carouselEnabled;
    public String categoryType, sortId, categoryName, categoryText, categoryTextTitle;
    public Book firstBook;
    public String mTitle;
    public String eventLocation;
    public String tag;
    public int mId;
    public boolean showSeeAll;
    public int mTTL;
    public String mParameterString;
    public boolean showDetails;
    public boolean showContextMenu;
    /**
     * True at the start and after any error, false after a successful load. retrieveBooks
     * refetches only while this is true or mBooks is empty.
     */
    public boolean isRefreshNeeded = true;

    public String urlParameterString; // concatenated with tag
    public RequestType requestType;

    public enum RequestType {
        BOOKLIST, SIMILAR_BOOKS, SAVED_BOOKS, LIBRARY_BOOKS
    }

    private MutableLiveData<Status> statusMutableLiveData;
    private Application appInstance;
    private BookRepository bookRepository;
    private String errorMessage;

    public BookListViewModel(Bundle arguments) {
        appInstance = ContextHolder.getApplication();
        bookRepository = BookRepository.getInstance();

        mBooks = new ArrayList<Book>();
        mRequest = null;
        bookDetailsViewBookId = 0;
        smoothScrollDirection = 1;
        totalCount = 0;
        carouselEnabled = false;
        // The category fields start as the text "null" and are replaced from the response in
        // processData.
        categoryType = "null";
        sortId = "null";
        categoryName = "null";
        categoryText = "null";
        categoryTextTitle = "null";
        firstBook = null;
        mTitle = "";
        eventLocation = "";
        tag = null;
        mId = 0;
        showSeeAll = true;
        mTTL = 0;
        mParameterString = null;
        showDetails = false;
        showContextMenu = false;

        requestType = RequestType.BOOKLIST;

        statusMutableLiveData = new MutableLiveData<>();
        statusMutableLiveData.setValue(Status.LOADING);

        if (arguments != null && arguments.get(KEY_BOOKS_ARRAY) != null) {
            mBooks = (ArrayList<Book>) arguments.get(KEY_BOOKS_ARRAY);
        }

        // A non-empty list passed in the arguments is reported at once as SUCCESS; otherwise the
        // status stays LOADING.
        if (mBooks != null && mBooks.size() > 0) {
            statusMutableLiveData.setValue(Status.SUCCESS);
        }

        L.iT("ViewModels", "BookListViewModel created");
    }

    /**
     * Must run after requestType, mId and urlParameterString are set. Examples: SIMILAR_BOOKS with
     * urlParameterString "abc" gives "SIMILAR_BOOKSabc", and BOOKLIST with mId 42 gives
     * "BOOKLIST42".
     */
    public void setNetworkTag() {

        if (requestType != RequestType.BOOKLIST) {
            tag = requestType + urlParameterString;
        } else {
            // The empty string forces string concatenation between the enum and the int.
            tag = requestType + "" + mId;
        }
    }

    // shall we get new data or not?
    // if refresh is needed show loading status
    public void retrieveBooks() {
        // A refresh empties the list first, so stale books are not shown alongside LOADING.
        if (isRefreshNeeded) {
            statusMutableLiveData.setValue(Status.LOADING);
            mBooks.clear();
        }

        // if we did not ask for refresh and mBooks is already set with results don't retrieve them again
        if ((!isRefreshNeeded) && (mBooks != null && mBooks.size() > 0)) {
            statusMutableLiveData.setValue(Status.SUCCESS);
        } else {
            // The two checks are independent. A nonzero mId with a non-BOOKLIST type starts both
            // requests, while mId 0 with BOOKLIST starts none and leaves the status unchanged.
            if (mId != 0) {
                doAction(mId);
            }
            if (requestType != RequestType.BOOKLIST) {
                doRequest(requestType);
            }
        }
    }

    private void doAction(int id) {
        L.iT("BookListTest", "getting " + id + " From server");

        // Passes the inverse of isRefreshNeeded to the repository, and asks for
        // AppConstants.RESULTS_PER_LIST results under tag.
        bookRepository.getBookListByType(BookRepository.BookListType.BOOKS_IN_CATEGORY_BOOKLIST, null, id, "", null, -1, AppConstants.RESULTS_PER_LIST, tag, !isRefreshNeeded, new BookRepListener<RVList>() {
            @Override
            public void onDataReceived(RVList data) {
                L.iT("bookListTest", "data received for " + id);
                processData(data);
            }

            @Override
            public void onError(String message) {
                errorMessage = message;
                // Marking a refresh as needed makes the next retrieveBooks call fetch again.
                isRefreshNeeded = true;
                statusMutableLiveData.setValue(Status.ERROR);
            }
        });
    }

    private void doRequest(RequestType requestType) {

        // Every requestType that reaches here asks for the SIMILAR_BOOKS link, using
        // mParameterString and AppConstants.RESULTS_PER_PAGE results.
        BookRepository.LinkType linkType = BookRepository.LinkType.SIMILAR_BOOKS; // default link type
        if (requestType == RequestType.SIMILAR_BOOKS) {
            linkType = BookRepository.LinkType.SIMILAR_BOOKS;
        }

        bookRepository.getBookListByLink(linkType, mParameterString, null, tag, null, 0, AppConstants.RESULTS_PER_PAGE, new BookRepListener<RVList>() {
            @Override
            public void onDataReceived(RVList data) {
                processData(data);
            }

            @Override
            public void onError(String message) {
                errorMessage = message;
                isRefreshNeeded = true;
                statusMutableLiveData.setValue(Status.ERROR);
            }
        }, null);
    }

    private void processData(RVList rvList) {

        // A null list is treated as an error with no new message, so getErrorMessage returns
        // whatever it held before.
        if (rvList == null) {
            statusMutableLiveData.setValue(Status.ERROR);
            return;
        }

        totalCount = rvList.getTotalSize();

        // series lists are not handled here
        if (totalCount >= 1 && rvList.getMode() != RVList.Mode.SERIESLIST) {

            if (mBooks == null) {
                mBooks = new ArrayList<Book>();
            } else {
                mBooks.clear();
            }

            // contains, and therefore Book.equals, drops duplicates. firstBook is set only while
            // it is still null, so it keeps the first book seen across reloads.
            for (Book book : (ArrayList<Book>) rvList.getCollection()) {

                if (!mBooks.contains(book)) {
                    mBooks.add(book);
                }
                firstBook = firstBook != null ? firstBook : book;
            }
            // Example: with 50 books in total, showSeeAll true and a per-list limit below 50, one
            // empty Book is appended, so the list holds one more entry than the books received.
            if (totalCount > AppConstants.RESULTS_PER_LIST && showSeeAll) {
                mBooks.add(new Book()); // Add empty book at the end of eventList to trigger showing "See All" button
            }

            categoryType = rvList.getCategoryType();
            categoryName = rvList.getCategoryName();
            // categoryText is filled from the category name, just like categoryName.
            categoryText = rvList.getCategoryName();
            carouselEnabled = rvList.getCarouselEnabled();
            categoryTextTitle = rvList.getCategoryTextTitle();
            sortId = rvList.getSortId();

            isRefreshNeeded = false;

            statusMutableLiveData.setValue(Status.SUCCESS);

        } else {

            if (requestType == RequestType.SAVED_BOOKS) {

                // A message shorter than five characters counts as missing and is replaced with a
                // text chosen by requestType; a longer message left from an earlier error is kept.
                if (errorMessage == null || errorMessage.length() < 5) {
                    errorMessage = appInstance.getResources().getString(R.string.no_saved_books);
                }
            } else if (requestType == RequestType.LIBRARY_BOOKS) {

                if (errorMessage == null || errorMessage.length() < 5) {
                    errorMessage = appInstance.getResources().getString(R.string.no_history);
                }
            } else {

                if (errorMessage == null || errorMessage.length() < 5) {
                    errorMessage = appInstance.getResources().getString(R.string.no_books_in_list);
                }
            }

            statusMutableLiveData.setValue(Status.ERROR);
        }
    }

    public LiveData<Status> getLoadingStatus() {
        return statusMutableLiveData;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        L.iT("ViewModels", "BookListViewModel destroyed");

        // Cancels every request labelled with tag, which is still null if setNetworkTag never ran.
        bookRepository.cancelRequests(tag);
    }
}
