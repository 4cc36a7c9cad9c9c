/*
 * Renders a titled, horizontally snapping shelf of book tiles with an optional trailing "see all"
 * tile, and reports taps to the caller as an action plus book. The list state is shared between
 * the row and the title, so tapping the title scrolls the same row. Each tile writes its measured
 * height into a shared state value, which then sizes the "see all" tile to match. Whether a tile
 * is enabled depends on the offline flag and the shelf type.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.androidapp.features.library.DownloadStatus
import com.lanvedex.androidapp.features.library.LibraryBookTileModel
import com.lanvedex.androidapp.features.library.mylibrary.LibraryBookTileAction
import com.lanvedex.androidapp.features.library.mylibrary.LibraryBookTileType
import com.lanvedex.base.model.Book

import kotlinx.coroutines.launch

/**
 * The snap fling behaviour and animateItem are experimental foundation APIs, hence the
 * opt-in.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun LibraryShelf(
    items: List<LibraryBookTileModel>,
    name: String,
    type: LibraryBookTileType,
    containerWidth: Dp,
    itemWidth: Dp,
    playingBookId: Int? = null,
    isOffline: Boolean = false,
    showSeeAll: Boolean = false,
    onClick: ((action: LibraryBookTileAction, book: Book?) -> Unit)? = null,
) {
    val spaceBetween = remember {
        8.dp
    }
    // Padding that centers a single item inside the container
    val horizontalPadding = remember(containerWidth, itemWidth) {
        ((containerWidth - itemWidth) / 2).coerceAtLeast(0.dp)
    }

    val lazyListState = rememberLazyListState()
    // Snapping uses the same state as the row, so flings come to rest on item positions set by the
    // row's layout.
    val fling = rememberSnapFlingBehavior(lazyListState)
    val coroutineScope = rememberCoroutineScope()
    // Starts at zero until the first tile is measured; read by the "see all" tile to match the
    // book tiles' height.
    var exactHeight by remember { mutableStateOf(0.dp) }

    // Captured outside the lazy content so the size callback can turn pixels into dp, e.g. 240 px
    // at density 2 gives 120.dp.
    val density = LocalDensity.current

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        val align = Alignment.Start

        Text(
            text = name.uppercase(),
            modifier = Modifier
                .align(align)
                .padding(start = horizontalPadding)
                .clickable {
                    // Tapping the title jumps to the end of the shelf, or back to the start
                    coroutineScope.launch {
                        // When the row cannot scroll further forward (already at the end, or all
                        // content fits), the tap returns to the first item instead.
                        if (lazyListState.canScrollForward) {
                            lazyListState.animateScrollToItem(items.size + 1)
                        } else {
                            lazyListState.animateScrollToItem(0)
                        }
                    }
                }
                .clip(RoundedCornerShape(3.dp)),
            color = Theme.colors.text,
            style = Theme.typography.heading7,
        )

        Spacer(Modifier.size(Theme.dimensions.paddingRegular))

        // The content padding equals the centring padding, so the first and last items can sit
        // centred in the container, e.g. container 360.dp and item 200.dp give 80.dp on each side;
        // a wider item gives 0.dp.
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.CenterHorizontally),
            state = lazyListState,
            contentPadding = PaddingValues(horizontal = horizontalPadding),
            horizontalArrangement = Arrangement.spacedBy(spaceBetween),
            flingBehavior = fling,
        ) {
            // Lazy list keys must be unique, so each book id may appear only once in items; the
            // key also lets animateItem follow a book when the list changes.
            items(items, key = { it.book.id }) { model ->
                val size = model.book
                Box(
                    modifier = Modifier
                        .animateItem(fadeInSpec = null, fadeOutSpec = null)
                        .then(Modifier.width(itemWidth))
                        .onSizeChanged {
                            // Every tile writes here, so the value holds whichever tile was
                            // measured last; tiles of different heights overwrite each other.
                            exactHeight = with(density) { it.height.toDp() }
                        },
                    contentAlignment = Alignment.TopStart,
                ) {
                    // Offline, only books whose download status is Downloaded are enabled; online,
                    // every book is enabled unless the shelf type is Wishlist.
                    val isAvailable =
                        if (isOffline) model.downloadStatus == DownloadStatus.Downloaded
                        else type != LibraryBookTileType.Wishlist

                    // The tile reports only its action; the book is added here, and nothing
                    // happens when onClick is null.
                    LibraryBookTile(
                        model = model,
                        type = type,
                        isEnabled = isAvailable,
                        isPlaying = playingBookId != null && playingBookId == size.id,
                        isOffline = isOffline,
                        onClick = { onClick?.invoke(it, model.book) },
                    )
                }
            }

            // The extra tile comes after the books, so its index equals items.size.
            if (showSeeAll) {
                item {

                    // Match the height measured from the book tiles once known
                    val modifier = Modifier
                        .then(if (exactHeight > 0.dp) Modifier.height(exactHeight) else Modifier)
                        .width(itemWidth)

                    // Sends the SeeAll action with a null book, since this tile belongs to no
                    // book.
                    SeeAllBooksTile(
                        onClick = { onClick?.invoke(LibraryBookTileAction.SeeAll, null) },
                        modifier = modifier,
                    )
                }
            }
        }
    }
}
