/*
 * Declares two Dagger modules that register BookReviewsViewModel with Hilt: one binds its assisted
 * factory into a map, and the other records the class as a key.
 */
package com.lanvedex.androidapp.features.details.reviews;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelAssistedMap;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BookReviewsViewModel_HiltModules {
  private BookReviewsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Goes into the assisted map, so Hilt finds a factory that still needs a Book rather than a
     * ready view model.
     */
    @Binds
    @IntoMap
    @LazyClassKey(BookReviewsViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(BookReviewsViewModel.Factory factory);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The true value only marks the class as present in the key set.
     */
    @Provides
    @IntoMap
    @LazyClassKey(BookReviewsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
