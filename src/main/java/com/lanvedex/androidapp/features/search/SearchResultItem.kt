/*
 * Renders one cell of a paged search-results grid. It reads the book at the cell's index from the
 * paging items and builds a standard tile carrying the book's badge. It also wires a click handler
 * that reports the book and its 1-based position.
 */
package com.lanvedex.androidapp.features.search

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems

import com.lanvedex.androidapp.compose.components.BookTile
import com.lanvedex.base.model.BadgeOption
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.BookTileDisplayFormat
import com.lanvedex.base.model.ui.BookTileUIModel

internal class SearchResultItem(
    private val results: LazyPagingItems<Book>,
    private val onBookSelected: (Book, Int) -> Unit
) {
    @Composable
    fun LazyGridItemScope.Content(index: Int) {
        // Null while the page holding this item is not loaded yet.
        val book = results[index]
        // An unloaded slot draws nothing, leaving the cell empty until its page arrives and the
        // cell recomposes with the book.
        if (book != null) {
            BookTile(
                data = BookTileUIModel.fromBook(
                    book,
                    BookTileDisplayFormat.Standard,
                    BadgeOption.fromId(book.realBadgeId)
                ),
                showTrailingIcon = false,
                onClick = SearchResultClick(
                    onBookSelected,
                    book,
                    index
                )
            )
        }
    }

}
