/*
 * Callable that asks the screen to show the login-required dialog by sending an event through the
 * view model.
 */
package com.lanvedex.androidapp.features.details

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class LoginRequiredAction(
    private val viewModel: BookDetailsViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.viewModelScope.launch {
            viewModel.event.send(BookDetailsEvent.ShowLoginRequiredDialog)
        }
    }
}
