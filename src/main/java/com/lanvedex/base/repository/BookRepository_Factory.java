/*
 * Dagger Factory for BookRepository. get() resolves PreferencesManager, AccountHelper and
 * CorporateAccountHelper from their providers and passes them in constructor order. create wraps
 * the three providers, while newInstance is the single construction point, used by get() and open
 * to callers holding resolved values. The factory caches nothing, so one shared repository depends
 * on the component scoping the binding as the class's Singleton annotation asks.
 */
package com.lanvedex.base.repository;

import com.lanvedex.base.helpers.AccountHelper;
import com.lanvedex.base.helpers.CorporateAccountHelper;
import com.lanvedex.base.preferences.PreferencesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookRepository_Factory implements Factory<BookRepository> {
    private final Provider<PreferencesManager> preferencesManagerProvider;

    private final Provider<AccountHelper> accountHelperProvider;

    private final Provider<CorporateAccountHelper> corporateAccountHelperProvider;

    public BookRepository_Factory(Provider<PreferencesManager> preferencesManagerProvider,
            Provider<AccountHelper> accountHelperProvider,
            Provider<CorporateAccountHelper> corporateAccountHelperProvider) {
        this.preferencesManagerProvider = preferencesManagerProvider;
        this.accountHelperProvider = accountHelperProvider;
        this.corporateAccountHelperProvider = corporateAccountHelperProvider;
    }

    @Override
    public BookRepository get() {
        // Providers are called in parameter order: preferences first, account helper second,
        // corporate helper last.
        return newInstance(preferencesManagerProvider.get(), accountHelperProvider.get(), corporateAccountHelperProvider.get());
    }

    public static BookRepository_Factory create(
            Provider<PreferencesManager> preferencesManagerProvider,
            Provider<AccountHelper> accountHelperProvider,
            Provider<CorporateAccountHelper> corporateAccountHelperProvider) {
        return new BookRepository_Factory(preferencesManagerProvider, accountHelperProvider, corporateAccountHelperProvider);
    }

    public static BookRepository newInstance(PreferencesManager preferencesManager,
                                             AccountHelper accountHelper,
                                             CorporateAccountHelper corporateAccountHelper) {
        return new BookRepository(preferencesManager, accountHelper, corporateAccountHelper);
    }
}
