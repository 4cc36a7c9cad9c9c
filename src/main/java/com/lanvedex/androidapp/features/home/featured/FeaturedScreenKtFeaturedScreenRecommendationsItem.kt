/*
 * Draws one recommendation carousel as a lazy-list item. After a top gap of the theme's regular
 * padding, it picks an author, narrator or series carousel from the type of the first item and
 * passes along only items of that type. Selecting an entry hands the action and the entry's name
 * to the activity's navigateWithLink.
 */
package com.lanvedex.androidapp.features.home.featured

import android.app.Activity
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.lanvedex.androidapp.compose.components.AuthorCarousel
import com.lanvedex.androidapp.compose.components.NarratorCarousel
import com.lanvedex.androidapp.compose.components.SeriesCarousel
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.base.model.RecommendationCarousel
import com.lanvedex.base.network.response.AuthorItem
import com.lanvedex.base.network.response.NarratorItem
import com.lanvedex.base.network.response.SeriesItem

internal class FeaturedScreenKtFeaturedScreenRecommendationsItem(
    private val carousel: RecommendationCarousel,
    private val activity: Activity
) : Function3<LazyItemScope, Composer, Int, Unit> {

    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        Spacer(Modifier.height(Theme.dimensions.paddingRegular))
        // first() throws NoSuchElementException on an empty list, so the carousel must hold at
        // least one item. Only the first item decides which kind of carousel is drawn.
        when (carousel.items.first()) {
            is AuthorItem -> {
                // filterIsInstance drops other kinds, so items [author, narrator, author] give an
                // author carousel with two entries.
                val model = carousel.items.filterIsInstance<AuthorItem>()
                AuthorCarousel(
                    items = model,
                    title = carousel.title,
                    condensed = false,
                    onAuthorSelected = { action, authorName ->
                        activity.navigateWithLink(action, authorName)
                    },
                    showSeeAll = { }
                )
            }

            is NarratorItem -> {
                // Follows the same pattern as authors: only NarratorItem entries are shown, and
                // the trailing empty lambda fills the last parameter.
                NarratorCarousel(
                    title = carousel.title,
                    narrators = carousel.items.filterIsInstance<NarratorItem>(),
                    condensed = false,
                    onNarratorSelected = { action, narratorName ->
                        activity.navigateWithLink(
                            action,
                            narratorName
                        )
                    },
                ) { }
            }

            else -> {
                // Any first item that is neither an author nor a narrator lands here. The list
                // keeps only SeriesItem entries, so it can be empty if the first item is of some
                // other kind.
                SeriesCarousel(
                    loading = false,
                    title = carousel.title,
                    list = carousel.items.filterIsInstance<SeriesItem>(),
                    onSeriesSelected = { action, seriesName ->
                        activity.navigateWithLink(action, seriesName)
                    },
                    showSeeAll = { }
                )
            }
        }
    }
}
