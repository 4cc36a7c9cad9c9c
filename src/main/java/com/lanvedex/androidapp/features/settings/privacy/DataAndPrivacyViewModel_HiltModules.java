/*
 * Registers DataAndPrivacyViewModel for Hilt's view model lookup. BindsModule maps the class key
 * to the injected instance typed as ViewModel. KeyModule adds the same class key to the key set
 * with the value true.
 */
package com.lanvedex.androidapp.features.settings.privacy;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DataAndPrivacyViewModel_HiltModules {
  /**
   * Private constructor: the outer class only groups the two nested modules.
   */
  private DataAndPrivacyViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DataAndPrivacyViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(DataAndPrivacyViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DataAndPrivacyViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
