/*
 * Sets BookListsFragment's accountHelper field from a provider. injectMembers reads the provider
 * once per call and passes the value to the static injectAccountHelper, which can also be called
 * directly with an existing helper.
 */
package com.lanvedex.androidapp.features.home.booklists;

import com.lanvedex.base.helpers.AccountHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BookListsFragment_MembersInjector implements MembersInjector<BookListsFragment> {
  private final Provider<AccountHelper> accountHelperProvider;

  public BookListsFragment_MembersInjector(Provider<AccountHelper> accountHelperProvider) {
    this.accountHelperProvider = accountHelperProvider;
  }

  public static MembersInjector<BookListsFragment> create(
      Provider<AccountHelper> accountHelperProvider) {
    return new BookListsFragment_MembersInjector(accountHelperProvider);
  }

  @Override
  public void injectMembers(BookListsFragment instance) {
    injectAccountHelper(instance, accountHelperProvider.get());
  }

  /**
   * Assigns the field from another class, so accountHelper must not be private.
   */
  public static void injectAccountHelper(BookListsFragment instance, AccountHelper accountHelper) {
    instance.accountHelper = accountHelper;
  }
}
