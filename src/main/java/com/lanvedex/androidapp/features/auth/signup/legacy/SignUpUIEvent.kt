/*
 * These are one-off sign-up events: show a message, which may be null, or reset the navigator.
 */
package com.lanvedex.androidapp.features.auth.signup.legacy

import com.lanvedex.androidapp.core.event.Event

interface SignUpUIEvent : Event {
    data class ShowMessage(val message: String?) : SignUpUIEvent
    data object ResetNavigator : SignUpUIEvent
}
