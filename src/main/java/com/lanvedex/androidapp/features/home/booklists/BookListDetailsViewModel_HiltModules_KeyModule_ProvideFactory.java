/*
 * Exposes KeyModule's constant true value as a Dagger Factory of Boolean.
 */
package com.lanvedex.androidapp.features.home.booklists;

import dagger.internal.Factory;

public final class BookListDetailsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BookListDetailsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BookListDetailsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class delays creating the single shared factory until create first reads INSTANCE;
   * the JVM initializes it once.
   */
  private static final class InstanceHolder {
    private static final BookListDetailsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BookListDetailsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
