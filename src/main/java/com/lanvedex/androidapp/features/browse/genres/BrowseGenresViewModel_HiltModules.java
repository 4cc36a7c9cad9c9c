/*
 * Registers BrowseGenresViewModel with Hilt's ViewModel lookup through two Dagger modules, both
 * keyed by the ViewModel class via LazyClassKey. The private constructors keep these holders from
 * being instantiated.
 */
package com.lanvedex.androidapp.features.browse.genres;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BrowseGenresViewModel_HiltModules {
  private BrowseGenresViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Contributes true under the class key to the key set that marks which classes are Hilt
     * ViewModels.
     */
    @Provides
    @IntoMap
    @LazyClassKey(BrowseGenresViewModel.class)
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
     * Binds the concrete ViewModel as ViewModel in the map Hilt reads when creating it.
     */
    @Binds
    @IntoMap
    @LazyClassKey(BrowseGenresViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(BrowseGenresViewModel viewModel);
  }
}
