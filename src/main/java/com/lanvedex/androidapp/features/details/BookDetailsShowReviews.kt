/*
 * An action that, when invoked, asks the UI callbacks to show reviews for the book it was built
 * with.
 */
package com.lanvedex.androidapp.features.details

import com.lanvedex.base.model.Book

private class BookDetailsShowReviews(
    private val callbacks: BookDetailsUICallbacks,
    private val selectedBook: Book,
) : () -> Unit {
    override fun invoke() {
        callbacks.onShowReviews.invoke(selectedBook)
    }
}
