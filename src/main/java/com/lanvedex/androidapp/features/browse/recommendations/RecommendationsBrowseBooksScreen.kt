/*
 * Shows paged recommendations as an adaptive grid of book and series tiles, below a row of three
 * actions. Paged items come from a flow that the grid reads by index. Each tile click passes its
 * item back to the caller. Two locally remembered flags gate confirmation dialogs, so Start over
 * and Rate more only reach the caller's callbacks after the user picks the first dialog button.
 * The genre dropdown keeps its own open flag and reports the chosen genre id to the caller, or
 * null for all books.
 */
package com.lanvedex.androidapp.features.browse.recommendations

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems

import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.DialogABC
import com.lanvedex.androidapp.compose.components.BookTile
import com.lanvedex.androidapp.compose.components.previews.ComposePreviewBook
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.base.model.BadgeOption
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.BookTileDisplayFormat
import com.lanvedex.base.model.MixedListItem
import com.lanvedex.base.model.RecommendationsGenre
import com.lanvedex.base.model.Series
import com.lanvedex.base.model.ui.BookTileUIModel

import kotlinx.coroutines.flow.Flow

/**
 * Hosts the grid and both confirmation dialogs; the dialog flags are only set by ButtonsRow clicks
 * and cleared by either dialog callback.
 */
@Composable
fun RecommendationsBrowseBooksScreen(
    mixedItemsFlow: Flow<PagingData<MixedListItem>>,
    message: String,
    genres: List<RecommendationsGenre>,
    onClickItem: (MixedListItem) -> Unit,
    onGenreFilter: (Int?) -> Unit,
    onStartOver: () -> Unit,
    onRateMore: () -> Unit,
) {
    val items = mixedItemsFlow.collectAsLazyPagingItems()
    // Held with remember, so an open dialog stays open across recompositions but is not restored
    // after the composition is dropped.
    val showStartOverConfirmationDialog = remember { mutableStateOf(false) }
    val showRateMoreConfirmationDialog = remember { mutableStateOf(false) }
    if (showStartOverConfirmationDialog.value) {
        // Each click first clears the flag so the dialog closes, and only index 0, the first entry
        // of buttonTextList (yes), calls onStartOver.
        DialogABC(
            title = stringResource(id = R.string.start_over),
            message = stringResource(id = R.string.start_over_continue_question),
            buttonTextList = listOf(stringResource(id = R.string.yes), stringResource(id = R.string.no)),
            onButtonClick = { choiceIndex ->
                showStartOverConfirmationDialog.value = false
                if (choiceIndex == 0) onStartOver()
            },
            onDismiss = {
                showStartOverConfirmationDialog.value = false
            }
        )
    }
    // Mirrors the Start over dialog: the same yes/no order, with index 0 as the only choice that
    // calls onRateMore.
    if (showRateMoreConfirmationDialog.value) {
        DialogABC(
            title = stringResource(id = R.string.rate_more_books),
            message = stringResource(id = R.string.rate_more_may_alter_recommendations_continue_question),
            buttonTextList = listOf(stringResource(id = R.string.yes), stringResource(id = R.string.no)),
            onButtonClick = { choiceIndex ->
                showRateMoreConfirmationDialog.value = false
                if (choiceIndex == 0) onRateMore()
            },
            onDismiss = {
                showRateMoreConfirmationDialog.value = false
            }
        )
    }
    Column(modifier = Modifier.fillMaxSize()) {
        // ButtonsRow gets lambdas that only open the dialogs, so the caller's onStartOver and
        // onRateMore never run straight from a button press.
        ButtonsRow(
            genres = genres,
            onGenreFilter = onGenreFilter,
            onStartOverClick = { showStartOverConfirmationDialog.value = true },
            onRateMoreClick = { showRateMoreConfirmationDialog.value = true }
        )
        // Adaptive fits as many columns of at least 140dp as the width allows; for example, 320dp
        // of width with small spacing gives two columns that share the space.
        LazyVerticalGrid(
            columns = GridCells.Adaptive(minSize = 140.dp),
            contentPadding = PaddingValues(Theme.dimensions.paddingRegular),
            verticalArrangement = Arrangement.spacedBy(Theme.dimensions.paddingRegular),
            horizontalArrangement = Arrangement.spacedBy(Theme.dimensions.paddingRegular)
        ) {
            // A span of maxLineSpan makes the message take a full row above the tiles, whatever
            // the column count.
            item(span = { GridItemSpan(maxLineSpan) }, content = {
                Text(
                    text = message,
                    style = Theme.typography.bold,
                    color = Theme.colors.text,
                )
            })
            // Reading items[index] lets the paging library know which positions are shown, so it
            // can load more pages. Null placeholders and item types other than Book and Series
            // draw nothing in their cell.
            items(items.itemCount) { index ->
                when (val item = items[index]) {
                    is Book -> {
                        BookTile(
                            tileModel = BookTileUIModel.fromBook(
                                book = item,
                                displayFormat = BookTileDisplayFormat.Standard
                            ),
                            onClick = { onClickItem(item) }
                        )
                    }
                    is Series -> {
                        // Series tiles differ from book tiles only in the Series badge; both use
                        // the Standard display format.
                        BookTile(
                            tileModel = BookTileUIModel.fromSeries(
                                series = item,
                                displayFormat = BookTileDisplayFormat.Standard,
                                badgeOption = BadgeOption.Series
                            ),
                            onClick = { onClickItem(item) }
                        )
                    }
                    else -> {}
                }
            }
            // The full-width footer is visible while the first page or a later page is loading,
            // with a vertical expand and shrink animation.
            item(span = { GridItemSpan(maxLineSpan) }, content = {
                AnimatedVisibility(
                    visible = items.loadState.refresh == LoadState.Loading
                            || items.loadState.append == LoadState.Loading,
                    enter = expandVertically(),
                    exit = shrinkVertically(),
                    content = {
                    }
                )
            })
            item(span = { GridItemSpan(maxLineSpan) }, content = {
                Spacer(modifier = Modifier)
            })
        }
    }
}

/**
 * Three equal-weight cells that share one row height, with the genre dropdown anchored to the
 * middle cell.
 */
@Composable
private fun ButtonsRow(
    genres: List<RecommendationsGenre>,
    onGenreFilter: (Int?) -> Unit,
    onStartOverClick: () -> Unit,
    onRateMoreClick: () -> Unit,
) {
    val showDropDownOptions = remember { mutableStateOf(false) }
    // IntrinsicSize.Max together with fillMaxHeight on each child makes all three buttons as tall
    // as the tallest, for example when one label wraps to two lines.
    Row(
        modifier = Modifier
            .background(Theme.colors.backgroundDark)
            .fillMaxWidth()
            .height(IntrinsicSize.Max)
    ) {
        // The start-only padding here, the horizontal padding on the middle column and the
        // end-only padding on the last button leave one paddingXXSmall gap at each edge and
        // between each pair of buttons.
        Button(
            onClick = onStartOverClick,
            modifier = Modifier
                .padding(start = Theme.dimensions.paddingXXSmall)
                .padding(vertical = Theme.dimensions.paddingXXSmall)
                .weight(1F)
                .fillMaxHeight(),
            shape = RectangleShape,
            content = { Text(stringResource(R.string.start_over)) }
        )
        // The Column wraps the button and its menu so that DropdownMenu opens from the genres
        // button.
        Column(
            modifier = Modifier
                .padding(horizontal = Theme.dimensions.paddingXXSmall)
                .padding(vertical = Theme.dimensions.paddingXXSmall)
                .weight(1F)
                .fillMaxHeight()
        ) {
            // Toggles the menu, so a second tap closes it without choosing anything.
            Button(
                onClick = { showDropDownOptions.value = !showDropDownOptions.value },
                modifier = Modifier
                    .fillMaxSize(),
                shape = RectangleShape,
                content = { Text(stringResource(R.string.genres)) }
            )
            DropdownMenu(
                expanded = showDropDownOptions.value,
                onDismissRequest = { showDropDownOptions.value = false },
            ) {
                // The all-books entry calls onGenreFilter with null, which stands for no genre
                // filter; each entry also closes the menu after reporting its choice.
                DropdownMenuItem(
                    text = { Text(stringResource(R.string.all_books)) },
                    onClick = {
                        onGenreFilter(null)
                        showDropDownOptions.value = false
                    }
                )
                // One entry per genre, in list order. An empty list leaves only the all-books
                // entry.
                for (genre in genres) {
                    DropdownMenuItem(
                        text = {
                            Text(
                                text = genre.name,
                                style = Theme.typography.bold,
                                color = Theme.colors.text,
                            )
                        },
                        onClick = {
                            onGenreFilter(genre.id)
                            showDropDownOptions.value = false
                        }
                    )
                }
            }
        }
        Button(
            onClick = onRateMoreClick,
            modifier = Modifier
                .padding(end = Theme.dimensions.paddingXXSmall)
                .padding(vertical = Theme.dimensions.paddingXXSmall)
                .weight(1F)
                .fillMaxHeight(),
            shape = RectangleShape,
            content = { Text(stringResource(R.string.rate_more_books)) }
        )
    }
}

/**
 * Renders the screen with fixed paging data, so the grid has items without a live source.
 */
@Preview
@Composable
private fun RecommendationsBrowseBooksScreenPreview() {
    val books = mutableListOf<MixedListItem>()
    // The inclusive range 0..8 gives nine books, with ids 0 through 8.
    for (i in 0..8) {
        books.add(
            ComposePreviewBook(
                bookId = i
            ).getBook()
        )
    }
    val genres = listOf(
        RecommendationsGenre(id = 0, name = "Genre1")
    )
    AudiobooksAppTheme {
        // flowOf with PagingData.from yields one static page, and the no-op callbacks make every
        // click inert in the preview.
        RecommendationsBrowseBooksScreen(
            mixedItemsFlow = kotlinx.coroutines.flow.flowOf(PagingData.from(books)),
            message = "Recommendations message",
            genres = genres,
            onClickItem = {},
            onGenreFilter = {},
            onStartOver = {},
            onRateMore = {}
        )
    }
}
