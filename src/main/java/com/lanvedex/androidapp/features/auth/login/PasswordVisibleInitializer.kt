/*
 * Returns a new Compose state starting at false, so each call begins with the password hidden.
 */
package com.lanvedex.androidapp.features.auth.login

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

private object PasswordVisibleInitializer : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
