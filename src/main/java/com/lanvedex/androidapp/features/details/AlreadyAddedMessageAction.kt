/*
 * Callable that tells the screen the book is already added by sending an event through the view
 * model.
 */
package com.lanvedex.androidapp.features.details

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class AlreadyAddedMessageAction(
    private val viewModel: BookDetailsViewModel,
) : () -> Unit {
    override fun invoke() {
        // send suspends, so it runs in a coroutine in the view model's scope, and invoke returns
        // before delivery.
        viewModel.viewModelScope.launch {
            viewModel.event.send(BookDetailsEvent.ShowBookAlreadyAddedMessage)
        }
    }
}
