/*
 * Builds the single text field of the delete account confirmation dialog from shared state. Each
 * edit goes through ConfirmationTextChangeHandler into confirmationText, which the field shows
 * back and the submit handler later reads. The placeholder, masking and trailing button all depend
 * on the login provider, so only native logins get a hidden password with a visibility toggle.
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

import com.lanvedex.androidapp.compose.theme.LocalDimensions
import com.lanvedex.androidapp.compose.theme.LocalTypography
import com.lanvedex.base.model.LoginProvider

/** Declares the delete account confirmation dialog content: a single-line text field masked for native-login passwords. */
internal class ConfirmationDialogContent(
    private val loginProvider: LoginProvider,
    private val confirmationText: MutableState<String>,
    private val passwordVisible: MutableState<Boolean>,
    private val focusManager: FocusManager
) {
    @Composable
    operator fun invoke(column: ColumnScope) {
        OutlinedTextField(
            value = confirmationText.value,
            onValueChange = remember(confirmationText) { ConfirmationTextChangeHandler(confirmationText) },
            modifier = Modifier
                .onPreviewKeyEvent(PreviewKeyMoveFocusHandler(focusManager))
                .padding(bottom = LocalDimensions.current.paddingXSmall),
            textStyle = LocalTypography.current.heading8,
            placeholder = { ConfirmationFieldLabel(loginProvider)() },
            visualTransformation = if (!passwordVisible.value &&
                                       loginProvider == LoginProvider.NATIVE
            ) PasswordVisualTransformation() else VisualTransformation.None,
            trailingIcon = { PasswordTrailingIcon(loginProvider, passwordVisible)() },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            maxLines = 1
        )
    }
}
