/*
 * Where a sign-in with a third party (Google, Amazon) stands: under way, done with the account
 * status the backend sent, failed with a reason, or cancelled by the user. Each state keeps the
 * intent (log in, sign up ...) it was started for.
 */
package com.lanvedex.androidapp.features.auth

import com.lanvedex.androidapp.helpers.login.ThirdPartyLoginIntent

sealed class AuthUIState {
    abstract val intent: ThirdPartyLoginIntent

    data class Loading(override val intent: ThirdPartyLoginIntent) : AuthUIState()

    data class Success(
        override val intent: ThirdPartyLoginIntent,
        val accountStatus: Int?,
        val token: String,
    ) : AuthUIState()

    /**
     * The reason is what the screens show as the failure message; it may be empty.
     */
    data class Failure(override val intent: ThirdPartyLoginIntent, val reason: String) : AuthUIState() {
        val message: String get() = reason
    }

    data class Cancelled(override val intent: ThirdPartyLoginIntent) : AuthUIState()
}
