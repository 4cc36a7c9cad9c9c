/*
 * Binds a review to a book-click callback, so the click can run with no arguments.
 */
package com.lanvedex.androidapp.features.profile.myactivity

import com.lanvedex.base.repository.model.Review

private class ReviewBookClick(private val onBookClick: (Int) -> Unit, private val review: Review) : Function0<Unit> {
    override operator fun invoke() {
        // A bookId that is not an integer, such as "abc", is sent as 0.
        onBookClick(review.bookId.toIntOrNull() ?: 0)
    }
}
