/*
 * Hands a ViewModelProvider a new BookListViewModel built from the stored Bundle, whatever model
 * class is requested.
 */
package com.lanvedex.base.viewmodel.factory;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.lanvedex.base.viewmodel.BookListViewModel;

public class BookListViewModelFactory implements ViewModelProvider.Factory {

	/**
	 * Kept for the factory's lifetime, so later create calls see the same arguments.
	 */
	private Bundle mBundle;
	
	public BookListViewModelFactory(Bundle b) {
		mBundle = b;
	}
	
	@SuppressWarnings("unchecked")
	@NonNull
	@Override
	public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
		return (T) new BookListViewModel(mBundle);
	}

}
