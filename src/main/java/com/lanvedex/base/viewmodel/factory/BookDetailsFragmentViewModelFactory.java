/*
 * Builds a BookDetailsFragmentViewModel from the stored Bundle whenever a ViewModelProvider asks,
 * whatever class it requests.
 */
package com.lanvedex.base.viewmodel.factory;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.lanvedex.base.viewmodel.BookDetailsFragmentViewModel;

public class BookDetailsFragmentViewModelFactory implements ViewModelProvider.Factory {

	private Bundle mBundle;

	public BookDetailsFragmentViewModelFactory(Bundle b) {
		mBundle = b;
	}

	@NonNull
	@Override
	public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
		// The cast is unchecked, so the object returned is always a BookDetailsFragmentViewModel,
		// regardless of modelClass.
		return (T) new BookDetailsFragmentViewModel(mBundle);
	}
}
