/*
 * Exposes KeyModule's constant true to Dagger as a Factory<Boolean>. A single stateless instance
 * is shared through a lazily loaded holder class.
 */
package com.lanvedex.androidapp.features.home.featured;

import dagger.internal.Factory;

public final class FeaturedViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FeaturedViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FeaturedViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initialises INSTANCE only when create() first touches this class, and does so
   * thread-safely.
   */
  private static final class InstanceHolder {
    private static final FeaturedViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FeaturedViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
