/*
 * Dagger factory that builds a new BadgeHelper around a PreferencesManager taken from its
 * provider.
 */
package com.lanvedex.base.helpers;

import com.lanvedex.base.preferences.PreferencesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BadgeHelper_Factory implements Factory<BadgeHelper> {
  private final Provider<PreferencesManager> preferencesManagerProvider;

  public BadgeHelper_Factory(Provider<PreferencesManager> preferencesManagerProvider) {
    this.preferencesManagerProvider = preferencesManagerProvider;
  }

  @Override
  public BadgeHelper get() {
    // The provider is consulted on every get, and every call constructs a separate BadgeHelper,
    // whether or not the PreferencesManager returned is shared.
    return newInstance(preferencesManagerProvider.get());
  }

  public static BadgeHelper_Factory create(
      Provider<PreferencesManager> preferencesManagerProvider) {
    return new BadgeHelper_Factory(preferencesManagerProvider);
  }

  public static BadgeHelper newInstance(PreferencesManager preferencesManager) {
    return new BadgeHelper(preferencesManager);
  }
}
