/*
 * Forgot password screen events, whose one case carries a message string.
 */
package com.lanvedex.androidapp.features.auth.login

import com.lanvedex.androidapp.core.event.Event

sealed class ForgotPasswordUIEvent : Event {
    data class ShowMessage(val message: String) : ForgotPasswordUIEvent()
}
