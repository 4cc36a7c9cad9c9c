/*
 * Builds a category page in Compose from two UI models. The header model gives the category title
 * and optional sub-category pills, and every click in the header goes out through callbacks. The
 * content model fills a two-column lazy grid with featured carousels and then a paged book grid.
 * That paged flow is collected through collectAndHandleState using the caller's load-state
 * handler. The sort dialog is the only local state here: a remembered flag that the grid's sort
 * button sets and the dialog's dismissal clears. A preview at the end nests CategoryContent inside
 * CategoryDetailsScreen's content slot, which is how the two are composed together.
 */
package com.lanvedex.androidapp.features.browse.contentdiscovery.categorydetails

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Sort
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.LoadStates
import androidx.paging.PagingData

import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.BookCarousel
import com.lanvedex.androidapp.compose.components.BookTile
import com.lanvedex.androidapp.compose.components.CategoryPills
import com.lanvedex.androidapp.compose.components.SingleChoiceDialog
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.androidapp.utils.collectAndHandleState
import com.lanvedex.base.model.BadgeOption
import com.lanvedex.base.model.BookTileDisplayFormat
import com.lanvedex.base.model.ui.BookCarouselUIModel
import com.lanvedex.base.model.ui.BookTileUIModel

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flowOf

/**
 * Stacks the header card above a caller-supplied content slot, so the header stays in a plain
 * Column while the content brings its own scrolling.
 */
@Composable
fun CategoryDetailsScreen(
    uiModel: CategoryPageHeaderUIModel,
    selectedSubCategoryId: String?,
    onSubCategoryClick: (String?) -> Unit,
    onEroticaDialogSeen: () -> Unit,
    content: @Composable () -> Unit
) {
    Column(
        modifier = Modifier.background(Theme.colors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Card(
            shape = RectangleShape,
            colors = CardDefaults.cardColors(containerColor = Theme.colors.background),
            modifier = Modifier
                .padding(
                    top = Theme.dimensions.paddingLarge,
                    bottom = Theme.dimensions.paddingXSmall
                )
        ) {
            Text(
                text = uiModel.category.title,
                color = Theme.colors.text,
                modifier = Modifier.padding(horizontal = Theme.dimensions.paddingRegular),
                style = Theme.typography.heading3
            )

            // With no sub-categories only the title shows; the selected id, the warning flag and
            // both callbacks are passed to CategoryPills unchanged.
            if (uiModel.subCategories.isNotEmpty()) {
                CategoryPills(
                    categories = uiModel.subCategories,
                    selectedCategoryId = selectedSubCategoryId,
                    shouldShowEroticaWarning = uiModel.shouldShowEroticaWarning,
                    onCategoryClick = onSubCategoryClick,
                    onEroticaDialogSeen = onEroticaDialogSeen
                )
            }
        }

        // The slot is composed after the card, so it always renders below the header in the same
        // Column.
        content()
    }
}

/**
 * Lays out the scrollable part of the page: an optional "featured" label with carousels, then,
 * when booksGrid is present, either an empty-state message or a header with a sort button,
 * followed by the paged tiles and a bottom spacer.
 */
@Composable
fun CategoryContent(
    uiModel: CategoryPageContentUIModel,
    flowStateHandler: (LoadStates) -> Job,
    onSortChanged: (String) -> Unit,
    onShowAll: (Int, String) -> Unit,
    onBookClick: (Int) -> Unit
) {
    // This single value sets both the grid's column count and every full-row span below, so
    // headers, carousels and spacers always fill a whole row.
    val columnCount = 2
    // The screen width is used as the carousels' required width so they extend past the grid's
    // horizontal content padding to the screen edges.
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp
    // Drives the sort dialog rendered after the grid; being plain remember, it resets if the
    // composable leaves composition.
    var showSortDialog by remember { mutableStateOf(false) }
    // This is null whenever booksGrid is null, which skips the whole paged section, so the grid
    // then shows only the carousels.
    val bookTiles = uiModel.booksGrid?.items?.collectAndHandleState(flowStateHandler)
    LazyVerticalGrid(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        columns = GridCells.Fixed(columnCount),
        contentPadding = PaddingValues(horizontal = Theme.dimensions.paddingRegular),
    ) {
        if (uiModel.discoveryCarousels.isNotEmpty()) {
            // The label item is added only together with the carousels, so it never appears above
            // an empty carousel list.
            item(
                span = { GridItemSpan(columnCount) },
                content = {
                    Text(
                        text = stringResource(R.string.word_featured),
                        modifier = Modifier
                            .padding(bottom = Theme.dimensions.paddingXSmall)
                            .fillMaxWidth(),
                        color = Theme.colors.body,
                        style = Theme.typography.heading7
                    )
                }
            )
            items(
                count = uiModel.discoveryCarousels.size,
                span = { GridItemSpan(columnCount) },
                key = null,
                contentType = { null },
            ) { index ->
                val carousel = uiModel.discoveryCarousels[index]
                // Each carousel spans a full row; "see all" reports the carousel's id and
                // browseUrl, and tile clicks go straight to onBookClick.
                BookCarousel(
                    modifier = Modifier
                        .requiredWidth(screenWidth)
                        .padding(bottom = 12.dp),
                    title = carousel.title,
                    books = carousel.books,
                    showSeeAll = carousel.shouldDisplaySeeAll,
                    onClick = onBookClick,
                    onSeeAll = { onShowAll(carousel.id, carousel.browseUrl) }
                )
            }
        }

        // Every item in this block depends on the paged tiles, so a page without booksGrid ends
        // after the carousels.
        if (bookTiles != null) {
            // Empty state only when the source finished loading without books and there are no carousels
            if (bookTiles.loadState.source.refresh is LoadState.NotLoading &&
                bookTiles.itemCount == 0 &&
                uiModel.discoveryCarousels.isEmpty()
            ) {
                // For example, a refresh that finished with zero items and no carousels shows this
                // message instead of the header. Zero items with carousels present still shows the
                // header and sort button.
                item(
                    span = { GridItemSpan(columnCount) },
                    content = {
                        Text(
                            text = stringResource(R.string.coming_soon_content),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = Theme.dimensions.paddingXLarge),
                            color = Theme.colors.body,
                            textAlign = TextAlign.Center,
                            style = Theme.typography.heading7
                        )
                    }
                )
            } else {
                // The non-null assertion on booksGrid holds because bookTiles is non-null only
                // when booksGrid is.
                item(
                    span = { GridItemSpan(columnCount) },
                    content = {
                        Row(
                            modifier = Modifier.padding(bottom = Theme.dimensions.paddingXSmall),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            // The grid title is formatted into the string resource and uppercased,
                            // and the weight pushes the sort button to the row's end.
                            Text(
                                text = stringResource(
                                    R.string.explore_all_x,
                                    uiModel.booksGrid!!.title
                                ).uppercase(),
                                modifier = Modifier.weight(1f),
                                color = Theme.colors.body,
                                style = Theme.typography.heading7
                            )

                            Spacer(modifier = Modifier.size(10.dp))

                            // The button only sets the flag; the dialog itself is composed outside
                            // the grid below.
                            Button(
                                colors = ButtonDefaults.buttonColors(
                                    contentColor = Theme.colors.textWhite
                                ),
                                onClick = { showSortDialog = true },
                                content = {
                                    Icon(
                                        imageVector = Icons.AutoMirrored.Default.Sort,
                                        contentDescription = null,
                                        tint = Theme.colors.secondaryLight,
                                    )
                                }
                            )
                        }
                    }
                )
            }

            // One cell per paged item; a null entry composes nothing, so that cell is left empty.
            items(bookTiles.itemCount) { index ->
                val bookTile = bookTiles[index] ?: return@items
                BookTile(tileModel = bookTile, onClick = onBookClick)
            }

            // This last full-row spacer adds floatingTabSpace of empty room after the final row of
            // tiles.
            item(
                span = { GridItemSpan(columnCount) },
                content = { Spacer(modifier = Modifier.padding(bottom = Theme.dimensions.floatingTabSpace)) }
            )
        }
    }

    // The dialog needs booksGrid for its options, so the flag alone cannot show it when there is
    // no grid.
    uiModel.booksGrid?.let { gridUIModel ->
        if (showSortDialog) {
            // Options are shown by label and mapped back to sortId by index. For example, with
            // options a, b, c and selectedOptionId equal to b's sortId, the initial index is 1,
            // and picking index 2 sends c's sortId. If no sortId matches, including a null
            // selection, indexOfFirst gives -1.
            SingleChoiceDialog(
                optionsList = gridUIModel.sortingOptions.options.map { it.label },
                initialOption = gridUIModel.sortingOptions.options.indexOfFirst { it.sortId == gridUIModel.sortingOptions.selectedOptionId },
                onOptionChanged = { onSortChanged(gridUIModel.sortingOptions.options[it].sortId) },
                onDismissRequest = { showSortDialog = false }
            )
        }
    }
}

/**
 * Renders the full page with static data inside the app theme, with every callback left as a
 * no-op.
 */
@Composable
private fun CategoryDetailsScreenPreview() {
    // A single tile model is built with positional arguments and then reused for the list below.
    val bookTile = BookTileUIModel(
        0,
        BookTileDisplayFormat.Large,
        "",
        "Becoming",
        "Michelle Obama",
        0f,
        BadgeOption.Owned,
        false,
        0.4f,
        "11h 40m",
        null,
        null
    )
    // The copies differ only in id (0, 1 and 2), so the three tiles look identical.
    val bookTileList = listOf(
        bookTile,
        bookTile.copy(id = 1),
        bookTile.copy(id = 2)
    )

    // Three sub-categories make the pills row render, and the call below selects id "2".
    val mockDetails = CategoryPageHeaderUIModel(
        category = CategoryDetails(
            id = "",
            title = "Category Title",
        ),
        subCategories = listOf(
            CategoryDetails(
                id = "1",
                title = "SubCategory 1",
            ),
            CategoryDetails(
                id = "2",
                title = "SubCategory 2",
            ),
            CategoryDetails(
                id = "3",
                title = "SubCategory 3",
            )
        ),
        shouldShowEroticaWarning = false
    )

    // Both carousels share the same three tiles. The grid's paging flow emits one fixed page, and
    // its empty options list would give the sort dialog nothing to show.
    val mockContent = CategoryPageContentUIModel(
        discoveryCarousels = listOf(
            BookCarouselUIModel(
                id = 0,
                type = "",
                title = "Trending Now",
                browseUrl = "",
                sortId = null,
                books = bookTileList
            ),
            BookCarouselUIModel(
                id = 1,
                type = "",
                title = "New Releases",
                browseUrl = "",
                sortId = null,
                books = bookTileList
            ),
        ),
        booksGrid = BookGridUIModel(
            title = "SubCategory 2",
            items = flowOf(PagingData.from(bookTileList)),
            sortingOptions = CategorySortingOption(
                selectedOptionId = null,
                options = emptyList()
            )
        ),
    )

    // The theme wrapper supplies the Theme colors, dimensions and typography that both composables
    // read.
    AudiobooksAppTheme {
        // The trailing lambda fills the content slot, placing the grid below the header.
        CategoryDetailsScreen(
            uiModel = mockDetails,
            selectedSubCategoryId = "2",
            onSubCategoryClick = { },
            onEroticaDialogSeen = { }
        ) {
            // The handler ignores the load states and returns a new Job, so no loading or error
            // handling is shown.
            CategoryContent(
                uiModel = mockContent,
                flowStateHandler = { Job() },
                onSortChanged = { },
                onShowAll = { _, _ -> },
                onBookClick = { }
            )
        }
    }
}
