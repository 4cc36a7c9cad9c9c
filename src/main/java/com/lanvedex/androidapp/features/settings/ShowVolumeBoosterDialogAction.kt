/*
 * A zero-argument action that sets the shared volume booster dialog flag to true and never resets
 * it.
 */
package com.lanvedex.androidapp.features.settings

import androidx.compose.runtime.MutableState

internal class ShowVolumeBoosterDialogAction(
    private val showVolumeBoosterDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showVolumeBoosterDialog.value = true
    }
}
