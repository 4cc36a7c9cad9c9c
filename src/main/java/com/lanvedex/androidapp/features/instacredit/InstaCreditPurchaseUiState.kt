/*
 * Lists every InstaCredit purchase UI state as a sealed set, so an exhaustive `when` must handle
 * each one.
 */
package com.lanvedex.androidapp.features.instacredit

import com.lanvedex.base.network.response.InstaCreditPurchaseInfo

sealed class InstaCreditPurchaseUiState {

    /**
     * Only Idle carries purchase info to display; Loading and Success hold no data.
     */
    data class Idle(val data: InstaCreditPurchaseInfo) : InstaCreditPurchaseUiState()
    data object Loading : InstaCreditPurchaseUiState()
    data object Success : InstaCreditPurchaseUiState()
    data class Failure(val message: String) : InstaCreditPurchaseUiState()
}
