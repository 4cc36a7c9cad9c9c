/*
 * Supplies KeyModule's marker value to Dagger as a Boolean factory. create returns one shared
 * instance held in a holder class, and get delegates to KeyModule.provide.
 */
package com.lanvedex.androidapp.features.perks.memberdeals;

import dagger.internal.Factory;

public final class BOGOViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BOGOViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BOGOViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder delays building INSTANCE until create first reads it, and the class loader
   * makes that a one-time step.
   */
  private static final class InstanceHolder {
    private static final BOGOViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BOGOViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
