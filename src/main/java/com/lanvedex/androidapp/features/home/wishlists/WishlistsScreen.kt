/*
 * Renders the wishlist tab as a Compose screen driven by a Hilt view model whose state flow picks
 * one of four views: loading, error, empty or the list of books. The screen asks the view model to
 * initialize when it first enters composition, and asks again on retry. When there are books,
 * WishlistUI picks a layout: two horizontal carousels (the user's own and the family's) if family
 * items exist, otherwise a single shelf sized from the space it has. Book taps call the caller's
 * onShowDetails and then report to the view model with menuLocation. "See all" taps go to
 * onShowAll or onShowAllFamily, and tapping a carousel title scrolls that row.
 */
package com.lanvedex.androidapp.features.home.wishlists

import android.content.res.Configuration
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.EmptyListScreen
import com.lanvedex.androidapp.compose.components.ErrorScreen
import com.lanvedex.androidapp.compose.components.LibraryShelf
import com.lanvedex.androidapp.compose.components.LoadingScreen
import com.lanvedex.androidapp.compose.components.SpacerMiniPlayer
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.androidapp.features.library.LibraryBookTileModel
import com.lanvedex.androidapp.features.library.mylibrary.LibraryBookTileAction
import com.lanvedex.androidapp.features.library.mylibrary.LibraryBookTileType
import com.lanvedex.androidapp.model.EmptyListType
import com.lanvedex.base.model.Book
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import com.lanvedex.androidapp.compose.components.BookTile
import com.lanvedex.androidapp.compose.components.SeeAllBooksTile
import com.lanvedex.androidapp.compose.components.previews.ComposePreviewBook
import com.lanvedex.base.model.BookTileDisplayFormat
import com.lanvedex.base.model.ui.BookTileUIModel
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Entry composable for the tab; menuLocation is only passed on to the view model when a book's
 * details are opened.
 */
@Composable
fun WishlistScreen(
    menuLocation: String,
    onShowDetails: (Book) -> Unit,
    onBrowseBooks: () -> Unit,
    onSignUp: () -> Unit,
    onShowCustomerService: () -> Unit,
    onShowAll: () -> Unit,
    onShowAllFamily: () -> Unit
) {
    val viewModel = hiltViewModel<WishlistsViewModel>()
    // Collection follows the lifecycle, so state updates stop while the screen is below STARTED
    // and resume afterwards.
    val state = viewModel.state.collectAsStateWithLifecycle()

    // With a Unit key, the effect runs once per entry into composition, not on every
    // recomposition; leaving and returning to the screen initializes again.
    LaunchedEffect(Unit) {
        viewModel.onInitialize()
    }

    // Binding the state to a local lets each branch read its subtype's fields through a smart
    // cast.
    when (val wishlistsUIState = state.value) {
        is WishlistsUIState.Loading -> {
            LoadingScreen()
        }
        is WishlistsUIState.Success -> {
            // The totals go along with the loaded lists so each row can decide on a "see all"
            // tile. The detail callback is wrapped so navigation happens first and the view model
            // is told second.
            WishlistUI(
                wishlistsUIState.items,
                wishlistsUIState.familyItems,
                wishlistsUIState.totalBooks,
                wishlistsUIState.totalFamilyBooks,
                onShowDetails = { book ->
                    onShowDetails(book)
                    viewModel.onShowBookDetails(book, menuLocation)
                },
                onShowAll,
                onShowAllFamily
            )
        }
        is WishlistsUIState.Empty -> {
            EmptyListScreen(
                type = EmptyListType.Wishlist,
                isFree = wishlistsUIState.isFreeAccount,
                audiobooksCount = wishlistsUIState.audiobooksCount,
                isPremium = wishlistsUIState.isInAppPurchasesAvailable,
                spotlightContent = wishlistsUIState.spotlightContent,
                onBrowseBooks,
                onContactUs = {
                    if (wishlistsUIState.isAudioLibros || wishlistsUIState.isInAppPurchasesAvailable) {
                        // Sign-up is offered when either isAudioLibros or in-app purchases are
                        // available; any other account goes to customer service instead.
                        onSignUp()
                    } else {
                        onShowCustomerService()
                    }
                }
            )
        }
        is WishlistsUIState.Error -> {
            // When offline, the state's own message is replaced by a fixed localized string about
            // needing a network connection.
            val message = if (wishlistsUIState.hasInternet) {
                wishlistsUIState.message
            } else {
                stringResource(id = R.string.network_connection_needed_for_the_feature)
            }

            // Retry repeats the same onInitialize call used on first launch.
            ErrorScreen(message = message, onRetry = { viewModel.onInitialize() })
        }
    }
}

/**
 * Chooses the layout only on whether familyItems is empty; an empty items list is not treated
 * specially here.
 */
@Composable
internal fun WishlistUI(
    items: List<LibraryBookTileModel>,
    familyItems: List<LibraryBookTileModel>,
    totalBooks: Int,
    totalFamilyBooks: Int,
    onShowDetails: (Book) -> Unit,
    onShowAll: () -> Unit,
    onShowAllFamily: () -> Unit
) {

    // Example: four own books with two family books gives two carousels, while four own books with
    // no family books gives the single shelf below.
    if (familyItems.isNotEmpty()) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // "See all" shows only when the total is larger than the loaded count: totalBooks 10
            // with 4 items shows it, 4 with 4 hides it. The row reports only a book id, which is
            // looked up in items; an id with no match is ignored.
            WishlistCarousel(
                title = stringResource(R.string.my_wishlist),
                books = items.map { it.book },
                showSeeAll = totalBooks > items.size,
                onClick = { bookId ->
                    items
                        .firstOrNull { it.book.id == bookId }
                        ?.let {
                            onShowDetails(it.book)
                        }
                },
                onShowAll = onShowAll
            )
            // Separates the two carousels vertically.
            Spacer(modifier = Modifier.size(Theme.dimensions.paddingRegular))
            // Same rules as the first row, but ids are looked up in familyItems and "see all" goes
            // to onShowAllFamily.
            WishlistCarousel(
                title = stringResource(R.string.family_wishlists),
                books = familyItems.map { it.book },
                showSeeAll = totalFamilyBooks > familyItems.size,
                onClick = { bookId ->
                    familyItems
                        .firstOrNull { it.book.id == bookId }
                        ?.let {
                            onShowDetails(it.book)
                        }
                },
                onShowAll = onShowAllFamily,
                isFamily = true
            )
            SpacerMiniPlayer()
        }
    } else {
        // The shelf takes a larger share of the available height in landscape
        val multiplier = if (LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE) 0.75f else 0.5f
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // weight(1f) gives the box the height left over after SpacerMiniPlayer, and that
            // leftover height sizes the shelf's tiles. Example: with maxHeight 400dp, itemWidth is
            // 200dp in portrait and 300dp in landscape.
            BoxWithConstraints(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxSize()
            ) {
                // Uses the same "see all" rule as the carousels, comparing totalBooks with
                // items.size.
                LibraryShelf(
                    items = items,
                    name = stringResource(R.string.my_wishlist),
                    type = LibraryBookTileType.Wishlist,
                    containerWidth = maxWidth,
                    itemWidth = maxHeight * multiplier,
                    showSeeAll = totalBooks > items.size,
                    onClick = { action, book ->
                        when (action) {
                            // A details action arriving with a null book does nothing; actions
                            // other than BookDetails and SeeAll are ignored.
                            LibraryBookTileAction.BookDetails -> {
                                book?.let {
                                    onShowDetails(it)
                                }
                            }

                            LibraryBookTileAction.SeeAll -> {
                                onShowAll()
                            }

                            else -> { }
                        }
                    }
                )
            }
            SpacerMiniPlayer()
        }
    }
}

/**
 * The opt-in covers experimental foundation APIs used by this composable.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun WishlistCarousel(
    title: String,
    books: List<Book>,
    showSeeAll: Boolean,
    onClick: (bookId: Int) -> Unit,
    onShowAll: () -> Unit,
    modifier: Modifier = Modifier,
    isFamily: Boolean = false
) {
    // The one list state is shared by the LazyRow and the title's click handler. The coroutine
    // scope is needed because scroll animation is a suspend call and a click handler is not a
    // coroutine.
    val scrollState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()

    Column(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The title is uppercased with Locale.ROOT so the result does not depend on the device
        // language's case rules. Tapping it toggles the row's scroll position.
        Text(
            text = title.uppercase(Locale.ROOT),
            modifier = Modifier
                .padding(Theme.dimensions.paddingRegular)
                .clickable {
                    coroutineScope.launch {
                        wishlistCarouselClick(
                            scrollState,
                            books
                        )
                    }
                },
            color = Theme.colors.text, style = Theme.typography.heading7
        )
        Spacer(modifier = Modifier.size(Theme.dimensions.paddingSmall))
        LazyRow(modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
            state = scrollState,
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp)) {

            // Items are keyed by book id, and lazy lists require keys to be unique. A duplicate id
            // within one row is therefore not allowed, though the two rows may share ids.
            items(books.size, key = { books[it].id }) { index ->
                wishlistCarouselItem(
                    list = books,
                    onClick = onClick,
                    isFamily = isFamily,
                    index = index
                )
            }

            // The "see all" tile comes after every book, so when it is shown its index is
            // books.size.
            if (showSeeAll) {
                item {
                    wishlistSeeAll(onShowAll)
                }
            }
        }
    }
}

@Composable
@Preview(device = Devices.NEXUS_5, showBackground = true)
private fun WishlistScreenPreview() {
    AudiobooksAppTheme {
        wishlistScreenPreviewContent()
    }
}

/**
 * Title tap: scrolls the row to its end, or back to its start once the end is shown.
 */
private suspend fun wishlistCarouselClick(scrollState: LazyListState, books: List<Book>) {
    // canScrollForward is false once the end is visible, including when every tile already fits.
    // In that case the tap scrolls back to index 0. Otherwise it targets index books.size, which
    // is the "see all" tile when that tile is shown.
    if (scrollState.canScrollForward) {
        scrollState.animateScrollToItem(books.size)
    } else {
        scrollState.animateScrollToItem(0)
    }
}

/**
 * The standard book tile of the book at index; a tap reports the book's id. The family row's
 * tiles look the same as the user's own.
 */
@Composable
private fun wishlistCarouselItem(list: List<Book>, onClick: (bookId: Int) -> Unit, isFamily: Boolean, index: Int) {
    // The tile gets the caller's onClick directly, so it reports the book id without any lookup
    // here.
    BookTile(
        tileModel = BookTileUIModel.fromBook(list[index], BookTileDisplayFormat.Standard),
        onClick = onClick,
    )
}

/**
 * The "see all" tile at the end of a row, as wide and tall as a standard book tile.
 */
@Composable
private fun wishlistSeeAll(onShowAll: () -> Unit) {
    // The fixed 128×178dp size and 16dp corners match it to the book tiles beside it.
    SeeAllBooksTile(
        onClick = onShowAll,
        modifier = Modifier.width(128.dp).height(178.dp),
        shape = RoundedCornerShape(16.dp),
    )
}

/**
 * The two-row family layout with sample books, more than fit so both rows show "see all".
 */
@Composable
private fun wishlistScreenPreviewContent() {
    // Books use ids 1 to 4, and totals of 10 exceed the 4 loaded, so both rows show "see all". The
    // same list feeds both rows, which is allowed because each LazyRow keys its own items.
    val books = (1..4).map { LibraryBookTileModel(book = ComposePreviewBook(bookId = it).getBook()) }
    WishlistUI(
        items = books,
        familyItems = books,
        totalBooks = 10,
        totalFamilyBooks = 10,
        onShowDetails = {},
        onShowAll = {},
        onShowAllFamily = {},
    )
}
