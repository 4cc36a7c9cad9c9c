/*
 * Supplies IsBillingAvailableUseCase objects by keeping a Provider for the BillingHelper and one
 * for the FeatureCheck it needs; get resolves both, BillingHelper first, and passes them to
 * newInstance, which constructs a new use case every time.
 */
package com.lanvedex.androidapp.usecase;

import com.lanvedex.base.preferences.FeatureCheck;
import com.lanvedex.iap.BillingHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IsBillingAvailableUseCase_Factory implements Factory<IsBillingAvailableUseCase> {
  private final Provider<BillingHelper> billingHelperProvider;

  private final Provider<FeatureCheck> featureCheckProvider;

  /**
   * Stores both providers untouched; neither is called until get runs, and a null one only fails
   * there.
   */
  public IsBillingAvailableUseCase_Factory(Provider<BillingHelper> billingHelperProvider,
      Provider<FeatureCheck> featureCheckProvider) {
    this.billingHelperProvider = billingHelperProvider;
    this.featureCheckProvider = featureCheckProvider;
  }

  @Override
  public IsBillingAvailableUseCase get() {
    return newInstance(billingHelperProvider.get(), featureCheckProvider.get());
  }

  public static IsBillingAvailableUseCase_Factory create(
      Provider<BillingHelper> billingHelperProvider, Provider<FeatureCheck> featureCheckProvider) {
    return new IsBillingAvailableUseCase_Factory(billingHelperProvider, featureCheckProvider);
  }

  public static IsBillingAvailableUseCase newInstance(BillingHelper billingHelper,
      FeatureCheck featureCheck) {
    return new IsBillingAvailableUseCase(billingHelper, featureCheck);
  }
}
