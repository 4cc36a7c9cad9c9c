/*
 * Turns a clicked author position into a name and an id, read at the same index from the book's
 * author and author-link arrays, and reports both through onAuthorNarratorClick.
 */
package com.lanvedex.androidapp.features.details

import com.lanvedex.androidapp.utils.extractCategoryOrBookId
import com.lanvedex.base.model.Book

private class AuthorClickAction(
    private val selectedBook: Book,
    private val callbacks: BookDetailsUICallbacks
) : (Int) -> Unit {
    public override fun invoke(index: Int) {
        // A null array or an index past its end gives an empty name instead of an exception.
        val name: String = selectedBook.authorArray?.getOrNull(index) ?: ""

        val link: String? = selectedBook.authorsLinksArray?.getOrNull(index)
        val id: Int = (link ?: "").extractCategoryOrBookId()
        callbacks.onAuthorNarratorClick.invoke(name, id)
    }
}
