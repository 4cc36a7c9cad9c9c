/*
 * Finds a tier by its key, or null if none matches, and picks the tier's acknowledgement event
 * key.
 */
package com.lanvedex.iap

object SubscriptionTierUtil {
    fun getTierByKey(key: String) = SubscriptionTier.entries.find { it.key == key }

    fun getTierAckEvent(
        tier: SubscriptionTier,
        isFreeTrial: Boolean = false,
        isPromo: Boolean = false,
    ) = when {
        // Promo wins when both flags are true.
        isPromo -> tier.promoAckEventKey
        isFreeTrial -> tier.ftAckEventKey
        else -> tier.ackEventKey
    }
}
