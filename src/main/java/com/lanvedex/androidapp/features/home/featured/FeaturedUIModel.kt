/*
 * Content for the featured tab: spotlight items for the top block and the book carousels below
 * them.
 */
package com.lanvedex.androidapp.features.home.featured

import com.lanvedex.base.model.SpotlightItem
import com.lanvedex.base.model.ui.BookCarouselUIModel

data class FeaturedUIModel(
    val spotlightItems: List<SpotlightItem>,
    val carousels: List<BookCarouselUIModel>
)
