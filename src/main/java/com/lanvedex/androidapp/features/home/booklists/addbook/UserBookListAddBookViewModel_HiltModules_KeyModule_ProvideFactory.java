/*
 * Wraps UserBookListAddBookViewModel_HiltModules.KeyModule's constant true in a Dagger Factory.
 * create always hands back the single instance kept in the nested holder class. get() boxes the
 * boolean from provide, which just forwards to KeyModule.
 */
package com.lanvedex.androidapp.features.home.booklists.addbook;

import dagger.internal.Factory;

public final class UserBookListAddBookViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static UserBookListAddBookViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return UserBookListAddBookViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final UserBookListAddBookViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new UserBookListAddBookViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
