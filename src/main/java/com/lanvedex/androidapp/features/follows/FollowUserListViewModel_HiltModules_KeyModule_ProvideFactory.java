/*
 * Supplies, as a Dagger Factory, the constant true that KeyModule registers for
 * FollowUserListViewModel. create always returns one shared instance. That instance lives in a
 * nested holder class, so it is built on first use.
 */
package com.lanvedex.androidapp.features.follows;

import dagger.internal.Factory;

public final class FollowUserListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FollowUserListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Delegates to KeyModule.provide, so the value is defined in one place only.
   */
  public static boolean provide() {
    return FollowUserListViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final FollowUserListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FollowUserListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
