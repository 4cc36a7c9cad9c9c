/*
 * Hides the login block by writing false into the Boolean state it was given.
 */
package com.lanvedex.androidapp.features.auth.login

import androidx.compose.runtime.MutableState

internal class SetLoginBlockHidden(private val showLoginBlockDelegate: MutableState<Boolean>) : (() -> Unit) {
    override fun invoke() {
        showLoginBlockDelegate.value = false
    }

}
