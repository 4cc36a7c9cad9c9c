/*
 * Registers AddAndEditBookmarksViewModel with Hilt through two Dagger modules. BindsModule puts
 * the view model into the HiltViewModelMap under its class key. KeyModule puts the same class key,
 * mapped to true, into the map marked HiltViewModelMap.KeySet. The private constructors keep these
 * holders from being instantiated.
 */
package com.lanvedex.androidapp.features.library.mynotes;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AddAndEditBookmarksViewModel_HiltModules {
  private AddAndEditBookmarksViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AddAndEditBookmarksViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(AddAndEditBookmarksViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AddAndEditBookmarksViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
