/*
 * Asks the host to show a book's context menu of a given type, with a handler to notify on close.
 */
package com.lanvedex.base.interfaces

import com.lanvedex.base.model.Book
import com.lanvedex.base.model.ContextMenuType

interface BookContextMenuListener {
    fun showContextMenuForBook(book: Book?, menuContext: ContextMenuType, closeInterface: ContextMenuClosedInterface?)
}
