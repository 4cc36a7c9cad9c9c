/*
 * Sets the shared flag to true when invoked, showing the login block.
 */
package com.lanvedex.androidapp.features.auth.login

import androidx.compose.runtime.MutableState

class ShowLoginBlockAction(
    private val showLoginBlockState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showLoginBlockState.value = true
    }
}
