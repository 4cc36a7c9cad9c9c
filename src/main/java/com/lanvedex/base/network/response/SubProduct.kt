/*
 * A Play subscription product the backend offers (startup "subscriptionProducts" and the IAP plan
 * blocks): its product (group) id and the product id of its free trial, if any.
 */
package com.lanvedex.base.network.response

data class SubProduct(
    val subscriptionProductId: String? = null,
    val productGroupId: String? = null,
    val freeTrialProductId: String? = null
)
