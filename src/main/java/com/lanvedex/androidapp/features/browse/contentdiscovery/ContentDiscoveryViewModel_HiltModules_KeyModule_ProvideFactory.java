/*
 * Exposes KeyModule's key-set entry for ContentDiscoveryViewModel as a Dagger Factory. get() boxes
 * the result of provide(), which is always true.
 */
package com.lanvedex.androidapp.features.browse.contentdiscovery;

import dagger.internal.Factory;

public final class ContentDiscoveryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ContentDiscoveryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ContentDiscoveryViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder once, when create() first reads INSTANCE, so all callers share
   * one factory object.
   */
  private static final class InstanceHolder {
    private static final ContentDiscoveryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ContentDiscoveryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
