/*
 * Registers MyStatsViewModel with Hilt's view-model lookup through two Dagger modules: BindsModule
 * puts it in the ViewModel map, and KeyModule puts its class in the key set.
 */
package com.lanvedex.androidapp.features.profile.mystats;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MyStatsViewModel_HiltModules {
  private MyStatsViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the concrete view model as a ViewModel map entry keyed by its class, so Hilt can find
     * it by class.
     */
    @Binds
    @IntoMap
    @LazyClassKey(MyStatsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(MyStatsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MyStatsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
