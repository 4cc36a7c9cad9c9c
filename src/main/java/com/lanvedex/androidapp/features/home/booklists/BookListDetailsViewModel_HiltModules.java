/*
 * Registers BookListDetailsViewModel in Hilt's view model maps, keyed lazily by its class.
 */
package com.lanvedex.androidapp.features.home.booklists;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BookListDetailsViewModel_HiltModules {
  private BookListDetailsViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The true value only marks the class as present in the key map and carries no other data.
     */
    @Provides
    @IntoMap
    @LazyClassKey(BookListDetailsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts the constructed view model into the ViewModel map under the same class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(BookListDetailsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(BookListDetailsViewModel vm);
  }
}
