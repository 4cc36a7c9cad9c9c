/*
 * Registers UserBookListViewAllViewModel in Hilt's view model map in two parts. BindsModule maps
 * the class key to the injected instance, typed as ViewModel. KeyModule adds the same class key to
 * the key set, so Hilt recognises the class as one of its view models.
 */
package com.lanvedex.androidapp.features.home.booklists.viewall;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class UserBookListViewAllViewModel_HiltModules {
  private UserBookListViewAllViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(UserBookListViewAllViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(UserBookListViewAllViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(UserBookListViewAllViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
