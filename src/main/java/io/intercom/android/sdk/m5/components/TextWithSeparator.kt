/*
 * Renders two strings as one Text line joined by a padded separator, and gives accessibility
 * services a description that leaves the separator out. The two previews show the joined case and
 * the case with an empty first string.
 */
package io.intercom.android.sdk.m5.components

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow

import io.intercom.android.sdk.m5.IntercomTheme
import io.intercom.android.sdk.ui.IntercomPreviews

@Composable
internal fun TextWithSeparator(
    firstText: String,
    secondText: String,
    modifier: Modifier = Modifier,
    separator: String = "•",
    style: TextStyle = MaterialTheme.typography.body1,
    color: Color = Color.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE
) {
    // Only a blank firstText drops the separator, so ("", "abc") renders "abc" rather than " •
    // abc", while a blank secondText still leaves a trailing " • ".
    val separatorText = if (firstText.isNotBlank()) " $separator " else ""
    val text = "$firstText$separatorText$secondText"
    Text(
        text = text,
        modifier = modifier.semantics(mergeDescendants = false) {
            // Screen readers hear "text One text Two" instead of the bullet; with an empty
            // firstText the description starts with a space.
            contentDescription = "$firstText $secondText"
        },
        color = color,
        overflow = overflow,
        maxLines = maxLines,
        style = style
    )
}

@IntercomPreviews
@Composable
private fun TextWithSeparatorPreview() {
    IntercomTheme {
        TextWithSeparator(
            firstText = "text One",
            secondText = "text Two"
        )
    }
}

@IntercomPreviews
@Composable
private fun TextWithSeparatorEmptyPreview() {
    IntercomTheme {
        // Exercises the blank-first branch, where no separator is rendered.
        TextWithSeparator(
            firstText = "",
            secondText = "just default text here"
        )
    }
}
