/*
 * Supplies a fresh MutableState holding an empty string on every call, for use as a state
 * initializer.
 */
package com.lanvedex.androidapp.features.auth.login

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

private object LoginEmailStateInit : () -> MutableState<String> {
    override fun invoke(): MutableState<String> = mutableStateOf("")
}
