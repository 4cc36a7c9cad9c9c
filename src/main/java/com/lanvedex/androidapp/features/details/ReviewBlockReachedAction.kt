/*
 * Forwards only the bound book's id, not the whole book, to onReviewBlockReached each time it is
 * invoked.
 */
package com.lanvedex.androidapp.features.details

import com.lanvedex.base.model.Book

private class ReviewBlockReachedAction(
    private val callbacks: BookDetailsUICallbacks,
    private val selectedBook: Book
) : () -> Unit {
    public override fun invoke() {
        callbacks.onReviewBlockReached.invoke(selectedBook.id)
    }
}
