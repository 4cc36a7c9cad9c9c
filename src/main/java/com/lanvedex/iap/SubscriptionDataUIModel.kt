/*
 * Display data for subscriptions: a description text and the list of plans offered.
 */
package com.lanvedex.iap

data class SubscriptionDataUIModel(val description: String, val plans: List<SubscriptionPlan>)
