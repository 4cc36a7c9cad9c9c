/*
 * Defines the three screen states for the subscription sign-up screen: loading, a ready list of
 * priced plans with header, links and login flag, or an error.
 */
package com.lanvedex.androidapp.features.iap

import com.lanvedex.iap.SubscriptionPlan

sealed class IapSignUpUIState {
    data object Loading : IapSignUpUIState()
    data class Success(
        val header: String,
        val subscriptionProducts: List<SubscriptionPlan>,
        val defaultSelection: SubscriptionPlan?,
        val tosLink: String,
        val ppLink: String,
        val isLoggedIn: Boolean
    ) : IapSignUpUIState()
    data class Error(val message: String) : IapSignUpUIState()
}
