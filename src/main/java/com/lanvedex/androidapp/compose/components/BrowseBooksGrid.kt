/*
 * Shows a paged browse screen as an adaptive grid. Optional full-width header rows come first
 * (follow controls with a rating, a category title, an expandable description), then one tile per
 * paged Book or Series, then full-width loading, empty-error and trailing spacer rows.
 * BrowseBooksGrid collects the paging flow into LazyPagingItems. Reading an item by index inside
 * the grid is what lets paging load more, and loadState drives the progress and error rows.
 * FollowBlock and CategoryTextBlock serve only the header rows, and CategoryTextBlock keeps its
 * own expand state.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.compose.LazyPagingItems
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
 * Callers supply the data flow, header texts, follow state and the search term. Only the error
 * message reads searchTerm, and clicks pass the tapped Book or Series back through onClick.
 */
@Composable
fun BrowseBooksGrid(
    items: Flow<PagingData<MixedListItem>>,
    headerText: String,
    descriptionText: String,
    averageRating: Double,
    followEnabledForCategory: Boolean,
    followMode: FollowMode,
    searchTerm: String,
    onClickItem: (MixedListItem) -> Unit,
    onFollowAction: () -> Unit,
) {
    // Turns the flow into Compose state, so the grid recomposes as pages arrive and as refresh or
    // append load states change.
    val lazyPagingItems: LazyPagingItems<MixedListItem> = items.collectAsLazyPagingItems()

    LazyVerticalGrid(
        state = rememberLazyGridState(),
        modifier = Modifier,
        columns = GridCells.Adaptive(140.dp),
        contentPadding = PaddingValues(Theme.dimensions.paddingRegular),
        verticalArrangement = Arrangement.spacedBy(Theme.dimensions.paddingRegular),
        horizontalArrangement = Arrangement.spacedBy(Theme.dimensions.paddingRegular),
    ) {
        // maxLineSpan makes the header take a whole row, so it stays above the tiles whatever the
        // column count.
        if (followEnabledForCategory) {
            item(span = { GridItemSpan(maxLineSpan) }) {
                FollowBlock(followMode, averageRating, onFollowAction)
            }
        }

        // The title row is skipped when the title is blank or is the text "null" in any letter
        // case, such as "NULL", so that word is never printed as a heading.
        if (headerText.isNotBlank() && !headerText.equals("null", ignoreCase = true)) {
            item(span = { GridItemSpan(maxLineSpan) }) {
                Text(
                    modifier = Modifier.padding(bottom = Theme.dimensions.paddingXSmall),
                    text = headerText,
                    color = Theme.colors.text,
                    style = Theme.typography.heading3,
                )
            }
        }

        // The description follows the same blank or "null" rule as the title.
        if (descriptionText.isNotBlank() && !descriptionText.equals("null", ignoreCase = true)) {
            item(span = { GridItemSpan(maxLineSpan) }) {
                CategoryTextBlock(descriptionText)
            }
        }

        // The count covers the items loaded so far. Indexing an item near the end asks the pager
        // for the next page.
        items(
            count = lazyPagingItems.itemCount,
        ) { index ->
            val item = lazyPagingItems[index]
            // A null entry, or an item that is neither Book nor Series, still takes a grid slot
            // but draws nothing.
            if (item is Book) {
                // A book's badge comes from its badgeId through BadgeOption.fromId.
                BookTile(
                    tileModel = BookTileUIModel.fromBook(
                        item,
                        BookTileDisplayFormat.Standard,
                        BadgeOption.fromId(item.badgeId),
                    ),
                    onClick = { onClickItem(item) },
                )
            } else if (item is Series) {
                // Series tiles are built without a badge option.
                BookTile(
                    tileModel = BookTileUIModel.fromSeries(item, BookTileDisplayFormat.Standard),
                    onClick = { onClickItem(item) },
                )
            }
        }

        // The spinner row shows while a refresh or an append is loading. Because it follows the
        // tiles, on a first load with no items it sits just under the headers.
        item(span = { GridItemSpan(maxLineSpan) }) {
            AnimatedVisibility(visible = (lazyPagingItems.loadState.refresh == LoadState.Loading) || (lazyPagingItems.loadState.append == LoadState.Loading),
                enter = expandVertically(),
                exit = shrinkVertically(),
            ) { // Show ShowLargeProgressbar when loading.
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center,
                ) {
                    ShowLargeProgressbar()
                }
            }
        }

        item(span = { GridItemSpan(maxLineSpan) }) {
            // The error row shows only when no items are loaded and the refresh or the append has
            // failed. A failed append after items exist shows nothing here.
            AnimatedVisibility(visible = lazyPagingItems.itemCount == 0 && ((lazyPagingItems.loadState.refresh is LoadState.Error) || (lazyPagingItems.loadState.append is LoadState.Error)),
                enter = expandVertically(),
                exit = shrinkVertically(),
            ) {
                // Show an explanatory text if loading failed and no items are available.
                Row(modifier = Modifier
                    .padding(vertical = Theme.dimensions.paddingRegular)
                    .fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top
                ) {
                    // A non-blank search term gives the no-results message with the term filled
                    // in. Otherwise the generic error text is shown.
                    Text(
                        text = if (searchTerm.isNotBlank()) stringResource(R.string.no_result_for_search_term_placeholder, searchTerm)
                    else stringResource(R.string.error_something_went_wrong),
                        color = Theme.colors.textGrey,
                        style = Theme.typography.bold
                    )
                }
            }
        }

        // This zero-size row still adds one spacedBy gap after the last visible row.
        item(span = { GridItemSpan(maxLineSpan) }) {
            Spacer(modifier = Modifier)
        }

    }
}

/**
 * SpaceBetween puts the follow button at the start and the rating at the end. The rating is held
 * to a fixed 100dp width.
 */
@Composable
private fun FollowBlock(followMode: FollowMode, rating: Double, onFollowAction: () -> Unit) {
    Row(
        modifier = Modifier
            .padding(bottom = Theme.dimensions.paddingXSmall)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        FollowButton(
            followMode = followMode,
            onClick = onFollowAction
        )

        Box(modifier = Modifier.width(100.dp)) {
            StarRatingBar(rating = rating)
        }
    }
}

@Composable
private fun CategoryTextBlock(text: String) {
    // expanded flips on taps. clickable is only set from the text layout result, never by the
    // user.
    var expanded by remember { mutableStateOf(false) }
    var clickable by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier.padding(bottom = Theme.dimensions.paddingXSmall),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        // Collapsed text is cut at 4 lines with an ellipsis. For a 6-line text, the collapsed
        // layout reports visual overflow, so clickable becomes true. After expanding, maxLines is
        // unlimited and overflow is false, but the line count of 6 is over 4, so it stays
        // clickable and can collapse again. A 3-line text fails both tests, so it never toggles
        // and shows no arrow.
        Text(
            modifier = Modifier
                .clickable(enabled = clickable) { expanded = !expanded }
                .animateContentSize(),
            text = text,
            color = Theme.colors.text,
            overflow = TextOverflow.Ellipsis,
            maxLines = if (expanded) Int.MAX_VALUE else 4,
            onTextLayout = {
                clickable = it.hasVisualOverflow || it.lineCount > 4
            },
            style = Theme.typography.bold
        )

        // The arrow row appears only once the layout has marked the text as clickable.
        if (clickable) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top) {
                // This icon is a second tap target that flips the same expanded flag. It points up
                // when expanded and down when collapsed.
                Icon(
                    modifier = Modifier
                        .size(20.dp)
                        .clickable { expanded = !expanded },
                    imageVector = if (expanded) Icons.Default.KeyboardArrowUp else Icons.Default.KeyboardArrowDown,
                    contentDescription = "Expand text button",
                )
            }
        }
    }
}

/**
 * Previews the grid with the follow header, a title, a short description and ten book tiles.
 */
@ComposePreviews
@Composable
private fun BrowseBooksGridPreview() {
    val mockBooks = mutableListOf<MixedListItem>()
    // Each copy gets its own index from 0 to 9.
    for (x in 0 until 10) {
        mockBooks.add(ComposePreviewBook().copy(bookId = x).getBook())
    }

    AudiobooksAppTheme {
        // A single static PagingData is wrapped in a state flow. It has no further pages, so the
        // spinner and error rows stay hidden in the preview.
        BrowseBooksGrid(
            items = MutableStateFlow<PagingData<MixedListItem>>(PagingData.from(mockBooks)),
            headerText = "Category Title",
            descriptionText = "Some category description text.",
            averageRating = 3.5,
            followEnabledForCategory = true,
            followMode = FollowMode.FOLLOWING,
            searchTerm = "",
            onClickItem = { _ -> },
            onFollowAction = {},
        )
    }
}
