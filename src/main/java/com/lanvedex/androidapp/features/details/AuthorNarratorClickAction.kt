/*
 * Resolves a clicked author position into a name and an id pulled from the parallel author link
 * array, then calls the shared author/narrator callback.
 */
package com.lanvedex.androidapp.features.details

import com.lanvedex.androidapp.utils.extractCategoryOrBookId
import com.lanvedex.base.model.Book

private class AuthorNarratorClickAction(
    private val selectedBook: Book,
    private val callbacks: BookDetailsUICallbacks,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        // A null array or an index past its end gives an empty string, and the callback still
        // fires; with two authors, index 2 yields "" for both values.
        val name = selectedBook.authorArray?.getOrNull(index).orEmpty()
        val link = selectedBook.authorsLinksArray?.getOrNull(index).orEmpty()
        callbacks.onAuthorNarratorClick(name, link.extractCategoryOrBookId())
    }
}
