/*
 * Supplies IsFreeTrialAvailableUseCase objects from two providers, one for a BillingHelper and one
 * for an AbcTierUseCase; each get resolves them in that order and hands them to newInstance, which
 * builds a new use case every time.
 */
package com.lanvedex.androidapp.usecase;

import com.lanvedex.iap.BillingHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IsFreeTrialAvailableUseCase_Factory implements Factory<IsFreeTrialAvailableUseCase> {
  private final Provider<BillingHelper> billingHelperProvider;

  private final Provider<AbcTierUseCase> abcTierUseCaseProvider;

  public IsFreeTrialAvailableUseCase_Factory(Provider<BillingHelper> billingHelperProvider,
      Provider<AbcTierUseCase> abcTierUseCaseProvider) {
    this.billingHelperProvider = billingHelperProvider;
    this.abcTierUseCaseProvider = abcTierUseCaseProvider;
  }

  /**
   * The AbcTierUseCase provider is called on every get, so whether successive use cases share one
   * AbcTierUseCase depends on what that provider returns, not on this factory.
   */
  @Override
  public IsFreeTrialAvailableUseCase get() {
    return newInstance(billingHelperProvider.get(), abcTierUseCaseProvider.get());
  }

  public static IsFreeTrialAvailableUseCase_Factory create(
      Provider<BillingHelper> billingHelperProvider,
      Provider<AbcTierUseCase> abcTierUseCaseProvider) {
    return new IsFreeTrialAvailableUseCase_Factory(billingHelperProvider, abcTierUseCaseProvider);
  }

  public static IsFreeTrialAvailableUseCase newInstance(BillingHelper billingHelper,
      AbcTierUseCase abcTierUseCase) {
    return new IsFreeTrialAvailableUseCase(billingHelper, abcTierUseCase);
  }
}
