/*
 * Callback that closes the warning dialog by setting its shared Compose flag to false.
 */
package com.lanvedex.androidapp.features.settings.privacy

import androidx.compose.runtime.MutableState

private class HideWarningDialogAction(
    private val showWarningDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showWarningDialog.value = false
    }
}
