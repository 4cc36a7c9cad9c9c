/*
 * Registers InstaCreditPurchaseViewModel with Hilt's view-model lookup using two Dagger modules.
 * BindsModule binds the concrete view model into a map of ViewModel keyed by its class. KeyModule
 * adds the same class key, mapped to true, to a key set. Private constructors keep all three
 * classes from being instantiated.
 */
package com.lanvedex.androidapp.features.instacredit;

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
