/*
 * Exposes KeyModule's constant true as a Factory<Boolean>, shared as one instance.
 */
package com.lanvedex.androidapp.features.browse.genres;

import dagger.internal.Factory;

public final class BrowseGenresViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BrowseGenresViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The JVM initializes InstanceHolder on first access, so the single instance is created lazily
    // without explicit locking.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BrowseGenresViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final BrowseGenresViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BrowseGenresViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
