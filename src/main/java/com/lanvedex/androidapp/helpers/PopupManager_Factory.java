/*
 * Builds PopupManager objects, each from one PreferencesManager taken from the stored provider
 * when get is called.
 */
package com.lanvedex.androidapp.helpers;

import com.lanvedex.base.preferences.PreferencesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PopupManager_Factory implements Factory<PopupManager> {
  private final Provider<PreferencesManager> preferencesManagerProvider;

  public PopupManager_Factory(Provider<PreferencesManager> preferencesManagerProvider) {
    this.preferencesManagerProvider = preferencesManagerProvider;
  }

  @Override
  public PopupManager get() {
    // Nothing is cached here, so every get call constructs a new PopupManager.
    return newInstance(preferencesManagerProvider.get());
  }

  public static PopupManager_Factory create(
      Provider<PreferencesManager> preferencesManagerProvider) {
    return new PopupManager_Factory(preferencesManagerProvider);
  }

  /**
   * Static path for callers that already hold a PreferencesManager.
   */
  public static PopupManager newInstance(PreferencesManager preferencesManager) {
    return new PopupManager(preferencesManager);
  }
}
