/*
 * Supplies a ViewModelProvider factory that builds a fresh VIPDealsViewModel with no
 * arguments.
 */
package com.lanvedex.androidapp.viewmodel.factory;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.lanvedex.androidapp.viewmodel.VIPDealsViewModel;

public class VIPDealsViewModelFactory implements ViewModelProvider.Factory {

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {

            // The requested class is never checked and the cast is unchecked, so callers must only
            // ask for VIPDealsViewModel or a supertype of it.
            return (T) new VIPDealsViewModel();
    }
}
