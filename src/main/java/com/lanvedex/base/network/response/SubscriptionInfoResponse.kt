/*
 * Reply of customer/info: the customer's account and subscription.
 */
package com.lanvedex.base.network.response

import com.lanvedex.base.model.SubscriptionInfo

data class SubscriptionInfoResponse(
    val subInfo: SubscriptionInfo?,
    override val message: String?
) : Messageable
