/*
 * Passes a rating, unchanged, to the narrator-rating callback together with the id of the book it
 * was built with.
 */
package com.lanvedex.androidapp.features.details

import com.lanvedex.base.model.Book

private class BookDetailsRateNarrator(
    private val callbacks: BookDetailsUICallbacks,
    private val selectedBook: Book,
) : (Int) -> Unit {
    override fun invoke(rating: Int) {
        callbacks.onRateNarrator.invoke(selectedBook.id, rating)
    }
}
