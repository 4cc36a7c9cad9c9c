/*
 * Builds VipRewardsViewModel instances for Dagger from nine providers, one for each constructor
 * argument. The constructor and create only store the providers and do not call them. Each call to
 * get then asks every provider for a value in constructor-parameter order and passes the results
 * to newInstance, which calls the view model constructor directly. Because get pulls values anew
 * on every call, whether two view models share a dependency is decided by how each provider is
 * bound, not by this factory.
 */
package com.lanvedex.androidapp.features.perks.viprewards;

import com.lanvedex.androidapp.usecase.AddBookToUserBooksUseCase;
import com.lanvedex.androidapp.usecase.IsBillingAvailableUseCase;
import com.lanvedex.base.helpers.AccountHelper;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.repository.CartRepository;
import com.lanvedex.base.repository.CustomerRepository;
import com.lanvedex.base.repository.PromotionsRepository;
import com.lanvedex.mediaplayer.utils.MediaPlayerController;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class VipRewardsViewModel_Factory implements Factory<VipRewardsViewModel> {
  // Every provider is kept unresolved, so no dependency is built until get runs. A view model with
  // an unsatisfiable dependency therefore fails at get, not when the factory is created.
  private final Provider<EventTracker> eventTrackerProvider;

  private final Provider<PromotionsRepository> promotionsRepositoryProvider;

  private final Provider<AddBookToUserBooksUseCase> addBookToUserBooksUseCaseProvider;

  private final Provider<IsBillingAvailableUseCase> isBillingAvailableUseCaseProvider;

  private final Provider<AccountHelper> accountHelperProvider;

  private final Provider<CustomerRepository> customerRepositoryProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<CartRepository> cartRepositoryProvider;

  private final Provider<MediaPlayerController> mediaPlayerControllerProvider;

  // Every provider parameter has a distinct type. Passing them in the wrong order fails to compile
  // rather than silently wiring a wrong dependency.
  public VipRewardsViewModel_Factory(Provider<EventTracker> eventTrackerProvider,
      Provider<PromotionsRepository> promotionsRepositoryProvider,
      Provider<AddBookToUserBooksUseCase> addBookToUserBooksUseCaseProvider,
      Provider<IsBillingAvailableUseCase> isBillingAvailableUseCaseProvider,
      Provider<AccountHelper> accountHelperProvider,
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<CartRepository> cartRepositoryProvider,
      Provider<MediaPlayerController> mediaPlayerControllerProvider) {
    this.eventTrackerProvider = eventTrackerProvider;
    this.promotionsRepositoryProvider = promotionsRepositoryProvider;
    this.addBookToUserBooksUseCaseProvider = addBookToUserBooksUseCaseProvider;
    this.isBillingAvailableUseCaseProvider = isBillingAvailableUseCaseProvider;
    this.accountHelperProvider = accountHelperProvider;
    this.customerRepositoryProvider = customerRepositoryProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.cartRepositoryProvider = cartRepositoryProvider;
    this.mediaPlayerControllerProvider = mediaPlayerControllerProvider;
  }

  @Override
  public VipRewardsViewModel get() {
    // Java evaluates these arguments left to right, so the nine provider calls happen in
    // declaration order. An exception from one provider stops the later ones from being called,
    // and no view model is built.
    return newInstance(eventTrackerProvider.get(), promotionsRepositoryProvider.get(), addBookToUserBooksUseCaseProvider.get(), isBillingAvailableUseCaseProvider.get(), accountHelperProvider.get(), customerRepositoryProvider.get(), preferencesManagerProvider.get(), cartRepositoryProvider.get(), mediaPlayerControllerProvider.get());
  }

  // Returns a fresh factory on every call and caches nothing. This differs from the key-module
  // factory, which hands back one shared instance.
  public static VipRewardsViewModel_Factory create(Provider<EventTracker> eventTrackerProvider,
      Provider<PromotionsRepository> promotionsRepositoryProvider,
      Provider<AddBookToUserBooksUseCase> addBookToUserBooksUseCaseProvider,
      Provider<IsBillingAvailableUseCase> isBillingAvailableUseCaseProvider,
      Provider<AccountHelper> accountHelperProvider,
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<CartRepository> cartRepositoryProvider,
      Provider<MediaPlayerController> mediaPlayerControllerProvider) {
    return new VipRewardsViewModel_Factory(eventTrackerProvider, promotionsRepositoryProvider, addBookToUserBooksUseCaseProvider, isBillingAvailableUseCaseProvider, accountHelperProvider, customerRepositoryProvider, preferencesManagerProvider, cartRepositoryProvider, mediaPlayerControllerProvider);
  }

  // Takes already-resolved values and skips the providers entirely. Callers that hold the
  // dependencies themselves can therefore build the view model without a factory, and nothing here
  // checks the arguments before the constructor sees them.
  public static VipRewardsViewModel newInstance(EventTracker eventTracker,
      PromotionsRepository promotionsRepository,
      AddBookToUserBooksUseCase addBookToUserBooksUseCase,
      IsBillingAvailableUseCase isBillingAvailableUseCase, AccountHelper accountHelper,
      CustomerRepository customerRepository, PreferencesManager preferencesManager,
      CartRepository cartRepository, MediaPlayerController mediaPlayerController) {
    return new VipRewardsViewModel(eventTracker, promotionsRepository, addBookToUserBooksUseCase, isBillingAvailableUseCase, accountHelper, customerRepository, preferencesManager, cartRepository, mediaPlayerController);
  }
}
