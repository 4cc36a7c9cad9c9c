/*
 * Dagger factory for AccountHelper. Unlike the other factories, it passes the two providers
 * themselves rather than their values into the AccountHelper constructor. Neither
 * PreferencesManager nor CorporateAccountHelper is resolved when the helper is built; that is left
 * to AccountHelper, which can look them up later or repeatedly.
 */
package com.lanvedex.base.helpers;

import com.lanvedex.base.preferences.PreferencesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountHelper_Factory implements Factory<AccountHelper> {
  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<CorporateAccountHelper> corporateAccountHelperProvider;

  public AccountHelper_Factory(Provider<PreferencesManager> preferencesManagerProvider,
      Provider<CorporateAccountHelper> corporateAccountHelperProvider) {
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.corporateAccountHelperProvider = corporateAccountHelperProvider;
  }

  @Override
  public AccountHelper get() {
    // No provider.get call happens here, so building an AccountHelper never triggers construction
    // of its dependencies. Each call still creates a new AccountHelper.
    return newInstance(preferencesManagerProvider, corporateAccountHelperProvider);
  }

  public static AccountHelper_Factory create(
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<CorporateAccountHelper> corporateAccountHelperProvider) {
    return new AccountHelper_Factory(preferencesManagerProvider, corporateAccountHelperProvider);
  }

  /**
   * Takes providers, not instances, so callers building an AccountHelper by hand must wrap the
   * values in Provider objects.
   */
  public static AccountHelper newInstance(
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<CorporateAccountHelper> corporateAccountHelperProvider) {
    return new AccountHelper(preferencesManagerProvider, corporateAccountHelperProvider);
  }
}
