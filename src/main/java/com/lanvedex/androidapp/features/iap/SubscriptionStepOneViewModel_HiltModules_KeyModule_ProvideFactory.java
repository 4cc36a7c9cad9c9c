/*
 * Exposes KeyModule's constant true as a Factory<Boolean>, served from one shared instance.
 */
package com.lanvedex.androidapp.features.iap;

import dagger.internal.Factory;

public final class SubscriptionStepOneViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SubscriptionStepOneViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SubscriptionStepOneViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class delays creating INSTANCE until create() first touches it, relying on Java
   * class initialization for one-time, thread-safe setup.
   */
  private static final class InstanceHolder {
    private static final SubscriptionStepOneViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SubscriptionStepOneViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
