/*
 * Dagger factory that builds a new SpotlightItemAdapter from a Gson and a Logger. get resolves
 * both providers and passes the values to newInstance, while create and newInstance let callers
 * build the factory or the adapter directly.
 */
package com.lanvedex.base.adapters;

import com.lanvedex.log.Logger;
import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SpotlightItemAdapter_Factory implements Factory<SpotlightItemAdapter> {
  private final Provider<Gson> gsonProvider;

  private final Provider<Logger> loggerProvider;

  public SpotlightItemAdapter_Factory(Provider<Gson> gsonProvider, Provider<Logger> loggerProvider) {
    this.gsonProvider = gsonProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public SpotlightItemAdapter get() {
    // The Gson provider is called before the Logger provider, and each call to get builds a
    // separate adapter.
    return newInstance(gsonProvider.get(), loggerProvider.get());
  }

  public static SpotlightItemAdapter_Factory create(Provider<Gson> gsonProvider,
      Provider<Logger> loggerProvider) {
    return new SpotlightItemAdapter_Factory(gsonProvider, loggerProvider);
  }

  public static SpotlightItemAdapter newInstance(Gson gson, Logger logger) {
    return new SpotlightItemAdapter(gson, logger);
  }
}
