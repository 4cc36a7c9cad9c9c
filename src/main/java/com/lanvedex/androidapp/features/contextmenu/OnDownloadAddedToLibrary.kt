/*
 * Runs as a no-argument function. In one coroutine in the view model's scope, it rewrites the
 * state, sends BookAddedToLibrary and then calls the closed-menu listener, in that order.
 */
package com.lanvedex.androidapp.features.contextmenu

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Resets the state flags, reports that the book was added to the library and notifies the closed-menu listener.
 */
internal class OnDownloadAddedToLibrary(private val viewModel: ContextMenuBookViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.viewModelScope.launch {
            // Clears the 4th, 7th and 8th state fields; the rest keep their values.
            viewModel._state.update {
                // The positional arguments must follow the order of the state's constructor
                // parameters.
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

            // Observers of this event see the flags already cleared.
            viewModel.event.send(ContextMenuBookEvent.BookAddedToLibrary)

            // When closedInterface is null, the listener is not called.
            viewModel.closedInterface?.onDownloadStateUpdated()
        }
    }
}
