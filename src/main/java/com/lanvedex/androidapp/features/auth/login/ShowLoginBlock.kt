/*
 * Callable that reveals the login block by setting the shared flag true.
 */
package com.lanvedex.androidapp.features.auth.login

import androidx.compose.runtime.MutableState

class ShowLoginBlock(
    private val showLoginBlock: MutableState<Boolean>
) : (() -> Unit) {
    override fun invoke() {
        showLoginBlock.value = true
    }
}
