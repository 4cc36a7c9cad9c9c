/*
 * Registers VipRewardsViewModel with Hilt's view-model lookup through two Dagger modules.
 * BindsModule puts the injected instance into the map keyed by the class. KeyModule puts a
 * constant true under the same key into the key set.
 */
package com.lanvedex.androidapp.features.perks.viprewards;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class VipRewardsViewModel_HiltModules {
  /**
   * The private constructor blocks instantiation, since the class only groups the two nested
   * modules.
   */
  private VipRewardsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(VipRewardsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(VipRewardsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(VipRewardsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is fixed; only the class key's presence in the set carries meaning.
      return true;
    }
  }
}
