/*
 * Registers MyReviewsViewModel with Hilt's view model lookup. BindsModule maps its class key to
 * the view model itself as a ViewModel, and KeyModule adds the same class key to the key set.
 */
package com.lanvedex.androidapp.features.profile.myactivity;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MyReviewsViewModel_HiltModules {
  private MyReviewsViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the concrete view model directly rather than a factory, since the graph builds it with
     * no caller-supplied arguments.
     */
    @Binds
    @IntoMap
    @LazyClassKey(MyReviewsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(MyReviewsViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Contributes the class key to the key set, with the constant true as its map value.
     */
    @Provides
    @IntoMap
    @LazyClassKey(MyReviewsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
