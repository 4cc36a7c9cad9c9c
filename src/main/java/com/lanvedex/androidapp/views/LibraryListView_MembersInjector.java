/*
 * Fills the seven dependency fields of a LibraryListView from Dagger Provider objects. The
 * constructor, or the static create factory, stores one provider per dependency. injectMembers
 * then calls get() on each provider in a fixed order and passes each result to a static setter
 * that writes straight into the view's field. Each injectMembers call asks every provider again,
 * so whether a view gets a shared or a fresh object depends on how each provider is bound, not on
 * this class.
 */
package com.lanvedex.androidapp.views;

import com.lanvedex.base.helpers.BadgeHelper;
import com.lanvedex.base.network.ConnectionHelper;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.base.utils.FilesManager;
import com.lanvedex.mediaplayer.utils.CastHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LibraryListView_MembersInjector implements MembersInjector<LibraryListView> {
  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<CastHelper> castHelperProvider;

  private final Provider<BookHelper> bookHelperProvider;

  private final Provider<BadgeHelper> badgeHelperProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  private final Provider<ConnectionHelper> connectionHelperProvider;

  private final Provider<FilesManager> filesManagerProvider;

  public LibraryListView_MembersInjector(Provider<PreferencesManager> preferencesManagerProvider,
      Provider<CastHelper> castHelperProvider, Provider<BookHelper> bookHelperProvider,
      Provider<BadgeHelper> badgeHelperProvider, Provider<EventTracker> eventTrackerProvider,
      Provider<ConnectionHelper> connectionHelperProvider,
      Provider<FilesManager> filesManagerProvider) {
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.castHelperProvider = castHelperProvider;
    this.bookHelperProvider = bookHelperProvider;
    this.badgeHelperProvider = badgeHelperProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.connectionHelperProvider = connectionHelperProvider;
    this.filesManagerProvider = filesManagerProvider;
  }

  /**
   * Does the same as the constructor, but returns the object typed as the MembersInjector
   * interface that callers depend on.
   */
  public static MembersInjector<LibraryListView> create(
      Provider<PreferencesManager> preferencesManagerProvider, Provider<CastHelper> castHelperProvider,
      Provider<BookHelper> bookHelperProvider, Provider<BadgeHelper> badgeHelperProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<ConnectionHelper> connectionHelperProvider,
      Provider<FilesManager> filesManagerProvider) {
    return new LibraryListView_MembersInjector(preferencesManagerProvider, castHelperProvider, bookHelperProvider, badgeHelperProvider, eventTrackerProvider, connectionHelperProvider, filesManagerProvider);
  }

  @Override
  public void injectMembers(LibraryListView instance) {
    // The fields are filled in declaration order. If a provider throws, the fields set before it
    // stay set and the later ones stay untouched, so the view is left partly injected.
    injectPreferencesManager(instance, preferencesManagerProvider.get());
    injectCastHelper(instance, castHelperProvider.get());
    injectBookHelper(instance, bookHelperProvider.get());
    injectBadgeHelper(instance, badgeHelperProvider.get());
    injectEventTracker(instance, eventTrackerProvider.get());
    injectConnectionHelper(instance, connectionHelperProvider.get());
    injectFilesManager(instance, filesManagerProvider.get());
  }

  /**
   * The static setters write the field directly, so LibraryListView must keep these fields
   * non-private in this same package. Renaming a field or making it private breaks this class.
   * Each setter can also be called alone to replace one dependency, for example in a test.
   */
  public static void injectPreferencesManager(LibraryListView instance,
      PreferencesManager preferencesManager) {
    instance.preferencesManager = preferencesManager;
  }

  public static void injectCastHelper(LibraryListView instance, CastHelper castHelper) {
    instance.castHelper = castHelper;
  }

  public static void injectBookHelper(LibraryListView instance, BookHelper bookHelper) {
    instance.bookHelper = bookHelper;
  }

  public static void injectBadgeHelper(LibraryListView instance, BadgeHelper badgeHelper) {
    instance.badgeHelper = badgeHelper;
  }

  public static void injectEventTracker(LibraryListView instance, EventTracker eventTracker) {
    instance.eventTracker = eventTracker;
  }

  public static void injectConnectionHelper(LibraryListView instance,
      ConnectionHelper connectionHelper) {
    instance.connectionHelper = connectionHelper;
  }

  public static void injectFilesManager(LibraryListView instance, FilesManager filesManager) {
    instance.filesManager = filesManager;
  }
}
