package com.lanvedex.androidapp.features.details

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.paging.compose.LazyPagingItems

import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.base.model.BadgeOption
import com.lanvedex.base.model.Book
import com.lanvedex.log.Logger

import kotlin.math.abs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun PagerScope.BookDetailsCarouselPage(page: Int, books: LazyPagingItems<Book>, pagerState: PagerState, cardSize: Dp, onShowContextMenu: () -> Unit, onCardClick: () -> Unit, scope: CoroutineScope) {
    // Read on each composition, so a slot that loads or refreshes for the same index is picked up.
    val book = books[page]
    // An unloaded paging slot is null; the page then draws nothing.
    if (book == null) {
        return
    }
    val coverUrl = book.coverUrl
    // Coming-soon overrides whatever badge id the book carries.
    val badgeOption = if (book.isComingSoon) BadgeOption.ComingSoon else BadgeOption.fromId(book.badgeId)
    val rating = book.rating.toDouble()
    val numRatings = book.numRatings
    // parseColor throws IllegalArgumentException on a malformed or unknown colour string, so the
    // theme hanger colour is used instead.
    val iconBackgroundColor = try {
        Color(android.graphics.Color.parseColor(book.iconBackgroundColor))
    } catch (e: IllegalArgumentException) {
        Logger.e(e)
        Theme.colors.bookTileHanger
    }
    BookCard(
        coverUrl,
        badgeOption,
        rating,
        numRatings,
        iconBackgroundColor,
        {
            // Tapping the current card opens it; tapping a neighbouring card scrolls it into place.
            if (pagerState.currentPage == page) {
                onCardClick()
            } else {
                // The scroll runs in the caller's scope so it outlives this recomposition.
                scope.launch { pagerState.animateScrollToPage(page) }
            }
        },
        onShowContextMenu,
        Modifier.graphicsLayer {
            // The current card shrinks while it is swiped away; the other cards stay smaller.
            if (page == pagerState.currentPage) {
                // With offset fraction in -0.5..0.5, scale goes from 1.0 down to 0.8, e.g. 0.5 /
                // 2.5 = 0.2, meeting the 0.8 used for other pages.
                scaleX = 1f - abs(pagerState.currentPageOffsetFraction) / 2.5f
                scaleY = 1f - abs(pagerState.currentPageOffsetFraction) / 2.5f
            } else {
                scaleX = 0.8f
                scaleY = 0.8f
            }
        },
        cardSize
    )
}
