/*
 * Builds VolumeBooster objects for Dagger: each get() resolves the single PreferencesManager
 * provider and passes the result to the constructor through newInstance.
 */
package com.lanvedex.mediaplayer.utils;

import com.lanvedex.base.preferences.PreferencesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VolumeBooster_Factory implements Factory<VolumeBooster> {
  private final Provider<PreferencesManager> preferencesManagerProvider;

  public VolumeBooster_Factory(Provider<PreferencesManager> preferencesManagerProvider) {
    this.preferencesManagerProvider = preferencesManagerProvider;
  }

  @Override
  public VolumeBooster get() {
    return newInstance(preferencesManagerProvider.get());
  }

  /**
   * Only wraps the provider; the PreferencesManager is not requested until get() runs.
   */
  public static VolumeBooster_Factory create(Provider<PreferencesManager> preferencesManagerProvider) {
    return new VolumeBooster_Factory(preferencesManagerProvider);
  }

  public static VolumeBooster newInstance(PreferencesManager preferencesManager) {
    return new VolumeBooster(preferencesManager);
  }
}
