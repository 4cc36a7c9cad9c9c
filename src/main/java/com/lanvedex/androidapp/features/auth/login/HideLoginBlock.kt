/*
 * Callable that hides the login block by setting the shared flag false.
 */
package com.lanvedex.androidapp.features.auth.login

import androidx.compose.runtime.MutableState

class HideLoginBlock(
    private val showLoginBlock: MutableState<Boolean>
) : (() -> Unit) {
    override fun invoke() {
        showLoginBlock.value = false
    }
}
