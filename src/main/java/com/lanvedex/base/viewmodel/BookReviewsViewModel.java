/*
 * Holds the state of a book's reviews screen. The constructor reads the book from the bundle,
 * reuses any ReviewInfo already stored for that book in BookReviewManager's shared lists, and
 * requests the first page of reviews. getReviewsList fetches a page through BookRepository and
 * reports progress through loadStatus. A page at offset 0 replaces reviewsList, while later pages
 * receive the earlier reviews. Every request carries a tag built from the book id, so onCleared
 * can cancel whatever is still pending. setBookRating stores a rating in the ReviewInfo, first
 * creating and registering one when none exists.
 */
package com.lanvedex.base.viewmodel;

import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.base.AppConstants;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.model.ReviewInfo;
import com.lanvedex.base.repository.BookRepListener;
import com.lanvedex.base.repository.BookRepository;
import com.lanvedex.base.repository.Status;
import com.lanvedex.base.repository.model.Review;
import com.lanvedex.base.repository.model.ReviewsList;
import com.lanvedex.base.utils.BookReviewManager;

import java.util.ArrayList;

public class BookReviewsViewModel extends ViewModel {


    private static final String TAG = BookReviewsViewModel.class.getSimpleName();
    /**
     * Set to LOADING in the constructor, then moved to SUCCESS, PAGINATED or ERROR by the
     * repository callbacks. Observers read getErrorMessage after seeing ERROR.
     */
    private MutableLiveData<Status> loadStatus = new MutableLiveData<>();
    private String errorMessage = "";

    private BookRepository bookRepository = BookRepository.getInstance();

    public ReviewsList reviewsList;

    public Book mBook;
    public ReviewInfo reviewInfo;

    public BookReviewManager bookReviewManager;
    /**
     * Star filter used for the first request; its values are the SHOW_* constants below, starting
     * at SHOW_ALL_STARS.
     */
    public int currentStarsToShow = 0;

    public static final int SHOW_ALL_STARS = 0;
    public static final int SHOW_5_STARS = 5;
    public static final int SHOW_4_STARS =4;
    public static final int SHOW_3_STARS = 3;
    public static final int SHOW_2_STARS = 2;
    public static final int SHOW_1_STARS = 1;

    public static final String KEY_BOOK = "book";



    /**
     * Tag shared by every review request for this book, for example "bookreviews42" for book id
     * 42. It stays null when the bundle holds no book.
     */
    private String networkTag;


    public BookReviewsViewModel(Bundle bundle){
        // MutableLiveData.setValue throws off the main thread, so this constructor must run there.
        loadStatus.setValue(Status.LOADING);

        if(bundle != null){
            mBook = (Book)bundle.get(KEY_BOOK);
        }



        // The app's BookReviewManager; the ReviewInfo lists below are the app's too.
        bookReviewManager = AudiobooksApp.getInstance().getBookReviewManager();

        if(mBook != null) {
            networkTag = "bookreviews"+mBook.getId();

            int index = -1;

            if(bookReviewManager != null){
                // look up a previously stored review info for this book
                ArrayList<Integer> revInfoBookIdArrayList = AudiobooksApp.getInstance().getReviewInfoBookIdArrayList();
                if(!revInfoBookIdArrayList.isEmpty()){
                    L.iT("REVIEWINFO", "1");
                    // The id list and the info list are parallel: a book id's position in the
                    // first is its ReviewInfo's position in the second. indexOf returns -1 when
                    // the id is absent, which skips the lookup below.
                    index = revInfoBookIdArrayList.indexOf(mBook.getId());
                }


                if(index != -1){
                    L.iT("REVIEWINFO", "2");

                    ArrayList<ReviewInfo> reviewInfoArrayList = AudiobooksApp.getInstance().getReviewInfoArrayList();
                    if(!reviewInfoArrayList.isEmpty()) {
                        L.iT("REVIEWINFO", "3");
                        reviewInfo = reviewInfoArrayList.get(index);
                    }
                }
            }


            // reviewsList is always null in a new instance, so the first page (offset 0,
            // currentStarsToShow) is always requested here.
            if(reviewsList == null){

                getReviewsList(currentStarsToShow, 0);
            }
        }
    }

    public void setBookRating(int bookRating){
        // The new ReviewInfo and the book id are appended together, so both lists keep the same
        // positions for the constructor's lookup.
        if(reviewInfo == null ){
            reviewInfo = new ReviewInfo();


            if(bookReviewManager != null){
                AudiobooksApp.getInstance().getReviewInfoArrayList().add(reviewInfo);
                AudiobooksApp.getInstance().getReviewInfoBookIdArrayList().add(mBook.getId());
            }
        }
        reviewInfo.setBookRating(bookRating);

    }

    public LiveData<Status> getLoadStatus() {
        return loadStatus;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void getReviewsList(int stars, int offset) {
        // Only a first page sets LOADING. Later pages leave the status alone until their result
        // arrives.
        if(offset == 0){
            loadStatus.setValue(Status.LOADING);
        }

        bookRepository.getReviewsList(mBook.getId(), stars, AppConstants.RESULTS_PER_PAGE, offset, networkTag, new BookRepListener<ReviewsList>() {
            @Override
            public void onDataReceived(ReviewsList gotReviewsList) {
                if (offset == 0) {
                    reviewsList = gotReviewsList;
                    loadStatus.setValue(Status.SUCCESS);
                } else {
                    // merge the already loaded reviews into the new page
                    ArrayList<Review> currentReviewsList = reviewsList.getReviews();
                    reviewsList = gotReviewsList;
                    reviewsList.updateWithExistingReviews(currentReviewsList);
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

    @Override
    protected void onCleared() {
        super.onCleared();
        L.iT(TAG, "Viewmodel destroyed");
        // Cancels any request still pending under this book's networkTag once the ViewModel is
        // discarded.
        bookRepository.cancelRequests(networkTag);


    }



}
