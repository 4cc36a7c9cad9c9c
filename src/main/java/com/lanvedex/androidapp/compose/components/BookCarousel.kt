/*
 * Draws a horizontal, scrollable row of book tiles with an optional header above it. The header
 * holds the uppercased title and, when requested, a chevron that calls onSeeAll. Taps on a tile go
 * through BookTile to onClick, which the carousel passes along unchanged. A preview renders the
 * carousel with three sample books inside the app theme.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.lanvedex.androidapp.R
import com.lanvedex.androidapp.compose.components.previews.ComposePreviewBook
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.base.model.ui.BookTileUIModel

@Composable
fun BookCarousel(
    modifier: Modifier = Modifier,
    title: String,
    books: List<BookTileUIModel>,
    showSeeAll: Boolean,
    onClick: (Int) -> Unit,
    onSeeAll: (() -> Unit)? = null,
) {
    Column(modifier = modifier.fillMaxWidth().wrapContentHeight()) {
        // The header appears if either condition holds. With title "" and showSeeAll true, you get
        // a row with empty text and a chevron at the far end. With title "" and showSeeAll false,
        // no header or gap appears at all.
        if (title.isNotBlank() || showSeeAll) {
            Row(
                modifier =
                    Modifier.padding(
                        horizontal = Theme.dimensions.paddingRegular,
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Only the shown text is uppercased. The chevron's content description receives
                // the title as passed in.
                Text(
                    text = title.uppercase(),
                    color = Theme.colors.text,
                    style = Theme.typography.heading7,
                )
                // This weighted spacer takes up all the leftover width, which pushes the chevron
                // against the row's end edge.
                Spacer(modifier = Modifier.weight(1f))
                if (showSeeAll) {
                    // The chevron can be visible without being tappable. If showSeeAll is true but
                    // onSeeAll is null, the modifier falls back to a plain Modifier with no click
                    // handler.
                    Image(
                        painter = painterResource(id = R.drawable.right_chevron_blue),
                        contentDescription =
                            stringResource(
                                com.lanvedex.androidapp.app.R.string.content_description_see_all_chevron,
                                title,
                            ),
                        modifier =
                            Modifier
                                .height(14.dp)
                                .then(onSeeAll?.let { Modifier.clickable(onClick = it) } ?: Modifier),
                        colorFilter = ColorFilter.tint(Theme.colors.text),
                    )
                }
            }
            // This gap sits inside the header branch, so it only separates a header that actually
            // exists from the tiles.
            Spacer(modifier = Modifier.size(Theme.dimensions.paddingRegular))
        }
        LazyRow(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // Items are keyed by book id, so Compose can keep each tile's state when the list
            // changes order. LazyRow requires keys to be unique, so two books with the same id in
            // one list are not allowed.
            items(
                count = books.size,
                key = { index -> books[index].id },
                itemContent = { index ->
                    BookTile(
                        tileModel = books[index],
                        onClick = onClick,
                    )
                },
            )
        }
    }
}

@Preview
@Composable
private fun BookCarouselFeaturedPreview() {
    // The preview sets showSeeAll to false and leaves onSeeAll at its null default, so only the
    // title header and three tiles are drawn.
    AudiobooksAppTheme {
        BookCarousel(
            title = "Featured audiobooks",
            books =
                listOf(
                    ComposePreviewBook(bookId = 0).getBookTileUIModel(),
                    ComposePreviewBook(bookId = 1).getBookTileUIModel(),
                    ComposePreviewBook(bookId = 2).getBookTileUIModel(),
                ),
            onClick = {_ -> },
            showSeeAll = false,
        )
    }
}
