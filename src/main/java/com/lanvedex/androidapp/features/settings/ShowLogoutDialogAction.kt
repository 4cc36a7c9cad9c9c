/*
 * A zero-argument action that only raises the shared logout dialog flag and never lowers it.
 */
package com.lanvedex.androidapp.features.settings

import androidx.compose.runtime.MutableState

internal class ShowLogoutDialogAction(
    private val showLogoutDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showLogoutDialog.value = true
    }
}
