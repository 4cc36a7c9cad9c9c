/*
 * Passes a rating, unchanged, to the book-rating callback together with the id of the book it was
 * built with.
 */
package com.lanvedex.androidapp.features.details

import com.lanvedex.base.model.Book

private class BookDetailsRateBook(
    private val callbacks: BookDetailsUICallbacks,
    private val selectedBook: Book,
) : (Int) -> Unit {
    override fun invoke(rating: Int) {
        callbacks.onRateBook.invoke(selectedBook.id, rating)
    }
}
