/*
 * Registers CategoryDetailsViewModel for Hilt's view-model lookup. BindsModule places the instance
 * in a map keyed by its class, while KeyModule records that class in the key set with a fixed true
 * value.
 */
package com.lanvedex.androidapp.features.browse.contentdiscovery.categorydetails;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CategoryDetailsViewModel_HiltModules {
  private CategoryDetailsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CategoryDetailsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(CategoryDetailsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Returns true unconditionally, so the entry's meaning lies in its class key.
     */
    @Provides
    @IntoMap
    @LazyClassKey(CategoryDetailsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
