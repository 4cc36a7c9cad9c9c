/*
 * Registers ContextMenuBookViewModel with Hilt's ViewModel lookup through two Dagger modules keyed
 * by the class via LazyClassKey. The private constructors prevent instantiation.
 */
package com.lanvedex.androidapp.features.contextmenu;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ContextMenuBookViewModel_HiltModules {
  private ContextMenuBookViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Puts true under the class key into the key set that marks Hilt ViewModels.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ContextMenuBookViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the concrete type as ViewModel in the map Hilt uses to create it.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ContextMenuBookViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ContextMenuBookViewModel viewModel);
  }
}
