/*
 * Pairs a billing library Purchase with its PurchaseType.
 */
package com.lanvedex.iap

import com.android.billingclient.api.Purchase

data class UnacknowledgedPurchase(
    val purchaseType: PurchaseType,
    val purchase: Purchase,
)
