/*
 * Sets the volume booster dialog flag to true; this invoker only opens the dialog and never clears
 * the flag.
 */
package com.lanvedex.androidapp.features.settings

import androidx.compose.runtime.MutableState

internal class VolumeBoosterDialogOpener(
    private val showVolumeBoosterDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showVolumeBoosterDialog.value = true
    }
}
