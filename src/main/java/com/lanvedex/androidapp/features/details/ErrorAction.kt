/*
 * Callable that reports an error to the screen by sending an Error event through the view model.
 */
package com.lanvedex.androidapp.features.details

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class ErrorAction(
    private val viewModel: BookDetailsViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.viewModelScope.launch {
            // A new Error is built on each call, with its default arguments.
            viewModel.event.send(BookDetailsEvent.Error())
        }
    }
}
