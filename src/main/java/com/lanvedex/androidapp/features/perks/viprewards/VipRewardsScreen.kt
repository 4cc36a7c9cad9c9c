/*
 * Draws the VIP picks screen in Jetpack Compose: a fixed-height cart card at the top, optional
 * category pills below it, then whatever content the caller passes in. The cart card either counts
 * down to the next free book, once claimed or when the cart is empty, or shows the picks left, a
 * claim button and one tile per cart slot. VipContent is the usual body: a lazy grid of paged
 * books with a header or empty message and a trailing spacer, plus a sort dialog driven by one
 * remembered flag. All selection and sort state lives with the caller and flows back only through
 * the callbacks.
 */
package com.lanvedex.androidapp.features.perks.viprewards

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.paging.LoadState
import androidx.paging.LoadStates
import androidx.paging.PagingData
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.CategoryPills
import com.lanvedex.androidapp.compose.components.SingleChoiceDialog
import com.lanvedex.androidapp.compose.components.SpacerMiniPlayer
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.androidapp.features.browse.contentdiscovery.categorydetails.BookGridUIModel
import com.lanvedex.androidapp.features.browse.contentdiscovery.categorydetails.CategorySortingOption
import com.lanvedex.androidapp.utils.collectAndHandleState
import com.lanvedex.base.model.BadgeOption
import com.lanvedex.base.model.BookTileDisplayFormat
import com.lanvedex.base.model.ui.BookTileUIModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flowOf
import kotlin.math.max

/**
 * Public entry point that forwards every argument unchanged to VipRewardsScreenUi, wrapping the
 * content slot in a new lambda that just invokes it.
 */
@Composable
fun VipRewardsScreen(
    uiModel: VipRewardsUiModel,
    selectedCategory: String?,
    onCategoryClick: (String?) -> Unit,
    onEroticaDialogSeen: () -> Unit,
    onClaimClick: () -> Unit,
    onBookRemoved: (Int) -> Unit,
    content: @Composable () -> Unit,
) {
    VipRewardsScreenUi(
        model = uiModel,
        selectedCategory = selectedCategory,
        onCategoryClick = onCategoryClick,
        onEroticaDialogSeen = onEroticaDialogSeen,
        onClaimClick = onClaimClick,
        onBookRemoved = onBookRemoved,
        content = { content() },
    )
}

/**
 * Stacks the screen top to bottom: an 18dp gap, the cart card at 20dp side padding and a fixed
 * 106dp height, a 10dp gap, the category pills, then the caller's content, which takes whatever
 * height remains in the column.
 */
@Composable
internal fun VipRewardsScreenUi(
    model: VipRewardsUiModel,
    selectedCategory: String?,
    onCategoryClick: (String?) -> Unit,
    onEroticaDialogSeen: () -> Unit,
    onClaimClick: () -> Unit,
    onBookRemoved: (Int) -> Unit,
    content: @Composable () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(Modifier.size(18.dp))
        VipPicksCart(
            alreadyClaimed = model.alreadyClaimed,
            cartContent = model.cartContent,
            totalCredits = model.totalCreditsAvailable,
            daysLeft = model.daysLeft,
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .height(106.dp),
            onClaimClick = onClaimClick,
            onRemoveClick = onBookRemoved,
        )
        Spacer(modifier = Modifier.size(10.dp))
        // With no categories the pills are skipped entirely, but the 10dp spacer above still
        // stays, so content starts 10dp below the card either way.
        if (model.categories.isNotEmpty()) {
            CategoryPills(
                categories = model.categories,
                selectedCategoryId = selectedCategory,
                shouldShowEroticaWarning = model.shouldShowEroticaWarning,
                onCategoryClick = onCategoryClick,
                onEroticaDialogSeen = onEroticaDialogSeen
            )
        }
        content()
    }
}

/**
 * Picks between the two cart layouts from alreadyClaimed and the cart list; the outer Box clips to
 * a 16dp rounded shape before drawing the background, so the colour follows the corners.
 */
@Composable
private fun VipPicksCart(
    alreadyClaimed: Boolean,
    cartContent: List<CartTileState>,
    totalCredits: Int,
    daysLeft: Int?,
    modifier: Modifier = Modifier,
    onClaimClick: () -> Unit,
    onRemoveClick: (bookId: Int) -> Unit,
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(Theme.colors.bookTileHanger)
            .then(
                if (isSystemInDarkTheme()) {
                    Modifier.border(
                        1.dp,
                        Theme.colors.textWhite.copy(alpha = 0.51f),
                        RoundedCornerShape(16.dp),
                    )
                } else Modifier
            )
            .padding(
                horizontal = Theme.dimensions.paddingRegular,
                vertical = Theme.dimensions.paddingSmall
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            // A claimed cart and an empty cart both show the countdown; a null daysLeft is shown
            // as 0 days rather than hiding the text.
            if (alreadyClaimed || cartContent.isEmpty()) {
                ClaimedInfoBlock(daysLeft ?: 0)
            } else {
                // Picks left are the credits minus the filled slots, floored at zero: with 3
                // credits and 2 filled tiles the label reads 1 and the claim button shows because
                // 2 > 0; with 4 filled it reads 0 instead of a negative count.
                val numSelected = cartContent.count { content -> content is CartTileState.Filled }
                SelectionInfoBlock(
                    count = max(totalCredits - numSelected, 0),
                    onClaimClick = onClaimClick,
                    showClaimButton = numSelected > 0,
                )
                // BoxWithConstraints measures the width left after the info block and its padding,
                // and the pixel maximum is turned into dp with the current density so
                // calculateTileSize can fit all tiles into it.
                BoxWithConstraints(
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(start = 10.dp, top = 10.dp, bottom = 10.dp, end = 0.dp),
                ) {
                    val tileSize = calculateTileSize(
                        numberOfTiles = cartContent.size,
                        availableWidth = with(LocalDensity.current) { constraints.maxWidth.toDp() },
                    )
                    BookSelectionBlock(
                        cartContent,
                        tileSize,
                        { onRemoveClick(it) },
                    )
                }
            }
        }
    }
}

/**
 * Splits the card height into two equal weighted halves: the top half shows the plural picks-left
 * label, the bottom half either the claim button or a divider with a hint line.
 */
@Composable
private fun SelectionInfoBlock(
    count: Int,
    onClaimClick: () -> Unit,
    modifier: Modifier = Modifier,
    showClaimButton: Boolean = false,
) {
    Column(
        modifier = modifier
            .wrapContentWidth()
            .fillMaxHeight()
            .width(IntrinsicSize.Max),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentAlignment = Alignment.CenterStart
        ) {
            Text(
                text = pluralStringResource(R.plurals.vip_pick_s, count, count),
                color = Theme.colors.text,
                style = Theme.typography.listBold
            )
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentAlignment = Alignment.CenterStart
        ) {
            if (showClaimButton) {
                Button(
                    onClick = onClaimClick,
                    modifier = Modifier.wrapContentSize(),
                    shape = RoundedCornerShape(4.dp),
                    contentPadding = PaddingValues(11.dp)
                ) {
                    Text(
                        text = stringResource(R.string.claim).uppercase(),
                        style = Theme.typography.labelSmall.copy(color = Color.White)
                    )
                }
            } else {
                // Without a claim button the hint sits between two equal weighted spacers, which
                // centres it vertically under the divider at the top of the half.
                Column(
                    modifier = Modifier.fillMaxHeight(),
                    verticalArrangement = Arrangement.SpaceBetween,
                    horizontalAlignment = Alignment.Start
                ) {
                    HorizontalDivider(
                        thickness = 1.dp,
                        color = Theme.colors.grey
                    )
                    Spacer(Modifier.weight(1f))
                    Text(
                        text = stringResource(R.string.confirm_your_titles_below),
                        color = Theme.colors.textGrey,
                        style = Theme.typography.labelMedium.copy(fontSize = 11.sp),
                    )
                    Spacer(Modifier.weight(1f))
                }
            }
        }
    }
}

/**
 * Lays tiles out right-aligned with 10dp gaps; that 10dp must match the spacing assumed in
 * calculateTileSize or the tiles would overflow or leave slack.
 */
@Composable
private fun BookSelectionBlock(
    tiles: List<CartTileState>,
    tileSize: Dp,
    onRemoveClick: (bookId: Int) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxSize(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.End),
    ) {
        tiles.forEachIndexed { idx, tile ->
            Box(
                modifier = Modifier.size(tileSize),
                contentAlignment = Alignment.TopStart
            ) {
                when (tile) {
                    // An empty slot shows the placeholder drawable with its 1-based position on
                    // top, so the first slot (idx 0) reads 1.
                    CartTileState.Empty -> {
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .clip(RoundedCornerShape(8.dp))
                                .background(Theme.colors.backgroundCart),
                            contentAlignment = Alignment.Center
                        ) {
                            Image(
                                painter = painterResource(id = R.drawable.vip_cart_book_slot),
                                contentDescription = null
                            )
                            Text(
                                modifier = Modifier.align(Alignment.Center),
                                text = (idx + 1).toString(),
                                color = Theme.colors.textWhite,
                                style = Theme.typography.listBold.copy(fontSize = 11.sp),
                            )
                        }
                    }

                    is CartTileState.Filled -> {
                        // A filled slot loads the cover URL through Coil with crossfade and crops
                        // it to fill the square tile.
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .clip(RoundedCornerShape(8.dp))
                                .background(Theme.colors.backgroundCart),
                            contentAlignment = Alignment.Center
                        ) {
                            val context = LocalContext.current
                            AsyncImage(
                                model = ImageRequest.Builder(context)
                                    .data(tile.tile.coverUrl)
                                    .crossfade(true)
                                    .build(),
                                contentDescription = null,
                                modifier = Modifier.fillMaxSize(),
                                contentScale = ContentScale.Crop
                            )
                        }
                        // The remove button is aligned to the tile's top-right corner, pushed 6dp
                        // outward, and raised with zIndex so it draws above the cover; it reports
                        // the book id, not the slot index.
                        IconButton(
                            onClick = { onRemoveClick(tile.tile.id) },
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .offset(6.dp, (-6).dp)
                                .size(24.dp)
                                .zIndex(1f),
                        ) {
                            Icon(
                                imageVector = Icons.Default.Close,
                                contentDescription = stringResource(R.string.content_description_remove),
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * The card height is fixed, so the column scrolls vertically in case the message and countdown
 * need more room than the card gives them.
 */
@Composable
private fun ClaimedInfoBlock(days: Int) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.vip_claimed_message),
            color = Theme.colors.text,
            style = Theme.typography.labelMedium.copy(fontSize = 11.sp, lineHeight = 10.sp),
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.size(Theme.dimensions.paddingXSmall))
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Center,
        ) {
            Text(
                text = pluralStringResource(R.plurals.x_day_s, days, days),
                color = Theme.colors.primary,
                style = Theme.typography.listBold
            )
            Spacer(modifier = Modifier.width(Theme.dimensions.paddingXXSmall))
            Text(
                text = stringResource(R.string.until_new_book_is_available),
                color = Theme.colors.text,
                style = Theme.typography.listBold
            )
        }
    }
}

/**
 * Returns a square tile size of at most containerHeight (51dp): it uses 51dp when all tiles plus
 * 10dp gaps fit, otherwise it shares the width left after the gaps evenly. Example with 3 tiles:
 * the gaps take 20dp and 173dp is needed; at 200dp wide each tile is 51dp, and at 150dp wide each
 * is (150 - 20) / 3 ≈ 43.3dp.
 */
private fun calculateTileSize(
    containerHeight: Dp = 51.dp,
    numberOfTiles: Int,
    availableWidth: Dp,
): Dp {
    val spaceBielongBooks: Dp = 10.dp * (numberOfTiles - 1)
    val spaceNeeded: Dp = containerHeight * numberOfTiles + spaceBielongBooks
    val widthWithoutSpacing = availableWidth - spaceBielongBooks

    // The only caller is in the branch with a non-empty cart, so numberOfTiles is at least 1 and
    // the division never has zero tiles.
    val size =
        if (spaceNeeded > availableWidth) {
            widthWithoutSpacing / numberOfTiles
        } else containerHeight
    // The cap keeps tiles from growing past 51dp in case the shared width is larger.
    return size.coerceAtMost(containerHeight)
}

/**
 * Renders the paged book grid under the cart with adaptive columns of at least 140dp and 12dp gaps
 * both ways. When booksGrid or its items are null, bookItems is null and the grid has no items at
 * all.
 */
@Composable
fun VipContent(
    uiModel: VipPageContentUiModel,
    flowStateHandler: (LoadStates) -> Job,
    onSortChanged: (String) -> Unit,
    onBookClick: (Int) -> Unit,
    onSelectionChange: (Int, Boolean) -> Unit,
) {
    // The open flag is remembered here so the header inside the grid and the dialog outside it
    // share one state.
    val sortDialogExpanded = remember { mutableStateOf(false) }
    val bookItems = uiModel.booksGrid?.items?.collectAndHandleState(flowStateHandler)
    LazyVerticalGrid(
        columns = GridCells.Adaptive(140.dp),
        contentPadding = PaddingValues(horizontal = Theme.dimensions.paddingRegular),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        if (bookItems != null) {
            // The empty message shows only after the source refresh has finished with zero items;
            // during the first load, or with any items, the header is shown instead.
            if (bookItems.loadState.source.refresh is LoadState.NotLoading && bookItems.itemCount == 0) {
                item(span = { GridItemSpan(maxLineSpan) }) {
                    EmptyBook()
                }
            } else {
                item(span = { GridItemSpan(maxLineSpan) }) {
                    ContentHeader(uiModel, sortDialogExpanded)
                }
            }
            // Adds one cell per loaded item; BookItem gets the whole paging list plus the index so
            // it can read the item at that position.
            items(bookItems.itemCount) { index ->
                BookItem(bookItems, index, uiModel, onBookClick, onSelectionChange)
            }
            // A full-width trailing item comes after the books in every case, so the last row can
            // scroll clear of the mini player.
            item(span = { GridItemSpan(maxLineSpan) }) {
                ItemPaging()
            }
        }
    }
    // The dialog sits outside the grid and appears only while the flag is true. The initial index
    // is the position of the selected sortId, which is -1 when none matches; a chosen index is
    // mapped back to its sortId before onSortChanged. Dismissing clears the flag.
    uiModel.booksGrid?.let {
        if (sortDialogExpanded.value) {
            val selectedOption = it.sortingOptions.selectedOptionId
            SingleChoiceDialog(
                optionsList = it.sortingOptions.options.map { it.label },
                initialOption = it.sortingOptions.options.indexOfFirst {
                    it.sortId == selectedOption
                },
                onOptionChanged = { index ->
                    onSortChanged(it.sortingOptions.options[index].sortId)
                },
                onDismissRequest = { sortDialogExpanded.value = false },
            )
        }
    }
}

/**
 * Shown across the grid when the list has no books.
 */
@Composable
private fun EmptyBook() {
    Text(
        text = stringResource(R.string.no_books_in_list),
        modifier = Modifier.padding(
            horizontal = Theme.dimensions.paddingRegular,
            vertical = Theme.dimensions.paddingXXXLarge,
        ),
        color = Theme.colors.text,
        textAlign = TextAlign.Center,
        style = Theme.typography.bold,
    )
}

/**
 * Last grid item: keeps the last row clear of the mini player.
 */
@Composable
private fun ItemPaging() {
    // A regular padding gap is placed before the mini player spacer, so the bottom gap is larger
    // than the mini player height alone.
    Spacer(modifier = Modifier.size(Theme.dimensions.paddingRegular))
    SpacerMiniPlayer()
}

@Preview
@Composable
private fun VipRewardsScreenPreview() {
    // Builds one sample book and then copies it with ids 0, 1 and 2, so each tile has its own id
    // while sharing all other fields.
    val book = BookTileUIModel(
        id = 0,
        tileFormat = BookTileDisplayFormat.Large,
        cover = "",
        releaseDate = "",
        title = "Becoming", author = "Michelle Obama",
        rating = 0f,
        badgeOption = BadgeOption.Owned,
        isPlayable = false,
        progress = 0.4f,
        duration = "11h 40m",
        description = null,
        backgroundColor = null,
    )
    val booksList = listOf(
        book,
        book.copy(id = 1),
        book.copy(id = 2),
    )
    // Wraps the static list in a single PagingData flow with no sort options; the two positional
    // arguments are an empty list and false.
    val booksModel = VipPageContentUiModel(
        booksGrid = BookGridUIModel(
            title = "Category 2",
            items = flowOf(PagingData.from(booksList)),
            sortingOptions = CategorySortingOption(null, emptyList())
        ),
        emptyList(),
        false
    )
    // The preview is themed and wrapped in a Surface, and the layout itself is left to
    // VipRewardsScreenPreviewBody.
    AudiobooksAppTheme {
        Surface {
            VipRewardsScreenPreviewBody(booksModel)
        }
    }
}
