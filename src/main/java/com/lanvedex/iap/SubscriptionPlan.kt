/*
 * Display values for one subscription option: string prices, optional annual pricing, badge and a
 * selection flag.
 */
package com.lanvedex.iap

data class SubscriptionPlan(
    val id: String,
    val name: String,
    val monthlyPrice: String,
    val annualPriceBefore: String? = null,
    val annualPrice: String? = null,
    val badge: String? = null,
    val selected: Boolean = false,
)
