/*
 * An action that shares the book it was built with by passing only the book's id to the share
 * callback.
 */
package com.lanvedex.androidapp.features.details

import com.lanvedex.base.model.Book

private class BookDetailsShare(
    private val callbacks: BookDetailsUICallbacks,
    private val selectedBook: Book,
) : () -> Unit {
    override fun invoke() {
        callbacks.onShare.invoke(selectedBook.id)
    }
}
