/*
 * Supplies KeyModule's constant true to Dagger as a Factory<Boolean>, through one shared instance.
 */
package com.lanvedex.androidapp.features.details;

import dagger.internal.Factory;

public final class BookDetailsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BookDetailsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BookDetailsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class delays creating INSTANCE until create() first touches it, and JVM class
   * initialisation makes that creation happen once.
   */
  private static final class InstanceHolder {
    private static final BookDetailsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BookDetailsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
