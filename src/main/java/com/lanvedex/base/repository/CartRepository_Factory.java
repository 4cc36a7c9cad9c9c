/*
 * Produces CartRepository objects backed by a DataStore of Cart values plus an EventTracker. get()
 * fetches both from their providers and passes them, in constructor order, to newInstance.
 */
package com.lanvedex.base.repository;

import androidx.datastore.core.DataStore;

import com.lanvedex.base.Cart;
import com.lanvedex.base.network.EventTracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CartRepository_Factory implements Factory<CartRepository> {
  /**
   * The provider's generic type fixes which DataStore binding is used: one holding Cart values,
   * kept apart from the DataStore<Preferences> used elsewhere in this package.
   */
  private final Provider<DataStore<Cart>> cartDataStoreProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  public CartRepository_Factory(Provider<DataStore<Cart>> cartDataStoreProvider,
      Provider<EventTracker> eventTrackerProvider) {
    this.cartDataStoreProvider = cartDataStoreProvider;
    this.eventTrackerProvider = eventTrackerProvider;
  }

  @Override
  public CartRepository get() {
    return newInstance(cartDataStoreProvider.get(), eventTrackerProvider.get());
  }

  public static CartRepository_Factory create(Provider<DataStore<Cart>> cartDataStoreProvider,
      Provider<EventTracker> eventTrackerProvider) {
    return new CartRepository_Factory(cartDataStoreProvider, eventTrackerProvider);
  }

  public static CartRepository newInstance(DataStore<Cart> cartDataStore,
      EventTracker eventTracker) {
    return new CartRepository(cartDataStore, eventTracker);
  }
}
