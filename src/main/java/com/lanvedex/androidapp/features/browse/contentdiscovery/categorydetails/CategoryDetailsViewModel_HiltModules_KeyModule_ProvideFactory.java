/*
 * Wraps KeyModule.provide() for CategoryDetailsViewModel as a Dagger Factory of Boolean. get()
 * boxes the result, which is always true.
 */
package com.lanvedex.androidapp.features.browse.contentdiscovery.categorydetails;

import dagger.internal.Factory;

public final class CategoryDetailsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CategoryDetailsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CategoryDetailsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: the JVM builds INSTANCE once, on the first create() call, and every later call
   * returns that same object.
   */
  private static final class InstanceHolder {
    private static final CategoryDetailsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CategoryDetailsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
