/*
 * Renders one discovery carousel as a grid item: it looks the carousel up by the index the grid
 * passes in, then sends book clicks and see-all clicks (with the carousel's id and browse URL) to
 * the caller's callbacks.
 */
package com.lanvedex.androidapp.features.browse.contentdiscovery.categorydetails

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.lanvedex.androidapp.compose.components.BookCarousel

private class CategoryCarouselItem(
    private val uiModel: CategoryPageContentUIModel,
    private val screenWidth: Dp,
    private val onBookClick: (Int) -> Unit,
    private val onShowAll: (Int, String) -> Unit,
) : @Composable LazyGridItemScope.(Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        // An index outside discoveryCarousels throws, so the item count given to the grid must
        // match that list's size.
        val carousel = uiModel.discoveryCarousels[index]
        // requiredWidth makes the carousel span the full screen width, not just its grid cell's
        // width.
        BookCarousel(
            modifier = Modifier
                .requiredWidth(screenWidth)
                .padding(bottom = 12.dp),
            title = carousel.title,
            books = carousel.books,
            shouldDisplaySeeAll = carousel.shouldDisplaySeeAll,
            onBookClick = onBookClick,
            onSeeAllClick = { onShowAll(carousel.id, carousel.browseUrl) },
        )
    }
}
