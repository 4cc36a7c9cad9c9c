/*
 * Builds a ReactivationRepository from a CustomerService supplied by a provider, the same service
 * type that CustomerServiceRepository_Factory uses.
 */
package com.lanvedex.androidapp.repository;

import com.lanvedex.base.network.CustomerService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReactivationRepository_Factory implements Factory<ReactivationRepository> {
  private final Provider<CustomerService> customerServiceProvider;

  public ReactivationRepository_Factory(Provider<CustomerService> customerServiceProvider) {
    this.customerServiceProvider = customerServiceProvider;
  }

  @Override
  public ReactivationRepository get() {
    // Each call fetches the service and constructs a separate repository. No instance is kept in
    // this factory.
    return newInstance(customerServiceProvider.get());
  }

  public static ReactivationRepository_Factory create(
      Provider<CustomerService> customerServiceProvider) {
    return new ReactivationRepository_Factory(customerServiceProvider);
  }

  public static ReactivationRepository newInstance(CustomerService customerService) {
    return new ReactivationRepository(customerService);
  }
}
