/*
 * Both composables are private and take their sizes, colors and text styles from the shared Theme
 * object, so a restyle happens in Theme rather than here; the button only forwards taps to the
 * caller's onClick and keeps no state beyond its remembered interaction source.
 */
package com.lanvedex.androidapp.features.details

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.lanvedex.androidapp.compose.theme.Theme

// Composables that draw an action button with an icon above a label,
// and the synopsis text block.

@Suppress("MagicNumber")
@Composable
private fun ActionButton(
    iconPainter: Painter,
    label: String,
    contentDescription: String,
    onClick: () -> Unit,
) {
    // The bottom padding uses this value, and the spacer below reads the same dimension directly,
    // so both gaps follow one theme value.
    val padding = Theme.dimensions.paddingXSmall
    // Padding comes before clickable, so the padded margins sit outside the tap area. The ripple
    // is unbounded with a 28.dp radius, so it can spread past the fixed 100.dp width.
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier =
            Modifier
                .width(100.dp)
                .padding(
                    top = Theme.dimensions.paddingSmall,
                    bottom = padding,
                ).clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = rememberRipple(bounded = false, radius = 28.dp),
                    onClick = onClick,
                ),
    ) {
        // The tint replaces the painter's own colors, so every icon is drawn in
        // bookDetailsActionsColor at 26.dp square.
        Image(
            painter = iconPainter,
            contentDescription = contentDescription,
            modifier = Modifier.size(26.dp),
            colorFilter = ColorFilter.tint(Theme.colors.bookDetailsActionsColor),
        )
        Spacer(modifier = Modifier.height(Theme.dimensions.paddingXSmall))
        // The label is centered under the icon, and long labels wrap inside the 100.dp column.
        Text(
            text = label,
            color = Theme.colors.textWhite,
            textAlign = TextAlign.Center,
            style = Theme.typography.listBold,
        )
    }
}

/**
 * The caller's modifier goes straight to the Column, so placement and size are set from outside.
 */
@Composable
private fun SynopsisBlock(
    synopsis: String,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier, horizontalAlignment = Alignment.Start) {
        // No maxLines is set, so the whole synopsis shows and the block grows with its length.
        Text(
            synopsis,
            color = Theme.colors.body,
            style = Theme.typography.bold,
        )
    }
}
