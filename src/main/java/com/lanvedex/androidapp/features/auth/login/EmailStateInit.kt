/*
 * Singleton function object that returns a new empty email MutableState each time it is invoked.
 */
package com.lanvedex.androidapp.features.auth.login

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object EmailStateInit : () -> MutableState<String> {
    override fun invoke(): MutableState<String> = mutableStateOf("")
}
