/*
 * Registers MyLibraryViewModel in Hilt's ViewModel maps. BindsModule contributes the ViewModel,
 * typed as ViewModel, under its class key. KeyModule contributes true into the key-set map under
 * the same key, so both annotations must keep naming the same class for the entries to match.
 */
package com.lanvedex.androidapp.features.library.mylibrary;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MyLibraryViewModel_HiltModules {
  private MyLibraryViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MyLibraryViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(MyLibraryViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MyLibraryViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
