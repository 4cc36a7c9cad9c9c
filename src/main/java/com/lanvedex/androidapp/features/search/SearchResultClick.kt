/*
 * Tile click handler that ignores the click's own argument and reports the book with its grid
 * index plus one, so index 0 reports 1.
 */
package com.lanvedex.androidapp.features.search

import com.lanvedex.base.model.Book

// Reports the selected book with its 1-based position.
internal class SearchResultClick(
    private val onBookSelected: (Book, Int) -> Unit,
    private val book: Book,
    private val index: Int
) : (Int) -> Unit {
    override fun invoke(it: Int) {
        onBookSelected(book, index + 1)
    }

}
