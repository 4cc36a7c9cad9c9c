/*
 * Wraps KeyModule.provide() in a Factory of Boolean. create() returns one shared instance, which
 * the InstanceHolder class builds the first time it is touched. get() returns the constant true
 * from provide(), boxed.
 */
package com.lanvedex.androidapp.features.instacredit;

import dagger.internal.Factory;

public final class InstaCreditPurchaseViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static InstaCreditPurchaseViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return InstaCreditPurchaseViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final InstaCreditPurchaseViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new InstaCreditPurchaseViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
