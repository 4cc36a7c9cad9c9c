/*
 * Suspend predicate that returns true only while the auth state is Loading.
 */
package com.lanvedex.androidapp.core

import com.lanvedex.androidapp.features.auth.AuthUIState

private class AuthLoadingCheck : suspend (AuthUIState) -> Boolean {
    override suspend fun invoke(value: AuthUIState): Boolean = value is AuthUIState.Loading
}
