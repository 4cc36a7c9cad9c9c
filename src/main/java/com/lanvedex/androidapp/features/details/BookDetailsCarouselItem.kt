/*
 * Draws one page of a book carousel inside a horizontal pager by turning a paged Book into a
 * BookCard. It reads the book for its page and works out the badge, rating and icon color. It
 * scales the card by how far the pager has been swiped. A click goes to the caller only when the
 * card is the centered page.
 */
package com.lanvedex.androidapp.features.details

import android.graphics.Color as AndroidColor
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.paging.compose.LazyPagingItems
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.base.model.BadgeOption
import com.lanvedex.base.model.Book
import com.lanvedex.log.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs

@Composable
private fun PagerScope.BookDetailsCarouselItem(
    books: LazyPagingItems<Book>,
    pagerState: PagerState,
    onShowContextMenu: () -> Unit,
    cardSize: Float,
    page: Int,
    onCardClick: () -> Unit,
    scope: CoroutineScope,
) {
    // The lookup is read on every composition. If the paged list has no item at that index yet,
    // nothing is drawn for this page.
    val book = books[page] ?: return
    val coverUrl = book.coverUrl
    val badgeState = BadgeOption.fromId(book.badgeId)
    val rating = book.rating
    val numRatings = book.numRatings
    // If the color string cannot be parsed, the error is logged and the theme's bookTileHanger
    // color is used instead.
    val iconColor = try {
        Color(AndroidColor.parseColor(book.iconBackgroundColor))
    } catch (e: IllegalArgumentException) {
        Logger.e(e)
        Theme.colors.bookTileHanger
    }
    // The current page shrinks as it is swiped away; other pages stay at 80%.
    val modifier = Modifier.graphicsLayer {
        if (page == pagerState.currentPage) {
            // With an offset fraction of 0.5, the scale is 1 - 0.5 / 2.5 = 0.8. A half-swiped
            // current card therefore matches the 80% size of the other pages.
            scaleX = 1f - abs(pagerState.currentPageOffsetFraction) / 2.5f
            scaleY = 1f - abs(pagerState.currentPageOffsetFraction) / 2.5f
        } else {
            scaleX = 0.8f
            scaleY = 0.8f
        }
    }
    BookCard(coverUrl = coverUrl!!,
        badgeOption = badgeState,
        rating = rating,
        numberOfRatings = numRatings,
        iconBackgroundColor = iconColor,
        onCardClicked = {
            // Clicking a side card scrolls to it instead of opening it.
            if (pagerState.currentPage == page) {
                onCardClick()
            } else {
                scope.launch {
                    pagerState.animateScrollToPage(page)
                }
            }
        },
        onRemoveBook = onShowContextMenu,
        modifier = modifier,
        cardSize = cardSize)
}
