package com.lanvedex.androidapp.features.home.booklists.details

import com.lanvedex.base.model.Book

/**
 * Click action of a book card: passes the book to [onBookClick].
 */
internal fun bookClickAction(
    onBookClick: (Book) -> Unit,
    item: Book
): () -> Unit = {
    onBookClick(item)
}
