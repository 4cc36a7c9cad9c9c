/*
 * Exposes KeyModule's constant true as a Factory<Boolean>, reused as one shared instance.
 */
package com.lanvedex.androidapp.features.browse.recommendations;

import dagger.internal.Factory;

public final class RecommendationsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RecommendationsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The JVM initializes InstanceHolder on first access, so the single instance is created lazily
    // without explicit locking.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RecommendationsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final RecommendationsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RecommendationsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
