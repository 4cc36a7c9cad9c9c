/*
 * Assembles CustomerRepository objects from four collaborators: a CustomerService, a
 * PreferencesManager, a PreOrdersHelper and a coroutine dispatcher held under the name
 * ioDispatcher. The constructor only stores providers; get() resolves all four and passes them to
 * newInstance, and create is the static entry for building the factory.
 */
package com.lanvedex.base.repository;

import com.lanvedex.base.helpers.PreOrdersHelper;
import com.lanvedex.base.network.CustomerService;
import com.lanvedex.base.preferences.PreferencesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class CustomerRepository_Factory implements Factory<CustomerRepository> {
  private final Provider<CustomerService> customerServiceProvider;

  private final Provider<PreferencesManager> preferencesProvider;

  private final Provider<PreOrdersHelper> preOrdersHelperProvider;

  /**
   * The dispatcher comes from whatever binding supplies this provider; the field name alone does
   * not choose one.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public CustomerRepository_Factory(Provider<CustomerService> customerServiceProvider,
      Provider<PreferencesManager> preferencesProvider,
      Provider<PreOrdersHelper> preOrdersHelperProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.customerServiceProvider = customerServiceProvider;
    this.preferencesProvider = preferencesProvider;
    this.preOrdersHelperProvider = preOrdersHelperProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public CustomerRepository get() {
    // Providers resolve left to right in constructor order; a change to the parameters of
    // newInstance needs matching changes here, in the constructor and in create.
    return newInstance(customerServiceProvider.get(), preferencesProvider.get(), preOrdersHelperProvider.get(), ioDispatcherProvider.get());
  }

  public static CustomerRepository_Factory create(
      Provider<CustomerService> customerServiceProvider,
      Provider<PreferencesManager> preferencesProvider,
      Provider<PreOrdersHelper> preOrdersHelperProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new CustomerRepository_Factory(customerServiceProvider, preferencesProvider, preOrdersHelperProvider, ioDispatcherProvider);
  }

  public static CustomerRepository newInstance(CustomerService customerService,
      PreferencesManager preferences, PreOrdersHelper preOrdersHelper,
      CoroutineDispatcher ioDispatcher) {
    return new CustomerRepository(customerService, preferences, preOrdersHelper, ioDispatcher);
  }
}
