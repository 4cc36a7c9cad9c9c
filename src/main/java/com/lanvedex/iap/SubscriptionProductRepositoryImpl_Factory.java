/*
 * Constructs SubscriptionProductRepositoryImpl objects for Dagger from a Gson provider and a
 * Logger provider. get() resolves both and calls newInstance, which invokes the constructor
 * directly. Unlike the module-based factory for the repository interface, it has no null check.
 */
package com.lanvedex.iap;

import com.lanvedex.log.Logger;
import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SubscriptionProductRepositoryImpl_Factory implements Factory<SubscriptionProductRepositoryImpl> {
  private final Provider<Gson> gsonProvider;

  private final Provider<Logger> loggerProvider;

  public SubscriptionProductRepositoryImpl_Factory(Provider<Gson> gsonProvider,
      Provider<Logger> loggerProvider) {
    this.gsonProvider = gsonProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public SubscriptionProductRepositoryImpl get() {
    // Both providers are consulted on every call, so each result is a new repository object.
    return newInstance(gsonProvider.get(), loggerProvider.get());
  }

  public static SubscriptionProductRepositoryImpl_Factory create(Provider<Gson> gsonProvider,
      Provider<Logger> loggerProvider) {
    return new SubscriptionProductRepositoryImpl_Factory(gsonProvider, loggerProvider);
  }

  public static SubscriptionProductRepositoryImpl newInstance(Gson gson, Logger logger) {
    return new SubscriptionProductRepositoryImpl(gson, logger);
  }
}
