/*
 * Registers SubscriptionStepOneViewModel in two maps keyed lazily by its class. KeyModule adds a
 * true entry that marks the class as present. BindsModule adds the view model itself, typed as
 * ViewModel.
 */
package com.lanvedex.androidapp.features.iap;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SubscriptionStepOneViewModel_HiltModules {
  /**
   * The class only holds the nested modules and is never instantiated.
   */
  private SubscriptionStepOneViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SubscriptionStepOneViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SubscriptionStepOneViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SubscriptionStepOneViewModel vm);
  }
}
