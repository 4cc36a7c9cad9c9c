/*
 * Stores the given flag in skipEditForward and then sets the skip dialog flag; both values are
 * written on every call.
 */
package com.lanvedex.androidapp.features.settings

import androidx.compose.runtime.MutableState

internal class SkipEditForwardHandler(
    private val skipEditForward: MutableState<Boolean>,
    private val showSkipDialog: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(isEnabled: Boolean) {
        skipEditForward.value = isEnabled
        showSkipDialog.value = true
    }
}
