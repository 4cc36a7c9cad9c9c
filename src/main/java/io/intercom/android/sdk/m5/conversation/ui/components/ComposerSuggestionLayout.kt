/*
 * Shows the reply suggestions of a composer suggestion row as a full-width strip aligned to the
 * trailing edge, colours them from the theme's primary colour and hands each tapped suggestion
 * back to the caller.
 */
package io.intercom.android.sdk.m5.conversation.ui.components

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import io.intercom.android.sdk.m5.conversation.states.ContentRow
import io.intercom.android.sdk.ui.IntercomPreviews
import io.intercom.android.sdk.ui.ReplySuggestion
import io.intercom.android.sdk.ui.ReplySuggestionRow
import io.intercom.android.sdk.ui.theme.IntercomTheme
import io.intercom.android.sdk.utilities.ColorUtils

/**
 * Holds no state of its own, so the suggestions shown change only when a new suggestionRow is
 * passed in.
 */
@Composable
fun ComposerSuggestionLayout(
    modifier: Modifier = Modifier,
    suggestionRow: ContentRow.ComposerSuggestionRow,
    onSuggestionClick: (ReplySuggestion) -> Unit,
) {
    // animateContentSize animates height changes when the suggestions change, and the padding
    // insets the chips 8dp on each side.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .animateContentSize()
            .padding(horizontal = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Modifier.align(Alignment.End) overrides the column's Start alignment for this row only.
        ReplySuggestionRow(
            modifier = Modifier.align(Alignment.End),
            suggestions = suggestionRow.suggestions,
            backgroundColor = Color(ColorUtils.buttonBackgroundColorVariant(MaterialTheme.colors.primary.toArgb())),
            textColor = Color(ColorUtils.buttonTextColorVariant(MaterialTheme.colors.primary.toArgb())),
            onSuggestionClick = onSuggestionClick
        )
    }
}

@IntercomPreviews
@Composable
private fun ComposerSuggestionLayoutPreview() {
    // IntercomTheme supplies the MaterialTheme colours that the chip colours are read from.
    IntercomTheme {
        ComposerSuggestionLayout(
            suggestionRow = ContentRow.ComposerSuggestionRow(
                suggestions = listOf(ReplySuggestion(id = "1", text = "Sounds good"))
            ),
            onSuggestionClick = {}
        )
    }
}
