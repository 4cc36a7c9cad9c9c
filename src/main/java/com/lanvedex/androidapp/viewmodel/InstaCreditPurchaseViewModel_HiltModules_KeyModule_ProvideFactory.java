/*
 * Exposes KeyModule's constant true as a Dagger Factory<Boolean>. get() and the static provide()
 * both delegate to KeyModule.provide. create always returns one shared instance.
 */
package com.lanvedex.androidapp.viewmodel;

import dagger.internal.Factory;

public final class InstaCreditPurchaseViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static InstaCreditPurchaseViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstaCreditPurchaseViewModel_HiltModules_KeyModule_ProvideFactory.InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return InstaCreditPurchaseViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM creates INSTANCE on the first access to this holder class, which is the first create()
   * call. Class-initialization locking covers concurrent first calls.
   */
  private static final class InstanceHolder {
    private static final InstaCreditPurchaseViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new InstaCreditPurchaseViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
