/*
 * Suspend predicate that returns true once a billing-intent login reaches Success, Failure or
 * Cancelled.
 */
package com.lanvedex.androidapp.core

import com.lanvedex.androidapp.features.auth.AuthUIState
import com.lanvedex.androidapp.helpers.login.ThirdPartyLoginIntent

private class AuthBillingDoneCheck : suspend (AuthUIState?) -> Boolean {
    override suspend fun invoke(value: AuthUIState?): Boolean {
        // A null state gives a null intent, which is not Billing, so the check returns false.
        if (value?.intent != ThirdPartyLoginIntent.Billing) return false
        return value is AuthUIState.Success ||
            value is AuthUIState.Failure ||
            value is AuthUIState.Cancelled
    }
}
