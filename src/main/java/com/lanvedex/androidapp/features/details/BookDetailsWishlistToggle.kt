/*
 * An action that requests the opposite of the book's current saved state. For example, a saved
 * book is sent with false.
 */
package com.lanvedex.androidapp.features.details

import com.lanvedex.base.model.Book

private class BookDetailsWishlistToggle(
    private val callbacks: BookDetailsUICallbacks,
    private val selectedBook: Book,
) : () -> Unit {
    override fun invoke() {
        callbacks.onWishlistClick.invoke(selectedBook, !selectedBook.isSaved)
    }
}
