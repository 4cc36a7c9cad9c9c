/*
 * Supplies the KeyModule key-set entry as a boxed Boolean through one shared factory object.
 * create returns the object held by InstanceHolder, and get forwards to KeyModule.provide.
 */
package com.lanvedex.androidapp.features.profile;

import dagger.internal.Factory;

public final class PublicProfileViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PublicProfileViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PublicProfileViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder's static field is built during class initialization, which runs once on first
   * access, so every create call returns the same object.
   */
  private static final class InstanceHolder {
    private static final PublicProfileViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PublicProfileViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
