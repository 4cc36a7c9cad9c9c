/*
 * Builds IapSignUpViewModel instances for Dagger from four dependency providers. The providers are
 * stored at construction. Each get() resolves all four, left to right, and passes them to
 * newInstance, which calls the view model's constructor, so every get() returns a new view model.
 */
package com.lanvedex.androidapp.features.iap;

import com.lanvedex.androidapp.config.FlavorConfigInterface;
import com.lanvedex.base.usecase.IsLoggedInUseCase;
import com.lanvedex.iap.BillingHelper;
import com.lanvedex.iap.SubscriptionProductRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IapSignUpViewModel_Factory implements Factory<IapSignUpViewModel> {
  private final Provider<BillingHelper> billingHelperProvider;

  private final Provider<SubscriptionProductRepository> subscriptionProductRepositoryProvider;

  private final Provider<FlavorConfigInterface> flavorConfigProvider;

  private final Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider;

  public IapSignUpViewModel_Factory(Provider<BillingHelper> billingHelperProvider,
      Provider<SubscriptionProductRepository> subscriptionProductRepositoryProvider,
      Provider<FlavorConfigInterface> flavorConfigProvider,
      Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider) {
    this.billingHelperProvider = billingHelperProvider;
    this.subscriptionProductRepositoryProvider = subscriptionProductRepositoryProvider;
    this.flavorConfigProvider = flavorConfigProvider;
    this.isLoggedInUseCaseProvider = isLoggedInUseCaseProvider;
  }

  /**
   * Resolution order is billing helper, product repository, flavor config, then login use case. If
   * a provider throws, the remaining providers are not queried.
   */
  @Override
  public IapSignUpViewModel get() {
    return newInstance(billingHelperProvider.get(), subscriptionProductRepositoryProvider.get(), flavorConfigProvider.get(), isLoggedInUseCaseProvider.get());
  }

  /**
   * Returns a fresh factory on each call; factories share no state with one another.
   */
  public static IapSignUpViewModel_Factory create(Provider<BillingHelper> billingHelperProvider,
      Provider<SubscriptionProductRepository> subscriptionProductRepositoryProvider,
      Provider<FlavorConfigInterface> flavorConfigProvider,
      Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider) {
    return new IapSignUpViewModel_Factory(billingHelperProvider, subscriptionProductRepositoryProvider, flavorConfigProvider, isLoggedInUseCaseProvider);
  }

  /**
   * Parameter order must match the view model constructor. get() uses this same path, so both ways
   * of building produce identical view models.
   */
  public static IapSignUpViewModel newInstance(BillingHelper billingHelper,
      SubscriptionProductRepository subscriptionProductRepository,
      FlavorConfigInterface flavorConfig, IsLoggedInUseCase isLoggedInUseCase) {
    return new IapSignUpViewModel(billingHelper, subscriptionProductRepository, flavorConfig, isLoggedInUseCase);
  }
}
