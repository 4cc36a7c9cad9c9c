/*
 * Declares two Dagger modules that register BookDetailsViewModel with Hilt: one binds its assisted
 * factory into a map, and the other records the class as a key.
 */
package com.lanvedex.androidapp.features.details;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelAssistedMap;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BookDetailsViewModel_HiltModules {
  private BookDetailsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Goes into the assisted map, so Hilt finds a factory that still needs the id rather than a
     * ready view model.
     */
    @Binds
    @IntoMap
    @LazyClassKey(BookDetailsViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(BookDetailsViewModel.Factory factory);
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
    @LazyClassKey(BookDetailsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
