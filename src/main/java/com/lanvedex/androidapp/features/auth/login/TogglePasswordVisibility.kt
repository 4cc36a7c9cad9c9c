/*
 * Click callback that flips the shared password-visibility flag, so each call reverses the
 * previous state.
 */
package com.lanvedex.androidapp.features.auth.login

import androidx.compose.runtime.MutableState

internal class TogglePasswordVisibility(private val passwordVisibleDelegate: MutableState<Boolean>) : (() -> Unit) {
    override fun invoke() {
        passwordVisibleDelegate.value = !passwordVisibleDelegate.value
    }

}
