/*
 * Contract for a host that handles in-app billing: it reports availability and free-trial terms,
 * buys single books and credits with a result callback and starts subscription purchases.
 */
package com.lanvedex.androidapp.interfaces

import com.lanvedex.base.model.Book
import com.lanvedex.iap.BillingUIState
import com.lanvedex.iap.SubscriptionTier

interface BillingListener {
    val isInAppPurchasesAvailable: Boolean
    val freeTrialDayCount: Int
    fun shouldShowFreeTrial(): Boolean
    fun handleIAPBookPurchase(book: Book, success: (updatedBook: Boolean) -> Unit)

    /**
     * Buys the consumable productId (e.g. one credit); isPreOrder marks a credit bought to pre-order
     * a book. onResult receives the final billing state.
     */
    fun handleConsumablePurchase(productId: String, isPreOrder: Boolean, onResult: (BillingUIState) -> Unit)

    /**
     * basePlanId picks a base plan of the tier's product and promoId a promotion; null means
     * none.
     */
    fun startSubscriptionBillingFlow(subscriptionTier: SubscriptionTier, basePlanId: String? = null, promoId: String? = null)
    fun resetIAPStatusBarState()
}
