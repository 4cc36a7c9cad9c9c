/*
 * Binds a book to onDownloadBook so the download control can invoke it without arguments.
 */
package com.lanvedex.androidapp.features.details

import com.lanvedex.base.model.Book

private class DownloadBookAction(
    private val callbacks: BookDetailsUICallbacks,
    private val selectedBook: Book
) : () -> Unit {
    public override fun invoke() {
        callbacks.onDownloadBook.invoke(selectedBook)
    }
}
