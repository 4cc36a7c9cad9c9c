/*
 * Composable eye button that picks its icon and spoken label from the shared password-visibility
 * state. Tapping it toggles that state through TogglePasswordVisibility. Because it reads the
 * state value, it recomposes when the flag changes.
 */
package com.lanvedex.androidapp.features.auth.login

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.lanvedex.androidapp.app.R

internal class PasswordVisibilityButton(private val passwordVisibleDelegate: MutableState<Boolean>) {
    @Composable
    operator fun invoke() {
        // The icon shows the current state: the "on" drawable appears while the password is
        // visible.
        val passwordIcon = if (passwordVisibleDelegate.value) R.drawable.ic_visibility_on
        else R.drawable.ic_visibility_off
        // The description names what a tap will do, so a visible password gives the "hide" text.
        val description = stringResource(if (passwordVisibleDelegate.value) R.string.image_desc_hide_password_button
        else R.string.image_desc_show_password_button)
        // Keyed on the state object, the same toggle instance survives recompositions and is
        // rebuilt only if a different state object is passed in.
        IconButton(
            onClick = remember(passwordVisibleDelegate) { TogglePasswordVisibility(passwordVisibleDelegate) },
            content = {
                PasswordVisibilityIcon(passwordIcon, description)()
            }
        )
    }

}
