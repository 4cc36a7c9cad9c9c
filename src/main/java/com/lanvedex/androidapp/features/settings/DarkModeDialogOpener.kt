/*
 * Sets the dark mode dialog flag to true on every call; it never clears it.
 */
package com.lanvedex.androidapp.features.settings

import androidx.compose.runtime.MutableState

internal class DarkModeDialogOpener(
    private val showDarkModeDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showDarkModeDialog.value = true
    }
}
