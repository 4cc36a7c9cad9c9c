/*
 * Builds the body of a lazy grid as a fixed sequence of rows: an optional follow header, an
 * optional title, optional category text, then one cell per entry in items. Each header row spans
 * maxLineSpan, so it fills a whole row whatever the column count. The order of the item calls sets
 * the on-screen order. No state is held here; taps go straight to the caller's callbacks.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lanvedex.androidapp.compose.theme.LocalColors
import com.lanvedex.androidapp.compose.theme.LocalDimensions
import com.lanvedex.androidapp.compose.theme.LocalTypography
import com.lanvedex.base.model.BadgeOption
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.BookTileDisplayFormat
import com.lanvedex.base.model.FollowMode
import com.lanvedex.base.model.MixedListItem
import com.lanvedex.base.model.Series
import com.lanvedex.base.model.ui.BookTileUIModel

/**
 * Grid body content of BrowseBooksGrid:
 *   1. Optional FollowBlock at the top (when following is enabled)
 *   2. Optional h3 title
 *   3. Optional category text
 *   4. Book and series tiles; other item types render nothing
 */
fun LazyGridScope.BrowseBooksGridContent(
    canFollow: Boolean,
    isFollowing: Boolean,
    categoryRating: String,
    onFollowAction: (FollowMode) -> Unit,
    categoryTextTitle: String,
    categoryText: String,
    items: List<MixedListItem>,
    onClick: (Book) -> Unit,
    onSeriesClick: (String, String) -> Unit
) {
    // Full-width Follow header
    if (canFollow) {
        item(span = { GridItemSpan(maxLineSpan) }) {
            // The mode comes from isFollowing, and the rating is parsed from text, so "4.5" gives
            // 4.5 while "" or "n/a" falls back to 0.0.
            FollowBlock(
                mode = if (isFollowing) FollowMode.FOLLOWING else FollowMode.CAN_FOLLOW,
                rating = categoryRating.toDoubleOrNull() ?: 0.0,
                onAction = onFollowAction
            )
        }
    }

    // Full-width h3 title, skipped when blank or the literal "null"
    if (!categoryTextTitle.isNullOrBlank() && !categoryTextTitle.equals("null", ignoreCase = true)) {
        item(span = { GridItemSpan(maxLineSpan) }) {
            // The theme locals are read inside the item lambda because that is composable scope;
            // the enclosing LazyGridScope extension is not.
            val typography = LocalTypography.current
            val colors = LocalColors.current
            val dimensions = LocalDimensions.current
            // Only bottom padding is set, which separates the heading from the row below it.
            Text(
                text = categoryTextTitle,
                style = typography.heading3,
                color = colors.text4,
                modifier = Modifier.padding(
                    start = 0.dp,
                    top = 0.dp,
                    end = 0.dp,
                    bottom = dimensions.paddingXSmall
                )
            )
        }
    }

    // Category text, skipped when blank or the literal "null"
    if (!categoryText.isNullOrBlank() && !categoryText.equals("null", ignoreCase = true)) {
        item(span = { GridItemSpan(maxLineSpan) }) {
            CategoryTextBlock(text = categoryText)
        }
    }

    // Mixed grid items
    items(items.size) { index ->
        val item = items[index]
        // The when has no else branch. An item that is neither Book nor Series still takes a slot
        // from items(items.size) but draws nothing in it.
        when (item) {
            is Book -> {
                // The badge is looked up from the book's badgeId, and a tap passes the whole Book
                // to onClick.
                BookTile(
                    tile = BookTileUIModel.fromBook(item, BookTileDisplayFormat.Standard, BadgeOption.fromId(item.badgeId)),
                    onClick = { onClick(item) }
                )
            }
            is Series -> {
                // Series tiles get no badge argument, and a tap passes categoryName then actionUrl
                // as onSeriesClick's two strings.
                BookTile(
                    tile = BookTileUIModel.fromSeries(item, BookTileDisplayFormat.Standard),
                    onClick = { onSeriesClick(item.categoryName, item.actionUrl) }
                )
            }
        }
    }
}
