/*
 * Two-state outcome event; Success and Error are single shared instances, and a when over this
 * sealed class needs no else.
 */
package com.lanvedex.androidapp.features.instacredit

import com.lanvedex.androidapp.core.event.Event

sealed class InstaCreditPurchaseRefreshEvent : Event {
    data object Success : InstaCreditPurchaseRefreshEvent()

    data object Error : InstaCreditPurchaseRefreshEvent()
}
