/*
 * Supplies FreeTrialDayCountUseCase objects built from a billing helper and an AbcTierUseCase,
 * both taken from providers when a use case is requested.
 */
package com.lanvedex.androidapp.usecase;

import com.lanvedex.iap.BillingHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FreeTrialDayCountUseCase_Factory implements Factory<FreeTrialDayCountUseCase> {
  private final Provider<BillingHelper> billingHelperProvider;

  /**
   * Provider for another use case. Since a dagger Factory is a Provider, this can be
   * AbcTierUseCase_Factory, whose get() builds a fresh AbcTierUseCase each time.
   */
  private final Provider<AbcTierUseCase> abcTierUseCaseProvider;

  public FreeTrialDayCountUseCase_Factory(Provider<BillingHelper> billingHelperProvider,
      Provider<AbcTierUseCase> abcTierUseCaseProvider) {
    this.billingHelperProvider = billingHelperProvider;
    this.abcTierUseCaseProvider = abcTierUseCaseProvider;
  }

  @Override
  public FreeTrialDayCountUseCase get() {
    return newInstance(billingHelperProvider.get(), abcTierUseCaseProvider.get());
  }

  public static FreeTrialDayCountUseCase_Factory create(
      Provider<BillingHelper> billingHelperProvider,
      Provider<AbcTierUseCase> abcTierUseCaseProvider) {
    return new FreeTrialDayCountUseCase_Factory(billingHelperProvider, abcTierUseCaseProvider);
  }

  public static FreeTrialDayCountUseCase newInstance(BillingHelper billingHelper,
      AbcTierUseCase abcTierUseCase) {
    return new FreeTrialDayCountUseCase(billingHelper, abcTierUseCase);
  }
}
