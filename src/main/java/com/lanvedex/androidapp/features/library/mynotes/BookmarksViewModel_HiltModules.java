/*
 * Registers BookmarksViewModel with Hilt through two Dagger modules. BindsModule maps its class
 * key to the view model in the HiltViewModelMap. KeyModule maps the same class key to true in the
 * map marked HiltViewModelMap.KeySet. The private constructors prevent instances of these holders.
 */
package com.lanvedex.androidapp.features.library.mynotes;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BookmarksViewModel_HiltModules {
  private BookmarksViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(BookmarksViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(BookmarksViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(BookmarksViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
