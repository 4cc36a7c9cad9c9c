/*
 * Supplies the book for a details screen, either straight from the fragment arguments or by
 * fetching it from BookRepository by link. It reports progress through a Status LiveData.
 * Observers should read mBook or getErrorMessage once the status leaves LOADING.
 */
package com.lanvedex.base.viewmodel;

import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.repository.BookRepListener;
import com.lanvedex.base.repository.BookRepository;
import com.lanvedex.base.repository.Status;

public class BookDetailsBookObjectViewModel extends ViewModel {

	public static final String KEY_BOOK = "book";
	public static final String KEY_LINK = "link";

	public Book mBook;
	public String mLink;
	private MutableLiveData<Status> loadStatus;
	private String errorMessage;
	private BookRepository bookRepository;

	public BookDetailsBookObjectViewModel(Bundle arguments) {
		loadStatus = new MutableLiveData<>();
		bookRepository = BookRepository.getInstance();

		mLink = null;

		// Starts as LOADING; with null arguments nothing else runs, so the status stays LOADING.
		loadStatus.setValue(Status.LOADING);

		if (arguments != null) {
			if (arguments.get(KEY_BOOK) != null) {
				mBook = (Book) arguments.get(KEY_BOOK);
			}
			if (arguments.get(KEY_LINK) != null) {
				mLink = arguments.getString(KEY_LINK);
			}
			// The repository is asked only when no Book was passed, using the link read from
			// KEY_LINK.
			if (mBook == null) {
				bookRepository.getBook(mLink, new BookRepListener<Book>() {
					@Override
					public void onDataReceived(Book data) {
						// mBook is set before the status change, so observers reacting to SUCCESS
						// find it filled.
						mBook = data;
						loadStatus.setValue(Status.SUCCESS);
					}

					@Override
					public void onError(String message) {
						errorMessage = message;
						loadStatus.setValue(Status.ERROR);
					}
				});
			} else {
				loadStatus.setValue(Status.SUCCESS);
			}
		}

		L.iT("ViewModels", "BookDetailsFragmentSharedViewModel created");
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

		// Cancels repository work keyed by the current book.
		bookRepository.cancelRequests(mBook);
		L.iT("ViewModels", "BookDetailsFragmentViewModel destroyed");
	}
}
