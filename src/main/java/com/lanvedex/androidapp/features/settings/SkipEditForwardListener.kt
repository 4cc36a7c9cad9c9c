/*
 * Stores the received Boolean in skipEditForward, then raises showSkipDialog whatever that value
 * is.
 */
package com.lanvedex.androidapp.features.settings

import androidx.compose.runtime.MutableState

internal class SkipEditForwardListener(
    private val skipEditForward: MutableState<Boolean>,
    private val showSkipDialog: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        skipEditForward.value = enabled
        showSkipDialog.value = true
    }
}
