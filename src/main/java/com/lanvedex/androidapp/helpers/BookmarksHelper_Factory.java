/*
 * Supplies BookmarksHelper instances for Dagger. It resolves the single PreferencesManager
 * provider on each get and passes the result to the BookmarksHelper constructor.
 */
package com.lanvedex.androidapp.helpers;

import com.lanvedex.base.preferences.PreferencesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookmarksHelper_Factory implements Factory<BookmarksHelper> {
  private final Provider<PreferencesManager> preferencesManagerProvider;

  public BookmarksHelper_Factory(Provider<PreferencesManager> preferencesManagerProvider) {
    this.preferencesManagerProvider = preferencesManagerProvider;
  }

  @Override
  public BookmarksHelper get() {
    // Returns a new BookmarksHelper every call; whether the preferences manager is shared depends
    // on its own binding.
    return newInstance(preferencesManagerProvider.get());
  }

  public static BookmarksHelper_Factory create(
      Provider<PreferencesManager> preferencesManagerProvider) {
    return new BookmarksHelper_Factory(preferencesManagerProvider);
  }

  /**
   * Builds a BookmarksHelper directly from a preferences manager the caller already holds.
   */
  public static BookmarksHelper newInstance(PreferencesManager preferencesManager) {
    return new BookmarksHelper(preferencesManager);
  }
}
