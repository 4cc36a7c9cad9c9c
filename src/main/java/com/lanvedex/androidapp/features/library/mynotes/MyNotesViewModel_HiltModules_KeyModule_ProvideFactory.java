/*
 * Exposes KeyModule.provide() as a Factory<Boolean> whose get() always returns true, and create()
 * shares one instance.
 */
package com.lanvedex.androidapp.features.library.mynotes;

import dagger.internal.Factory;

public final class MyNotesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MyNotesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MyNotesViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class builds the shared instance lazily, once, when create() first loads it.
   */
  private static final class InstanceHolder {
    private static final MyNotesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MyNotesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
