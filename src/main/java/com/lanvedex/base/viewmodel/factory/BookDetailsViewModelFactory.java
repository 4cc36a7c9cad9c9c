/*
 * Lets a ViewModelProvider create a BookDetailsViewModel for the one Book captured when the
 * factory is built. modelClass is not consulted.
 */
package com.lanvedex.base.viewmodel.factory;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.lanvedex.base.model.Book;
import com.lanvedex.base.viewmodel.BookDetailsViewModel;

public class BookDetailsViewModelFactory implements ViewModelProvider.Factory{

	/**
	 * The same Book reference goes to every view model this factory creates.
	 */
	private Book mBook;
	
	public BookDetailsViewModelFactory(Book book) {
		mBook = book;
	}
	
	@SuppressWarnings("unchecked")
	@NonNull
	@Override
	public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
		return (T) new BookDetailsViewModel(mBook);
	}
}
