/*
 * Events the login UI emits: login started with a given provider, success, or failure with an
 * optional message.
 */
package com.lanvedex.androidapp.features.auth.login

import com.lanvedex.androidapp.core.event.Event
import com.lanvedex.base.model.LoginProvider

sealed class LoginUIEvent : Event {
    data class LoggingIn(val provider: LoginProvider) : LoginUIEvent()
    data object LoggedIn : LoginUIEvent()
    data class Error(val message: String? = null) : LoginUIEvent()
}
