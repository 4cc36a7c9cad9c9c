/*
 * Dagger factory that assembles a BookmarkHelper from a PreferencesManager, a BookmarkService and
 * a FeatureCheck. The three providers are held from construction and resolved only when get is
 * called, and their values then go to newInstance. create builds the factory from the same three
 * providers, and newInstance lets callers construct the helper from values they already have.
 */
package com.lanvedex.base.helpers;

import com.lanvedex.base.network.BookmarkService;
import com.lanvedex.base.preferences.FeatureCheck;
import com.lanvedex.base.preferences.PreferencesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookmarkHelper_Factory implements Factory<BookmarkHelper> {
  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<BookmarkService> bookmarkServiceProvider;

  private final Provider<FeatureCheck> featureCheckProvider;

  public BookmarkHelper_Factory(Provider<PreferencesManager> preferencesManagerProvider,
      Provider<BookmarkService> bookmarkServiceProvider,
      Provider<FeatureCheck> featureCheckProvider) {
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.bookmarkServiceProvider = bookmarkServiceProvider;
    this.featureCheckProvider = featureCheckProvider;
  }

  @Override
  public BookmarkHelper get() {
    // Resolves the providers left to right: preferences, then the bookmark service, then the
    // feature check. If an earlier provider fails, the later ones are never called and no helper
    // is created.
    return newInstance(preferencesManagerProvider.get(), bookmarkServiceProvider.get(), featureCheckProvider.get());
  }

  public static BookmarkHelper_Factory create(
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<BookmarkService> bookmarkServiceProvider,
      Provider<FeatureCheck> featureCheckProvider) {
    return new BookmarkHelper_Factory(preferencesManagerProvider, bookmarkServiceProvider, featureCheckProvider);
  }

  /**
   * The argument order must match the BookmarkHelper constructor; all three types differ, so a
   * swap would not compile.
   */
  public static BookmarkHelper newInstance(PreferencesManager preferencesManager,
      BookmarkService bookmarkService, FeatureCheck featureCheck) {
    return new BookmarkHelper(preferencesManager, bookmarkService, featureCheck);
  }
}
