/*
 * Produces RecommendationsRepository objects from a RecommendationsService and a coroutine
 * dispatcher; unlike several neighbouring repository factories, it takes no PreferencesManager.
 * get() resolves both providers and constructs through newInstance.
 */
package com.lanvedex.base.repository;

import com.lanvedex.base.network.RecommendationsService;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class RecommendationsRepository_Factory implements Factory<RecommendationsRepository> {
  private final Provider<RecommendationsService> serviceProvider;

  /**
   * Besides the service, only a dispatcher is held, and it comes from this provider's binding.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public RecommendationsRepository_Factory(Provider<RecommendationsService> serviceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.serviceProvider = serviceProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public RecommendationsRepository get() {
    // The service is resolved before the dispatcher, and each call yields a distinct
    // RecommendationsRepository.
    return newInstance(serviceProvider.get(), ioDispatcherProvider.get());
  }

  public static RecommendationsRepository_Factory create(
      Provider<RecommendationsService> serviceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new RecommendationsRepository_Factory(serviceProvider, ioDispatcherProvider);
  }

  public static RecommendationsRepository newInstance(RecommendationsService service,
      CoroutineDispatcher ioDispatcher) {
    return new RecommendationsRepository(service, ioDispatcher);
  }
}
