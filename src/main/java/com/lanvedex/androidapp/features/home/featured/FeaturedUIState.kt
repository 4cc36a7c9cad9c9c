/*
 * Describes the featured home screen as one of three states: content loaded, still loading, or
 * failed.
 */
package com.lanvedex.androidapp.features.home.featured

import com.lanvedex.base.model.RecommendationCarousel
import com.lanvedex.base.model.SpotlightItem
import com.lanvedex.base.model.ui.BookCarouselUIModel

sealed class FeaturedUIState {
    /**
     * Holds all featured content at once; selectedCarouselIndex is nullable, so readers must
     * handle the case where no index is set.
     */
    data class Success(
        val spotlightItems: List<SpotlightItem>,
        val carousels: List<BookCarouselUIModel>,
        val notifications: List<TestNotificationModel>,
        val recommendations: List<RecommendationCarousel>,
        val selectedCarouselIndex: Int?
    ) : FeaturedUIState()

    data object Loading : FeaturedUIState()
    /**
     * The message defaults to null, so an error can be reported without any text.
     */
    data class Error(val message: String? = null) : FeaturedUIState()
}
