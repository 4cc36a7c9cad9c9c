/*
 * Binds a book to onShowReviews so the screen can trigger it as a plain no-argument function.
 */
package com.lanvedex.androidapp.features.details

import com.lanvedex.base.model.Book

private class ShowReviewsAction(
    private val callbacks: BookDetailsUICallbacks,
    private val selectedBook: Book
) : () -> Unit {
    public override fun invoke() {
        callbacks.onShowReviews.invoke(selectedBook)
    }
}
