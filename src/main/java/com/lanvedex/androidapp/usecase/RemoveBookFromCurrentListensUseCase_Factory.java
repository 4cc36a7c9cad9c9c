/*
 * Supplies RemoveBookFromCurrentListensUseCase objects from a BookService provider and a
 * CoroutineDispatcher provider, resolving both on each get and passing them to newInstance, which
 * constructs a new use case every time.
 */
package com.lanvedex.androidapp.usecase;

import com.lanvedex.base.network.BookService;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class RemoveBookFromCurrentListensUseCase_Factory implements Factory<RemoveBookFromCurrentListensUseCase> {
  private final Provider<BookService> bookServiceProvider;

  /**
   * Whatever CoroutineDispatcher this provider returns is passed through unchanged; the factory
   * itself does not choose or check which dispatcher the use case receives.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public RemoveBookFromCurrentListensUseCase_Factory(Provider<BookService> bookServiceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.bookServiceProvider = bookServiceProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public RemoveBookFromCurrentListensUseCase get() {
    return newInstance(bookServiceProvider.get(), ioDispatcherProvider.get());
  }

  public static RemoveBookFromCurrentListensUseCase_Factory create(
      Provider<BookService> bookServiceProvider, Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new RemoveBookFromCurrentListensUseCase_Factory(bookServiceProvider, ioDispatcherProvider);
  }

  public static RemoveBookFromCurrentListensUseCase newInstance(BookService bookService,
      CoroutineDispatcher ioDispatcher) {
    return new RemoveBookFromCurrentListensUseCase(bookService, ioDispatcher);
  }
}
