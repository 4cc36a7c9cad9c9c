/*
 * Supplies Dagger with CustomSeekUtil objects built around the PreferencesManager. get() resolves
 * the preferences provider and passes the result to newInstance, which calls the constructor.
 */
package com.lanvedex.base.utils;

import com.lanvedex.base.preferences.PreferencesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CustomSeekUtil_Factory implements Factory<CustomSeekUtil> {
  private final Provider<PreferencesManager> preferencesManagerProvider;

  public CustomSeekUtil_Factory(Provider<PreferencesManager> preferencesManagerProvider) {
    this.preferencesManagerProvider = preferencesManagerProvider;
  }

  @Override
  public CustomSeekUtil get() {
    // The provider is resolved on each call, so every get() returns a fresh CustomSeekUtil.
    return newInstance(preferencesManagerProvider.get());
  }

  public static CustomSeekUtil_Factory create(
      Provider<PreferencesManager> preferencesManagerProvider) {
    return new CustomSeekUtil_Factory(preferencesManagerProvider);
  }

  public static CustomSeekUtil newInstance(PreferencesManager preferencesManager) {
    return new CustomSeekUtil(preferencesManager);
  }
}
