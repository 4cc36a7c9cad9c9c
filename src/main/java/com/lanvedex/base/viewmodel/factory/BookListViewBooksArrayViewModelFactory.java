/*
 * Creates a BookListViewBooksArrayViewModel from the constructor's Bundle whenever a
 * ViewModelProvider requests one, ignoring the requested class. The constructor calls L.iT before
 * it stores the Bundle.
 */
package com.lanvedex.base.viewmodel.factory;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.lanvedex.base.logging.L;
import com.lanvedex.base.viewmodel.BookListViewBooksArrayViewModel;

public class BookListViewBooksArrayViewModelFactory implements ViewModelProvider.Factory {

    private Bundle mBundle;

    public BookListViewBooksArrayViewModelFactory(Bundle b) {
        L.iT("ViewModels", "BookListViewBooksArrayViewModelFactory CONSTRUCTOR");
        mBundle = b;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Each call builds a new view model; reuse across configuration changes comes from the
        // ViewModelProvider's store, not from this factory.
        return (T) new BookListViewBooksArrayViewModel(mBundle);
    }

}
