/*
 * Declares in-memory subscription state keyed by SubscriptionTier: the current purchase, one
 * product per tier published as a shared flow, and per-tier plan lists. Each setter has an
 * overload that takes a tier key string instead of the enum, and plans can be passed either
 * already parsed or as JSON text.
 */
package com.lanvedex.iap

import com.android.billingclient.api.Purchase
import com.lanvedex.base.network.response.SubProduct
import com.lanvedex.base.network.response.SubscriptionPlans
import kotlinx.coroutines.flow.SharedFlow

interface SubscriptionProductRepository {
    fun getCurrentSubscription(): Purchase?
    fun setCurrentSubscription(purchase: Purchase?)

    /**
     * Emits the whole tier-to-product map on each change, not single entries.
     */
    val subscriptionTiers: SharedFlow<Map<SubscriptionTier, SubProduct>>
    fun setProduct(tier: SubscriptionTier, details: SubProduct?)
    fun setProduct(tierId: String, details: SubProduct?)
    fun getProduct(tier: SubscriptionTier): SubProduct?
    fun findSubTierById(subProductId: String): SubscriptionTier?
    fun findSubProductById(subProductId: String): SubProduct?

    fun setAvailablePlansForProduct(tier: SubscriptionTier, plans: SubscriptionPlans?)
    fun setAvailablePlansForProduct(tierId: String, plans: SubscriptionPlans?)
    fun setAvailablePlansForProduct(tier: SubscriptionTier, plansJson: String)
    fun setAvailablePlansForProduct(tierId: String, plansJson: String)
    fun getAvailablePlansForProduct(tier: SubscriptionTier): SubscriptionPlans?
}
