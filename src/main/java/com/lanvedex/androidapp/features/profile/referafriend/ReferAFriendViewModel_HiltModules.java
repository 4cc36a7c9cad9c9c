/*
 * Registers ReferAFriendViewModel with Hilt's view-model lookup through two Dagger modules:
 * BindsModule adds it to the ViewModel map, and KeyModule adds its class to the key set.
 */
package com.lanvedex.androidapp.features.profile.referafriend;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ReferAFriendViewModel_HiltModules {
  private ReferAFriendViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the concrete view model as a ViewModel map entry keyed by its class, so Hilt can
     * locate it by class.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ReferAFriendViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ReferAFriendViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ReferAFriendViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
