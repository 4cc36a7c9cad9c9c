/*
 * Draws a start-aligned row of small round dots, one per page, coloring only the dot at
 * selectedIndex as active. The row centers only if the caller's modifier makes it do so.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme

@Composable
fun PageIndicator(
    count: Int,
    selectedIndex: Int,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A count of zero or less draws nothing. A selectedIndex outside 0 until count leaves
        // every dot inactive.
        if (count > 0) repeat(count) { index ->
            // No trailing gap after the last dot
            val paddingEnd =
                if (index == count - 1) 0.dp else Theme.dimensions.paddingXSmall
            val color = if (index == selectedIndex)
                Theme.colors.pageIndicatorActive else Theme.colors.pageIndicatorInactive
            // Padding is applied before size, so the end gap sits outside the 8 dp circle and is
            // not clipped or colored. With count 3 the row holds three dots and two gaps.
            Box(
                Modifier
                    .padding(end = paddingEnd)
                    .size(8.dp)
                    .clip(CircleShape)
                    .background(color),
            )
        }
    }
}

@Preview(name = "TestNightMode")
@Preview
@Composable
private fun PageIndicatorPreview() {
    AudiobooksAppTheme {
    }
}
