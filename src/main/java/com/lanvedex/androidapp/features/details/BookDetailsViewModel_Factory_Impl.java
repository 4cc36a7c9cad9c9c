/*
 * Adapts BookDetailsViewModel_Factory to BookDetailsViewModel.Factory, so callers ask for a view
 * model with create(id) alone. It also offers static helpers that wrap the adapter in a provider.
 */
package com.lanvedex.androidapp.features.details;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class BookDetailsViewModel_Factory_Impl implements BookDetailsViewModel.Factory {
  private final BookDetailsViewModel_Factory delegateFactory;

  BookDetailsViewModel_Factory_Impl(BookDetailsViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public BookDetailsViewModel create(String id) {
    // Forwards the id unchanged, so each call builds a new view model.
    return delegateFactory.get(id);
  }

  /**
   * Both static helpers wrap one adapter in an InstanceFactory, which returns that same adapter on
   * every get. They differ only in the provider type they return.
   */
  public static Provider<BookDetailsViewModel.Factory> create(
      BookDetailsViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new BookDetailsViewModel_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<BookDetailsViewModel.Factory> createFactoryProvider(
      BookDetailsViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new BookDetailsViewModel_Factory_Impl(delegateFactory));
  }
}
