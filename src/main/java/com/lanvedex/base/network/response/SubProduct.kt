/*
 * A Play subscription product the backend offers (startup "subscriptionProducts", the IAP plan
 * blocks): its Play product id, the product group it belongs to and the product id of its free
 * trial, if any.
 */
package com.lanvedex.base.network.response

data class SubProduct(
    val subscriptionProductId: String? = null,
    val productGroupId: String? = null,
    val freeTrialProductId: String? = null
) {
    /** This product, or null when it names no product (empty or "null" ids). */
    fun validated(): SubProduct? =
        takeIf { listOf(subscriptionProductId, productGroupId).any { !it.isNullOrBlank() && it != "null" } }
}
