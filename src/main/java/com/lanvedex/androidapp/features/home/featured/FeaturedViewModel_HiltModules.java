/*
 * Registers FeaturedViewModel in Hilt's view model map in two parts. BindsModule maps the class
 * key to the injected instance, typed as ViewModel. KeyModule adds the same class key to the key
 * set, so Hilt recognises the class as one of its view models.
 */
package com.lanvedex.androidapp.features.home.featured;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FeaturedViewModel_HiltModules {
  private FeaturedViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(FeaturedViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(FeaturedViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(FeaturedViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
