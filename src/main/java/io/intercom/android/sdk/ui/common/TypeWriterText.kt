/*
 * Animates a string into a Compose Text one character at a time. When the input string changes, it
 * first erases the current text character by character, then types the new one. TypeWriterText
 * keeps the shown text and a count of typed characters in remembered state. An effect keyed on the
 * text runs clearText, then renderText, which both change that shared state and pause between
 * steps.
 */
package io.intercom.android.sdk.ui.common

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import io.intercom.android.sdk.ui.IntercomPreviews
import io.intercom.android.sdk.ui.theme.IntercomTheme
import kotlinx.coroutines.delay

@Composable
fun TypeWriterText(
    modifier: Modifier = Modifier,
    text: String,
    textStyle: TextStyle = IntercomTheme.typography.type04,
    initialDelay: Long = 0L,
    charDelay: Long = 100L,
) {
    // Number of characters now shown; it is kept across text changes so the effect knows how much
    // to erase.
    val currentAnimatedIndex = remember { mutableStateOf(0) }
    val textToRender = remember { mutableStateOf("") }

    // A new text cancels the running coroutine and restarts it, so a half-typed string is erased
    // from wherever it stopped.
    LaunchedEffect(text) {
        delay(initialDelay)

        // Erase any previously typed text before typing the new one
        if (currentAnimatedIndex.value != 0) {
            clearText(charDelay, currentAnimatedIndex, textToRender)
            delay(charDelay)
        }
        renderText(text, charDelay, currentAnimatedIndex, textToRender)
    }

    Text(
        text = textToRender.value,
        modifier = modifier,
        style = textStyle,
    )
}

private suspend fun clearText(
    charDelay: Long,
    currentAnimatedIndex: MutableState<Int>,
    textToRender: MutableState<String>
) {
    // Drops one trailing character per step until the count reaches zero.
    while (currentAnimatedIndex.value > 0) {
        textToRender.value = textToRender.value.dropLast(1)
        currentAnimatedIndex.value -= 1
        delay(charDelay)
    }
}

private suspend fun renderText(
    text: String,
    charDelay: Long,
    currentAnimatedIndex: MutableState<Int>,
    textToRender: MutableState<String>
) {
    // Appends from the current index, so for "Hi" it adds "H" then "i", waiting charDelay after
    // each.
    while (currentAnimatedIndex.value < text.length) {
        textToRender.value += text.substring(
            currentAnimatedIndex.value,
            currentAnimatedIndex.value + 1
        )
        currentAnimatedIndex.value += 1
        delay(charDelay)
    }
}

@IntercomPreviews
@Composable
fun TypeWriterTextPreview() {
    val textToRender = remember { mutableStateOf("Hello World") }

    // The constant key runs this once, swapping the message after three seconds to show the
    // erase-then-type cycle.
    LaunchedEffect("") {
        delay(3000)
        textToRender.value = "Second Message"
    }

    TypeWriterText(
        text = textToRender.value,
        textStyle = IntercomTheme.typography.type01,
    )
}
