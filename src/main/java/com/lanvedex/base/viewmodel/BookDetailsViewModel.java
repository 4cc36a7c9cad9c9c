/*
 * Keeps the state of a book details screen: the book, its first page of reviews and the result of
 * a request to be notified about the book. Reviews and notification requests go through
 * BookRepository, and their outcomes are published as LiveData so the screen can react. setBook
 * must be called before getReviews, because it builds networkTag, which both the reviews request
 * and cancelRequests use.
 */
package com.lanvedex.base.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.model.ReviewInfo;
import com.lanvedex.base.model.Tag;
import com.lanvedex.base.repository.BookRepListener;
import com.lanvedex.base.repository.BookRepository;
import com.lanvedex.base.repository.Status;
import com.lanvedex.base.repository.model.RequestNotificationResponse;
import com.lanvedex.base.repository.model.ReviewsList;

import java.util.ArrayList;

public class BookDetailsViewModel extends ViewModel {

    public Book mBook;

    public ArrayList<Tag> tagArrayList;
    public boolean showingAbridged;
    public boolean showingLanguage;
    public String networkTag;
    public boolean initialized = false;
    public ReviewInfo reviewInfo = null;
    public int reviewsLoaded = 0;
    public int totalReviews = 0;
    public boolean showingFollow = true;
    public boolean hasSecondaryBadge = false;
    public boolean animateMainLayout = false;

    public boolean loadReviewsAndSimilarTitlesCalled = false;

    public boolean dealsMode = false;
    public boolean inCarousel = false;
    public ReviewsList reviewsList;
    private BookRepository bookRepository;
    private MutableLiveData<Status> reviewsLoadStatus;

    /**
     * Works as a one-shot event. It goes true when a notification request answers, and stays true
     * until resetBookRequestedResponseEvent or a change of book sets it back to false.
     */
    private MutableLiveData<Boolean> bookRequestedResponseEvent;
    public RequestNotificationResponse bookRequestResponse = null;

    /**
     * Stores the book but does not build networkTag, which stays null until setBook runs.
     */
    public BookDetailsViewModel(Book book) {

        L.iT("BookDetailsViewModel", "BookDetailsViewModel created");

        mBook = book;

        bookRepository = BookRepository.getInstance();

        reviewsLoadStatus = new MutableLiveData<>();
        reviewsLoadStatus.setValue(Status.IDLE);

        bookRequestedResponseEvent = new MutableLiveData<>();
        bookRequestedResponseEvent.setValue(false);
    }

    public void setBook(Book book) {
        // a different book than the one held: reset reviews and request state
        if (mBook == null || book.getId() != mBook.getId()) {
            reviewsList = null;
            reviewsLoadStatus.setValue(Status.IDLE);
            loadReviewsAndSimilarTitlesCalled = false;
            bookRequestResponse = null;
            bookRequestedResponseEvent.setValue(false);
        }

        mBook = book;

        // The tag includes the book id, so requests for one book can be cancelled without touching
        // those for another. Setting a book with the same id keeps its loaded reviews.
        networkTag = "BookDetailsViewModelReviews" + mBook.getId();
    }

    /**
     * Does nothing when no book is set. After either outcome loadReviewsAndSimilarTitlesCalled
     * becomes true, so that flag marks that an answer came back, not that it succeeded.
     */
    public void getReviews() {

        if (mBook != null) {

            reviewsLoadStatus.setValue(Status.LOADING);

            // Asks for reviews with the literal arguments 0, 3 and 0, and labels the request with
            // networkTag.
            bookRepository.getReviewsList(mBook.getId(), 0, 3, 0, networkTag, new BookRepListener<ReviewsList>() {
                @Override
                public void onDataReceived(ReviewsList reviews) {
                    reviewsList = reviews;
                    loadReviewsAndSimilarTitlesCalled = true;
                    reviewsLoadStatus.setValue(Status.SUCCESS);
                }

                @Override
                public void onError(String message) {
                    loadReviewsAndSimilarTitlesCalled = true;
                    reviewsLoadStatus.setValue(Status.ERROR);
                }
            });
        }
    }

    public LiveData<Status> getReviewsLoadStatus() {
        return reviewsLoadStatus;
    }

    ////////////// request new book notification
    public void requestNotifications(int bookId, String bookRequestText) {
        bookRepository.requestBook(bookId, bookRequestText, new BookRepListener<RequestNotificationResponse>() {
            @Override
            public void onDataReceived(RequestNotificationResponse bookRequestResponse) {
                // The parameter shadows the field, so the outer instance is named explicitly to
                // store the response.
                BookDetailsViewModel.this.bookRequestResponse = bookRequestResponse;
                bookRequestedResponseEvent.setValue(true);
            }

            @Override
            public void onError(String message) {
                // A null response together with the event set to true tells observers that the
                // request failed.
                bookRequestResponse = null;
                bookRequestedResponseEvent.setValue(true);
            }
        });
    }

    public LiveData<Boolean> getBookRequestedResponseEvent() {
        return bookRequestedResponseEvent;
    }

    public void resetBookRequestedResponseEvent() {
        bookRequestedResponseEvent.setValue(false);
    }

    /**
     * Cancels only requests labelled with the current networkTag.
     */
    public void cancelRequests() {
        bookRepository.cancelRequests(networkTag);
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        L.iT("ViewModels", "BookDetailsViewModel destroyed");

        cancelRequests();
    }
}
