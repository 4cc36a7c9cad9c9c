/*
 * Registers BrowseBooksViewModel with Hilt's view-model lookup through two Dagger modules.
 * BindsModule maps the view model class to the instance, and KeyModule adds that class to a key
 * set under a constant true value.
 */
package com.lanvedex.androidapp.features.browse.books;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BrowseBooksViewModel_HiltModules {
  /**
   * The private constructor keeps this outer class from being instantiated, so it only groups the
   * two nested modules.
   */
  private BrowseBooksViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(BrowseBooksViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(BrowseBooksViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(BrowseBooksViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Always returns true, so the entry's meaning lies in its class key.
      return true;
    }
  }
}
