/*
 * Renders a titled, horizontally scrolling row of narrator tiles, each showing the narrator's name
 * over a diagonal blue-grey gradient. The public carousel lays out a header row, then a lazy row
 * that creates one private tile per list entry and passes it its position. The tile uses that
 * position to pick one of three gradient patterns. The gradient pattern and the blur also depend
 * on the Android version. Taps travel back out through two callbacks: one for the header and one
 * per tile.
 */
package com.lanvedex.androidapp.compose.components

import android.os.Build
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ripple
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.base.network.response.NarratorItem

/**
 * Callers get two callbacks: onShowAll fires from the header, and onClick fires from a tile with
 * that narrator's action string and full name, in that order. An empty list still shows the header
 * and leaves an empty scroll row.
 */
@Composable
fun NarratorCarousel(
    narrators: List<NarratorItem>,
    title: String,
    showSeeAll: Boolean,
    onClick: (type: String, name: String) -> Unit,
    modifier: Modifier = Modifier,
    onShowAll: () -> Unit
) {
    Column(modifier = modifier) {
        // The header is clickable only when showSeeAll is true. The same flag controls the chevron
        // below, so the ripple and the arrow appear together or not at all.
        Row(
            modifier = Modifier
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(bounded = true),
                    enabled = showSeeAll,
                    onClick = { onShowAll() },
                )
                .padding(horizontal = Theme.dimensions.paddingRegular),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = title.uppercase(),
                color = Theme.colors.text,
                style = Theme.typography.heading7,
            )
            // The weighted spacer takes all the free width, which pushes the chevron to the far
            // end of the row after the title.
            Spacer(modifier = Modifier.weight(1f))
            if (showSeeAll) {
                Image(
                    painter = painterResource(id = com.lanvedex.androidapp.R.drawable.right_chevron_blue),
                    contentDescription = stringResource(id = com.lanvedex.androidapp.app.R.string.narrator_see_similar),
                    modifier = Modifier.height(14.dp),
                    colorFilter = ColorFilter.tint(Theme.colors.textBlueToWhite)
                )
            }
        }

        Spacer(modifier = Modifier.height(Theme.dimensions.paddingSmall))
        LazyRow(
            contentPadding = PaddingValues(horizontal = Theme.dimensions.paddingRegular),
            horizontalArrangement = Arrangement.spacedBy(Theme.dimensions.paddingXSmall)
        ) {
            // Indices start at 0 and follow the list order. They are used only to choose the tile
            // gradient, not as item keys.
            itemsIndexed(narrators) { index, narrator ->
                NarratorButton(
                    title = narrator.fullName,
                    index = index,
                    onClick = { onClick(narrator.action, narrator.fullName) }
                )
            }
        }
    }
}

/**
 * Draws a fixed 200 by 100 dp rounded tile. It has a gradient background layer with the centered
 * title on top, and the whole tile forwards a tap to onClick.
 */
@Composable
private fun NarratorButton(title: String, index: Int, onClick: () -> Unit) {
    // The remember call has no key, so the gradient is built on this tile's first composition and
    // reused afterward. It is not rebuilt if index later changes for the same tile.
    val gradient = remember {
        // Below Android S (API 31) only two-stop gradients are used, and the layer below is not
        // blurred there. From API 31 on, the multi-stop gradient is used together with the blur,
        // because this check is < S and the blur check is >= S.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            // The mod-3 test is checked first, so multiples of three win over even numbers. Index
            // 0, 3 and 6 take the first pattern, 2 and 4 the second, and 1 and 5 the last. Below S
            // the second and last lists hold the same colors.
            when {
                index.mod(3) == 0 -> listOf(
                    0f to Color(0, 46, 108),
                    1f to Color(113, 132, 159),
                )
                index.mod(2) == 0 -> listOf(
                    0f to Color(0, 46, 108),
                    1f to Color(157, 170, 188),
                )
                else -> listOf(
                    0f to Color(0, 46, 108),
                    1f to Color(157, 170, 188),
                )
            }
        } else {
            // Each list runs from stop 0 to stop 1. The stops inside are increasing fractions of
            // the gradient line.
            when {
                index.mod(3) == 0 -> listOf(
                    0f to Color(0, 46, 108),
                    .3f to Color(60, 77, 100),
                    0.7f to Color(0, 46, 108),
                    1f to Color(113, 132, 159),
                )
                index.mod(2) == 0 -> listOf(
                    0f to Color(0, 46, 108),
                    .2f to Color(114, 124, 137),
                    .4f to Color(60, 77, 100),
                    0.8f to Color(0, 46, 108),
                    1f to Color(157, 170, 188),
                )
                else -> listOf(
                    0f to Color(0, 46, 108),
                    .2f to Color(60, 77, 100),
                    .4f to Color(0, 46, 108),
                    0.8f to Color(0, 46, 108),
                    1f to Color(157, 170, 188),
                )
            }
        }
    }
    // Clipping happens here, on the outer box, so the enlarged and blurred layer inside is cut to
    // the rounded 200 by 100 shape.
    Box(
        modifier = Modifier
            .size(200.dp, 100.dp)
            .clip(RoundedCornerShape(20.dp))
            .clickable { onClick() },
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .then(
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        Modifier.scale(1.3f)
                            .blur(20.dp)
                    } else {
                        Modifier
                    }
                )
                .background(
                    Brush.linearGradient(
                        colorStops = gradient.toTypedArray(),
                        start = Offset(0f, Float.POSITIVE_INFINITY),
                        end = Offset(Float.POSITIVE_INFINITY, 0f)
                    )
                )
        )
        // The text is a sibling of the blurred layer, not its child, so it stays sharp. Being
        // drawn second puts it above the gradient.
        Text(
            text = title,
            modifier = Modifier
                .align(Alignment.Center)
                .padding(horizontal = Theme.dimensions.paddingLarge),
            color = Theme.colors.textWhite,
            style = Theme.typography.heading4,
            textAlign = TextAlign.Center,
        )
    }
}

@Preview
@Composable
private fun NarratorCarouselPreview() {
    // The three preview items differ only in the fourth argument. At positions 0, 1 and 2 they
    // show all three gradient patterns side by side.
    val narrator = NarratorItem(
        "Some Narrator", "This person is a narrator", 2.3, 0, "", 0, "", "",
    )
    AudiobooksAppTheme {
        Surface {
            // With showSeeAll set to true, the preview shows the chevron and enables the header
            // click. Both callbacks do nothing.
            NarratorCarousel(
                narrators = listOf(
                    narrator,
                    NarratorItem("Some Narrator", "This person is a narrator", 2.3, 1, "", 0, "", ""),
                    NarratorItem("Some Narrator", "This person is a narrator", 2.3, 2, "", 0, "", ""),
                ),
                modifier = Modifier.padding(vertical = 16.dp),
                title = "Some Narrators",
                showSeeAll = true,
                onClick = { _, _ -> },
                onShowAll = {}
            )
        }
    }
}
