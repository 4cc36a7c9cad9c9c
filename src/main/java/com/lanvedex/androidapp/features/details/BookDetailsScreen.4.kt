/*
 * Shows paged books as a horizontal pager of fixed 200.dp cards, with the current card centred in
 * the available width. The pager snaps slowly after a fling, travelling at most ten pages. It also
 * animates to `selectedBookIndex` each time that index changes. Each page is drawn by
 * `BookDetailsCarouselPage`, which receives the same `pagerState`, card size, click callbacks and
 * coroutine scope.
 */
package com.lanvedex.androidapp.features.details

import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerSnapDistance
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.itemKey
import com.lanvedex.base.model.Book

// Horizontal carousel of book cards, with its pager, fling behaviour and
// scroll-to-selected-book effect.
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun BookDetailsCarousel(
    items: LazyPagingItems<Book>,
    selectedBookIndex: Int,
    pagerState: PagerState,
    onCardClick: () -> Unit,
    onShowContextMenu: () -> Unit,
    modifier: Modifier = Modifier
) {
    // This one size sets both the fixed page width and the centring padding, so changing it keeps
    // the card centred.
    val cardSize = remember { 200.dp }
    // Every page shares this one scope, which is tied to the carousel's composition; its
    // coroutines are cancelled when the carousel leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // Slow 2 second snap animation
    val flingBehavior = PagerDefaults.flingBehavior(
        state = pagerState,
        pagerSnapDistance = PagerSnapDistance.atMost(10), // Allow scrolling up to 10 pages per fling
        lowVelocityAnimationSpec = tween<Float>(
            durationMillis = 2000,
            easing = LinearOutSlowInEasing
        )
    )
    
    // Animate to the selected book whenever it changes
    LaunchedEffect(selectedBookIndex) {
        // This runs on first composition and again on each new index; a new index cancels any
        // scroll still animating.
        pagerState.animateScrollToPage(selectedBookIndex)
    }
    
    // `maxWidth` from these constraints drives the centring padding below.
    BoxWithConstraints {
        // Center the current card horizontally
        val horizontalPadding = (maxWidth / 2) - (cardSize / 2)
        
        // For example, in a 360.dp box the padding is 180 − 100 = 80.dp per side. A box narrower
        // than 200.dp would give negative padding, so it is clamped to zero.
        val contentPadding = PaddingValues(
            horizontal = horizontalPadding.coerceAtLeast(0.dp)
        )
        
        // Fixed page width of cardSize
        val pageSize = PageSize.Fixed(cardSize)
        
        // Pages are keyed by book id, so page state follows the book rather than its position as
        // paged data loads.
        HorizontalPager(
            state = pagerState,
            modifier = modifier,
            contentPadding = contentPadding,
            pageSize = pageSize,
            key = items.itemKey { it.id },
            flingBehavior = flingBehavior
        ) { page ->
            BookDetailsCarouselPage(
                items = items,
                pagerState = pagerState,
                page = page,
                cardSize = cardSize,
                onCardClick = onCardClick,
                onShowContextMenu = onShowContextMenu,
                coroutineScope = coroutineScope
            )
        }
    }
}
