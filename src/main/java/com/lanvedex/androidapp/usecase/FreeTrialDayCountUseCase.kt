/*
 * Gets the free-trial day count from BillingHelper for the tier that AbcTierUseCase returns.
 */
package com.lanvedex.androidapp.usecase

import com.lanvedex.iap.BillingHelper
import javax.inject.Inject

class FreeTrialDayCountUseCase @Inject constructor(
    private val billingHelper: BillingHelper,
    private val abcTierUseCase: AbcTierUseCase
) {
    operator fun invoke(): Int {
        // With a null tier, the result is 0 and BillingHelper is never queried.
        val abcTier = abcTierUseCase() ?: return 0
        return billingHelper.getFreeTrialDayCount(abcTier)
    }
}
