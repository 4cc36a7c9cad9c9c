/*
 * Sealed Event set for refresh outcomes, a purchase refresh or an error, neither carrying data.
 */
package com.lanvedex.androidapp.features.details

import com.lanvedex.androidapp.core.event.Event

sealed class BookDetailsRefreshEvent : Event {

    data object PurchaseRefresh : BookDetailsRefreshEvent()

    data object Error : BookDetailsRefreshEvent()
}
