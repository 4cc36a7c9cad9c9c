/*
 * Supplies PromotionsRepository objects from a PromotionsService, a PreferencesManager and a
 * coroutine dispatcher. get() resolves the three providers on each call and constructs a new
 * repository through newInstance; create wraps providers in a factory without resolving them.
 */
package com.lanvedex.base.repository;

import com.lanvedex.base.network.PromotionsService;
import com.lanvedex.base.preferences.PreferencesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class PromotionsRepository_Factory implements Factory<PromotionsRepository> {
  private final Provider<PromotionsService> serviceProvider;

  /**
   * The same PreferencesManager type feeds several repositories in this package; whether they
   * share one object depends on the provider passed in, not on this class.
   */
  private final Provider<PreferencesManager> preferencesProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public PromotionsRepository_Factory(Provider<PromotionsService> serviceProvider,
      Provider<PreferencesManager> preferencesProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.serviceProvider = serviceProvider;
    this.preferencesProvider = preferencesProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public PromotionsRepository get() {
    // The evaluation order is service, preferences, dispatcher.
    return newInstance(serviceProvider.get(), preferencesProvider.get(), ioDispatcherProvider.get());
  }

  public static PromotionsRepository_Factory create(Provider<PromotionsService> serviceProvider,
      Provider<PreferencesManager> preferencesProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new PromotionsRepository_Factory(serviceProvider, preferencesProvider, ioDispatcherProvider);
  }

  public static PromotionsRepository newInstance(PromotionsService service,
      PreferencesManager preferences, CoroutineDispatcher ioDispatcher) {
    return new PromotionsRepository(service, preferences, ioDispatcher);
  }
}
