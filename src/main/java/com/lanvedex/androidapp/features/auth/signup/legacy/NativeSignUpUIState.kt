/*
 * Immutable snapshot of the sign-up form: the entered credentials and their validity flags, the
 * loading state, the contact options, and the terms and privacy links.
 */
package com.lanvedex.androidapp.features.auth.signup.legacy

import com.lanvedex.androidapp.features.auth.login.ContactMethodAvailability

data class NativeSignUpUIState(
    val email: String,
    val password: String,
    val isEmailValid: Boolean,
    val isPasswordValid: Boolean,
    val isLoading: Boolean,
    val shouldShowEmailButton: Boolean,
    val contactMethodAvailability: ContactMethodAvailability,
    val termsOfServiceLink: String,
    val privacyPolicyLink: String,
    val isAudioLibros: Boolean,
)
