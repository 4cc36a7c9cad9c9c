package com.lanvedex.androidapp.features.home.featured

import com.lanvedex.base.model.ui.BookCarouselUIModel

class FeaturedScreenKtFeaturedScreenCarouselContentTypeLambda(
    private val items: List<BookCarouselUIModel>
) : Function1<Int, Any?> {
    // Carousels have no content type; the item is only looked up.
    override fun invoke(index: Int): Any? {
        // The item is read only for its bounds check, and the result is not used.
        items[index]
        return null
    }
}
