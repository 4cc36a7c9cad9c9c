/*
 * An action that opens the context menu for the book it was built with, always tagged with the
 * BookDetails menu type.
 */
package com.lanvedex.androidapp.features.details

import com.lanvedex.base.model.Book
import com.lanvedex.base.model.ContextMenuType

private class BookDetailsShowContextMenu(
    private val callbacks: BookDetailsUICallbacks,
    private val selectedBook: Book,
) : () -> Unit {
    override fun invoke() {
        callbacks.onShowContextMenu.invoke(selectedBook, ContextMenuType.BookDetails)
    }
}
