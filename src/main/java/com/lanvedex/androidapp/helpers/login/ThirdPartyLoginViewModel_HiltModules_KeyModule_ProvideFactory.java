/*
 * Supplies the Boolean marker from KeyModule.provide as a provider. The factory holds no state, so
 * the nested holder class creates a single instance lazily and every create call returns it.
 */
package com.lanvedex.androidapp.helpers.login;

import dagger.internal.Factory;

public final class ThirdPartyLoginViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ThirdPartyLoginViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Forwards to KeyModule.provide, which always returns true.
   */
  public static boolean provide() {
    return ThirdPartyLoginViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ThirdPartyLoginViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ThirdPartyLoginViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
