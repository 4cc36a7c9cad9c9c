/*
 * Renders the email and password input fields for a login form as thin wrappers over one shared
 * outlined text field. Both public composables pass their value and change callback straight
 * through, so the caller owns the text. Each sets its own keyboard type, label and trailing icon.
 * The shared field makes Enter or Tab move focus to the next field, when a focus manager is given.
 * The password field alone holds its own state, which is whether the text is shown or masked.
 */
package com.lanvedex.androidapp.features.auth.components

import android.view.KeyEvent
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewLightDark
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme

/**
 * Email field whose label falls back to the localized email string when customLabelText is null;
 * any trailingIcon is passed through unchanged.
 */
@Composable
fun EmailTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    manager: FocusManager? = null,
    customLabelText: String? = null,
    trailingIcon: @Composable (() -> Unit)? = null
) {
    SharedLoginTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        manager = manager,
        keyboardType = KeyboardType.Email,
        label = {
            Text(
                text = customLabelText ?: stringResource(R.string.login_email),
                style = Theme.typography.heading8
            )
        },
        trailingIcon = trailingIcon
    )
}

/**
 * Password field that masks input by default and adds an icon button to switch between masked and
 * plain text.
 */
@Composable
fun PasswordTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    manager: FocusManager? = null
) {
    // rememberSaveable keeps the visibility choice across recomposition and saved-state
    // restoration, such as rotation, while the typed text stays with the caller.
    var passwordVisible by rememberSaveable { mutableStateOf(false) }
    val visualTransformation = if (passwordVisible) VisualTransformation.None else PasswordVisualTransformation()
    // The icon shows the current state: visible text shows ic_visibility_on, while the description
    // names the action a tap will take, such as hiding the password.
    val trailingIcon = if (passwordVisible) {
        R.drawable.ic_visibility_on
    } else {
        R.drawable.ic_visibility_off
    }
    val imageDescription = if (passwordVisible) R.string.image_desc_hide_password_button else R.string.image_desc_show_password_button

    SharedLoginTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        manager = manager,
        keyboardType = KeyboardType.Password,
        label = { Text(stringResource(R.string.login_password), style = Theme.typography.heading8) },
        visualTransformation = visualTransformation,
        trailingIcon = {
            IconButton(onClick = { passwordVisible = !passwordVisible }) {
                // Drawn at half opacity so the toggle stays visually secondary to the entered
                // text.
                Icon(
                    painter = painterResource(trailingIcon),
                    contentDescription = stringResource(
                        imageDescription
                    ),
                    Modifier.alpha(.5f)
                )
            }
        }
    )
}

/**
 * Common field behind both public fields: single-line, themed colours, and keyboard-driven focus
 * movement through the optional FocusManager.
 */
@Composable
private fun SharedLoginTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    manager: FocusManager? = null,
    keyboardType: KeyboardType,
    label: @Composable (() -> Unit)? = null,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    trailingIcon: @Composable (() -> Unit)? = null,
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier
            // Enter or Tab moves focus to the next field
            .onPreviewKeyEvent { keyEvent ->
                if ((keyEvent.nativeKeyEvent.keyCode == KeyEvent.KEYCODE_ENTER ||
                        keyEvent.nativeKeyEvent.keyCode == KeyEvent.KEYCODE_TAB) &&
                    keyEvent.type == KeyEventType.KeyDown
                ) {
                    // Returning true consumes the key-down, so Enter or Tab is never inserted into
                    // the text, even when manager is null and focus stays put.
                    manager?.moveFocus(FocusDirection.Next)
                    true
                } else {
                    // Other keys, and the key-up half of Enter or Tab, go on to the text field as
                    // normal.
                    false
                }
            },
        textStyle = Theme.typography.heading8,
        label = label,
        singleLine = true,
        maxLines = 1,
        visualTransformation = visualTransformation,
        keyboardOptions = KeyboardOptions(
            keyboardType = keyboardType
        ),
        trailingIcon = trailingIcon,
        colors = TextFieldDefaults.colors(
            unfocusedTextColor = Theme.colors.text,
            focusedTextColor = Theme.colors.text,
            unfocusedContainerColor = Theme.colors.background,
            focusedContainerColor = Theme.colors.background,
            focusedLabelColor = Theme.colors.primary,
            unfocusedLabelColor = Theme.colors.textGrey,
            unfocusedTrailingIconColor = Theme.colors.textGrey,
            focusedTrailingIconColor = Theme.colors.primary
        )
    )
}

/**
 * Each preview renders in light and dark mode and on a phone-sized device.
 */
@PreviewLightDark
@Preview(device = Devices.PHONE)
@Composable
fun EmailTextFieldPreview() {
    // Wrapped in AudiobooksAppTheme so the Theme colours and typography the fields read resolve in
    // the preview.
    AudiobooksAppTheme {
        EmailTextField(
            value = "",
            onValueChange = {},
            customLabelText = "test@example.com"
        )
    }
}

@PreviewLightDark
@Preview(device = Devices.PHONE)
@Composable
fun PasswordTextFieldPreview() {
    AudiobooksAppTheme {
        // Starts with passwordVisible false, so the preview shows the masked state and the
        // show-password icon.
        PasswordTextField(
            value = "",
            onValueChange = {}
        )
    }
}
