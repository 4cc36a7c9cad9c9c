/*
 * Draws a full-width, bordered, clickable row that shows a sign-in provider's icon and name, with
 * both the border and the label tinted by the caller's textColor.
 */
package com.lanvedex.androidapp.features.auth.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp
import com.lanvedex.androidapp.compose.theme.Theme

@Composable
fun LoginProviderItem(
    painter: Painter,
    textColor: Color,
    providerName: String,
    contentDescription: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // The row fills the parent's width and is at least 48dp tall, and it can grow taller if the
    // text needs it; clickable sits on the Surface, so a tap anywhere inside the border triggers
    // onClick.
    Surface(
        modifier =
            modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 48.dp)
                .clickable(onClick = onClick),
        shape = RoundedCornerShape(5.dp),
        border = BorderStroke(1.dp, textColor),
    ) {
        Row(modifier = Modifier.padding(Theme.dimensions.paddingRegular), verticalAlignment = Alignment.CenterVertically) {
            // The icon is drawn at a fixed 20dp whatever the painter's own size, and
            // contentDescription is what accessibility services read for it.
            Image(painter = painter, contentDescription = contentDescription, modifier = Modifier.size(20.dp))
            // The gap between icon and name uses the same theme padding as the row's inner
            // padding.
            Spacer(modifier = Modifier.width(Theme.dimensions.paddingRegular))

            // The label reuses textColor, so the text and the border always match.
            Text(
                text = providerName,
                color = textColor,
                style = Theme.typography.heading6,
            )
        }
    }
}
