/*
 * Hides the confirmation dialog by setting the shared Compose flag it was given to false.
 */
package com.lanvedex.androidapp.features.perks.viprewards

import androidx.compose.runtime.MutableState

internal class DismissConfirmationDialogAction(
    private val showConfirmationDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showConfirmationDialog.value = false
    }
}
