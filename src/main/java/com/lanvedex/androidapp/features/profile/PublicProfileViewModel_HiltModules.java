/*
 * Registers PublicProfileViewModel with Hilt's view model lookup. BindsModule puts its Factory
 * into the assisted map, and KeyModule adds the class to the key set. Both use the same
 * LazyClassKey.
 */
package com.lanvedex.androidapp.features.profile;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelAssistedMap;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PublicProfileViewModel_HiltModules {
  private PublicProfileViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The bound value is the Factory rather than the view model, because the view model needs two
     * strings that are only known at creation time.
     */
    @Binds
    @IntoMap
    @LazyClassKey(PublicProfileViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(PublicProfileViewModel.Factory factory);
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
    @LazyClassKey(PublicProfileViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
