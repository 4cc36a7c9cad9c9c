/*
 * Turns a clicked narrator position into a name and an id, read at the same index from the book's
 * narrator and narrator-link lists, and reports both through onAuthorNarratorClick.
 */
package com.lanvedex.androidapp.features.details

import com.lanvedex.androidapp.utils.extractCategoryOrBookId
import com.lanvedex.base.model.Book

private class NarratorClickAction(
    private val selectedBook: Book,
    private val callbacks: BookDetailsUICallbacks
) : (Int) -> Unit {
    public override fun invoke(index: Int) {
        // Index 3 on a two-entry list gives an empty name, and the link below falls back to an
        // empty string.
        val name: String = selectedBook.narratorArray?.getOrNull(index) ?: ""
        val narratorLink: String? = selectedBook.narratorsLinksArray.getOrNull(index)
        val id: Int = (narratorLink ?: "").extractCategoryOrBookId()
        callbacks.onAuthorNarratorClick.invoke(name, id)
    }
}
