/*
 * Builds a BookDetailsBookObjectViewModel from the Bundle given at construction whenever a
 * ViewModelProvider calls create. The requested class is not checked, so every call yields that
 * type.
 */
package com.lanvedex.base.viewmodel.factory;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.lanvedex.base.viewmodel.BookDetailsBookObjectViewModel;

public class BookDetailsBookObjectViewModelFactory implements ViewModelProvider.Factory {

	/**
	 * Held as given and passed unchanged to each view model this factory creates.
	 */
	private Bundle mBundle;
	
	public BookDetailsBookObjectViewModelFactory(Bundle b) {
		mBundle = b;
	}
	
	
	@SuppressWarnings("unchecked")
	@NonNull
	@Override
	public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
		return (T) new BookDetailsBookObjectViewModel(mBundle);
	}
}
