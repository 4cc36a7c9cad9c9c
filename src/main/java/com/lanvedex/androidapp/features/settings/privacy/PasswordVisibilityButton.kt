/*
 * Renders the show/hide password button, picking the icon and description from the current
 * visibility flag and toggling the flag on click.
 */
package com.lanvedex.androidapp.features.settings.privacy

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import com.lanvedex.androidapp.app.R
import com.lanvedex.base.model.LoginProvider

@Composable
internal fun PasswordVisibilityButton(loginProvider: LoginProvider, passwordVisible: MutableState<Boolean>) {
    // Other login providers get no trailing icon, because their text is never masked.
    if (loginProvider == LoginProvider.NATIVE) {
        val icon = if (passwordVisible.value) R.drawable.ic_visibility_on else R.drawable.ic_visibility_off
        val description = stringResource(
            id = if (passwordVisible.value) {
                R.string.image_desc_hide_password_button
            } else {
                R.string.image_desc_show_password_button
            },
        )
        // remember keeps one toggle instance across recompositions. The toggle reads the state at
        // click time, so it stays correct after each flip.
        IconButton(onClick = remember { PasswordVisibilityToggle(passwordVisible) }) {
            PasswordVisibilityIcon(
                icon = icon,
                description = description,
            )
        }
    }
}
