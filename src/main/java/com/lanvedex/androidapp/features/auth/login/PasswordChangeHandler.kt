/*
 * Text-change callback that stores each new string in the shared password state, replacing the old
 * value.
 */
package com.lanvedex.androidapp.features.auth.login

import androidx.compose.runtime.MutableState

internal class PasswordChangeHandler(private val passwordDelegate: MutableState<String>) : ((String) -> Unit) {
    override fun invoke(it: String) {
        passwordDelegate.value = it
    }

}
