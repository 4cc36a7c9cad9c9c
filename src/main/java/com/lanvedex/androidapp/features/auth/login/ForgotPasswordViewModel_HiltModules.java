/*
 * Registers ForgotPasswordViewModel with Hilt through two Dagger modules that share the same lazy
 * class key. BindsModule maps that key to the view model in the HiltViewModelMap map. KeyModule
 * puts a true entry under the same key in the key-set map that marks the class as one Hilt
 * creates.
 */
package com.lanvedex.androidapp.features.auth.login;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class ForgotPasswordViewModel_HiltModules {
  // The private constructor keeps the class uninstantiable, since it only groups the two nested
  // modules.
  private ForgotPasswordViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(ForgotPasswordViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ForgotPasswordViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(ForgotPasswordViewModel.class)
    @HiltViewModelMap.KeySet
    @SuppressWarnings("KotlinInternal")
    public static boolean provide() {
      return true;
    }
  }
}
