/*
 * Exposes KeyModule's constant true as a Dagger Factory. create returns one shared instance held
 * in a nested holder class, which the JVM initializes on first use. get() boxes the result of
 * provide, which delegates to KeyModule.
 */
package com.lanvedex.androidapp.features.home.booklists;

import dagger.internal.Factory;

public final class BookListsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BookListsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BookListsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final BookListsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BookListsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
