/*
 * Keeps subscription state in memory. Products per tier live only in the replay cache of a
 * one-slot shared flow, so reads go through replayCache and writes copy the last map, edit it and
 * emit the copy as a new snapshot. Plan lists sit in a plain EnumMap that is not observed. The
 * String and JSON overloads resolve or parse their input, then delegate to the enum-typed setters.
 */
package com.lanvedex.iap

import com.android.billingclient.api.Purchase
import com.lanvedex.base.network.response.SubProduct
import com.lanvedex.base.network.response.SubscriptionPlans
import com.lanvedex.log.Logger
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.EnumMap
import javax.inject.Inject
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class SubscriptionProductRepositoryImpl @Inject constructor(
    private val gson: Gson,
    private val logger: Logger,
) : SubscriptionProductRepository {
    /**
     * Replaced wholesale by the setter; null means no current purchase is held.
     */
    private var currentSubscription: Purchase? = null

    override fun getCurrentSubscription(): Purchase? = currentSubscription

    override fun setCurrentSubscription(purchase: Purchase?) {
        currentSubscription = purchase
    }

    private var availableSubPlans = EnumMap<SubscriptionTier, SubscriptionPlans>(SubscriptionTier::class.java)

    /**
     * With replay = 1 and DROP_OLDEST, tryEmit never fails and always swaps the single cached map,
     * which doubles as the product store.
     */
    private val _subscriptionTiers =
        MutableSharedFlow<Map<SubscriptionTier, SubProduct>>(
            replay = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
    override val subscriptionTiers: SharedFlow<Map<SubscriptionTier, SubProduct>> = _subscriptionTiers

    override fun setProduct(tier: SubscriptionTier, details: SubProduct?) {
        // Before the first emit the cache is empty, so the edit starts from an empty map. Example:
        // setProduct(Regular, p) then setProduct(Regular, null) emits {Regular=p}, then {}.
        val updated = subscriptionTiers.replayCache.lastOrNull()
            ?.toMutableMap() ?: mutableMapOf()
        if (details != null) {
            updated[tier] = details
        } else {
            updated.remove(tier)
        }
        _subscriptionTiers.tryEmit(updated)
    }

    override fun setProduct(tierId: String, details: SubProduct?) {
        // An unknown key is ignored without error, so nothing is emitted.
        SubscriptionTierUtil.getTierByKey(tierId)?.also {
            setProduct(it, details)
        }
    }

    override fun getProduct(tier: SubscriptionTier): SubProduct? =
        _subscriptionTiers.replayCache.lastOrNull()?.get(tier)

    /**
     * Returns the first tier whose product id matches. If several tiers share a product id, the
     * entry inserted earliest wins, because the copied maps keep insertion order.
     */
    override fun findSubTierById(subProductId: String): SubscriptionTier? =
        _subscriptionTiers.replayCache
            .lastOrNull()
            ?.entries
            ?.find { (_, product) -> product.subscriptionProductId == subProductId }
            ?.key

    override fun findSubProductById(subProductId: String): SubProduct? =
        _subscriptionTiers.replayCache
            .lastOrNull()
            ?.values
            ?.find { product -> product.subscriptionProductId == subProductId }

    override fun setAvailablePlansForProduct(
        tier: SubscriptionTier,
        plans: SubscriptionPlans?,
    ) {
        // A null plans argument removes any stored plans for the tier rather than being ignored.
        plans?.let { availableSubPlans[tier] = it } ?: run {
            availableSubPlans.remove(tier)
        }
    }

    override fun setAvailablePlansForProduct(tierId: String, plans: SubscriptionPlans?) {
        SubscriptionTierUtil.getTierByKey(tierId)?.also {
            setAvailablePlansForProduct(it, plans)
        }
    }

    override fun setAvailablePlansForProduct(tier: SubscriptionTier, plansJson: String) {
        val plans = try {
            gson.fromJson<SubscriptionPlans?>(
                plansJson,
                object : TypeToken<SubscriptionPlans?>() {}.type
            )
        } catch (e: Exception) {
            // A parse failure yields null, which then clears the tier's existing plans.
            Logger.e(e)
            null
        }
        setAvailablePlansForProduct(tier, plans)
    }

    override fun setAvailablePlansForProduct(tierId: String, plansJson: String) {
        SubscriptionTierUtil.getTierByKey(tierId)?.also {
            setAvailablePlansForProduct(it, plansJson)
        }
    }

    override fun getAvailablePlansForProduct(tier: SubscriptionTier): SubscriptionPlans? =
        availableSubPlans[tier]
}
