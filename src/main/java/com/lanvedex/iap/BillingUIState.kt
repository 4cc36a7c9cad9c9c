/*
 * States of a billing flow: success notes whether a promo was applied, and failure carries an
 * optional message.
 */
package com.lanvedex.iap

sealed class BillingUIState {
    data object Loading: BillingUIState()
    data class Success(val appliedPromoToSubscription: Boolean = false): BillingUIState()
    data object Cancelled: BillingUIState()
    data class Failure(val message: String? = null): BillingUIState()
}
