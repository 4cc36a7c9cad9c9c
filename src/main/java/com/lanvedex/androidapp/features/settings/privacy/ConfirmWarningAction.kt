/*
 * Callback that moves from the warning dialog to the delete confirmation dialog, clearing one
 * Compose flag and setting the other.
 */
package com.lanvedex.androidapp.features.settings.privacy

import androidx.compose.runtime.MutableState

private class ConfirmWarningAction(
    private val showWarningDialog: MutableState<Boolean>,
    private val showDeleteConfirmationDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showWarningDialog.value = false
        showDeleteConfirmationDialog.value = true
    }
}
