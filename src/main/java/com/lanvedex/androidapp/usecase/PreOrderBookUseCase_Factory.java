/*
 * Supplies PreOrderBookUseCase objects from three providers: a CustomerRepository, a
 * PreferencesManager and an InstaCreditPurchaseRepository. The constructor and create only store
 * them. On every call, get resolves the three in that order and forwards them to newInstance,
 * which builds a new use case each time.
 */
package com.lanvedex.androidapp.usecase;

import com.lanvedex.androidapp.repository.InstaCreditPurchaseRepository;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.repository.CustomerRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreOrderBookUseCase_Factory implements Factory<PreOrderBookUseCase> {
  private final Provider<CustomerRepository> customerRepositoryProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<InstaCreditPurchaseRepository> instaCreditPurchaseRepositoryProvider;

  public PreOrderBookUseCase_Factory(Provider<CustomerRepository> customerRepositoryProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<InstaCreditPurchaseRepository> instaCreditPurchaseRepositoryProvider) {
    this.customerRepositoryProvider = customerRepositoryProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.instaCreditPurchaseRepositoryProvider = instaCreditPurchaseRepositoryProvider;
  }

  /**
   * If resolving the PreferencesManager or the InstaCreditPurchaseRepository throws, the
   * CustomerRepository has already been obtained, but no use case is returned.
   */
  @Override
  public PreOrderBookUseCase get() {
    return newInstance(customerRepositoryProvider.get(), preferencesManagerProvider.get(), instaCreditPurchaseRepositoryProvider.get());
  }

  public static PreOrderBookUseCase_Factory create(
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<InstaCreditPurchaseRepository> instaCreditPurchaseRepositoryProvider) {
    return new PreOrderBookUseCase_Factory(customerRepositoryProvider, preferencesManagerProvider, instaCreditPurchaseRepositoryProvider);
  }

  /**
   * Positional pass-through to the PreOrderBookUseCase constructor; it adds no checks of its own,
   * so the values given, null included, reach that constructor as they are.
   */
  public static PreOrderBookUseCase newInstance(CustomerRepository customerRepository,
      PreferencesManager preferencesManager,
      InstaCreditPurchaseRepository instaCreditPurchaseRepository) {
    return new PreOrderBookUseCase(customerRepository, preferencesManager, instaCreditPurchaseRepository);
  }
}
