/*
 * Exposes KeyModule's boolean entry as a Dagger Factory. get() and provide() both delegate to
 * KeyModule.provide(), which returns true. create() always returns the one shared instance.
 */
package com.lanvedex.androidapp.features.settings.privacy;

import dagger.internal.Factory;

public final class DataAndPrivacyViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DataAndPrivacyViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DataAndPrivacyViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class delays building the shared instance until create() first reads it.
   */
  private static final class InstanceHolder {
    private static final DataAndPrivacyViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DataAndPrivacyViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
