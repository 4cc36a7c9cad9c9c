/*
 * Registers AddBookToUserBookListViewModel with Hilt's view-model map through two Dagger modules.
 * BindsModule maps the class key to the view model supplied by its injection binding. KeyModule
 * contributes the same class key to the key set with the value true, pairing the key-set entry
 * with the binding.
 */
package com.lanvedex.androidapp.features.home.booklists.addtolist;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AddBookToUserBookListViewModel_HiltModules {
  private AddBookToUserBookListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AddBookToUserBookListViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(AddBookToUserBookListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AddBookToUserBookListViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
