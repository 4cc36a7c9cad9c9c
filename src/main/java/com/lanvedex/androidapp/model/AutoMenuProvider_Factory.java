/*
 * Builds AutoMenuProvider objects for Dagger from a YourBookHelper and a PreferencesManager
 * supplied through providers. get resolves both providers on every call and passes the values to
 * newInstance, which calls the constructor. create is a static alternative to the constructor.
 */
package com.lanvedex.androidapp.model;

import com.lanvedex.androidapp.helpers.YourBookHelper;
import com.lanvedex.base.preferences.PreferencesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AutoMenuProvider_Factory implements Factory<AutoMenuProvider> {
  private final Provider<YourBookHelper> yourBookHelperProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  public AutoMenuProvider_Factory(Provider<YourBookHelper> yourBookHelperProvider,
      Provider<PreferencesManager> preferencesManagerProvider) {
    this.yourBookHelperProvider = yourBookHelperProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
  }

  @Override
  public AutoMenuProvider get() {
    // Nothing is cached, so each get returns a new AutoMenuProvider.
    return newInstance(yourBookHelperProvider.get(), preferencesManagerProvider.get());
  }

  public static AutoMenuProvider_Factory create(Provider<YourBookHelper> yourBookHelperProvider,
      Provider<PreferencesManager> preferencesManagerProvider) {
    return new AutoMenuProvider_Factory(yourBookHelperProvider, preferencesManagerProvider);
  }

  /**
   * The argument order must match the AutoMenuProvider constructor.
   */
  public static AutoMenuProvider newInstance(YourBookHelper yourBookHelper,
      PreferencesManager preferencesManager) {
    return new AutoMenuProvider(yourBookHelper, preferencesManager);
  }
}
