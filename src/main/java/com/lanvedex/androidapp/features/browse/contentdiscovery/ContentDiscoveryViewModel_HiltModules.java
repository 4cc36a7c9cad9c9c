/*
 * Registers ContentDiscoveryViewModel for Hilt's view-model lookup. BindsModule puts the instance
 * into a map keyed by its class, and KeyModule adds the same class key to the key set with a
 * constant true value.
 */
package com.lanvedex.androidapp.features.browse.contentdiscovery;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ContentDiscoveryViewModel_HiltModules {
  private ContentDiscoveryViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    /**
     * The private constructor means the module only declares the abstract binding below and is
     * never instantiated.
     */
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ContentDiscoveryViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ContentDiscoveryViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ContentDiscoveryViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
