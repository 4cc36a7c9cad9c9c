package com.lanvedex.androidapp.usecase

import com.lanvedex.iap.BillingHelper
import com.lanvedex.iap.SubscriptionDataUIModel
import com.lanvedex.iap.SubscriptionProductRepository
import com.lanvedex.iap.SubscriptionTier
import javax.inject.Inject

/**
 * Use case to fetch subscription plan data for a tier
 */
class GetPlansDataUseCase @Inject constructor(
    private val subscriptionProductRepository: SubscriptionProductRepository,
    private val billingHelper: BillingHelper
) {
    /**
     * Fetches subscriptionProduct info
     *
     * @param tier which [SubscriptionTier] to fetch info for
     * @return the plans' description with an empty plan list
     */
    operator fun invoke(
        tier: SubscriptionTier
    ): SubscriptionDataUIModel {
        val availableProduct =
            subscriptionProductRepository.getAvailablePlansForProduct(tier)

        // Request the product once per available plan
        for (plan in availableProduct?.plans ?: emptyList()) {
            // The returned product is discarded and the plan is not used, so each pass makes the
            // same call.
            subscriptionProductRepository.getProduct(tier)
        }

        // The plans list is always empty here; only the description comes from the repository,
        // with "" when none is available.
        return SubscriptionDataUIModel(
            description = availableProduct?.description ?: "",
            plans = emptyList()
        )
    }
}
