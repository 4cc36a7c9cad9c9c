/*
 * Opens the context menu for the bound book as a no-argument function, always with the
 * BookDetailsFollow menu type.
 */
package com.lanvedex.androidapp.features.details

import com.lanvedex.base.model.Book
import com.lanvedex.base.model.ContextMenuType

private class ContextMenuAction(
    private val callbacks: BookDetailsUICallbacks,
    private val selectedBook: Book
) : () -> Unit {
    public override fun invoke() {
        callbacks.onShowContextMenu.invoke(selectedBook, ContextMenuType.BookDetailsFollow)
    }
}
