/*
 * Draws the decoration around a single-line email text field. It is an outlined box whose border
 * stays transparent whether focused or not, and whose fill matches the theme background, so only
 * the placeholder and the inner field show.
 */
package com.lanvedex.androidapp.features.details

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.lanvedex.androidapp.compose.theme.Theme

class NotifyEmailDecorationBox(
    private val interactionSource: MutableInteractionSource,
    private val emailState: MutableState<String>,
) {
    @Composable
    operator fun invoke(
        innerTextField: @Composable (() -> Unit),
    ) {
        // The placeholder shows only while emailState.value is empty, and focus is read from
        // interactionSource. Both must be the same objects the enclosing text field uses, or the
        // placeholder and focus colours fall out of step. Zero top and bottom padding keeps the
        // box as tall as the text.
        OutlinedTextFieldDefaults.DecorationBox(
            value = emailState.value,
            visualTransformation = VisualTransformation.None,
            innerTextField = innerTextField,
            singleLine = true,
            enabled = true,
            interactionSource = interactionSource,
            placeholder = notifyEmailPlaceholder,
            colors = OutlinedTextFieldDefaults.colors(
                focusedContainerColor = Theme.colors.background,
                unfocusedContainerColor = Theme.colors.background,
                focusedBorderColor = Color.Transparent,
                unfocusedBorderColor = Color.Transparent,
            ),
            contentPadding = TextFieldDefaults.contentPaddingWithoutLabel(
                top = 0.dp,
                bottom = 0.dp,
            )
        )
    }
}
