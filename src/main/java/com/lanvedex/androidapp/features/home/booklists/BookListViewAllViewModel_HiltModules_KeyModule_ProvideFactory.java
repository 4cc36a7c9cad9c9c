/*
 * Provides KeyModule's constant as a Factory<Boolean>, so get() always yields true.
 */
package com.lanvedex.androidapp.features.home.booklists;

import dagger.internal.Factory;

public final class BookListViewAllViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BookListViewAllViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BookListViewAllViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder delays creating INSTANCE until create() first reads it, and every later call
   * returns that single factory.
   */
  private static final class InstanceHolder {
    private static final BookListViewAllViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BookListViewAllViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
