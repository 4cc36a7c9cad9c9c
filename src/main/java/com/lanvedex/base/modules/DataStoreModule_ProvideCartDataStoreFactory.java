/*
 * Produces the DataStore for Cart from an Android Context. The Context is fetched from its
 * provider at each get() and passed to DataStoreModule.INSTANCE, and a null store from the module
 * raises an exception.
 */
package com.lanvedex.base.modules;

import android.content.Context;

import androidx.datastore.core.DataStore;

import com.lanvedex.base.Cart;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataStoreModule_ProvideCartDataStoreFactory implements Factory<DataStore<Cart>> {
  private final Provider<Context> contextProvider;

  public DataStoreModule_ProvideCartDataStoreFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DataStore<Cart> get() {
    // Nothing is cached here, so every get() calls provideCartDataStore again. Any rule that this
    // store exists only once must be kept by the module or by whoever holds this factory.
    return provideCartDataStore(contextProvider.get());
  }

  public static DataStoreModule_ProvideCartDataStoreFactory create(
      Provider<Context> contextProvider) {
    return new DataStoreModule_ProvideCartDataStoreFactory(contextProvider);
  }

  /**
   * This static path lets code that already has a Context skip building a factory, and it applies
   * the same null check.
   */
  public static DataStore<Cart> provideCartDataStore(Context context) {
    return Preconditions.checkNotNullFromProvides(DataStoreModule.INSTANCE.provideCartDataStore(context));
  }
}
