/*
 * Builds GetBookMediaUrlsUseCase objects from a BookService and a CoroutineDispatcher, with the
 * same shape as the book-details factory. Both Providers are kept until get, which resolves the
 * service and then the dispatcher and passes them to newInstance. newInstance can also be called
 * directly with objects already in hand.
 */
package com.lanvedex.androidapp.usecase;

import com.lanvedex.base.network.BookService;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class GetBookMediaUrlsUseCase_Factory implements Factory<GetBookMediaUrlsUseCase> {
  private final Provider<BookService> bookServiceProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public GetBookMediaUrlsUseCase_Factory(Provider<BookService> bookServiceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.bookServiceProvider = bookServiceProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public GetBookMediaUrlsUseCase get() {
    // A fresh use case is returned per call; nothing is cached in the factory.
    return newInstance(bookServiceProvider.get(), ioDispatcherProvider.get());
  }

  public static GetBookMediaUrlsUseCase_Factory create(Provider<BookService> bookServiceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new GetBookMediaUrlsUseCase_Factory(bookServiceProvider, ioDispatcherProvider);
  }

  public static GetBookMediaUrlsUseCase newInstance(BookService bookService,
      CoroutineDispatcher ioDispatcher) {
    return new GetBookMediaUrlsUseCase(bookService, ioDispatcher);
  }
}
