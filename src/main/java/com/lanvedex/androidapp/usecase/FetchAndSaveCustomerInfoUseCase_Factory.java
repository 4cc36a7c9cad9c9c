/*
 * Supplies FetchAndSaveCustomerInfoUseCase objects, each wired to the customer repository and the
 * preferences manager taken from the providers the factory holds.
 */
package com.lanvedex.androidapp.usecase;

import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.repository.CustomerRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FetchAndSaveCustomerInfoUseCase_Factory implements Factory<FetchAndSaveCustomerInfoUseCase> {
  private final Provider<CustomerRepository> customerRepositoryProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  /**
   * Only stores the providers. A null provider is not caught here; it throws only when get()
   * dereferences it.
   */
  public FetchAndSaveCustomerInfoUseCase_Factory(
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<PreferencesManager> preferencesManagerProvider) {
    this.customerRepositoryProvider = customerRepositoryProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
  }

  @Override
  public FetchAndSaveCustomerInfoUseCase get() {
    return newInstance(customerRepositoryProvider.get(), preferencesManagerProvider.get());
  }

  public static FetchAndSaveCustomerInfoUseCase_Factory create(
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<PreferencesManager> preferencesManagerProvider) {
    return new FetchAndSaveCustomerInfoUseCase_Factory(customerRepositoryProvider, preferencesManagerProvider);
  }

  /**
   * Lets a caller that already holds both objects build the use case without going through
   * providers.
   */
  public static FetchAndSaveCustomerInfoUseCase newInstance(
      CustomerRepository customerRepository, PreferencesManager preferencesManager) {
    return new FetchAndSaveCustomerInfoUseCase(customerRepository, preferencesManager);
  }
}
