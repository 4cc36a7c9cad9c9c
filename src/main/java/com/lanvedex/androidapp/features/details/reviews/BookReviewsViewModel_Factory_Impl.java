/*
 * Implements BookReviewsViewModel.Factory by forwarding create(book) to
 * BookReviewsViewModel_Factory. It also supplies static helpers that wrap one adapter in a
 * provider.
 */
package com.lanvedex.androidapp.features.details.reviews;

import com.lanvedex.base.model.Book;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class BookReviewsViewModel_Factory_Impl implements BookReviewsViewModel.Factory {
  private final BookReviewsViewModel_Factory delegateFactory;

  BookReviewsViewModel_Factory_Impl(BookReviewsViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public BookReviewsViewModel create(Book book) {
    // Every call yields a new view model for the given book.
    return delegateFactory.get(book);
  }

  public static Provider<BookReviewsViewModel.Factory> create(
      BookReviewsViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new BookReviewsViewModel_Factory_Impl(delegateFactory));
  }

  /**
   * Same as create above, except for the provider type returned. Both InstanceFactory wrappers
   * return the single adapter on every get.
   */
  public static dagger.internal.Provider<BookReviewsViewModel.Factory> createFactoryProvider(
      BookReviewsViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new BookReviewsViewModel_Factory_Impl(delegateFactory));
  }
}
