/*
 * Renders a wrapping set of tappable reply chips, one for each ReplyOption, pushed to the end edge
 * with 8 dp gaps. Both chip colors are derived once per composition from the theme primary color
 * through ColorUtils. One remembered flag is shared by every chip, so the first tap disables all
 * of them before passing the chosen option to onReplyClicked.
 */
package io.intercom.android.sdk.views.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import io.intercom.android.sdk.models.ReplyOption
import io.intercom.android.sdk.ui.IntercomPreviews
import io.intercom.android.sdk.ui.theme.IntercomTheme
import io.intercom.android.sdk.utilities.ColorUtils

@Composable
internal fun ReplyOptionsLayout(
    modifier: Modifier = Modifier,
    replyOptions: List<ReplyOption>,
    onReplyClicked: (ReplyOption) -> Unit = {}
) {
    // Both variants are computed from the primary color as an ARGB int and turned back into
    // Compose colors per chip, so a different theme primary changes background and text together.
    val buttonBackgroundColorVariant = ColorUtils.buttonBackgroundColorVariant(
        MaterialTheme.colors.primary.toArgb()
    )
    val buttonTextColorVariant = ColorUtils.buttonTextColorVariant(
        MaterialTheme.colors.primary.toArgb()
    )
    // Disabled after the first click so only one reply option can be sent
    var clicksEnabled by remember { mutableStateOf(true) }

    FlowRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End)
    ) {
        // Modifier order matters here: the bottom padding sits outside the clip and background as
        // spacing between lines, the clip keeps the click ripple inside the shape, and the last 8
        // dp padding is inner space within the tappable area.
        replyOptions.forEach { reply ->
            val replyModifier = Modifier
                .padding(bottom = 8.dp)
                .clip(MaterialTheme.shapes.medium)
                .background(
                    color = Color(buttonBackgroundColorVariant),
                    MaterialTheme.shapes.medium
                )
                .clickable(
                    enabled = clicksEnabled,
                    onClick = {
                        clicksEnabled = false
                        onReplyClicked(reply)
                    }
                )
                .padding(8.dp)

            // An empty replyOptions list gives an empty FlowRow, and because the flag is held by
            // remember it only resets when this layout leaves composition.
            Text(
                text = reply.text(),
                modifier = replyModifier,
                color = Color(buttonTextColorVariant),
                style = IntercomTheme.typography.type04
            )
        }
    }
}

@IntercomPreviews
@Composable
fun ReplyOptionsLayoutPreview() {
    // Default-constructed options with 44 dp side padding show how many chips wrap onto later
    // lines.
    IntercomTheme {
        ReplyOptionsLayout(
            replyOptions = listOf(
                ReplyOption(),
                ReplyOption(),
                ReplyOption(),
                ReplyOption(),
                ReplyOption(),
                ReplyOption(),
                ReplyOption(),
                ReplyOption(),
                ReplyOption()
            ),
            modifier = Modifier.padding(horizontal = 44.dp)
        )
    }
}
