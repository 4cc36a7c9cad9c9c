/*
 * Creates a new Compose mutable state holding an empty string on each call.
 */
package com.lanvedex.androidapp.features.profile.referafriend

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

private object EmailStateFactory : () -> MutableState<String> {
    override fun invoke() = mutableStateOf("")
}
