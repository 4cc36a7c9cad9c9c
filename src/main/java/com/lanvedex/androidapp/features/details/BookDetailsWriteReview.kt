/*
 * An action that hands the book it was built with to the write-a-review callback when invoked.
 */
package com.lanvedex.androidapp.features.details

import com.lanvedex.base.model.Book

private class BookDetailsWriteReview(
    private val callbacks: BookDetailsUICallbacks,
    private val selectedBook: Book,
) : () -> Unit {
    override fun invoke() {
        callbacks.onWriteAReview.invoke(selectedBook)
    }
}
