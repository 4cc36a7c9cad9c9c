/*
 * Draws one row of a context menu: a 16 dp tinted icon, a gap and a text label, indented according
 * to the nesting level. When the item is selected, both the icon and the label switch to the
 * primary theme colour. When it is disabled, the row is dimmed to 20% opacity and stops taking
 * clicks. Hidden items emit nothing at all. The preview stacks four rows that cover each
 * combination of selected and enabled.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme

@Composable
fun ContextMenuItem(
    painter: Painter,
    text: String,
    selected: Boolean = false,
    visible: Boolean = true,
    enabled: Boolean =  true,
    level: Int = 1,
    onClick: (() -> Unit)? = null
) {
    // Returning before the Row is built means a hidden item takes up no space, unlike a row that
    // is only fully transparent.
    if (!visible) {
        return
    }

    // An enabled row with no onClick still ignores taps, yet it is drawn at full opacity, because
    // the alpha depends only on enabled.
    val isClickable = enabled && onClick != null

    // The clickable modifier comes before padding, so the touch area also covers the padded edges.
    // Horizontal padding is multiplied by level: level 2 gets twice paddingXLarge on each side,
    // and level 0 gets none.
    Row(
        modifier = Modifier
            .clickable(enabled = isClickable, onClick = { onClick?.invoke() })
            .fillMaxWidth()
            .padding(
                horizontal = Theme.dimensions.paddingXLarge * level,
                vertical = Theme.dimensions.paddingRegular
            )
            .alpha(if (enabled) 1f else 0.2f), // Dim disabled items
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The tint repaints the icon in the same colour as the label, so the two always change
        // together when selected flips.
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            colorFilter = ColorFilter.tint(
                color = if (selected) Theme.colors.primary else Theme.colors.text
            )
        )
        Spacer(Modifier.width(Theme.dimensions.paddingRegular))
        Text(
            text = text,
            color = if (selected) Theme.colors.primary else Theme.colors.text,
            style = Theme.typography.heading4
        )
    }
}

/**
 * The four rows show selected and enabled, disabled, plain, and selected but disabled, where the
 * primary colour appears dimmed.
 */
@Preview(name = "ContextMenuItemPreview", showBackground = true)
@Composable
private fun ContextMenuItemPreview() {
    AudiobooksAppTheme {
        Column {
            ContextMenuItem(
                painter = painterResource(R.drawable.option_filter),
                text = "Item One",
                enabled = true,
                selected = true,
                onClick = { },
            )
            ContextMenuItem(
                painter = painterResource(R.drawable.option_filter),
                text = "Item Two",
                enabled = false,
                selected = false,
                onClick = { },
            )
            ContextMenuItem(
                painter = painterResource(R.drawable.option_sort),
                text = "Item Three",
                enabled = true,
                selected = false,
                onClick = { },
            )
            ContextMenuItem(
                painter = painterResource(R.drawable.option_sort),
                text = "Item Four",
                enabled = false,
                selected = true,
                onClick = { },
            )
        }
    }
}
