/*
 * Login screen state: still loading, or ready with the contact methods and the legal links.
 */
package com.lanvedex.androidapp.features.auth.login

sealed class LoginUIState {
    object Loading : LoginUIState()
    data class Success(
        val contactMethodAvailability: ContactMethodAvailability,
        val termsOfServiceLink: String,
        val privacyPolicyLink: String,
    ) : LoginUIState()
}
