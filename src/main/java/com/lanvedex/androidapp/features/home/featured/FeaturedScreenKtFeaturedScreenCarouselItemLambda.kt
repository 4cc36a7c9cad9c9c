/*
 * Renders one row of the featured list's book carousels. The model at the given index is drawn
 * with BookCarousel, and its book taps and see-all tap are wrapped together with that model so
 * callers learn which carousel was used. A gap follows every row except the one matching the last
 * carousel.
 */
package com.lanvedex.androidapp.features.home.featured

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lanvedex.androidapp.compose.components.BookCarousel
import com.lanvedex.base.model.ui.BookCarouselUIModel

class FeaturedScreenKtFeaturedScreenCarouselItemLambda(
    private val items: List<BookCarouselUIModel>,
    private val state: FeaturedUIState.Success,
    private val onBookSelected: Function2<Int, Int, Unit>,
    private val onSeeAll: Function2<String, Int, Unit>
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        // items[index] throws for an index outside items.
        val model = items[index]

        BookCarousel(
            title = model.title,
            books = model.books,
            showSeeAll = model.shouldDisplaySeeAll,
            onBookTap = FeaturedScreenKtFeaturedScreenBookSelectedLambda(
                onBookSelected,
                model
            ),
            onSeeAllTap = FeaturedScreenKtFeaturedScreenSeeAllLambda(
                onSeeAll,
                model
            )
        )

        // The last row is judged by state.carousels rather than items. With 3 carousels, rows 0
        // and 1 get the 20 dp gap and row 2 gets none.
        if (index != state.carousels.lastIndex) {
            Spacer(modifier = Modifier.size(size = 20.dp))
        }
    }
}
