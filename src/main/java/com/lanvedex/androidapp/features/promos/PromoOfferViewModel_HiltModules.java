/*
 * Registers PromoOfferViewModel with Hilt's view-model lookup. One module puts the view model into
 * the map, and the other records its class key.
 */
package com.lanvedex.androidapp.features.promos;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PromoOfferViewModel_HiltModules {
  private PromoOfferViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PromoOfferViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(PromoOfferViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Contributes true under the same class key into the key set, which marks PromoOfferViewModel
     * as injectable.
     */
    @Provides
    @IntoMap
    @LazyClassKey(PromoOfferViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
