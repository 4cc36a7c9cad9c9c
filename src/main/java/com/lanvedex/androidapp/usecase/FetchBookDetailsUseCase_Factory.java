/*
 * Supplies FetchBookDetailsUseCase objects backed by a BookService, which is fetched from a
 * provider only when a use case is requested.
 */
package com.lanvedex.androidapp.usecase;

import com.lanvedex.base.network.BookService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FetchBookDetailsUseCase_Factory implements Factory<FetchBookDetailsUseCase> {
  private final Provider<BookService> bookServiceProvider;

  public FetchBookDetailsUseCase_Factory(Provider<BookService> bookServiceProvider) {
    this.bookServiceProvider = bookServiceProvider;
  }

  @Override
  public FetchBookDetailsUseCase get() {
    return newInstance(bookServiceProvider.get());
  }

  public static FetchBookDetailsUseCase_Factory create(
      Provider<BookService> bookServiceProvider) {
    return new FetchBookDetailsUseCase_Factory(bookServiceProvider);
  }

  public static FetchBookDetailsUseCase newInstance(BookService bookService) {
    return new FetchBookDetailsUseCase(bookService);
  }
}
