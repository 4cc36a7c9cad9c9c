/*
 * Callback that dismisses the delete confirmation dialog by clearing its Compose flag, without
 * starting any deletion.
 */
package com.lanvedex.androidapp.features.settings.privacy

import androidx.compose.runtime.MutableState

private class HideDeleteConfirmationAction(
    private val showDeleteConfirmationDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showDeleteConfirmationDialog.value = false
    }
}
