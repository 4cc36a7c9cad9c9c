/*
 * Supplies the true key-set entry for CurrentListensViewModel through one shared factory. create
 * returns a single instance held in a nested class and built on first use. get boxes the result of
 * provide, which delegates to KeyModule.provide.
 */
package com.lanvedex.androidapp.features.library.currentlistens;

import dagger.internal.Factory;

public final class CurrentListensViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CurrentListensViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CurrentListensViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final CurrentListensViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CurrentListensViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
