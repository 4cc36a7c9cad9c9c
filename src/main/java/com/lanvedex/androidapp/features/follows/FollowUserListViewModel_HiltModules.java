/*
 * Registers FollowUserListViewModel in Hilt's view model maps under its class key. BindsModule
 * maps the class to the view model itself, typed as ViewModel. KeyModule records the key with the
 * value true.
 */
package com.lanvedex.androidapp.features.follows;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FollowUserListViewModel_HiltModules {
  private FollowUserListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the view model directly rather than through an assisted factory, since every
     * constructor argument comes from the graph.
     */
    @Binds
    @IntoMap
    @LazyClassKey(FollowUserListViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(FollowUserListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(FollowUserListViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
