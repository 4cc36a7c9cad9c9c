/*
 * Provides KeyModule's constant as a Factory<Boolean>, so get() always yields true.
 */
package com.lanvedex.androidapp.features.home.booklists;

import dagger.internal.Factory;

public final class BookListsAddBookViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BookListsAddBookViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BookListsAddBookViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is created when this holder is first touched through create(), and the same object is
   * returned from then on.
   */
  private static final class InstanceHolder {
    private static final BookListsAddBookViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BookListsAddBookViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
