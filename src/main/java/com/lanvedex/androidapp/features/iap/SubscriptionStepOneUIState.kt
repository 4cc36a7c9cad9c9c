/*
 * Screen state for the first subscription step: it starts as Loading, then becomes either Success
 * carrying the display values or Error carrying a message.
 */
package com.lanvedex.androidapp.features.iap

sealed class SubscriptionStepOneUIState {
    object Loading : SubscriptionStepOneUIState()
    data class Success(
        val californiaTermsText: String,
        val shouldShowFreeTrial: Boolean,
        val freeTrialDayCount: Int,
        val formattedPrice: String,
        val audiobooksCount: String,
    ) : SubscriptionStepOneUIState()

    data class Error(val message: String) : SubscriptionStepOneUIState()
}
