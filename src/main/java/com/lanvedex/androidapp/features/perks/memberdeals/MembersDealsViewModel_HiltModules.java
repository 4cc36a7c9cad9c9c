/*
 * Registers MembersDealsViewModel with Hilt's view-model lookup. BindsModule binds the view model
 * into the ViewModel map under its class key. KeyModule adds that same class key to the key set
 * with the value true. Both modules must use the same key for the view model to be found.
 */
package com.lanvedex.androidapp.features.perks.memberdeals;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MembersDealsViewModel_HiltModules {
  private MembersDealsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MembersDealsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(MembersDealsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MembersDealsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the key's presence in the set matters, and the constant true is a marker with no
      // meaning of its own.
      return true;
    }
  }
}
