/*
 * Draws the show or hide password button at the end of the confirmation field, only for native
 * logins, and wires its click to flip the shared visibility state.
 */
package com.lanvedex.androidapp.features.settings.privacy

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import com.lanvedex.androidapp.app.R
import com.lanvedex.base.model.LoginProvider

/** Declares the password field trailing visibility button, shown only for native logins. */
internal class PasswordTrailingIcon(
    private val loginProvider: LoginProvider,
    private val passwordVisible: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        // Other providers get no button, matching the field, which masks text only for NATIVE.
        if (loginProvider == LoginProvider.NATIVE) {
            val icon = if (passwordVisible.value) {
                R.drawable.ic_visibility_on
                } else {
                R.drawable.ic_visibility_off
            }
            // Both icon and label follow the state: when visible, the on icon gets the hide label.
            val description = stringResource(if (passwordVisible.value) {
                R.string.image_desc_hide_password_button
                } else {
                R.string.image_desc_show_password_button
            })
            // remember keyed on the state keeps one toggle across recompositions.
            IconButton(onClick = remember(passwordVisible) { PasswordVisibilityToggle(passwordVisible) }) {
                PasswordVisibilityIcon(icon, description)
            }
        }
    }
}
