/*
 * Produces a CarouselViewModel from the held Bundle for a ViewModelProvider, without checking
 * modelClass.
 */
package com.lanvedex.base.viewmodel.factory;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.lanvedex.base.viewmodel.CarouselViewModel;

public class CarouselViewModelFactory implements ViewModelProvider.Factory {

	/**
	 * This field is package-private, so code in this package can read or replace the Bundle before
	 * create runs.
	 */
	Bundle mBundle;
	
	public CarouselViewModelFactory(Bundle b) {
		mBundle = b;
		
	}
	
	@SuppressWarnings("unchecked")
	@NonNull
	@Override
	public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
		return (T) new CarouselViewModel(mBundle);
	}
}
