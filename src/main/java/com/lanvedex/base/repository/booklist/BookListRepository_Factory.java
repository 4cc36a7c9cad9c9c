/*
 * Supplies BookListRepository instances to Dagger's object graph. The factory keeps one provider
 * per constructor argument. get() resolves both providers and hands the values to newInstance,
 * which calls the constructor, while create wraps the providers into a factory.
 */
package com.lanvedex.base.repository.booklist;

import com.lanvedex.base.network.BookListService;
import com.lanvedex.base.preferences.PreferencesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookListRepository_Factory implements Factory<BookListRepository> {
  private final Provider<BookListService> bookListServiceProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  public BookListRepository_Factory(Provider<BookListService> bookListServiceProvider,
      Provider<PreferencesManager> preferencesManagerProvider) {
    this.bookListServiceProvider = bookListServiceProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
  }

  @Override
  public BookListRepository get() {
    // Builds a new repository on every call. Java evaluates arguments left to right, so the
    // service provider is asked before the preferences provider.
    return newInstance(bookListServiceProvider.get(), preferencesManagerProvider.get());
  }

  public static BookListRepository_Factory create(Provider<BookListService> bookListServiceProvider,
      Provider<PreferencesManager> preferencesManagerProvider) {
    return new BookListRepository_Factory(bookListServiceProvider, preferencesManagerProvider);
  }

  public static BookListRepository newInstance(BookListService bookListService,
      PreferencesManager preferencesManager) {
    return new BookListRepository(bookListService, preferencesManager);
  }
}
