/*
 * Registers ThirdPartyLoginViewModel with Hilt's view-model lookup in two maps keyed by the
 * view-model class. BindsModule puts the assisted Factory into the assisted map, and KeyModule
 * adds the class to the key set.
 */
package com.lanvedex.androidapp.helpers.login;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelAssistedMap;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ThirdPartyLoginViewModel_HiltModules {
  private ThirdPartyLoginViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Returns Object so the factory can sit in a map whose values are not all of one factory type.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ThirdPartyLoginViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(ThirdPartyLoginViewModel.Factory factory);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ThirdPartyLoginViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is only a marker; the entry's key is what records the class in the key set.
      return true;
    }
  }
}
