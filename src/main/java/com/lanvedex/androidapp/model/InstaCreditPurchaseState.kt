/*
 * The states of the View-based InstaCredit purchase screen, from loading through a price quote to
 * the bought credits or a failure.
 */
package com.lanvedex.androidapp.model

import com.lanvedex.base.network.response.InstaCreditPurchaseInfo
import com.lanvedex.base.network.response.InstaCreditTransactionResponse

sealed class InstaCreditPurchaseState {
    data object Loading : InstaCreditPurchaseState()

    /**
     * A modal spinner over the current content, while a quote for a chosen count is fetched.
     */
    data object LoadingDialog : InstaCreditPurchaseState()

    /**
     * The price of one credit, shown before the user picks a count.
     */
    data class Default(val data: InstaCreditPurchaseInfo) : InstaCreditPurchaseState()

    /**
     * The quote for the chosen count, to confirm before buying.
     */
    data class Buy(val data: InstaCreditPurchaseInfo) : InstaCreditPurchaseState()
    data class Success(val response: InstaCreditTransactionResponse) : InstaCreditPurchaseState()
    data class Failure(val message: String) : InstaCreditPurchaseState()
}
