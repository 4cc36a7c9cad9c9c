/*
 * Dispatches a chosen customer-service option to one of three callbacks supplied at construction.
 * Calling the handler like a function runs exactly one callback for each selection, with no other
 * side effects.
 */
package com.lanvedex.androidapp.features.auth.login

import com.lanvedex.androidapp.features.auth.components.CustomerServiceSelection

class CustomerServiceSelectionHandler(
    private val onCustomerServiceCallClick: () -> Unit,
    private val onCustomerServiceChatClick: () -> Unit,
    private val onCustomerServiceEmailClick: () -> Unit
) {
    operator fun invoke(selection: CustomerServiceSelection) {
        when (selection) {
            CustomerServiceSelection.Call -> onCustomerServiceCallClick()
            CustomerServiceSelection.Chat -> onCustomerServiceChatClick()
            CustomerServiceSelection.Email -> onCustomerServiceEmailClick()
        }
    }
}
