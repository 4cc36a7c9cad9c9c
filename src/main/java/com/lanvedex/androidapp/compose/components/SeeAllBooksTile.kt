/*
 * Draws a tappable card with a grey container and the show_all string as white heading text, and
 * reports taps through onClick. The same shape is used for clipping and for the card outline, so
 * the pressed ripple stays inside the rounded corners.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.lanvedex.androidapp.R
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme

@Composable
fun SeeAllBooksTile(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(4.dp)
) {
    // clip is applied before clickable so the ripple is cut to shape. Reordering the two would let
    // it spill past the corners.
    Card(
        modifier = modifier.clip(shape).clickable(onClick = onClick),
        shape = shape,
        colors = CardDefaults.cardColors(
            containerColor = Theme.colors.textGrey
        )
    ) {
        // textAlign centers lines only within the Text's own width, and here that width wraps the
        // label inside the card.
        Text(
            text = stringResource(R.string.show_all),
            color = Theme.colors.textWhite,
            style = Theme.typography.heading6,
            textAlign = TextAlign.Center
        )
    }
}

@Preview
@Composable
private fun SeeAllBookTilePreview() {
    AudiobooksAppTheme {
        SeeAllBooksTile(
            onClick = {},
            modifier = Modifier
                .background(Theme.colors.textPrimary)
                .padding(16.dp)
                .fillMaxWidth()
        )
    }
}
