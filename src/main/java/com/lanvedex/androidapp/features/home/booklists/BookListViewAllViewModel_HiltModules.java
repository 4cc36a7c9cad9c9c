/*
 * Registers BookListViewAllViewModel in two class-keyed maps. BindsModule maps the class to its
 * ViewModel instance, and KeyModule maps the same class to true.
 */
package com.lanvedex.androidapp.features.home.booklists;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BookListViewAllViewModel_HiltModules {
  private BookListViewAllViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * The abstract binding has no body, so the map entry resolves through the existing binding for
     * BookListViewAllViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(BookListViewAllViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(BookListViewAllViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(BookListViewAllViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
