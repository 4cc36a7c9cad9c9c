/*
 * Shows a titled, horizontally scrolling row of series cards. Each card has a blurred backdrop and
 * a fanned stack of book covers. SeriesCarousel turns each SeriesItem into a SeriesCard: it orders
 * the item's cover map by key and passes back the item's action and title on tap. SeriesCard draws
 * local drawables instead of network images when running in inspection mode. StackedRow is a
 * custom layout that overlaps the thumbnails and draws the earlier, larger ones on top.
 */
package com.lanvedex.androidapp.compose.components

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
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ripple
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage
import coil.request.ImageRequest

import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.previews.ComposePreviewBook
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.base.network.response.SeriesItem

/**
 * The header row's "show all" click and its chevron both depend on isClickable, but the cards
 * below can always be tapped and report the tapped item's action and title through onClick.
 */
@Composable
fun SeriesCarousel(
    modifier: Modifier = Modifier,
    isClickable: Boolean,
    series: List<SeriesItem>,
    carouselTitle: String,
    onClick: (String, String) -> Unit,
    onShowAll: () -> Unit
) {
    Column(modifier) {
        // Remembered so the same interaction source is kept across recompositions, which lets the
        // bounded ripple track presses on the header row.
        val interSource = remember { MutableInteractionSource() }
        Row(
            modifier = Modifier
                .clickable(
                    interactionSource = interSource,
                    indication = ripple(bounded = true),
                    enabled = isClickable,
                    onClick = onShowAll
                )
                .padding(horizontal = Theme.dimensions.paddingRegular, vertical = 0.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = carouselTitle.uppercase(),
                color = Theme.colors.text,
                style = Theme.typography.heading7
            )
            // Taking all leftover width pushes the chevron to the far end of the row.
            Spacer(Modifier.weight(1f))

            if (isClickable) {
                Image(
                    painter = painterResource(com.lanvedex.androidapp.R.drawable.right_chevron_blue),
                    contentDescription = stringResource(R.string.series_more_description),
                    modifier = Modifier.height(14.dp),
                    colorFilter = ColorFilter.tint(Theme.colors.textBlueToWhite)
                )
            }
        }
        Spacer(Modifier.height(Theme.dimensions.paddingSmall))
        LazyRow(
            horizontalArrangement = Arrangement.spacedBy(Theme.dimensions.paddingSmall),
            contentPadding = PaddingValues(horizontal = Theme.dimensions.paddingRegular)
        ) {
            // Covers are taken from imgUrl sorted by key, so key order sets the stack order. The
            // first URL becomes both the blurred backdrop and the largest, front-most thumbnail.
            // The click lambda takes no parameter, so its it is the SeriesItem, not a cover.
            items(series) {
                SeriesCard(
                    title = it.title,
                    bookCovers = it.imgUrl
                        .toSortedMap()
                        .values
                        .toList()
                        .map { it.coverUrl },
                    onClick = { onClick(it.action, it.title) }
                )
            }
        }
    }
}

/**
 * The card has a fixed size of 220 by 160 dp. It is clipped to 20 dp rounded corners over a
 * translucent blue fill, and the whole card is one click target.
 */
@Composable
private fun SeriesCard(
    title: String,
    bookCovers: List<String>,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .size(220.dp, 160.dp)
            .clip(RoundedCornerShape(20.dp))
            .background(Color(0, 46, 108, 80))
            .clickable { onClick() }
    ) {

        // In preview mode, a static image is shown in place of the blurred image.
        val isInPreviewMode = LocalInspectionMode.current

        if (isInPreviewMode) {
            Image(
                painter = painterResource(R.drawable.preview_book_tile),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .blur(60.dp)
            )
        } else {
            // The backdrop uses only the first cover, with a fallback when the list is empty.
            // Scaling by 2 draws it at twice the card's size, and the card's rounded clip cuts it
            // so only the centre shows.
            BlurredImage(
                imageUrl = bookCovers.firstOrNull() ?: "",
                radius = 18f,
                modifier = Modifier
                    .fillMaxSize()
                    .scale(2.0f)
            )
        }
        Column(
            Modifier
                .align(Alignment.Center)
                .padding(
                    horizontal = Theme.dimensions.paddingLarge,
                    vertical = 0.dp
                )
        ) {
            // Long titles are cut at three lines so the thumbnail row below stays inside the fixed
            // card height.
            Text(
                text = title,
                modifier = Modifier.fillMaxWidth(),
                color = Theme.colors.textWhite,
                style = Theme.typography.heading4,
                textAlign = TextAlign.Center,
                maxLines = 3
            )
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(top = Theme.dimensions.paddingRegular),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ){
                StackedRow{
                    // Each thumbnail is 10 dp smaller than the one before: 66 dp, 56 dp, 46 dp and
                    // so on. In preview, index 1 gets the book tile and every other index gets the
                    // loading placeholder.
                    bookCovers.forEachIndexed { idx, bookCover ->
                        if (isInPreviewMode) {
                            Image(
                                painter = painterResource(
                                    if (idx == 1) {
                                        R.drawable.preview_book_tile
                                    } else {
                                        R.drawable.placeholder_loading
                                    }
                                ),
                                contentDescription = null,
                                modifier = Modifier
                                    .shadow(
                                        elevation = 12.dp,
                                        shape = RoundedCornerShape(10.dp)
                                    )
                                    .size(66.dp - 10.dp * idx)
                            )
                        } else {
                            // The same drawable serves as both placeholder and error image.
                            // aspectRatio(1f) with FillBounds stretches every cover into a square
                            // matching its size step.
                            AsyncImage(
                                model = ImageRequest.Builder(LocalContext.current)
                                    .data(bookCover)
                                    .placeholder(R.drawable.placeholder_loading)
                                    .error(R.drawable.placeholder_loading)
                                    .crossfade(true)
                                    .build(),
                                contentDescription = null,
                                modifier = Modifier
                                    .shadow(
                                        elevation = 12.dp,
                                        shape = RoundedCornerShape(10.dp)
                                    )
                                    .size(66.dp - 10.dp * idx)
                                    .aspectRatio(1f),
                                contentScale = ContentScale.FillBounds
                            )
                        }
                    }
                }
            }
        }
    }
}


/**
 * Measures every child with the incoming constraints unchanged. Children are laid left to right,
 * each overlapping the previous one by an eighth of its own width, and are centred vertically on
 * the tallest.
 */
@Composable
private fun StackedRow(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    Layout(
        content = content,
        modifier = modifier
    ) { measurables, constraints ->
        val placeables = measurables.map { it.measure(constraints) }
        val xPositions = mutableListOf<Int>()
        var totalWidth = 0
        var maxHeight = 0
        // Trace with widths 100, 80 and 60 px. Index 0 gives total 100 at x 0. Index 1 adds 80
        // minus 10, giving total 170 at x 90. Index 2 adds 60 minus 7 (7.5 truncated), giving
        // total 223 at x 163. With no children the width and height stay 0.
        placeables.forEachIndexed { idx, placeable ->
            totalWidth += placeable.width - if (idx == 0) 0 else (placeable.width * 0.125f).toInt()
            xPositions += if (idx == 0) 0 else totalWidth - placeable.width
            maxHeight = maxHeight.coerceAtLeast(placeable.height)
        }
        // A zIndex of minus the index makes earlier children draw above later ones, so the first,
        // biggest cover sits on top of the fan.
        layout(totalWidth, maxHeight) {
            placeables.forEachIndexed { idx, placeable ->
                placeable.placeRelative(x = xPositions[idx], y = (maxHeight - placeable.height) / 2, zIndex = -idx.toFloat())
            }
        }
    }
}


/**
 * Renders a single SeriesCard over a background image rather than the whole carousel. Because
 * inspection mode is on, the two cover URLs are never loaded and the card's drawable branches are
 * shown instead.
 */
@Preview(showBackground = true)
@Composable
private fun SeriesCarouselPreview() {
    AudiobooksAppTheme {
        Image(
            painter = painterResource(R.drawable.preview_logged_in_background),
            contentDescription = null
        )
        SeriesCard(
            title = "Goodnight Series",
            bookCovers = listOf(
                "https://images.example/img/audiobook_square_badge/${ComposePreviewBook().thumbnailUrl}/1-1/150/.jpg",
                "https://images.example/img/audiobook_square_badge/${ComposePreviewBook().thumbnailUrl}/1-1/150/.jpg",
            )
        ) {}
    }
}
