/*
 * Registers BOGOViewModel with Hilt's view-model lookup. BindsModule binds the view model into the
 * ViewModel map under its class key. KeyModule adds the same class key to the key set. Both
 * modules must use the same key for the view model to be found.
 */
package com.lanvedex.androidapp.features.perks.memberdeals;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BOGOViewModel_HiltModules {
  private BOGOViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(BOGOViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(BOGOViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(BOGOViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The constant true marks the key's presence in the key set, and the value itself carries no
      // meaning.
      return true;
    }
  }
}
