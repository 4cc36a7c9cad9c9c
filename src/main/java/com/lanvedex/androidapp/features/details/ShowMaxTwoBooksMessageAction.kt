/*
 * A plain callback that launches a coroutine in the view model's scope to send the max-two-books
 * message event, returning before the event is delivered.
 */
package com.lanvedex.androidapp.features.details

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class ShowMaxTwoBooksMessageAction(
    private val viewModel: BookDetailsViewModel
) : () -> Unit {

    override fun invoke() {
        viewModel.viewModelScope.launch {
            viewModel.event.send(BookDetailsEvent.ShowMaxTwoBooksMessage)
        }
    }
}
