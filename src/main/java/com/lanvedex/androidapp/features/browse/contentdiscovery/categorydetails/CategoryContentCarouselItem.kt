/*
 * Renders one discovery carousel as a lazy-grid item, looking it up by index in the UI model and
 * passing book taps and see-all taps to the caller's callbacks.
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

internal class CategoryContentCarouselItem(
    private val uiModel: CategoryPageContentUIModel,
    private val screenWidth: Dp,
    private val onBookClick: (Int) -> Unit,
    private val onShowAll: (Int, String) -> Unit,
) {

    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        with(scope) {
            // The index must lie within discoveryCarousels; an out-of-range index throws instead
            // of rendering nothing.
            val item = uiModel.discoveryCarousels[index]

            BookCarousel(
                modifier = Modifier
                    .requiredWidth(screenWidth)
                    .padding(bottom = 12.dp),
                title = item.title,
                books = item.books,
                shouldDisplayExpandButton = item.shouldDisplaySeeAll,
                onBookClick = onBookClick,
                onShowAllClick = {
                    onShowAll(item.id, item.browseUrl)
                },
            )
        }
    }
}
