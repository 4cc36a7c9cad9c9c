/*
 * Exposes the module's provideSubscriptionProductRepository method to Dagger. get() resolves a
 * Gson and a Logger and calls the static helper, which asks the RepositoryModule singleton for the
 * repository and rejects a null result. The module, not this factory, chooses the concrete
 * repository type.
 */
package com.lanvedex.iap;

import com.lanvedex.log.Logger;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideSubscriptionProductRepositoryFactory implements Factory<SubscriptionProductRepository> {
  private final Provider<Gson> gsonProvider;

  private final Provider<Logger> loggerProvider;

  public RepositoryModule_ProvideSubscriptionProductRepositoryFactory(Provider<Gson> gsonProvider,
      Provider<Logger> loggerProvider) {
    this.gsonProvider = gsonProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public SubscriptionProductRepository get() {
    return provideSubscriptionProductRepository(gsonProvider.get(), loggerProvider.get());
  }

  public static RepositoryModule_ProvideSubscriptionProductRepositoryFactory create(
      Provider<Gson> gsonProvider, Provider<Logger> loggerProvider) {
    return new RepositoryModule_ProvideSubscriptionProductRepositoryFactory(gsonProvider, loggerProvider);
  }

  public static SubscriptionProductRepository provideSubscriptionProductRepository(Gson gson,
      Logger logger) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
    // callers never receive a null repository from here.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideSubscriptionProductRepository(gson, logger));
  }
}
