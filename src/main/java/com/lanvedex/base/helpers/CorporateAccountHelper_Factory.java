/*
 * Dagger factory that wraps a PreferencesManager provider and builds a new CorporateAccountHelper
 * from it. get resolves the provider and passes the value to newInstance, which callers can also
 * use directly with a value they already have.
 */
package com.lanvedex.base.helpers;

import com.lanvedex.base.preferences.PreferencesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CorporateAccountHelper_Factory implements Factory<CorporateAccountHelper> {
  private final Provider<PreferencesManager> preferencesManagerProvider;

  public CorporateAccountHelper_Factory(
      Provider<PreferencesManager> preferencesManagerProvider) {
    this.preferencesManagerProvider = preferencesManagerProvider;
  }

  @Override
  public CorporateAccountHelper get() {
    // Resolved on each call, so two calls to get give two separate CorporateAccountHelper objects.
    return newInstance(preferencesManagerProvider.get());
  }

  public static CorporateAccountHelper_Factory create(
      Provider<PreferencesManager> preferencesManagerProvider) {
    return new CorporateAccountHelper_Factory(preferencesManagerProvider);
  }

  public static CorporateAccountHelper newInstance(
      PreferencesManager preferencesManager) {
    return new CorporateAccountHelper(preferencesManager);
  }
}
