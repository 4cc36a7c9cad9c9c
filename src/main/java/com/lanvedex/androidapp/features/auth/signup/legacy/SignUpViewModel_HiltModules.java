/*
 * Registers SignUpViewModel with Hilt through two Dagger modules keyed by the same lazy class key.
 * BindsModule maps the key to the view model in the HiltViewModelMap map. KeyModule puts true
 * under that key in the key-set map that marks the class as one Hilt creates.
 */
package com.lanvedex.androidapp.features.auth.signup.legacy;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class SignUpViewModel_HiltModules {
  // The private constructor keeps this holder of the two nested modules uninstantiable.
  private SignUpViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(SignUpViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SignUpViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(SignUpViewModel.class)
    @HiltViewModelMap.KeySet
    @SuppressWarnings("KotlinInternal")
    public static boolean provide() {
      return true;
    }
  }
}
