/*
 * Registers UserListViewModel for Hilt's view model lookup. BindsModule maps the class key to the
 * injected instance typed as ViewModel. KeyModule adds the same class key to the key set with the
 * value true.
 */
package com.lanvedex.androidapp.features.userlist;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class UserListViewModel_HiltModules {
  /**
   * Private constructor: the outer class only groups the two nested modules.
   */
  private UserListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(UserListViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(UserListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(UserListViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
