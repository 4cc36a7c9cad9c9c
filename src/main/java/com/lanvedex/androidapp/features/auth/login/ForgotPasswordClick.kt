/*
 * Click callback that forwards the email typed so far to the forgot-password action.
 */
package com.lanvedex.androidapp.features.auth.login

import androidx.compose.runtime.MutableState

internal class ForgotPasswordClick(private val onForgotPassword: ((String) -> Unit),
                                   private val emailDelegate: MutableState<String>) : (() -> Unit) {
    override fun invoke() {
        // The email is read when the click happens, not when the callback is built, so later edits
        // are included.
        onForgotPassword(emailDelegate.value)
    }

}
