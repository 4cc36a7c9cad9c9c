/*
 * Renders an email-capture strip on the primary-colored background, with a single-line text field
 * and a bordered button side by side. Each keystroke writes the local email state, which
 * recomposes the field and toggles its hint. A click reads whatever is in that state at that
 * moment and passes it to the caller as typed, including an empty string. Nothing is checked
 * before the callback runs.
 */
package com.lanvedex.androidapp.features.details

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanvedex.androidapp.compose.theme.Theme

/*
 * The "notify when available" block: an email field and a button that passes the entered
 * address to onNotify.
 */

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun NotifyWhenAvailableBlock(onNotify: (String) -> Unit) {
    // Held with remember, so the text survives recomposition but resets to empty whenever the
    // block leaves the composition. It starts empty, so the hint shows on first display.
    var email by remember { mutableStateOf("") }
    // Remembered so the field keeps the same interaction source across recompositions instead of
    // getting a new one each time.
    val editTextInteractionSource = remember { MutableInteractionSource() }

    // Rebuilt on every recomposition from the current theme colors. It takes effect only inside
    // the provider below, so selection anywhere else keeps the default colors.
    val selectionColors =
        TextSelectionColors(
            handleColor = Theme.colors.blue,
            /* primary with 40% alpha. */
            backgroundColor = Theme.colors.primary.copy(alpha = 0.4f),
        )
    // FlowRow lets the button wrap onto a second centered line when the field and button do not
    // fit side by side.
    FlowRow(
        modifier = Modifier.fillMaxWidth().background(Theme.colors.primary),
        horizontalArrangement = Arrangement.Center,
        verticalArrangement = Arrangement.Center,
    ) {
        CompositionLocalProvider(LocalTextSelectionColors provides selectionColors) {
            // The field's width is half of what remains after its horizontal padding, but never
            // less than 160dp. For example, with 200dp left after padding, half would be 100dp, so
            // the field takes 160dp.
            BasicTextField(
                value = email,
                onValueChange = { email = it },
                modifier =
                    Modifier.padding(
                            horizontal = Theme.dimensions.paddingXSmall,
                            vertical = Theme.dimensions.paddingRegular,
                        )
                        .widthIn(min = 160.dp)
                        .fillMaxWidth(0.5f)
                        .height(36.dp),
                textStyle = TextStyle(color = Theme.colors.text, fontSize = 14.sp),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                cursorBrush = SolidColor(Theme.colors.text),
                singleLine = true,
                decorationBox = {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.CenterStart) {
                        /* Hint is shown only while the field is empty. */
                        if (email.isEmpty()) {
                            // The hint uses the same color as the typed text but a larger size,
                            // 16sp against 14sp.
                            val hintStyle = TextStyle(color = Theme.colors.text, fontSize = 16.sp)
                            Text(
                                text = "Your Email address",
                                style = hintStyle,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                        }
                        // This draws the actual editable text. Because it comes after the hint in
                        // a CenterStart Box, the cursor and text are laid over the hint at the
                        // same start position.
                        it()
                    }
                },
                interactionSource = editTextInteractionSource,
            )
        }
        /* Notify button. */
        Box(
            modifier =
                Modifier.padding(
                        horizontal = Theme.dimensions.paddingXSmall,
                        vertical = Theme.dimensions.paddingRegular,
                    )
                    .height(36.dp)
                    .clip(RoundedCornerShape(2.dp))
                    .border(BorderStroke(1.dp, Theme.colors.textWhite), RoundedCornerShape(2.dp))
                    .clickable { onNotify(email) },
            contentAlignment = Alignment.Center,
        ) {
            // The Box above is clipped before clickable, so the click ripple stays inside the same
            // 2dp rounded corners as the border.
            Text(
                modifier = Modifier.align(alignment = Alignment.Center).padding(Theme.dimensions.paddingXSmall),
                text = stringResource(id = com.lanvedex.androidapp.app.R.string.notify_when_available),
                color = Theme.colors.textWhite,
                style = Theme.typography.bold,
            )
        }
    }
}
