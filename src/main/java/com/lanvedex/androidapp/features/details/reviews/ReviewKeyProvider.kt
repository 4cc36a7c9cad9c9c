/*
 * Gives each paged review a list key built from its reviewId, looked up by position.
 */
package com.lanvedex.androidapp.features.details.reviews

import androidx.paging.compose.LazyPagingItems
import com.lanvedex.base.repository.model.Review

internal class ReviewKeyProvider(
    private val reviews: LazyPagingItems<Review>
) : Function1<Int, String> {
    override fun invoke(index: Int): String {
        // An unloaded slot (null) or a missing id yields a position-based key, and indexing also asks
        // paging to load around that index.
        return reviews[index]?.reviewId ?: "review-placeholder-$index"
    }
}
