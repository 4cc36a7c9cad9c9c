/*
 * Registers UserBookListAddBookViewModel with Hilt's view-model map in two Dagger modules.
 * BindsModule binds the class key to the view-model instance. KeyModule puts the same class key
 * into the key set with the value true, so the key set lists this view model alongside its
 * binding.
 */
package com.lanvedex.androidapp.features.home.booklists.addbook;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class UserBookListAddBookViewModel_HiltModules {
  private UserBookListAddBookViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(UserBookListAddBookViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(UserBookListAddBookViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(UserBookListAddBookViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
