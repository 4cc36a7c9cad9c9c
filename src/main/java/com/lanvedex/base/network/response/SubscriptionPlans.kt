/*
 * The plans of a subscription product (startup "subscriptionProducts"): the header text and each
 * plan with its Play product id.
 */
package com.lanvedex.base.network.response

data class SubscriptionPlans(
    val productId: String?,
    val productGroupId: String?,
    val description: String?,
    val plans: List<IapPlan>?
)
