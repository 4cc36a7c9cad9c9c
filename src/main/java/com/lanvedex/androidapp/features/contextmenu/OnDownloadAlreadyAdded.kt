/*
 * Runs as a no-argument function. It launches a coroutine in the view model's scope that first
 * rewrites the state, then sends the BookAlreadyAdded event, and finally tells the closed-menu
 * listener.
 */
package com.lanvedex.androidapp.features.contextmenu

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Resets the state flags, reports that the book is already added and notifies the closed-menu listener.
 */
internal class OnDownloadAlreadyAdded(private val viewModel: ContextMenuBookViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.viewModelScope.launch {
            // Clears the 4th, 7th and 8th state fields; the rest keep their values.
            viewModel._state.update {
                // Copy receives all eight values by position, so their order must match the
                // state's primary constructor parameters.
                it.copy(
                    it.component1(),
                    it.component2(),
                    it.component3(),
                    false,
                    it.component5(),
                    it.component6(),
                    false,
                    false,
                )
            }
            // Sent only after the state update has been applied.
            viewModel.event.send(ContextMenuBookEvent.BookAlreadyAdded)

            // When closedInterface is null, this step is skipped.
            viewModel.closedInterface?.onDownloadStateUpdated()
        }
    }
}
