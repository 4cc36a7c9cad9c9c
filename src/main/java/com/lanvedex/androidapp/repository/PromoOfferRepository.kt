/*
 * Holds the current promo offers keyed by id and serves them with live pricing from the billing
 * helper. setFromJson and setFromMap replace the whole map and report to the event tracker whether
 * any promo is available. getPromoById reads that map, then asks the billing helper about
 * availability and pricing for a tier.
 */
package com.lanvedex.androidapp.repository

import com.lanvedex.base.network.EventTracker
import com.lanvedex.base.network.response.IapPromo
import com.lanvedex.iap.BillingHelper
import com.lanvedex.iap.SubscriptionTier
import com.lanvedex.log.Logger
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONObject

@Singleton
class PromoOfferRepository @Inject constructor(
    private val billingHelper: BillingHelper,
    private val eventTracker: EventTracker,
    private val gson: Gson,
    private val logger: Logger
) {

    private val promoOffers = HashMap<String, IapPromo>()

    fun setFromJson(json: JSONObject, customerId: String?) {
        try {
            val mapType = object : TypeToken<Map<String, IapPromo>>() {}.type
            val ops: Map<String, IapPromo> = gson.fromJson(json.toString(), mapType)
            setFromMap(ops, customerId)
        } catch (e: Exception) {
            // On a parse failure no offers are kept, so promos from an earlier call are dropped
            // and unavailability is reported.
            promoOffers.clear()
            sendAvailabilityEvent(false, customerId)
            Logger.e(e)
        }
    }

    fun setFromMap(map: Map<String, IapPromo>, customerId: String?) {
        promoOffers.clear()
        promoOffers.putAll(map)
        sendAvailabilityEvent(promoOffers.isNotEmpty(), customerId)
    }

    private fun sendAvailabilityEvent(isAvailable: Boolean, customerId: String?) {
        eventTracker.sendIapPromoAvailableEvent(customerId, isAvailable)
    }

    fun getPromoById(
        id: String,
        tier: SubscriptionTier,
    ): IapPromo? {
        // A promo is returned only when it is in the map, the billing helper reports it available
        // for this tier and pricing exists; the stored entry is copied, not modified.
        val promo = promoOffers[id]?.takeIf { billingHelper.isPromoAvailable(id, tier) }
        // A promo without pricing details is treated as unavailable
        return promo?.let {
            billingHelper.getPromoPricingDetails(id, tier)?.let { details -> it.copy(pricingDetails = details) }
        }
    }

}
