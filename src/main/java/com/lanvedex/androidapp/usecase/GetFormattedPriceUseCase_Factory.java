/*
 * Supplies GetFormattedPriceUseCase objects backed by a billing helper, which is fetched from a
 * provider each time a use case is requested.
 */
package com.lanvedex.androidapp.usecase;

import com.lanvedex.iap.BillingHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetFormattedPriceUseCase_Factory implements Factory<GetFormattedPriceUseCase> {
  private final Provider<BillingHelper> billingHelperProvider;

  public GetFormattedPriceUseCase_Factory(Provider<BillingHelper> billingHelperProvider) {
    this.billingHelperProvider = billingHelperProvider;
  }

  @Override
  public GetFormattedPriceUseCase get() {
    return newInstance(billingHelperProvider.get());
  }

  public static GetFormattedPriceUseCase_Factory create(
      Provider<BillingHelper> billingHelperProvider) {
    return new GetFormattedPriceUseCase_Factory(billingHelperProvider);
  }

  public static GetFormattedPriceUseCase newInstance(BillingHelper billingHelper) {
    return new GetFormattedPriceUseCase(billingHelper);
  }
}
