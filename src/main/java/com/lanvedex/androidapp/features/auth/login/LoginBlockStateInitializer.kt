/*
 * Each invocation returns a new, independent Compose Boolean state that starts as false.
 */
package com.lanvedex.androidapp.features.auth.login

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object LoginBlockStateInitializer : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
