/*
 * ShowConfirmationDialog carries an InstaCreditPurchaseInfo payload, while Pop carries nothing and
 * is one shared instance; being sealed, a when over these events needs no else.
 */
package com.lanvedex.androidapp.features.instacredit

import com.lanvedex.androidapp.core.event.Event
import com.lanvedex.base.network.response.InstaCreditPurchaseInfo

sealed class InstaCreditPurchaseUiEvent : Event {
    data class ShowConfirmationDialog(
        val data: InstaCreditPurchaseInfo,
    ) : InstaCreditPurchaseUiEvent()

    data object Pop : InstaCreditPurchaseUiEvent()
}
