/*
 * Exposes KeyModule's constant true to Dagger as a Factory<Boolean>. Because the factory holds no
 * state, a single instance is shared and kept in a lazily loaded holder class.
 */
package com.lanvedex.androidapp.features.home.booklists.viewall;

import dagger.internal.Factory;

public final class UserBookListViewAllViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static UserBookListViewAllViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return UserBookListViewAllViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initialises INSTANCE only when create() first touches this class, and does so
   * thread-safely.
   */
  private static final class InstanceHolder {
    private static final UserBookListViewAllViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new UserBookListViewAllViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
