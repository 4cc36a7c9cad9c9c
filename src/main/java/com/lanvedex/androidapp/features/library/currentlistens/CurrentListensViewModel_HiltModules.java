/*
 * Registers CurrentListensViewModel in Hilt's ViewModel maps. BindsModule puts the ViewModel,
 * typed as ViewModel, into the map keyed by its class. KeyModule puts true into the key-set map
 * under that same class key, so the two entries line up only while both annotations name the same
 * class.
 */
package com.lanvedex.androidapp.features.library.currentlistens;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CurrentListensViewModel_HiltModules {
  private CurrentListensViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CurrentListensViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(CurrentListensViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CurrentListensViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
