/*
 * Runs as a no-argument function that launches a coroutine in the view model's scope and sends
 * only a login-required dialog event, with no state change.
 */
package com.lanvedex.androidapp.features.contextmenu

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class OnDownloadLoginRequired(private val viewModel: ContextMenuBookViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.viewModelScope.launch {
            // The true value goes to the event unchanged.
            viewModel.event.send(ContextMenuBookEvent.ShowLoginRequiredDialog(true))
        }
    }
}
