/*
 * Serves KeyModule's constant true as a Factory<Boolean>, using one shared instance.
 */
package com.lanvedex.androidapp.features.promos;

import dagger.internal.Factory;

public final class PromoOfferViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PromoOfferViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the holder's single instance, which is created the first time create() runs.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PromoOfferViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final PromoOfferViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PromoOfferViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
