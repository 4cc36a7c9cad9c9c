/*
 * Reports whether the Google Billing purchase flow can start by combining the billing helper's
 * product count with a feature flag.
 */
package com.lanvedex.androidapp.usecase

import com.lanvedex.base.preferences.FeatureCheck
import com.lanvedex.iap.BillingHelper

import javax.inject.Inject

/**
 * Checks if Google Billing flow can be launched.
 * Requires at least one available product AND Google Billing to be enabled.
 */
class IsBillingAvailableUseCase @Inject constructor(
    private val billingHelper: BillingHelper,
    private val featureCheck: FeatureCheck
) {
    /**
     * The product count is checked first, so with zero products the feature flag is never read.
     */
    operator fun invoke(): Boolean =
        billingHelper.getAvailableProductCount() > 0 &&
            featureCheck.isGoogleBillingEnabled()
}
