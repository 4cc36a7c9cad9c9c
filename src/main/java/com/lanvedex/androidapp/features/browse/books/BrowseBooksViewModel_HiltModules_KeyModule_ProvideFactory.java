/*
 * Supplies the key-set entry for BrowseBooksViewModel as a Dagger Factory of Boolean. It always
 * yields true by delegating to KeyModule.provide().
 */
package com.lanvedex.androidapp.features.browse.books;

import dagger.internal.Factory;

public final class BrowseBooksViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BrowseBooksViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BrowseBooksViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: the JVM creates INSTANCE once, on the first create() call, so every caller
   * shares one factory.
   */
  private static final class InstanceHolder {
    private static final BrowseBooksViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BrowseBooksViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
