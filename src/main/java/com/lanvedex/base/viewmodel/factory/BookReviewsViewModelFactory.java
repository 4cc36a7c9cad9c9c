/*
 * Builds a BookReviewsViewModel from the Bundle captured at construction each time a
 * ViewModelProvider calls create. The requested class is not checked.
 */
package com.lanvedex.base.viewmodel.factory;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.lanvedex.base.viewmodel.BookReviewsViewModel;

public class BookReviewsViewModelFactory implements ViewModelProvider.Factory {

	private Bundle mBundle;

	public BookReviewsViewModelFactory(Bundle b) {
		mBundle = b;
	}

	@NonNull
	@Override
	public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
		return (T) new BookReviewsViewModel(mBundle);
	}
}
