/*
 * Binds one carousel's model so that a tap reporting only a book id also reports the carousel's
 * id.
 */
package com.lanvedex.androidapp.features.home.featured

import com.lanvedex.base.model.ui.BookCarouselUIModel

internal class FeaturedScreenKtFeaturedScreenBookSelectedLambda(
    private val onBookSelected: Function2<Int, Int, Unit>,
    private val model: BookCarouselUIModel
) : Function1<Int, Unit> {

    /**
     * For example, book 7 tapped in carousel 3 calls onBookSelected(7, 3).
     */
    override fun invoke(id: Int) {
        onBookSelected(id, model.id)
    }
}
