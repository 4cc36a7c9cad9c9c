/*
 * Builds FeatureCheck objects for the dependency graph: get() pulls a PreferencesManager from the
 * stored provider and hands it to newInstance, which calls the constructor directly.
 */
package com.lanvedex.base.preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeatureCheck_Factory implements Factory<FeatureCheck> {
  private final Provider<PreferencesManager> preferencesManagerProvider;

  public FeatureCheck_Factory(Provider<PreferencesManager> preferencesManagerProvider) {
    this.preferencesManagerProvider = preferencesManagerProvider;
  }

  @Override
  public FeatureCheck get() {
    // The provider is read on every call, and each call constructs a new FeatureCheck, so any
    // reuse of the PreferencesManager depends only on what the provider returns.
    return newInstance(preferencesManagerProvider.get());
  }

  public static FeatureCheck_Factory create(
      Provider<PreferencesManager> preferencesManagerProvider) {
    return new FeatureCheck_Factory(preferencesManagerProvider);
  }

  public static FeatureCheck newInstance(PreferencesManager preferencesManager) {
    return new FeatureCheck(preferencesManager);
  }
}
