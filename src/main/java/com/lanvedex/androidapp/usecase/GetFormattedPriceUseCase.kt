package com.lanvedex.androidapp.usecase

import com.lanvedex.iap.BillingHelper
import com.lanvedex.iap.SubscriptionTier
import javax.inject.Inject

/**
 * Use case responsible for getting formatted product price & currency code for display
 */
class GetFormattedPriceUseCase @Inject constructor(
    private val billingHelper: BillingHelper
) {
    /**
     * Fetches the product price and currency code
     * formats them for display
     *
     * @return the formatted price, followed by the currency code if shown.
     */
    operator fun invoke(
        subscriptionTier: SubscriptionTier,
        basePlanId: String? = null
    ): String {
        val formattedPrice = billingHelper.getProductPrice(subscriptionTier, basePlanId)
        // The currency lookup ignores basePlanId and uses only the tier.
        var currencyCode: String? = billingHelper.getProductCurrencyCode(subscriptionTier)

        // Don't add currency code for EUR prices
        if (currencyCode?.contains("EUR", ignoreCase = true) == true)
            currencyCode = null

        // With no currency code this gives "price " and trimEnd drops the trailing space; "9.99"
        // plus "USD" gives "9.99 USD".
        return "$formattedPrice ${currencyCode ?: ""}".trimEnd()
    }
}
