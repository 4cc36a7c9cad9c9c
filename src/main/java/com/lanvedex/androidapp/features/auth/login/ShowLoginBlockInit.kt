/*
 * Each call returns a new MutableState<Boolean> that starts at false.
 */
package com.lanvedex.androidapp.features.auth.login

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object ShowLoginBlockInit : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
