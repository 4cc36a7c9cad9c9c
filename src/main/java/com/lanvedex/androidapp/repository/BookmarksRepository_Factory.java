/*
 * Builds BookmarksRepository objects from seven dependencies: preferences, two network services, a
 * logger, the device-id use case, the local DatabaseHandler and a coroutine dispatcher. The
 * constructor just stores one provider per dependency. get pulls each once and hands them to
 * newInstance, which calls the repository constructor in the same order. Nothing is cached here,
 * so each get returns a distinct repository; whether the dependencies themselves are shared
 * depends on their own bindings.
 */
package com.lanvedex.androidapp.repository;

import com.lanvedex.androidapp.model.DatabaseHandler;
import com.lanvedex.base.network.BookService;
import com.lanvedex.base.network.BookmarkService;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.usecase.GetDeviceIdUseCase;
import com.lanvedex.log.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class BookmarksRepository_Factory implements Factory<BookmarksRepository> {
  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<BookmarkService> bookmarkServiceProvider;

  private final Provider<BookService> bookServiceProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<GetDeviceIdUseCase> getDeviceIdUseCaseProvider;

  /**
   * Local storage dependency, separate from the two network services held above.
   */
  private final Provider<DatabaseHandler> databaseHandlerProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public BookmarksRepository_Factory(Provider<PreferencesManager> preferencesManagerProvider,
      Provider<BookmarkService> bookmarkServiceProvider, Provider<BookService> bookServiceProvider,
      Provider<Logger> loggerProvider, Provider<GetDeviceIdUseCase> getDeviceIdUseCaseProvider,
      Provider<DatabaseHandler> databaseHandlerProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.bookmarkServiceProvider = bookmarkServiceProvider;
    this.bookServiceProvider = bookServiceProvider;
    this.loggerProvider = loggerProvider;
    this.getDeviceIdUseCaseProvider = getDeviceIdUseCaseProvider;
    this.databaseHandlerProvider = databaseHandlerProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public BookmarksRepository get() {
    // All seven providers are queried on every call, in field order, before the repository
    // constructor runs.
    return newInstance(preferencesManagerProvider.get(), bookmarkServiceProvider.get(), bookServiceProvider.get(), loggerProvider.get(), getDeviceIdUseCaseProvider.get(), databaseHandlerProvider.get(), dispatcherProvider.get());
  }

  public static BookmarksRepository_Factory create(
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<BookmarkService> bookmarkServiceProvider,
      Provider<BookService> bookServiceProvider, Provider<Logger> loggerProvider,
      Provider<GetDeviceIdUseCase> getDeviceIdUseCaseProvider,
      Provider<DatabaseHandler> databaseHandlerProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new BookmarksRepository_Factory(preferencesManagerProvider, bookmarkServiceProvider, bookServiceProvider, loggerProvider, getDeviceIdUseCaseProvider, databaseHandlerProvider, dispatcherProvider);
  }

  /**
   * Accepts instances directly, so a caller can build a repository without providers. The argument
   * order must stay in step with the repository constructor.
   */
  public static BookmarksRepository newInstance(PreferencesManager preferencesManager,
      BookmarkService bookmarkService, BookService bookService, Logger logger,
      GetDeviceIdUseCase getDeviceIdUseCase, DatabaseHandler databaseHandler,
      CoroutineDispatcher dispatcher) {
    return new BookmarksRepository(preferencesManager, bookmarkService, bookService, logger, getDeviceIdUseCase, databaseHandler, dispatcher);
  }
}
