/*
 * Builds PromoOfferViewModel instances for dependency injection. The factory holds one Provider
 * per constructor argument, and every get() pulls one value from each and passes them to
 * newInstance, which calls the constructor. create() wraps five existing providers in a factory,
 * while newInstance() builds a view model from values the caller already holds. The providers are
 * final and set once, so a factory always draws from the same five sources.
 */
package com.lanvedex.androidapp.features.promos;

import androidx.lifecycle.SavedStateHandle;

import com.lanvedex.androidapp.repository.PromoOfferRepository;
import com.lanvedex.androidapp.usecase.StartUpDataLoadingUseCase;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.repository.CustomerRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PromoOfferViewModel_Factory implements Factory<PromoOfferViewModel> {
  /**
   * Supplies the SavedStateHandle that becomes the constructor's first argument.
   */
  private final Provider<SavedStateHandle> stateProvider;

  private final Provider<PromoOfferRepository> promoOfferRepositoryProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  private final Provider<CustomerRepository> customerRepositoryProvider;

  private final Provider<StartUpDataLoadingUseCase> startUpDataLoadingUseCaseProvider;

  public PromoOfferViewModel_Factory(Provider<SavedStateHandle> stateProvider,
      Provider<PromoOfferRepository> promoOfferRepositoryProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<StartUpDataLoadingUseCase> startUpDataLoadingUseCaseProvider) {
    this.stateProvider = stateProvider;
    this.promoOfferRepositoryProvider = promoOfferRepositoryProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.customerRepositoryProvider = customerRepositoryProvider;
    this.startUpDataLoadingUseCaseProvider = startUpDataLoadingUseCaseProvider;
  }

  @Override
  public PromoOfferViewModel get() {
    // All five providers are read on every call and nothing is cached here. Whether the
    // repositories, tracker or use case are shared between view models depends on how each
    // provider is scoped, not on this factory.
    return newInstance(stateProvider.get(), promoOfferRepositoryProvider.get(), eventTrackerProvider.get(), customerRepositoryProvider.get(), startUpDataLoadingUseCaseProvider.get());
  }

  /**
   * Performs no checks: the factory only stores the providers, so a null provider fails later, in
   * get(), and not here.
   */
  public static PromoOfferViewModel_Factory create(Provider<SavedStateHandle> stateProvider,
      Provider<PromoOfferRepository> promoOfferRepositoryProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<StartUpDataLoadingUseCase> startUpDataLoadingUseCaseProvider) {
    return new PromoOfferViewModel_Factory(stateProvider, promoOfferRepositoryProvider, eventTrackerProvider, customerRepositoryProvider, startUpDataLoadingUseCaseProvider);
  }

  public static PromoOfferViewModel newInstance(SavedStateHandle state,
      PromoOfferRepository promoOfferRepository, EventTracker eventTracker,
      CustomerRepository customerRepository, StartUpDataLoadingUseCase startUpDataLoadingUseCase) {
    // Arguments are passed by position. Their order must match the PromoOfferViewModel constructor
    // if either side changes.
    return new PromoOfferViewModel(state, promoOfferRepository, eventTracker, customerRepository, startUpDataLoadingUseCase);
  }
}
