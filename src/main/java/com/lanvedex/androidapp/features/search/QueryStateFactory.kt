/*
 * Creates a new empty-string MutableState on each call, for code that takes a () ->
 * MutableState<String> factory.
 */
package com.lanvedex.androidapp.features.search

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object QueryStateFactory : () -> MutableState<String> {
    override fun invoke(): MutableState<String> = mutableStateOf("")
}
