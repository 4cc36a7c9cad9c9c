package com.lanvedex.androidapp.features.auth.login;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Groups the two modules that register LoginViewModel in the view-model multibinding maps.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class LoginViewModel_HiltModules {
  private LoginViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * The class key is lazy, so LoginViewModel is only loaded when the map entry is looked up.
     */
    @Binds
    @IntoMap
    @LazyClassKey(LoginViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(LoginViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    /**
     * Presence of the key is what counts; the value is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(LoginViewModel.class)
    @HiltViewModelMap.KeySet
    @SuppressWarnings("KotlinInternal")
    public static boolean provide() {
      return true;
    }
  }
}
