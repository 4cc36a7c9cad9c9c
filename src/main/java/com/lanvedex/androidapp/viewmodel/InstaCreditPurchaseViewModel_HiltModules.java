/*
 * Registers InstaCreditPurchaseViewModel in Hilt's view-model maps. BindsModule adds the injected
 * instance to a map of ViewModel, keyed lazily by its class. KeyModule adds a true entry under
 * that same class key. Private constructors keep the outer holder and both modules from being
 * instantiated.
 */
package com.lanvedex.androidapp.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class InstaCreditPurchaseViewModel_HiltModules {
  private InstaCreditPurchaseViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(InstaCreditPurchaseViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(InstaCreditPurchaseViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(InstaCreditPurchaseViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
