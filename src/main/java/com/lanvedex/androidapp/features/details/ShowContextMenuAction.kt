/*
 * A no-argument function that opens the context menu for the captured book, always with the
 * BookDetailsFollow type.
 */
package com.lanvedex.androidapp.features.details

import com.lanvedex.base.model.Book
import com.lanvedex.base.model.ContextMenuType

private class ShowContextMenuAction(
    private val callbacks: BookDetailsUICallbacks,
    private val selectedBook: Book,
) : () -> Unit {
    override fun invoke() {
        callbacks.onShowContextMenu(selectedBook, ContextMenuType.BookDetailsFollow)
    }
}
