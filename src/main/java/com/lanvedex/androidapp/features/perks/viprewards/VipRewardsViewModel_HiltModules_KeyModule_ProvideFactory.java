/*
 * Supplies KeyModule's constant true to Dagger as a Factory<Boolean>. The create method returns
 * one shared instance held by InstanceHolder. Both get and the static provide delegate straight to
 * KeyModule.provide.
 */
package com.lanvedex.androidapp.features.perks.viprewards;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VipRewardsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static VipRewardsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return VipRewardsViewModel_HiltModules.KeyModule.provide();
  }

  // INSTANCE is built only when create first touches this holder, and JVM class initialization
  // runs that creation once.
  private static final class InstanceHolder {
    private static final VipRewardsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VipRewardsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
