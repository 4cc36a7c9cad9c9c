/*
 * Renders the conversation's message input as a Compose text field with a rounded border that
 * changes color with focus and a trailing action area. MessageComposer takes its starting text and
 * hint from the bottom bar's composer state and keeps the typed value in saveable state. While the
 * field is empty it shows the attachment buttons; once any text exists it shows a send arrow
 * instead. Tapping the arrow passes the text to the caller with a keyboard source and then clears
 * the field.
 */
package io.intercom.android.sdk.m5.conversation.ui.components.composer

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import io.intercom.android.sdk.R
import io.intercom.android.sdk.m5.conversation.states.BottomBarUiState
import io.intercom.android.sdk.m5.conversation.states.ComposerState
import io.intercom.android.sdk.m5.conversation.states.CurrentlyTypingState
import io.intercom.android.sdk.m5.conversation.states.InputTypeState
import io.intercom.android.sdk.m5.conversation.states.TypingIndicatorType
import io.intercom.android.sdk.m5.utils.TextFieldSaver
import io.intercom.android.sdk.ui.theme.IntercomTheme

@Composable
fun MessageComposer(
    modifier: Modifier = Modifier,
    onSendMessage: (String, TextInputSource) -> Unit,
    bottomBarUiState: BottomBarUiState,
    onGifInputSelected: () -> Unit = {},
    onMediaInputSelected: () -> Unit = {},
) {
    // Only a TextInput state supplies its own text and hint. Any other state starts empty with the
    // generic hint resource, though the placeholder below shows "Listening..." in that case.
    val (initialMessage, hintText) = when (val composerState = bottomBarUiState.composerState) {
        is ComposerState.TextInput -> composerState.initialMessage to composerState.hintText
        else -> "" to R.string.intercom_send_us_a_message
    }

    // The custom saver keeps text and selection across recreation. With no keys, the initializer
    // runs only on first composition, so a later change to initialMessage does not overwrite what
    // the user typed.
    var textFieldValue by rememberSaveable(stateSaver = TextFieldSaver.textFieldValueSaver) {
        // The selection collapses at the end of the text: an initial "Hi" gives TextRange(2),
        // placing the cursor after the last character.
        mutableStateOf(TextFieldValue(initialMessage, TextRange(initialMessage.length)))
    }

    val shape = RoundedCornerShape(30.dp)
    val placeholderColor = IntercomTheme.colors.primaryText.copy(alpha = 0.5f)
    val defaultBorderColor = IntercomTheme.colors.cardBorder
    val focusedBorderColor = IntercomTheme.colors.action

    // Held with plain remember rather than saveable state, so after recreation it starts at the
    // unfocused color until focus changes again.
    var borderColor by remember { mutableStateOf(defaultBorderColor) }

    BasicTextField(
        value = textFieldValue,
        onValueChange = { textFieldValue = it },
        modifier = modifier
            .fillMaxWidth()
            .padding(8.dp)
            .defaultMinSize(minHeight = 56.dp)
            .onFocusChanged {
                // Focus is the only input to the border color. The cursor brush also uses the
                // action color, so caret and border match while editing.
                borderColor = if (it.isFocused) {
                    focusedBorderColor
                } else {
                    defaultBorderColor
                }
            },
        singleLine = false,
        maxLines = 5,
        cursorBrush = SolidColor(focusedBorderColor),
        decorationBox = { innerTextField ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(IntercomTheme.colors.background, shape)
                    .border(
                        border = BorderStroke(width = 2.dp, color = borderColor),
                        shape = shape
                    )
                    .padding(start = 12.dp, end = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // The weight lets the text area take all width the trailing button leaves free.
                // The placeholder and the inner text field are stacked in the same box, so the
                // hint sits where typing begins.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 12.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The placeholder disappears as soon as the text has one character, including
                    // a single space.
                    if (textFieldValue.text.isEmpty()) {
                        // This branch checks the composer state again: a non-TextInput state shows
                        // a literal string, so the fallback resource from the earlier when is
                        // never displayed.
                        val hintMessage = when (bottomBarUiState.composerState) {
                            is ComposerState.TextInput -> stringResource(id = hintText)
                            else -> "Listening..."
                        }
                        Text(
                            text = hintMessage,
                            color = placeholderColor
                        )
                    }
                    innerTextField()
                }
                // Checks the same emptiness as the placeholder, so the attachment buttons and the
                // send arrow never appear together.
                if (textFieldValue.text.isEmpty()) {
                    BottomBarButtonComponent(
                        buttons = bottomBarUiState.buttons,
                        onGifInputSelected = onGifInputSelected,
                        onMediaInputSelected = onMediaInputSelected
                    )
                } else {
                    // Because clickable comes before padding, the tap target covers the full 32dp
                    // circle and not just the inset arrow.
                    Icon(
                        painter = painterResource(R.drawable.intercom_ic_up_arrow),
                        contentDescription = null,
                        modifier = Modifier
                            .size(32.dp)
                            .background(focusedBorderColor, RoundedCornerShape(24.dp))
                            .clickable {
                                // The check above is isEmpty, not isBlank, so whitespace-only text
                                // is still sent as it stands.
                                onSendMessage(textFieldValue.text, TextInputSource.KEYBOARD)
                                // The text is read before it is reset. Replacing the whole value
                                // also moves the selection back to position 0, which shows the
                                // placeholder and attachment buttons again.
                                textFieldValue = TextFieldValue("")
                            }
                            .padding(6.dp),
                        tint = IntercomTheme.colors.onAction
                    )
                }
            }
        }
    )
}

/**
 * Previews the empty text-input state with every input type enabled, so the attachment buttons are
 * rendered instead of the send arrow.
 */
@Preview(showBackground = true)
@Composable
fun TextComposerPreview() {
    MessageComposer(
        onSendMessage = { _, _ -> },
        bottomBarUiState = BottomBarUiState(
            composerState = ComposerState.TextInput(
                initialMessage = "",
                hintText = R.string.intercom_send_us_a_message
            ),
            currentlyTypingState = CurrentlyTypingState(
                typingIndicatorType = TypingIndicatorType.NONE
            ),
            inputTypeState = InputTypeState(
                gifEnabled = true,
                messageEnabled = true,
                videoEnabled = true,
                imageEnabled = true,
                fileTypes = setOf("jpg", "jpeg", "png", "gif"),
                isFileUploadEnabled = true
            )
        )
    )
}
