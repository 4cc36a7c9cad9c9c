/*
 * Exposes KeyModule.provide() as a Factory<Boolean>, so get() always returns true, and create()
 * hands out one shared instance.
 */
package com.lanvedex.androidapp.features.library.mynotes;

import dagger.internal.Factory;

public final class AddAndEditBookmarksViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AddAndEditBookmarksViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AddAndEditBookmarksViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class defers building the shared instance until create() first touches it. JVM
   * class initialization makes sure it is built only once.
   */
  private static final class InstanceHolder {
    private static final AddAndEditBookmarksViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AddAndEditBookmarksViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
