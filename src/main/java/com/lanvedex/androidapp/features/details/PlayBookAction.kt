/*
 * Binds a book to onPlayBook so the play control can invoke it without arguments.
 */
package com.lanvedex.androidapp.features.details

import com.lanvedex.base.model.Book

private class PlayBookAction(
    private val callbacks: BookDetailsUICallbacks,
    private val selectedBook: Book
) : () -> Unit {
    public override fun invoke() {
        callbacks.onPlayBook.invoke(selectedBook)
    }
}
