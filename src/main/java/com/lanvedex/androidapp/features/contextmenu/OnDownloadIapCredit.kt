/*
 * Runs as a no-argument function that launches a coroutine in the view model's scope. It sends
 * only this pop-up event and leaves state untouched.
 */
package com.lanvedex.androidapp.features.contextmenu

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * Asks the UI to show the IAP credit pop-up.
 */
internal class OnDownloadIapCredit(private val viewModel: ContextMenuBookViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.viewModelScope.launch {
            viewModel.event.send(ContextMenuBookEvent.ShowIAPCreditPopUp)
        }
    }
}
