/*
 * Supplies GetBookMediaUrlsUseCaseJava instances to Dagger's object graph. The single BookService
 * provider is resolved in get() and passed to newInstance, which calls the constructor.
 */
package com.lanvedex.base.usecase;

import com.lanvedex.base.network.BookService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetBookMediaUrlsUseCaseJava_Factory implements Factory<GetBookMediaUrlsUseCaseJava> {
  private final Provider<BookService> bookServiceProvider;

  public GetBookMediaUrlsUseCaseJava_Factory(Provider<BookService> bookServiceProvider) {
    this.bookServiceProvider = bookServiceProvider;
  }

  @Override
  public GetBookMediaUrlsUseCaseJava get() {
    // Each call yields a new use case, even if the provider returns the same BookService.
    return newInstance(bookServiceProvider.get());
  }

  public static GetBookMediaUrlsUseCaseJava_Factory create(
      Provider<BookService> bookServiceProvider) {
    return new GetBookMediaUrlsUseCaseJava_Factory(bookServiceProvider);
  }

  public static GetBookMediaUrlsUseCaseJava newInstance(BookService bookService) {
    return new GetBookMediaUrlsUseCaseJava(bookService);
  }
}
