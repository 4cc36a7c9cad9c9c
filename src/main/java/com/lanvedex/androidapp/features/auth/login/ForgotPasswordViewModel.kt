/*
 * Sends a forgot-password request for an email through the customer repository and reports the
 * outcome to the screen as a one-off message event.
 */
package com.lanvedex.androidapp.features.auth.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvedex.base.repository.CustomerRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

@HiltViewModel
class ForgotPasswordViewModel @Inject constructor(
    private val repository: CustomerRepository
) : ViewModel() {
    /**
     * Default rendezvous channel: send suspends until the screen receives, and each event reaches
     * only one receiver.
     */
    val event = Channel<ForgotPasswordUIEvent>()

    fun onSubmit(email: String) {
        viewModelScope.launch {
            val result = repository.forgotPasswordRequest(email)
            // On success the server's reply is shown, otherwise the error's message
            val message = if (result.isSuccess) result.getOrNull() else result.exceptionOrNull()?.message
            event.send(ForgotPasswordUIEvent.ShowMessage(message.orEmpty()))
        }
    }
}
