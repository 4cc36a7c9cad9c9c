/*
 * One-off sign-up outcomes sent to the UI: success, a failure with its message, or a request to
 * compose an email or to place a call.
 */
package com.lanvedex.androidapp.features.auth.signup.legacy

import com.lanvedex.androidapp.core.event.Event

sealed interface NativeSignUpUIEvent : Event {
    data object SignUpSuccess : NativeSignUpUIEvent
    data class SignUpFailed(val message: String) : NativeSignUpUIEvent
    data class SendEmail(
        val emailTo: String,
        val subject: String,
        val body: String,
    ) : NativeSignUpUIEvent
    /**
     * Dial customer service: the stored number for a logged-in user, otherwise the bundled one;
     * without telephony the screen tells the user calls are not possible.
     */
    data class MakeCall(val isPhoneAvailable: Boolean, val phoneNumber: String?) : NativeSignUpUIEvent
}
