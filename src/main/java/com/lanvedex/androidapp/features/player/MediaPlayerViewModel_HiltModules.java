/*
 * Registers MediaPlayerViewModel with Hilt's view-model lookup using two Dagger modules.
 * BindsModule adds the injected instance to the map keyed by the class. KeyModule adds a constant
 * true under that same key to the key set.
 */
package com.lanvedex.androidapp.features.player;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MediaPlayerViewModel_HiltModules {
  /**
   * The private constructor prevents instances, because the class only groups the two nested
   * modules.
   */
  private MediaPlayerViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MediaPlayerViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(MediaPlayerViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MediaPlayerViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The constant value is irrelevant; the key's presence in the set is what counts.
      return true;
    }
  }
}
