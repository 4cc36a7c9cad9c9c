/*
 * Runs as a no-argument function that launches a coroutine sending only the MaxTwoBooks event; the
 * view model's state stays untouched.
 */
package com.lanvedex.androidapp.features.contextmenu

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class OnDownloadMaxTwoBooks(private val viewModel: ContextMenuBookViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.viewModelScope.launch {
            viewModel.event.send(ContextMenuBookEvent.MaxTwoBooks)
        }
    }
}
