/*
 * Builds CustomerServiceRepository objects from a CustomerService, preferences, a connection
 * helper, a feature check and a coroutine dispatcher. The constructor only stores the providers.
 * Each get reads all five and forwards them through newInstance to the repository constructor,
 * producing a new repository per call. create offers the same construction as the public
 * constructor in static form.
 */
package com.lanvedex.androidapp.repository;

import com.lanvedex.base.network.ConnectionHelper;
import com.lanvedex.base.network.CustomerService;
import com.lanvedex.base.preferences.FeatureCheck;
import com.lanvedex.base.preferences.PreferencesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class CustomerServiceRepository_Factory implements Factory<CustomerServiceRepository> {
  /**
   * Provider of the CustomerService; ReactivationRepository_Factory in this package depends on the
   * same service type.
   */
  private final Provider<CustomerService> serviceProvider;

  private final Provider<PreferencesManager> preferencesProvider;

  private final Provider<ConnectionHelper> connectionHelperProvider;

  private final Provider<FeatureCheck> featureCheckProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public CustomerServiceRepository_Factory(Provider<CustomerService> serviceProvider,
      Provider<PreferencesManager> preferencesProvider,
      Provider<ConnectionHelper> connectionHelperProvider,
      Provider<FeatureCheck> featureCheckProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.serviceProvider = serviceProvider;
    this.preferencesProvider = preferencesProvider;
    this.connectionHelperProvider = connectionHelperProvider;
    this.featureCheckProvider = featureCheckProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public CustomerServiceRepository get() {
    // No dependency is fetched before this call, so one that cannot be produced fails only when a
    // repository is requested.
    return newInstance(serviceProvider.get(), preferencesProvider.get(), connectionHelperProvider.get(), featureCheckProvider.get(), ioDispatcherProvider.get());
  }

  public static CustomerServiceRepository_Factory create(
      Provider<CustomerService> serviceProvider,
      Provider<PreferencesManager> preferencesProvider,
      Provider<ConnectionHelper> connectionHelperProvider,
      Provider<FeatureCheck> featureCheckProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new CustomerServiceRepository_Factory(serviceProvider, preferencesProvider, connectionHelperProvider, featureCheckProvider, ioDispatcherProvider);
  }

  /**
   * Builds the repository from ready instances, passing the five values to the constructor in the
   * order shown.
   */
  public static CustomerServiceRepository newInstance(CustomerService service,
      PreferencesManager preferences, ConnectionHelper connectionHelper,
      FeatureCheck featureCheck, CoroutineDispatcher ioDispatcher) {
    return new CustomerServiceRepository(service, preferences, connectionHelper, featureCheck, ioDispatcher);
  }
}
