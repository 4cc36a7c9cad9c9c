/*
 * Builds an InstaCreditPurchaseRepository around a single InstaCreditPurchaseService taken from
 * its provider.
 */
package com.lanvedex.androidapp.repository;

import com.lanvedex.base.network.InstaCreditPurchaseService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InstaCreditPurchaseRepository_Factory implements Factory<InstaCreditPurchaseRepository> {
  private final Provider<InstaCreditPurchaseService> serviceProvider;

  public InstaCreditPurchaseRepository_Factory(
      Provider<InstaCreditPurchaseService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public InstaCreditPurchaseRepository get() {
    // Asks the provider for the service on every call and wraps it in a new repository, so two
    // calls give two repositories.
    return newInstance(serviceProvider.get());
  }

  public static InstaCreditPurchaseRepository_Factory create(
      Provider<InstaCreditPurchaseService> serviceProvider) {
    return new InstaCreditPurchaseRepository_Factory(serviceProvider);
  }

  public static InstaCreditPurchaseRepository newInstance(InstaCreditPurchaseService service) {
    return new InstaCreditPurchaseRepository(service);
  }
}
