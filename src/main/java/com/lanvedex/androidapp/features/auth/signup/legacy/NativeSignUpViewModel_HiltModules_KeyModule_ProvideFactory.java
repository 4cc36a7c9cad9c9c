/*
 * Exposes KeyModule.provide as a Dagger Factory of Boolean, handing out one shared stateless
 * instance whose get returns whatever the module returns, true as written.
 */
package com.lanvedex.androidapp.features.auth.signup.legacy;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NativeSignUpViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static NativeSignUpViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the holder's single instance. The nested holder class is loaded, and the instance
    // built, only on the first call.
    return InstanceHolder.INSTANCE;
  }

  @SuppressWarnings("KotlinInternal")
  public static boolean provide() {
    return NativeSignUpViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final NativeSignUpViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NativeSignUpViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
