/*
 * Maps each login intent to its endpoint word: Billing uses the sign-up endpoint and RemoveAccount
 * uses the login endpoint.
 */
package com.lanvedex.androidapp.helpers.login

enum class ThirdPartyLoginIntent {
    SignUp, Login, Billing, RemoveAccount;

    val endpointIntent: String
        get() = when(this) {
            Billing, SignUp -> "signup"
            Login, RemoveAccount -> "login"
        }
}
