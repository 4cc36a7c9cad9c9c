/*
 * Defines the one-off events the main screen reacts to: a billing failure, a billing success with
 * its purchase type, and app messages to display.
 */
package com.lanvedex.androidapp.core

import com.lanvedex.androidapp.core.event.Event
import com.lanvedex.base.model.CustomerAppMessage
import com.lanvedex.iap.PurchaseType

sealed class MainEvent : Event {
    data object BillingFailed : MainEvent()
    data class BillingSuccessful(val purchaseType: PurchaseType) : MainEvent()
    data class DisplayAppMessages(val messages: List<CustomerAppMessage>) : MainEvent()
}
