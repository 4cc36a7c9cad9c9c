/*
 * Login screen state: still loading, or ready with its success data.
 */
package com.lanvedex.androidapp.features.auth.login

sealed class LoginUIState {
    object Loading : LoginUIState()
    data class Success(val data: LoginSuccessData) : LoginUIState()
}
