/*
 * Exposes KeyModule.provide() as a Factory of Boolean. create() returns one shared instance built
 * lazily by InstanceHolder, and get() boxes the constant true that provide() returns.
 */
package com.lanvedex.androidapp.features.iap;

import dagger.internal.Factory;

public final class IapSignUpViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static IapSignUpViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return IapSignUpViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final IapSignUpViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new IapSignUpViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
