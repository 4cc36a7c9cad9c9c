/*
 * Registers NativeSignUpViewModel with Hilt through two Dagger modules that share one lazy class
 * key. BindsModule maps the key to the view model in the HiltViewModelMap map. KeyModule puts true
 * under the same key in the key-set map that marks the class as Hilt-created.
 */
package com.lanvedex.androidapp.features.auth.signup.legacy;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class NativeSignUpViewModel_HiltModules {
  // The private constructor keeps this holder of the two nested modules uninstantiable.
  private NativeSignUpViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(NativeSignUpViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(NativeSignUpViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(NativeSignUpViewModel.class)
    @HiltViewModelMap.KeySet
    @SuppressWarnings("KotlinInternal")
    public static boolean provide() {
      return true;
    }
  }
}
