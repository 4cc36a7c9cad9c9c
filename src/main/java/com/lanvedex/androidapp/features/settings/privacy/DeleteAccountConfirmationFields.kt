/*
 * Builds the single-line confirmation field. Typed text flows through the text handler into shared
 * state, and Enter or Tab moves focus onward. The placeholder, trailing button and masking all
 * depend on the login provider and the visibility flag. Because the value lives in a caller-owned
 * MutableState, anything else holding that state, such as the confirmation button handler, sees
 * what was typed.
 */
package com.lanvedex.androidapp.features.settings.privacy

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation

import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.base.model.LoginProvider

@Composable
internal fun ColumnScope.DeleteAccountConfirmationFields(
    loginProvider: LoginProvider,
    confirmationText: MutableState<String>,
    passwordVisible: MutableState<Boolean>,
    focusManager: FocusManager,
) {
    OutlinedTextField(
        value = confirmationText.value,
        onValueChange = remember { DeleteAccountConfirmationTextHandler(confirmationText) },
        modifier = Modifier
            .onPreviewKeyEvent(DeleteAccountConfirmationKeyHandler(focusManager))
            .padding(bottom = Theme.dimensions.paddingXSmall),
        textStyle = Theme.typography.heading8,
        placeholder = { DeleteAccountConfirmationLabel(loginProvider) },
        trailingIcon = {
            PasswordVisibilityButton(loginProvider, passwordVisible)
        },
        visualTransformation = if (passwordVisible.value || loginProvider != LoginProvider.NATIVE) {
            VisualTransformation.None
        } else {
            PasswordVisualTransformation()
        },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
        maxLines = 1,
    )
}
