/*
 * Builds a WishlistRepository around a BookListService from its provider; BookRepository_Factory
 * draws on the same service type.
 */
package com.lanvedex.androidapp.repository;

import com.lanvedex.base.network.BookListService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WishlistRepository_Factory implements Factory<WishlistRepository> {
  private final Provider<BookListService> bookListServiceProvider;

  public WishlistRepository_Factory(Provider<BookListService> bookListServiceProvider) {
    this.bookListServiceProvider = bookListServiceProvider;
  }

  @Override
  public WishlistRepository get() {
    // Reads the provider and creates a fresh repository on each get. The factory itself keeps no
    // repository between calls.
    return newInstance(bookListServiceProvider.get());
  }

  public static WishlistRepository_Factory create(
      Provider<BookListService> bookListServiceProvider) {
    return new WishlistRepository_Factory(bookListServiceProvider);
  }

  public static WishlistRepository newInstance(BookListService bookListService) {
    return new WishlistRepository(bookListService);
  }
}
