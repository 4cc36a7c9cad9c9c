/*
 * Fills the preferencesManager and bookHelper fields of a FollowUserListFragment from two
 * providers. injectMembers takes one instance from each provider and writes it through the static
 * setters. A caller can also use those setters to set one field with a ready value. The fields are
 * assigned directly, so they must be visible from this package, and they are filled only when
 * injectMembers runs.
 */
package com.lanvedex.androidapp.features.follows;

import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.utils.BookHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class FollowUserListFragment_MembersInjector implements MembersInjector<FollowUserListFragment> {
  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<BookHelper> bookHelperProvider;

  public FollowUserListFragment_MembersInjector(
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<BookHelper> bookHelperProvider) {
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.bookHelperProvider = bookHelperProvider;
  }

  public static MembersInjector<FollowUserListFragment> create(
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<BookHelper> bookHelperProvider) {
    return new FollowUserListFragment_MembersInjector(preferencesManagerProvider, bookHelperProvider);
  }

  @Override
  public void injectMembers(FollowUserListFragment instance) {
    // Both providers are asked afresh on every call, so a fragment injected twice gets whatever
    // they return the second time.
    injectPreferencesManager(instance, preferencesManagerProvider.get());
    injectBookHelper(instance, bookHelperProvider.get());
  }

  public static void injectPreferencesManager(FollowUserListFragment instance,
      PreferencesManager preferencesManager) {
    instance.preferencesManager = preferencesManager;
  }

  public static void injectBookHelper(FollowUserListFragment instance, BookHelper bookHelper) {
    instance.bookHelper = bookHelper;
  }
}
