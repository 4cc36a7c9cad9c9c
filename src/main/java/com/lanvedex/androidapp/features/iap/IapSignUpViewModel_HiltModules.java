/*
 * Registers IapSignUpViewModel with Hilt's view-model lookup through two Dagger modules.
 * BindsModule binds the concrete view model into a map of ViewModel keyed by its class. KeyModule
 * contributes the same class key, mapped to true, to a separate key set.
 */
package com.lanvedex.androidapp.features.iap;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class IapSignUpViewModel_HiltModules {
  private IapSignUpViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(IapSignUpViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(IapSignUpViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(IapSignUpViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
