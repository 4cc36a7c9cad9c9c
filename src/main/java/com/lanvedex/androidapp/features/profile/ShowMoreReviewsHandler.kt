/*
 * Requests more reviews, passing the count held at construction; for example, ten reviews yields
 * onShowMoreReviews(10).
 */
package com.lanvedex.androidapp.features.profile

import com.lanvedex.base.repository.model.Review

internal class ShowMoreReviewsHandler(
        private val onShowMoreReviews: (Int) -> Unit,
        private val reviews: List<Review>
): () -> Unit {

    override fun invoke() {
        onShowMoreReviews(reviews.count())
    }
}
