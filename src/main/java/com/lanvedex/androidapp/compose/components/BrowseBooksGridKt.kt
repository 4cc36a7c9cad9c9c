/*
 * Renders a paged browse screen as a lazy grid. The grid starts with optional full-width header
 * rows: a follow and rating block, a category title, and a collapsible description. These are
 * followed by one tile per paged Book or Series, then full-width loading, error and bottom-spacing
 * rows. BrowseBooksGrid collects the paging flow and decides which header rows to emit, while
 * FollowBlock and CategoryTextBlock draw the header pieces. CategoryTextBlock keeps its own expand
 * state, derived from text layout, so callers pass only the text.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems

import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.previews.ComposePreviewBook
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.base.model.BadgeOption
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.BookTileDisplayFormat
import com.lanvedex.base.model.FollowMode
import com.lanvedex.base.model.MixedListItem
import com.lanvedex.base.model.Series
import com.lanvedex.base.model.ui.BookTileUIModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Shows a LazyVerticalGrid with an optional category header (follow block + description)
 * and a list of books/series with adaptive grid columns.
 */
@Composable
fun BrowseBooksGrid(
    itemsFlow: Flow<PagingData<MixedListItem>>,
    categoryTextTitle: String,
    categoryText: String,
    categoryRating: Double,
    showFollowBlock: Boolean,
    followMode: FollowMode,
    searchTerm: String,
    onClick: (MixedListItem) -> Unit,
    onFollowAction: () -> Unit
) {
    // Turns the flow into a state-backed list, so reading itemCount, indexed items or loadState
    // inside the grid recomposes it as pages arrive. Indexing an item also lets Paging know which
    // positions are being shown, which can trigger loading further pages.
    val lazyMixedItems = itemsFlow.collectAsLazyPagingItems()

    // Adaptive columns fit as many cells of at least 140dp as the width allows. For example, 400dp
    // of usable width gives two columns, because three would need 420dp plus spacing.
    LazyVerticalGrid(
        columns = GridCells.Adaptive(140.dp),
        state = rememberLazyGridState(),
        contentPadding = PaddingValues(Theme.dimensions.paddingRegular),
        verticalArrangement = Arrangement.spacedBy(Theme.dimensions.paddingRegular),
        horizontalArrangement = Arrangement.spacedBy(Theme.dimensions.paddingRegular)
    ) {
        // Follow block and category text (full width)
        if (showFollowBlock) {
            // maxLineSpan makes the header take a whole row whatever the current column count is.
            item(span = { GridItemSpan(maxLineSpan) }) {
                FollowBlock(
                    followMode = followMode,
                    categoryRating = categoryRating,
                    onFollowAction = onFollowAction
                )
            }
        }

        // The title row is skipped when the text is blank or is the literal word null in any
        // letter case, for example a value built by converting a null to a string.
        if (categoryTextTitle.isNotBlank() && !categoryTextTitle.equals("null", ignoreCase = true)) {
            item(span = { GridItemSpan(maxLineSpan) }) {
                Text(
                    modifier = Modifier.padding(bottom = Theme.dimensions.paddingXSmall),
                    text = categoryTextTitle,
                    style = Theme.typography.heading3,
                    color = Theme.colors.text
                )
            }
        }

        // The description follows the same blank-or-null rule as the title.
        if (categoryText.isNotBlank() && !categoryText.equals("null", ignoreCase = true)) {
            item(span = { GridItemSpan(maxLineSpan) }) {
                CategoryTextBlock(text = categoryText)
            }
        }

        // Book/Series items
        items(
            count = lazyMixedItems.itemCount,
        ) { index ->
            when (val item = lazyMixedItems[index]) {
                is Book -> {
                    // Books get a Standard-format tile with a badge looked up from badgeId. Items
                    // that are neither Book nor Series, including null placeholders for pages not
                    // yet loaded, emit no content but still occupy a grid cell.
                    val bookTileUiModel = BookTileUIModel.fromBook(
                        item,
                        displayFormat = BookTileDisplayFormat.Standard,
                        badgeOption = BadgeOption.fromId(item.badgeId)
                    )
                    BookTile(
                        bookTileUIModel = bookTileUiModel,
                        onClickBook = { onClick(item) }
                    )
                }
                is Series -> {
                    // Series tiles use the same format as books but carry no badge.
                    val bookTileUiModel = BookTileUIModel.fromSeries(item, BookTileDisplayFormat.Standard)
                    BookTile(
                        bookTileUIModel = bookTileUiModel,
                        onClickBook = { onClick(item) }
                    )
                }
                else -> {}
            }
        }

        // Loading indicator
        item(span = { GridItemSpan(maxLineSpan) }) {
            // The row is always present in the grid; only its content expands or shrinks. It is
            // visible while either the initial refresh or an append is loading.
            AnimatedVisibility(
                visible = lazyMixedItems.loadState.refresh == LoadState.Loading
                        || lazyMixedItems.loadState.append == LoadState.Loading,
                enter = expandVertically(),
                exit = shrinkVertically()
            ) {
                FullPageHorizontalProgress(
                    modifier = Modifier.background(Color.Transparent)
                )
            }
        }

        // Error state
        item(span = { GridItemSpan(maxLineSpan) }) {
            // The message appears only when nothing has loaded and either refresh or append
            // failed. An append failure after items are already listed shows nothing here.
            AnimatedVisibility(
                visible = lazyMixedItems.itemCount == 0 &&
                    (lazyMixedItems.loadState.refresh is LoadState.Error ||
                        lazyMixedItems.loadState.append is LoadState.Error),
                enter = expandVertically(),
                exit = shrinkVertically()
            ) {
                Row(
                    modifier = Modifier
                        .padding(vertical = Theme.dimensions.paddingRegular)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top,
                ) {
                    // With a non-blank search term, the message is the no-results string formatted
                    // with that term; otherwise it is a generic error.
                    val errorText = if (searchTerm.isNotBlank()) {
                        stringResource(R.string.no_result_for_search_term_placeholder, searchTerm)
                    } else {
                        stringResource(R.string.error_something_went_wrong)
                    }
                    Text(
                        text = errorText,
                        style = Theme.typography.bold,
                        color = Theme.colors.textGrey
                    )
                }
            }
        }

        // Bottom spacing
        item(span = { GridItemSpan(maxLineSpan) }) {
            // Bottom padding on an empty Spacer gives it 80dp of height, leaving that much blank
            // space after the last row.
            Spacer(
                modifier = Modifier.padding(bottom = 80.dp)
            )
        }
    }
}

/**
 * The follow button and a 100dp rating box are placed at opposite ends of the row by SpaceBetween.
 */
@Composable
private fun FollowBlock(
    followMode: FollowMode,
    categoryRating: Double,
    onFollowAction: () -> Unit,
) {
    Row(
        modifier = Modifier
            .padding(bottom = Theme.dimensions.paddingXSmall)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        FollowButton(followMode = followMode, onAction = onFollowAction)
        Box(modifier = Modifier.width(100.dp), contentAlignment = Alignment.TopStart) {
            StarRatingBar(rating = categoryRating)
        }
    }
}

/**
 * Shows the description collapsed to four lines, with tap-to-toggle on the text and an arrow icon
 * once the text is known to be longer than four lines.
 */
@Composable
private fun CategoryTextBlock(text: String) {
    // Both flags are remembered without keys, so they keep their values across recompositions,
    // even if a different text is passed in.
    var isExpanded by remember { mutableStateOf(false) }
    var expandEnabled by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier.padding(bottom = Theme.dimensions.paddingXSmall),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // onTextLayout recomputes expandEnabled after every layout. When collapsed, a cut-off text
        // sets hasVisualOverflow; when expanded, lineCount above four keeps the toggle available.
        // For example, a six-line text gives true in both states, while a three-line text gives
        // false, so it is never clickable.
        Text(
            modifier = Modifier
                .clickable(enabled = expandEnabled, onClick = { isExpanded = !isExpanded })
                .animateContentSize(),
            text = text,
            maxLines = if (isExpanded) Int.MAX_VALUE else 4,
            overflow = TextOverflow.Ellipsis,
            onTextLayout = { textLayoutResult ->
                expandEnabled = textLayoutResult.hasVisualOverflow || textLayoutResult.lineCount > 4
            },
            color = Theme.colors.text,
            style = Theme.typography.bold
        )
        // This row appears only after a layout has reported overflow, so there can be one frame
        // without the arrow before it shows.
        if (expandEnabled) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                // The arrow points up while expanded and down while collapsed, and it toggles the
                // same flag as tapping the text.
                Icon(
                    imageVector = if (isExpanded) Icons.Default.KeyboardArrowUp else Icons.Default.KeyboardArrowDown,
                    contentDescription = "Expand text button",
                    modifier = Modifier
                        .size(20.dp)
                        .clickable { isExpanded = !isExpanded }
                )
            }
        }
    }
}

@Preview
@Composable
private fun BrowseBooksGridPreview() {
    // The preview gives ten sample books as one static PagingData page, so no pager runs and no
    // further pages are loaded.
    val books = (0 until 10).map { ComposePreviewBook(index = it).book }
    AudiobooksAppTheme {
        BrowseBooksGrid(
            itemsFlow = MutableStateFlow(PagingData.from(books)),
            categoryTextTitle = "Category Title",
            categoryText = "Some category description text.",
            categoryRating = 3.5,
            showFollowBlock = true,
            followMode = FollowMode.FOLLOWING,
            searchTerm = "",
            onClick = {},
            onFollowAction = {}
        )
    }
}
