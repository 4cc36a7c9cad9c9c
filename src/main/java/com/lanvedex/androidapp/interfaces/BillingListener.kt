/*
 * Contract for a host that handles in-app billing: it reports availability and free-trial terms,
 * buys single books with a result callback and starts subscription purchases.
 */
package com.lanvedex.androidapp.interfaces

import com.lanvedex.base.model.Book
import com.lanvedex.iap.SubscriptionTier

interface BillingListener {
    val isInAppPurchasesAvailable: Boolean
    val freeTrialDayCount: Int
    fun shouldShowFreeTrial(): Boolean
    fun handleIAPBookPurchase(book: Book, success: (updatedBook: Boolean) -> Unit)
    fun startSubscriptionBillingFlow(subscriptionTier: SubscriptionTier, promoId: String)
    fun resetIAPStatusBarState()
}
