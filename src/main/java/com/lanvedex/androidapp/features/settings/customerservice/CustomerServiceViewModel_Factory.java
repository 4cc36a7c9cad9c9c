/*
 * Builds CustomerServiceViewModel instances for Dagger. The constructor stores eight Provider
 * objects and calls none of them. Each call to get() asks every provider for a value and passes
 * the results, in a fixed order, to newInstance, which calls the view model constructor. create()
 * is a static shortcut to the constructor. newInstance can also be called on its own when the
 * eight dependencies are already resolved.
 */
package com.lanvedex.androidapp.features.settings.customerservice;

import com.lanvedex.androidapp.config.FlavorConfigInterface;
import com.lanvedex.androidapp.repository.CustomerServiceRepository;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.repository.CustomerRepository;
import com.lanvedex.base.usecase.GetDeviceIdUseCase;
import com.lanvedex.base.utils.AppUtils;
import com.lanvedex.cschat.ChatService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CustomerServiceViewModel_Factory implements Factory<CustomerServiceViewModel> {
  /**
   * One Provider per view model constructor parameter; the fields are final, so the factory's
   * inputs cannot change after construction.
   */
  private final Provider<CustomerServiceRepository> repositoryProvider;

  private final Provider<PreferencesManager> preferencesProvider;

  private final Provider<FlavorConfigInterface> flavorConfigProvider;

  private final Provider<GetDeviceIdUseCase> getDeviceIdUseCaseProvider;

  private final Provider<AppUtils> appUtilsProvider;

  private final Provider<CustomerRepository> customerRepositoryProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  private final Provider<ChatService> chatServiceProvider;

  public CustomerServiceViewModel_Factory(
      Provider<CustomerServiceRepository> repositoryProvider,
      Provider<PreferencesManager> preferencesProvider,
      Provider<FlavorConfigInterface> flavorConfigProvider,
      Provider<GetDeviceIdUseCase> getDeviceIdUseCaseProvider, Provider<AppUtils> appUtilsProvider,
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<EventTracker> eventTrackerProvider, Provider<ChatService> chatServiceProvider) {
    // Only stores the providers; no dependency is resolved until get() runs, so a provider that
    // would fail does not fail here.
    this.repositoryProvider = repositoryProvider;
    this.preferencesProvider = preferencesProvider;
    this.flavorConfigProvider = flavorConfigProvider;
    this.getDeviceIdUseCaseProvider = getDeviceIdUseCaseProvider;
    this.appUtilsProvider = appUtilsProvider;
    this.customerRepositoryProvider = customerRepositoryProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.chatServiceProvider = chatServiceProvider;
  }

  @Override
  public CustomerServiceViewModel get() {
    // All eight providers are invoked on every call. Whether two view models share a repository or
    // service depends on each provider's own scoping, not on this factory. The arguments are
    // positional and follow the parameter order of newInstance.
    return newInstance(repositoryProvider.get(), preferencesProvider.get(), flavorConfigProvider.get(), getDeviceIdUseCaseProvider.get(), appUtilsProvider.get(), customerRepositoryProvider.get(), eventTrackerProvider.get(), chatServiceProvider.get());
  }

  /**
   * Equivalent to the constructor and adds no caching, so each call returns a separate factory
   * holding the given providers.
   */
  public static CustomerServiceViewModel_Factory create(
      Provider<CustomerServiceRepository> repositoryProvider,
      Provider<PreferencesManager> preferencesProvider,
      Provider<FlavorConfigInterface> flavorConfigProvider,
      Provider<GetDeviceIdUseCase> getDeviceIdUseCaseProvider, Provider<AppUtils> appUtilsProvider,
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<EventTracker> eventTrackerProvider, Provider<ChatService> chatServiceProvider) {
    return new CustomerServiceViewModel_Factory(repositoryProvider, preferencesProvider, flavorConfigProvider, getDeviceIdUseCaseProvider, appUtilsProvider, customerRepositoryProvider, eventTrackerProvider, chatServiceProvider);
  }

  /**
   * Lets callers build the view model from dependencies they already hold, bypassing the
   * providers; get() also routes through here, so construction happens in one place.
   */
  public static CustomerServiceViewModel newInstance(CustomerServiceRepository repository,
      PreferencesManager preferences, FlavorConfigInterface flavorConfig,
      GetDeviceIdUseCase getDeviceIdUseCase, AppUtils appUtils,
      CustomerRepository customerRepository, EventTracker eventTracker, ChatService chatService) {
    return new CustomerServiceViewModel(repository, preferences, flavorConfig, getDeviceIdUseCase, appUtils, customerRepository, eventTracker, chatService);
  }
}
