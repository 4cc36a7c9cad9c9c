/*
 * Runs as a no-argument function that launches a coroutine in the view model's scope and sends a
 * generic Error event.
 */
package com.lanvedex.androidapp.features.contextmenu

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class OnDownloadError(private val viewModel: ContextMenuBookViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.viewModelScope.launch {
            // Error is built with no arguments, so its defaults apply.
            viewModel.event.send(ContextMenuBookEvent.Error())
        }
    }
}
