/*
 * Supplies FetchSpotlightItemsUseCase objects, which take five dependencies: an account helper, a
 * coroutine dispatcher, the flavor configuration, the spotlight repository and the customer
 * repository. The constructor only stores the five providers. get() reads each one in that order
 * before calling newInstance, so every request yields a new use case with freshly fetched values.
 */
package com.lanvedex.androidapp.usecase;

import com.lanvedex.androidapp.config.FlavorConfigInterface;
import com.lanvedex.base.helpers.AccountHelper;
import com.lanvedex.base.repository.CustomerRepository;
import com.lanvedex.base.repository.SpotlightRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class FetchSpotlightItemsUseCase_Factory implements Factory<FetchSpotlightItemsUseCase> {
  private final Provider<AccountHelper> accountHelperProvider;

  /**
   * The dispatcher comes from a provider like the other inputs. Which dispatcher it is rests with
   * the provider, not with this factory.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<FlavorConfigInterface> flavorConfigInterfaceProvider;

  private final Provider<SpotlightRepository> spotlightRepositoryProvider;

  private final Provider<CustomerRepository> customerRepositoryProvider;

  public FetchSpotlightItemsUseCase_Factory(Provider<AccountHelper> accountHelperProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<FlavorConfigInterface> flavorConfigInterfaceProvider,
      Provider<SpotlightRepository> spotlightRepositoryProvider,
      Provider<CustomerRepository> customerRepositoryProvider) {
    // Stored as given. No provider is read here, so building the factory touches none of the
    // dependencies.
    this.accountHelperProvider = accountHelperProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.flavorConfigInterfaceProvider = flavorConfigInterfaceProvider;
    this.spotlightRepositoryProvider = spotlightRepositoryProvider;
    this.customerRepositoryProvider = customerRepositoryProvider;
  }

  @Override
  public FetchSpotlightItemsUseCase get() {
    return newInstance(accountHelperProvider.get(), ioDispatcherProvider.get(), flavorConfigInterfaceProvider.get(), spotlightRepositoryProvider.get(), customerRepositoryProvider.get());
  }

  public static FetchSpotlightItemsUseCase_Factory create(
      Provider<AccountHelper> accountHelperProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<FlavorConfigInterface> flavorConfigInterfaceProvider,
      Provider<SpotlightRepository> spotlightRepositoryProvider,
      Provider<CustomerRepository> customerRepositoryProvider) {
    return new FetchSpotlightItemsUseCase_Factory(accountHelperProvider, ioDispatcherProvider, flavorConfigInterfaceProvider, spotlightRepositoryProvider, customerRepositoryProvider);
  }

  /**
   * Order must match the use case constructor. Callers holding all five objects can build the use
   * case here without any providers.
   */
  public static FetchSpotlightItemsUseCase newInstance(AccountHelper accountHelper,
      CoroutineDispatcher ioDispatcher, FlavorConfigInterface flavorConfigInterface,
      SpotlightRepository spotlightRepository, CustomerRepository customerRepository) {
    return new FetchSpotlightItemsUseCase(accountHelper, ioDispatcher, flavorConfigInterface, spotlightRepository, customerRepository);
  }
}
