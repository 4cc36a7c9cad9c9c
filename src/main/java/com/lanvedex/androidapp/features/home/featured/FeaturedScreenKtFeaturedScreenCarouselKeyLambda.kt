/*
 * Turns a lazy-list index into a key by passing the index and the carousel at that index to the
 * given key function.
 */
package com.lanvedex.androidapp.features.home.featured

import com.lanvedex.base.model.ui.BookCarouselUIModel

class FeaturedScreenKtFeaturedScreenCarouselKeyLambda(
    private val key: Function2<Int, Any, Any>,
    private val items: List<BookCarouselUIModel>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(index, items[index])
}
