/*
 * Callback that opens the warning dialog by setting its shared Compose flag to true.
 */
package com.lanvedex.androidapp.features.settings.privacy

import androidx.compose.runtime.MutableState

private class OpenWarningDialogAction(
    private val showWarningDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showWarningDialog.value = true
    }
}
