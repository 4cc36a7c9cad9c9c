/*
 * Binds one book to the review-writing callback, so callers supply only a review id and a rating.
 */
package com.lanvedex.androidapp.features.details

import com.lanvedex.base.model.Book

private class WriteReviewAction(
    private val callbacks: BookDetailsUICallbacks,
    private val selectedBook: Book,
) : (Int, Int) -> Unit {
    override fun invoke(reviewId: Int, rating: Int) {
        // The review id and rating are passed through unchanged, after the captured book.
        callbacks.onWriteAReview(selectedBook, reviewId, rating)
    }
}
