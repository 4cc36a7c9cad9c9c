/*
 * Supplies RecommendationsRepository instances to Dagger from a RecommendationsService provider.
 * get() resolves the provider on every call and passes the result to newInstance, so each call
 * yields a new repository.
 */
package com.lanvedex.androidapp.repository;

import com.lanvedex.base.network.RecommendationsService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecommendationsRepository_Factory implements Factory<RecommendationsRepository> {
  private final Provider<RecommendationsService> serviceProvider;

  public RecommendationsRepository_Factory(Provider<RecommendationsService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public RecommendationsRepository get() {
    return newInstance(serviceProvider.get());
  }

  public static RecommendationsRepository_Factory create(
      Provider<RecommendationsService> serviceProvider) {
    return new RecommendationsRepository_Factory(serviceProvider);
  }

  /**
   * Builds the repository directly, without a provider, for callers that already hold the service.
   */
  public static RecommendationsRepository newInstance(RecommendationsService service) {
    return new RecommendationsRepository(service);
  }
}
