/*
 * Binds one carousel's model so that a see-all tap reports that carousel's title and id, in that
 * order, to onSeeAll.
 */
package com.lanvedex.androidapp.features.home.featured

import com.lanvedex.base.model.ui.BookCarouselUIModel

internal class FeaturedScreenKtFeaturedScreenSeeAllLambda(
    private val onSeeAll: Function2<String, Int, Unit>,
    private val model: BookCarouselUIModel
) : Function0<Unit> {
    
    override fun invoke() {
        onSeeAll(model.title, model.id)
    }
}
