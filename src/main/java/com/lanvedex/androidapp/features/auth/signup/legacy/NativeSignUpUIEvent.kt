/*
 * One-off sign-up outcomes sent to the UI: success, a failure with its message, or a request to
 * compose an email.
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
}
