/*
 * Reports whether the billing helper offers a free trial for the tier returned by AbcTierUseCase.
 */
package com.lanvedex.androidapp.usecase

import com.lanvedex.iap.BillingHelper

import javax.inject.Inject

/**
 * Checks if a free trial is available for the user's current ABC tier.
 */
class IsFreeTrialAvailableUseCase @Inject constructor(
    private val billingHelper: BillingHelper,
    private val abcTierUseCase: AbcTierUseCase
) {
    /**
     * A null tier yields false without querying billing.
     */
    operator fun invoke(): Boolean =
        abcTierUseCase()?.let { billingHelper.isFreeTrialAvailable(it) } ?: false
}
