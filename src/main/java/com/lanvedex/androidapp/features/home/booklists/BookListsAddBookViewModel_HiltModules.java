/*
 * Registers BookListsAddBookViewModel in two class-keyed maps. BindsModule maps the class to its
 * ViewModel instance, and KeyModule maps the class to true.
 */
package com.lanvedex.androidapp.features.home.booklists;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BookListsAddBookViewModel_HiltModules {
  private BookListsAddBookViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * The abstract binding has no body, so the value comes from BookListsAddBookViewModel's own
     * binding.
     */
    @Binds
    @IntoMap
    @LazyClassKey(BookListsAddBookViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(BookListsAddBookViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(BookListsAddBookViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
