/*
 * Supplies GetBookMediaUrlsUseCase instances to Dagger's object graph, built from one BookService
 * provider. create wraps the provider, and get() resolves it before calling newInstance.
 */
package com.lanvedex.base.usecase;

import com.lanvedex.base.network.BookService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetBookMediaUrlsUseCase_Factory implements Factory<GetBookMediaUrlsUseCase> {
  private final Provider<BookService> bookServiceProvider;

  public GetBookMediaUrlsUseCase_Factory(Provider<BookService> bookServiceProvider) {
    this.bookServiceProvider = bookServiceProvider;
  }

  @Override
  public GetBookMediaUrlsUseCase get() {
    return newInstance(bookServiceProvider.get());
  }

  public static GetBookMediaUrlsUseCase_Factory create(
      Provider<BookService> bookServiceProvider) {
    return new GetBookMediaUrlsUseCase_Factory(bookServiceProvider);
  }

  public static GetBookMediaUrlsUseCase newInstance(BookService bookService) {
    // Lets callers that already hold a BookService build the use case without a provider.
    return new GetBookMediaUrlsUseCase(bookService);
  }
}
