/*
 * Sets the shared logout dialog flag to true; this invoker never sets it back to false.
 */
package com.lanvedex.androidapp.features.settings

import androidx.compose.runtime.MutableState

internal class LogoutDialogOpener(
    private val showLogoutDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showLogoutDialog.value = true
    }
}
