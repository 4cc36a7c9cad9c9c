/*
 * Combines the subscription product repository with the billing helper to build
 * GetPlansDataUseCase objects. Both are obtained from providers when get() runs.
 */
package com.lanvedex.androidapp.usecase;

import com.lanvedex.iap.BillingHelper;
import com.lanvedex.iap.SubscriptionProductRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetPlansDataUseCase_Factory implements Factory<GetPlansDataUseCase> {
  private final Provider<SubscriptionProductRepository> subscriptionProductRepositoryProvider;

  private final Provider<BillingHelper> billingHelperProvider;

  /**
   * Keeps the providers as given. A null provider throws only later, when get() dereferences it.
   */
  public GetPlansDataUseCase_Factory(
      Provider<SubscriptionProductRepository> subscriptionProductRepositoryProvider,
      Provider<BillingHelper> billingHelperProvider) {
    this.subscriptionProductRepositoryProvider = subscriptionProductRepositoryProvider;
    this.billingHelperProvider = billingHelperProvider;
  }

  @Override
  public GetPlansDataUseCase get() {
    return newInstance(subscriptionProductRepositoryProvider.get(), billingHelperProvider.get());
  }

  public static GetPlansDataUseCase_Factory create(
      Provider<SubscriptionProductRepository> subscriptionProductRepositoryProvider,
      Provider<BillingHelper> billingHelperProvider) {
    return new GetPlansDataUseCase_Factory(subscriptionProductRepositoryProvider, billingHelperProvider);
  }

  /**
   * For callers already holding both dependencies, this skips the providers entirely.
   */
  public static GetPlansDataUseCase newInstance(
      SubscriptionProductRepository subscriptionProductRepository, BillingHelper billingHelper) {
    return new GetPlansDataUseCase(subscriptionProductRepository, billingHelper);
  }
}
