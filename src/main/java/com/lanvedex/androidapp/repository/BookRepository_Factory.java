/*
 * Builds BookRepository objects from four network services and a coroutine dispatcher, each held
 * as a provider. Construction only stores the providers. get reads all five and passes them
 * through newInstance to the repository constructor, so every call yields a new repository. The
 * static create and newInstance mirror the two ways in: one takes providers, the other ready
 * instances.
 */
package com.lanvedex.androidapp.repository;

import com.lanvedex.base.network.BookListService;
import com.lanvedex.base.network.CategoryService;
import com.lanvedex.base.network.LibraryService;
import com.lanvedex.base.network.SearchService;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class BookRepository_Factory implements Factory<BookRepository> {
  private final Provider<SearchService> searchServiceProvider;

  private final Provider<BookListService> bookListServiceProvider;

  private final Provider<CategoryService> categoryServiceProvider;

  private final Provider<LibraryService> libraryServiceProvider;

  /**
   * The dispatcher goes to the repository as its fifth constructor argument, after the four
   * services.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public BookRepository_Factory(Provider<SearchService> searchServiceProvider,
      Provider<BookListService> bookListServiceProvider,
      Provider<CategoryService> categoryServiceProvider,
      Provider<LibraryService> libraryServiceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.searchServiceProvider = searchServiceProvider;
    this.bookListServiceProvider = bookListServiceProvider;
    this.categoryServiceProvider = categoryServiceProvider;
    this.libraryServiceProvider = libraryServiceProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public BookRepository get() {
    // Providers are read left to right in constructor order. If any of them throws, no repository
    // is built.
    return newInstance(searchServiceProvider.get(), bookListServiceProvider.get(), categoryServiceProvider.get(), libraryServiceProvider.get(), ioDispatcherProvider.get());
  }

  public static BookRepository_Factory create(Provider<SearchService> searchServiceProvider,
      Provider<BookListService> bookListServiceProvider,
      Provider<CategoryService> categoryServiceProvider,
      Provider<LibraryService> libraryServiceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new BookRepository_Factory(searchServiceProvider, bookListServiceProvider, categoryServiceProvider, libraryServiceProvider, ioDispatcherProvider);
  }

  /**
   * Lets a caller supply instances directly, skipping the providers. The argument order must match
   * the repository constructor.
   */
  public static BookRepository newInstance(SearchService searchService,
      BookListService bookListService, CategoryService categoryService,
      LibraryService libraryService, CoroutineDispatcher ioDispatcher) {
    return new BookRepository(searchService, bookListService, categoryService, libraryService, ioDispatcher);
  }
}
