/*
 * Registers BookListsViewModel with Hilt's view-model map through two Dagger modules. BindsModule
 * maps the class key to the view model obtained from its injection binding. KeyModule adds the
 * same class key to the key set with the value true.
 */
package com.lanvedex.androidapp.features.home.booklists;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BookListsViewModel_HiltModules {
  private BookListsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(BookListsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(BookListsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(BookListsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
