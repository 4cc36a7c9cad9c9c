/*
 * Wraps a link-list block in a Material card with a 1dp border and 2dp elevation. Drawing of the
 * card's contents is handed to RenderLegacyBlocks with the given text colour and conversation id.
 */
package io.intercom.android.sdk.survey.block

import androidx.compose.foundation.BorderStroke
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import io.intercom.android.sdk.blocks.lib.models.Block

@Composable
internal fun LinkListBlock(
    modifier: Modifier = Modifier,
    block: Block,
    textColor: Color,
    conversationId: String,
) {
    // The border is the theme's onSurface colour at 8% alpha, so it follows light or dark themes.
    Card(
        modifier = modifier,
        border = BorderStroke(1.dp, MaterialTheme.colors.onSurface.copy(alpha = 0.08f)),
        elevation = 2.dp,
    ) {
        RenderLegacyBlocks(block, textColor, conversationId = conversationId)
    }
}
