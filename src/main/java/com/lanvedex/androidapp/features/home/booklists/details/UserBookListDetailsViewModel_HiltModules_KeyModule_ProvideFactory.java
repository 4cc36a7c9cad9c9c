/*
 * Exposes KeyModule's constant true to Dagger as a Factory<Boolean>. Because the factory holds no
 * state, a single instance is shared and kept in a lazily loaded holder class.
 */
package com.lanvedex.androidapp.features.home.booklists.details;

import dagger.internal.Factory;

public final class UserBookListDetailsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static UserBookListDetailsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return UserBookListDetailsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initialises INSTANCE only when create() first touches this class, and does so
   * thread-safely.
   */
  private static final class InstanceHolder {
    private static final UserBookListDetailsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new UserBookListDetailsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
