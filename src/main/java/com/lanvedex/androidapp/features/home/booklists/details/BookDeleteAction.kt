package com.lanvedex.androidapp.features.home.booklists.details

import com.lanvedex.base.model.Book

/**
 * Delete action of a book card: passes the book to [onDeleteBook].
 */
internal fun bookDeleteAction(
    onDeleteBook: (Book) -> Unit,
    item: Book
): () -> Unit = {
    onDeleteBook(item)
}
