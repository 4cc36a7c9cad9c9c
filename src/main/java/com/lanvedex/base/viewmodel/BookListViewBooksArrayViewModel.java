/*
 * Holds a list of books passed in through the fragment arguments under KEY_BOOKS_ARRAY. It
 * defaults to an empty list when the arguments or the entry are missing.
 */
package com.lanvedex.base.viewmodel;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;

import java.util.ArrayList;

public class BookListViewBooksArrayViewModel extends ViewModel {

	public static final String KEY_BOOKS_ARRAY = "bookArray";

	public ArrayList<Book> mBooks;

	public BookListViewBooksArrayViewModel(Bundle arguments) {
		mBooks = new ArrayList<Book>();

		if (arguments != null && arguments.get(KEY_BOOKS_ARRAY) != null) {
			// Unchecked cast: whatever is stored under the key must be an ArrayList of Book.
			mBooks = (ArrayList<Book>) arguments.get(KEY_BOOKS_ARRAY);
		}

		L.iT("ViewModels", "BookListViewBooksArrayViewModel created");
	}

	@Override
	protected void onCleared() {
		super.onCleared();

		L.iT("ViewModels", "BookListViewBooksArrayViewModel destroyed");
	}
}
