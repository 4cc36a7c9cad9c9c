/*
 * Creates a BrowseBooksViewModel from the constructor's Bundle whenever a ViewModelProvider
 * asks, and returns that type for any requested class.
 */
package com.lanvedex.androidapp.features.browsebooks;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.lanvedex.androidapp.viewmodel.BrowseBooksViewModel;

public class BrowseBooksViewModelFactory implements ViewModelProvider.Factory {

	/**
	 * The reference is kept, not a copy, so changes made to the Bundle after construction are seen
	 * by later create calls.
	 */
	private Bundle mBundle;
	
	public BrowseBooksViewModelFactory(Bundle b) {
		mBundle = b;
	}
	
	@SuppressWarnings("unchecked")
	@NonNull
	@Override
	public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
		return (T) new BrowseBooksViewModel(mBundle);
	}


}
