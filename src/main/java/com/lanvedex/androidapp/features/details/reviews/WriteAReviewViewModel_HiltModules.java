/*
 * Registers WriteAReviewViewModel with Hilt through two Dagger modules: one binds the view model
 * into the plain view model map, and the other lists its class in the key set.
 */
package com.lanvedex.androidapp.features.details.reviews;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class WriteAReviewViewModel_HiltModules {
  private WriteAReviewViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Uses HiltViewModelMap rather than the assisted map because this view model needs no value
     * from the caller.
     */
    @Binds
    @IntoMap
    @LazyClassKey(WriteAReviewViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(WriteAReviewViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(WriteAReviewViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
