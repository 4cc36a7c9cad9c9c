/*
 * Supplies IsLoggedInUseCase instances to Dagger's object graph from a single CustomerRepository
 * provider. get() resolves it and passes it to newInstance, which calls the constructor.
 */
package com.lanvedex.base.usecase;

import com.lanvedex.base.repository.CustomerRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IsLoggedInUseCase_Factory implements Factory<IsLoggedInUseCase> {
  private final Provider<CustomerRepository> customerRepositoryProvider;

  public IsLoggedInUseCase_Factory(Provider<CustomerRepository> customerRepositoryProvider) {
    this.customerRepositoryProvider = customerRepositoryProvider;
  }

  @Override
  public IsLoggedInUseCase get() {
    // The repository is requested again on every call, and each call returns a new use case.
    return newInstance(customerRepositoryProvider.get());
  }

  public static IsLoggedInUseCase_Factory create(
      Provider<CustomerRepository> customerRepositoryProvider) {
    return new IsLoggedInUseCase_Factory(customerRepositoryProvider);
  }

  public static IsLoggedInUseCase newInstance(CustomerRepository customerRepository) {
    return new IsLoggedInUseCase(customerRepository);
  }
}
