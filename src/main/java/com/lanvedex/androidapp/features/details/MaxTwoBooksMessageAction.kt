/*
 * Callable that tells the screen the max-two-books limit applies by sending an event through the
 * view model.
 */
package com.lanvedex.androidapp.features.details

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class MaxTwoBooksMessageAction(
    private val viewModel: BookDetailsViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.viewModelScope.launch {
            // Queued on the shared event channel; the caller does not wait for it to be received.
            viewModel.event.send(BookDetailsEvent.ShowMaxTwoBooksMessage)
        }
    }
}
