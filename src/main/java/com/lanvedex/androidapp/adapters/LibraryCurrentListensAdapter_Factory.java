/*
 * Builds LibraryCurrentListensAdapter instances for the dependency-injection graph by pairing
 * injected dependencies with a book list the caller supplies at creation time. One Provider is
 * held per dependency, and the constructor only stores them; nothing is fetched until get(list) is
 * called. get(list) then asks every provider for its value and passes them, with the list last, to
 * newInstance, which calls the adapter's constructor. LibraryCurrentListensAdapter_Factory_Impl
 * wraps this class and calls get(list) from its create method.
 */
package com.lanvedex.androidapp.adapters;

import com.lanvedex.androidapp.helpers.YourBookHelper;
import com.lanvedex.androidapp.usecase.SendDownloadCompleteUseCase;
import com.lanvedex.base.helpers.BadgeHelper;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.network.ConnectionHelper;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.base.utils.FilesManager;
import com.lanvedex.mediaplayer.utils.CastHelper;

import java.util.ArrayList;

import javax.inject.Provider;

public final class LibraryCurrentListensAdapter_Factory {
  /**
   * Each provider is read once per adapter built, so the providers' scoping decides whether
   * separate adapters share the same helper objects.
   */
  private final Provider<YourBookHelper> yourBookHelperProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  private final Provider<CastHelper> castHelperProvider;

  private final Provider<BookHelper> bookHelperProvider;

  private final Provider<BadgeHelper> badgeHelperProvider;

  private final Provider<ConnectionHelper> connectionHelperProvider;

  private final Provider<SendDownloadCompleteUseCase> sendDownloadCompleteUseCaseProvider;

  private final Provider<FilesManager> filesManagerProvider;

  /**
   * Only stores the providers; no dependency is obtained here.
   */
  public LibraryCurrentListensAdapter_Factory(Provider<YourBookHelper> yourBookHelperProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<EventTracker> eventTrackerProvider, Provider<CastHelper> castHelperProvider,
      Provider<BookHelper> bookHelperProvider, Provider<BadgeHelper> badgeHelperProvider,
      Provider<ConnectionHelper> connectionHelperProvider,
      Provider<SendDownloadCompleteUseCase> sendDownloadCompleteUseCaseProvider,
      Provider<FilesManager> filesManagerProvider) {
    this.yourBookHelperProvider = yourBookHelperProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.castHelperProvider = castHelperProvider;
    this.bookHelperProvider = bookHelperProvider;
    this.badgeHelperProvider = badgeHelperProvider;
    this.connectionHelperProvider = connectionHelperProvider;
    this.sendDownloadCompleteUseCaseProvider = sendDownloadCompleteUseCaseProvider;
    this.filesManagerProvider = filesManagerProvider;
  }

  /**
   * Obtains every dependency at the moment of the call, in the constructor's parameter order, and
   * passes the caller's list through without change.
   */
  public LibraryCurrentListensAdapter get(ArrayList<Book> list) {
    return newInstance(yourBookHelperProvider.get(), preferencesManagerProvider.get(), eventTrackerProvider.get(), castHelperProvider.get(), bookHelperProvider.get(), badgeHelperProvider.get(), connectionHelperProvider.get(), sendDownloadCompleteUseCaseProvider.get(), filesManagerProvider.get(), list);
  }

  /**
   * Static entry point used by the generated component; it is equivalent to calling the
   * constructor.
   */
  public static LibraryCurrentListensAdapter_Factory create(
      Provider<YourBookHelper> yourBookHelperProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<EventTracker> eventTrackerProvider, Provider<CastHelper> castHelperProvider,
      Provider<BookHelper> bookHelperProvider, Provider<BadgeHelper> badgeHelperProvider,
      Provider<ConnectionHelper> connectionHelperProvider,
      Provider<SendDownloadCompleteUseCase> sendDownloadCompleteUseCaseProvider,
      Provider<FilesManager> filesManagerProvider) {
    return new LibraryCurrentListensAdapter_Factory(yourBookHelperProvider, preferencesManagerProvider, eventTrackerProvider, castHelperProvider, bookHelperProvider, badgeHelperProvider, connectionHelperProvider, sendDownloadCompleteUseCaseProvider, filesManagerProvider);
  }

  /**
   * Argument order must match the LibraryCurrentListensAdapter constructor exactly, with the book
   * list last.
   */
  public static LibraryCurrentListensAdapter newInstance(YourBookHelper yourBookHelper,
      PreferencesManager preferencesManager, EventTracker eventTracker, CastHelper castHelper,
      BookHelper bookHelper, BadgeHelper badgeHelper, ConnectionHelper connectionHelper,
      SendDownloadCompleteUseCase sendDownloadCompleteUseCase, FilesManager filesManager,
      ArrayList<Book> list) {
    return new LibraryCurrentListensAdapter(yourBookHelper, preferencesManager, eventTracker, castHelper, bookHelper, badgeHelper, connectionHelper, sendDownloadCompleteUseCase, filesManager, list);
  }
}
