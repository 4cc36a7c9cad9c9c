/*
 * Renders the user's activity page: pre-ordered books, followed authors, series and narrators, and
 * the user's reviews, all driven by a Hilt view model. MyActivityScreen collects the view model's
 * state and channel events, starts loading once, and picks a loading, error or content screen from
 * the state. The content screen is one lazy grid built by LazyGridScope extension blocks whose
 * items all span the full line, so it lays out as a single column. Cancelling a pre-order takes
 * several steps: the tile's button stores the book id, a confirmation dialog calls the view model,
 * and the resulting success or error event opens a message dialog.
 */
package com.lanvedex.androidapp.features.profile.myactivity

import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.toUpperCase
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.BookTile
import com.lanvedex.androidapp.compose.components.DialogABC
import com.lanvedex.androidapp.compose.components.ErrorScreen
import com.lanvedex.androidapp.compose.components.FollowButtonAnimated
import com.lanvedex.androidapp.compose.components.LoadingScreen
import com.lanvedex.androidapp.compose.components.ReviewItem
import com.lanvedex.androidapp.compose.components.StarRatingBar
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.androidapp.core.event.EventEffect
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.FollowType
import com.lanvedex.base.model.FollowedContentModel
import com.lanvedex.base.model.ui.BookTileUIModel
import com.lanvedex.base.repository.model.Review
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Entry point for the screen. It holds two pieces of local dialog state and routes the view
 * model's events either to navigation callbacks or to those dialogs.
 */
@Composable
fun MyActivityScreen(
    onViewAllReviews: () -> Unit,
    onBookClick: (Int?, Book?) -> Unit,
    onContentItemClick: (media: FollowedContentModel, type: FollowType) -> Unit,
) {
    val model: MyActivityViewModel = hiltViewModel()
    val state by model.state.collectAsStateWithLifecycle()
    // receiveAsFlow implies the view model exposes a channel, so each event is received by only
    // one collector and is not replayed to later ones.
    val event = model.event.receiveAsFlow()
    // Null means no confirmation is pending. A non-null value is the id of the pre-ordered book
    // the user asked to cancel, and it keeps the confirmation dialog open.
    val (preOrderToCancelId, setPreOrderToCancel) = remember { mutableStateOf<Int?>(null) }
    val (dialogMessageToShow, setDialogMessageToShow) = remember { mutableStateOf<String?>(null) }

    // Error and PreOrderCancelSuccess events both go to the message dialog. BookClick forwards the
    // book id and book that the view model resolved to the caller's navigation callback.
    EventEffect(
        eventFlow = event,
        onEvent = {
            when (it) {
                is MyActivityUIEvent.Error -> setDialogMessageToShow(it.message)
                is MyActivityUIEvent.BookClick -> onBookClick.invoke(it.bookId, it.book)
                is MyActivityUIEvent.PreOrderCancelSuccess ->
                    setDialogMessageToShow(it.message)
            }
        },
    )
    // Keyed on Unit, so loading starts once when the screen enters composition and is not repeated
    // on recomposition. Retrying from the error screen calls the same method again.
    LaunchedEffect(key1 = Unit) {
        model.onInitialize()
    }
    // Confirmation dialog for a pending cancellation. Dismissing it or pressing either button
    // clears the pending id, which removes the dialog.
    if (preOrderToCancelId != null) {
        DialogABC(
            onDismiss = { setPreOrderToCancel(null) },
            message = stringResource(R.string.confirm_pre_order_cancellation),
            buttonTextList = listOf(stringResource(R.string.confirm), stringResource(R.string.cancel)),
            onButtonClick = { action ->
                if (action == 0) {
                    // Button index 0 is the first label, "confirm", so only that index triggers
                    // the cancel request with the stored id. Any other index only closes the
                    // dialog.
                    model.onCancelPreorder(preOrderToCancelId)
                }
                setPreOrderToCancel(null)
            },
        )
    }
    // Both null and blank messages count as "no dialog". An Error or PreOrderCancelSuccess event
    // with a blank message therefore shows nothing.
    if (dialogMessageToShow?.isNotBlank() == true) {
        DialogABC(
            onDismiss = { setDialogMessageToShow(null) },
            message = dialogMessageToShow.orEmpty(),
            buttonTextList = listOf(stringResource(R.string.ok)),
            onButtonClick = { setDialogMessageToShow(null) },
        )
    }
    // Only Success renders content. Loading and Error replace the whole screen, while the dialogs
    // above can still show over any of the three states.
    when (val uiState = state) {
        is MyActivityUIState.Loading -> LoadingScreen()
        is MyActivityUIState.Error ->
            ErrorScreen(
                onRetry = { model.onInitialize() },
            )
        is MyActivityUIState.Success ->
            MyActivityUI(
                data = uiState,
                onViewAllReviews = onViewAllReviews,
                onBookClick = { model.onBookClick(it) },
                onContentItemClick = onContentItemClick,
                onCancelPreorder = { setPreOrderToCancel.invoke(it) },
            )
    }
}

/**
 * Lays out the Success state as one scrolling grid: the optional pre-order block, the
 * followed-content block, the reviews block and a bottom spacer.
 */
@Composable
private fun MyActivityUI(
    data: MyActivityUIState.Success,
    onViewAllReviews: () -> Unit,
    onBookClick: (Int) -> Unit,
    onContentItemClick: (FollowedContentModel, FollowType) -> Unit,
    onCancelPreorder: (Int) -> Unit,
) {
    // Adaptive 140dp columns would give, for example, two columns on a 300dp-wide content area.
    // Every item added below spans maxLineSpan, though, so each item takes a whole row whatever
    // the column count.
    LazyVerticalGrid(
        columns = GridCells.Adaptive(minSize = 140.dp),
        contentPadding = PaddingValues(Theme.dimensions.paddingRegular),
        verticalArrangement = Arrangement.spacedBy(Theme.dimensions.paddingXSmall),
        horizontalArrangement = Arrangement.spacedBy(Theme.dimensions.paddingXSmall),
    ) {
        // The pre-order block, including its top spacer, is left out entirely when the state
        // disallows pre-orders.
        if (data.canShowPreOrders) {
            preordersBlock(
                state = data.preOrderState,
                onCancelPreorder = onCancelPreorder,
                onBookClick = onBookClick,
            )
        }
        followingContentBlock(
            followingAuthors = data.followingAuthors,
            followingSeries = data.followingSeries,
            followingNarrators = data.followingNarrators,
            hasError = data.errorState.contentFollowsError,
            onContentItemClick = onContentItemClick,
        )
        myReviewsBlock(
            reviews = data.myReviews,
            totalReviews = data.totalReviews,
            onShowAllReviews = onViewAllReviews,
            onBookClick = onBookClick,
        )
        // A 40dp bottom spacer that always lets the last content scroll clear of the screen edge.
        item(
            span = { GridItemSpan(maxLineSpan) },
        ) {
            Spacer(Modifier.height(40.dp))
        }
    }
}

/**
 * Adds a 12dp spacer and one full-width item whose content depends on the loading flag, the number
 * of books and the screen width.
 */
private fun LazyGridScope.preordersBlock(
    state: PreOrderUIState,
    onCancelPreorder: (Int) -> Unit,
    onBookClick: (Int) -> Unit,
) {
    item(
        span = { GridItemSpan(maxLineSpan) },
    ) {
        Spacer(Modifier.height(12.dp))
    }
    item(
        span = { GridItemSpan(maxLineSpan) },
    ) {
        // Uses the device screen width from the configuration, not the grid cell's width.
        // requiredWidth lets the box overrun the grid's symmetric content padding equally on both
        // sides, and each branch puts its own horizontal padding back.
        val windowSizeDp = LocalConfiguration.current.screenWidthDp.dp
        Box(modifier = Modifier.requiredWidth(windowSizeDp)) {
            // The branches are checked in order: loading shimmer, empty message, a single
            // stretched tile on narrow screens, otherwise a horizontal row. For example, one book
            // at 400dp fills the width, but one book at 700dp goes into the row at its intrinsic
            // width.
            when {
                state.isLoading -> {
                    ShimmerMyActivityPreOrders(
                        modifier = Modifier
                            .padding(horizontal = Theme.dimensions.paddingRegular),
                    )
                }
                state.books.isEmpty() -> {
                    Box(
                        modifier = Modifier
                            .padding(horizontal = Theme.dimensions.paddingRegular)
                            .height(140.dp)
                            .clip(RoundedCornerShape(16.dp))
                            .background(Theme.colors.bookTileHanger)
                            .then(
                                other = if (windowSizeDp < 600.dp) {
                                    Modifier
                                        .fillMaxWidth()
                                } else {
                                    Modifier.width(312.dp)
                                }
                            ),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = stringResource(R.string.you_have_no_pre_orders),
                            color = Theme.colors.text,
                            style = Theme.typography.bold,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
                state.books.size == 1 && windowSizeDp < 600.dp -> {
                    PreOrderBookTile(
                        model = state.books.first(),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = Theme.dimensions.paddingRegular),
                        onCancelPreorder = onCancelPreorder,
                        onBookClick = onBookClick,
                    )
                }
                else -> {
                    LazyRow(
                        contentPadding = PaddingValues(horizontal = Theme.dimensions.paddingRegular),
                        horizontalArrangement = Arrangement.spacedBy(Theme.dimensions.paddingSmall),
                        content = {
                            items(
                                items = state.books,
                            ) { preOrderBook ->
                                PreOrderBookTile(
                                    model = preOrderBook,
                                    modifier = Modifier.width(IntrinsicSize.Max),
                                    onCancelPreorder = { onCancelPreorder.invoke(it) },
                                    onBookClick = onBookClick,
                                )
                            }
                        },
                    )
                }
            }
        }
    }
}

/**
 * A pre-ordered book's tile with the button that asks to cancel the pre-order below it.
 */
@Composable
private fun PreOrderBookTile(
    model: BookTileUIModel,
    onCancelPreorder: (Int) -> Unit,
    onBookClick: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The tile and the button are stacked with no gap so they read as one card.
    Column(modifier = modifier) {
        // The bottom is left square because the cancel button beneath it supplies the rounded 16dp
        // bottom corners.
        BookTile(
            tileModel = model,
            onClick = onBookClick,
            hasRoundedBottom = false,
        )
        Button(
            onClick = { onCancelPreorder(model.id) },
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(bottomStart = 16.dp, bottomEnd = 16.dp),
        ) {
            Text(
                text = stringResource(id = R.string.preorder_cancel_button),
                color = Theme.colors.textWhite,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = Theme.typography.heading6,
            )
        }
    }
}

/**
 * Adds a single full-width item holding three sections: authors, series and narrators. Each click
 * lambda attaches the matching FollowType before calling the shared callback. One error flag is
 * shared by all three sections.
 */
private fun LazyGridScope.followingContentBlock(
    followingAuthors: List<FollowedContentModel>,
    followingSeries: List<FollowedContentModel>,
    followingNarrators: List<FollowedContentModel>,
    hasError: Boolean,
    onContentItemClick: (FollowedContentModel, FollowType) -> Unit,
) {
    item(
        span = { GridItemSpan(this.maxLineSpan) },
    ) {
        Column {
            // nameRes fills the empty-state hint text and messageRes is that section's empty
            // message.
            FollowingContentRow(
                title = stringResource(R.string.authors),
                mediaList = followingAuthors,
                onContentItemClick = { onContentItemClick.invoke(it, FollowType.AUTHOR) },
                nameRes = R.string.author,
                messageRes = R.string.follow_no_authors_message,
                hasError = hasError,
            )
            FollowingContentRow(
                title = stringResource(R.string.series),
                mediaList = followingSeries,
                onContentItemClick = { onContentItemClick.invoke(it, FollowType.SERIES) },
                nameRes = R.string.series,
                messageRes = R.string.follow_no_series_message,
                hasError = hasError,
            )
            FollowingContentRow(
                title = stringResource(R.string.narrator),
                mediaList = followingNarrators,
                onContentItemClick = { onContentItemClick.invoke(it, FollowType.NARRATOR) },
                nameRes = R.string.narrator,
                messageRes = R.string.follow_no_narrators_message,
                hasError = hasError,
            )
        }
    }
}

/**
 * Adds nothing, not even the spacer or the "read all" link, when there are no reviews to show.
 */
@Suppress("NestedBlockDepth")
private fun LazyGridScope.myReviewsBlock(
    reviews: List<Review>,
    totalReviews: Int,
    onShowAllReviews: () -> Unit,
    onBookClick: (Int) -> Unit,
) {
    if (reviews.isNotEmpty()) {
        item(
            span = { GridItemSpan(this.maxLineSpan) },
        ) {
            Spacer(Modifier.height(Theme.dimensions.paddingRegular))
        }
        // Each review is a full-width item followed by its own spacer. Tapping a title navigates
        // only when bookId parses as an Int, so a non-numeric id makes the tap do nothing.
        items(
            items = reviews,
            span = { GridItemSpan(this.maxLineSpan) },
        ) {
            ReviewItem(
                review = it,
                onTitleClick = {
                    it.bookId.toIntOrNull()?.let { bookId ->
                        onBookClick.invoke(bookId)
                    }
                },
            )
            Spacer(Modifier.height(Theme.dimensions.paddingRegular))
        }
        // The link appears only when more reviews exist than are shown. For example, 3 shown out
        // of 10 shows the link, and 3 out of 3 does not.
        if (reviews.size < totalReviews) {
            item(
                span = { GridItemSpan(maxLineSpan) },
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(
                            onClick = onShowAllReviews,
                        ),
                    horizontalArrangement = Arrangement.Center,
                ) {
                    Text(
                        text = stringResource(R.string.read_all_my_reviews),
                        color = Theme.colors.text,
                        style = Theme.typography.heading6,
                    )
                }
            }
        }
    }
}

/**
 * Shows one followed-content section: an upper-cased title, then either a row of tiles, an error
 * line or an empty-state prompt.
 */
@Composable
private fun FollowingContentRow(
    title: String,
    mediaList: List<FollowedContentModel>,
    onContentItemClick: (FollowedContentModel) -> Unit,
    @StringRes nameRes: Int,
    @StringRes messageRes: Int,
    hasError: Boolean,
) {
    val configuration = LocalConfiguration.current
    val windowSizeDp = configuration.screenWidthDp.dp
    Column {
        // Upper-casing uses the current locale, so the result follows locale-specific case rules.
        Text(
            text = title.toUpperCase(Locale.current),
            color = Theme.colors.text,
            style = Theme.typography.heading7,
            modifier = Modifier
                .padding(top = Theme.dimensions.paddingRegular),
        )
        // A non-empty list always shows, even when hasError is set. The error text replaces only
        // the empty-state prompt.
        if (mediaList.isNotEmpty()) {
            // As with the pre-order block, the row is forced to the full screen width so its tiles
            // scroll from edge to edge, while the content padding keeps the first and last tiles
            // inset.
            LazyRow(
                modifier = Modifier.requiredWidth(windowSizeDp),
                contentPadding = PaddingValues(Theme.dimensions.paddingRegular),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                content = {
                    items(
                        items = mediaList,
                        itemContent = {
                            FollowingContentTile(
                                item = it,
                                onClick = { onContentItemClick.invoke(it) },
                            )
                        },
                    )
                },
            )
        } else {
            if (hasError) {
                ErrorText()
            } else {
                EmptySection(
                    nameRes = nameRes,
                    messageRes = messageRes,
                )
            }
        }
    }
}

/**
 * Shows a 128dp-wide card with a square image, a translucent name badge over it, and a rating line
 * with the name underneath. A non-null emptyTilePainter turns the card into a placeholder: clicks
 * are disabled, the badge is hidden and that painter is drawn in place of the image.
 */
@Composable
private fun FollowingContentTile(
    item: FollowedContentModel,
    onClick: () -> Unit = { },
    emptyTilePainter: Painter? = null,
) {
    // The shape is remembered so the shadow, the clip and the card all use the same instance
    // across recompositions.
    val shapeDefinition = remember { RoundedCornerShape(16.dp) }
    Box(
        modifier = Modifier.shadow(3.dp, shape = shapeDefinition),
    ) {
        Card(
            modifier = Modifier
                .width(128.dp)
                .clip(shapeDefinition)
                .clickable(enabled = emptyTilePainter == null, onClick = onClick),
            shape = shapeDefinition,
            colors = CardDefaults.cardColors(containerColor = Theme.colors.bookTileHanger),
            elevation = CardDefaults.cardElevation(
                defaultElevation = 3.dp,
            ),
        ) {
            Box(contentAlignment = Alignment.Center) {
                // In preview or inspection mode a bundled drawable replaces the network image,
                // because AsyncImage cannot load item.image there. A placeholder painter takes
                // priority over that drawable.
                if (LocalInspectionMode.current || emptyTilePainter != null) {
                    Image(
                        painter = emptyTilePainter ?: painterResource(id = R.drawable.preview_book_tile),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(1f),
                    )
                } else {
                    // Coil loads item.image with a cross-fade. The square aspect ratio keeps the
                    // card's height fixed before the image arrives.
                    AsyncImage(
                        model = ImageRequest.Builder(LocalContext.current)
                            .data(item.image)
                            .crossfade(true)
                            .build(),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(1f),
                    )
                }
                // The badge is a circle 70% of the card's width at 80% opacity, with the name in
                // inverse colours on top, limited to two lines.
                if (emptyTilePainter == null) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth(0.7f)
                            .aspectRatio(1f),
                        contentAlignment = Alignment.Center,
                    ) {
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .clip(CircleShape)
                                .alpha(0.8f)
                                .background(Theme.colors.text),
                        )
                        Text(
                            text = item.followName.orEmpty(),
                            style = Theme.typography.listBold,
                            color = Theme.colors.textInverse,
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            modifier = Modifier.padding(
                                horizontal = Theme.dimensions.paddingXXSmall,
                            ),
                        )
                    }
                }
            }
            Column(
                modifier = Modifier
                    .padding(
                        start = 11.dp,
                        top = 4.dp,
                        end = 9.dp,
                        bottom = 4.dp,
                    ),
            ) {
                // The rating arrives as a string. Null, non-numeric or non-positive values show
                // "not yet rated" instead of stars. For example, "4.5" draws 4.5 stars, while "0"
                // or "n/a" shows the text.
                if ((item.categoryAvgRating?.toFloatOrNull() ?: 0f) > 0f) {
                    // The -1dp offset shifts the star bar slightly left against the column's 11dp
                    // start padding.
                    StarRatingBar(
                        rating = item.categoryAvgRating?.toDoubleOrNull() ?: 0.0,
                        modifier = Modifier
                            .width(60.dp)
                            .height(10.dp)
                            .offset(x = (-1).dp),
                    )
                } else {
                    Text(
                        text = stringResource(R.string.not_yet_rated),
                        style = Theme.typography.extraSmallRegular,
                    )
                }
                Spacer(modifier = Modifier.size(2.dp))
                Text(
                    text = item.followName.orEmpty(),
                    color = Theme.colors.text,
                    style = Theme.typography.extraSmallBold,
                    modifier = Modifier.fillMaxWidth(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }
    }
}

/**
 * Empty-state prompt for a followed-content section. The lowercased type name, such as the author
 * label, is passed twice into the hint's format string.
 */
@Composable
private fun EmptySection(modifier: Modifier = Modifier, nameRes: Int, messageRes: Int) {
    val name = stringResource(id = nameRes).lowercase()
    Column(
        modifier = modifier,
    ) {
        Text(
            text = stringResource(id = messageRes),
            color = Theme.colors.text,
            style = Theme.typography.bold,
        )
        Spacer(modifier = Modifier.size(size = Theme.dimensions.paddingRegular))
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(Theme.dimensions.paddingRegular))
                .background(Theme.colors.backgroundGrey)
                .padding(Theme.dimensions.paddingLarge)
                .fillMaxWidth(),
            contentAlignment = Alignment.Center,
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Shows an animated follow button as a visual hint of the control the message
                // describes.
                FollowButtonAnimated()
                Spacer(modifier = Modifier.padding(top = Theme.dimensions.paddingSmall))
                Text(
                    text = stringResource(id = R.string.look_for_the_follow_x, name, name),
                    textAlign = TextAlign.Center,
                    color = Theme.colors.text,
                    style = Theme.typography.bold,
                )
            }
        }
    }
}

/**
 * One-line generic error shown in place of an empty section when loading followed content failed.
 */
@Composable
private fun ErrorText() {
    Row {
        Text(
            text = stringResource(id = R.string.error_something_went_wrong),
            color = Theme.colors.text,
            style = Theme.typography.bold,
        )
    }
}

/**
 * Previews the content with pre-orders enabled and no follow error, using no-op callbacks.
 * Inspection mode makes any following tiles draw the bundled drawable.
 */
@Preview(showBackground = true)
@Composable
private fun MyActivityUIPreview() {
    AudiobooksAppTheme {
        MyActivityUI(
            data = MyActivityUIState.Success(
                canShowPreOrders = true,
                errorState = MyActivityErrorState(contentFollowsError = false),
            ),
            onViewAllReviews = {},
            onBookClick = {},
            onContentItemClick = { _, _ -> },
            onCancelPreorder = {},
        )
    }
}
