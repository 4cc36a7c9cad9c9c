/*
 * Supplies a ViewModelProvider factory that builds a PodcastListViewModel with no arguments and
 * rejects any other class.
 */
package com.lanvedex.androidapp.viewmodel.factory;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.lanvedex.androidapp.viewmodel.PodcastListViewModel;

public class PodcastListViewModelFactory implements ViewModelProvider.Factory {

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // isAssignableFrom passes when modelClass is PodcastListViewModel or one of its
        // supertypes, such as ViewModel, because the new instance can be returned as either.
        if (modelClass.isAssignableFrom(PodcastListViewModel.class)) {
            return (T) new PodcastListViewModel();
        }
        // Any other class, including an unrelated ViewModel subclass, ends here instead of failing
        // later on a bad cast.
        throw new IllegalArgumentException("Unknown ViewModel Class");
    }
}
