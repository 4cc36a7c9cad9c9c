/*
 * Presents AddBookToUserBookListViewModel_HiltModules.KeyModule's constant true as a Dagger
 * Factory. create returns the one shared instance held in the nested holder class, which is
 * initialized on first access. get() boxes the boolean that provide forwards from KeyModule.
 */
package com.lanvedex.androidapp.features.home.booklists.addtolist;

import dagger.internal.Factory;

public final class AddBookToUserBookListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AddBookToUserBookListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AddBookToUserBookListViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final AddBookToUserBookListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AddBookToUserBookListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
