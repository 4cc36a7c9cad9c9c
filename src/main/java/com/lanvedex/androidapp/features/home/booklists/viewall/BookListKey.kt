/*
 * Supplies keys for the book-list grid from each paged item's custom list id.
 */
package com.lanvedex.androidapp.features.home.booklists.viewall

import androidx.paging.compose.LazyPagingItems

import com.lanvedex.base.model.BookListAdapterModel

class BookListKey(
    private val bookLists: LazyPagingItems<BookListAdapterModel>
) : (Int) -> Int {

    // Uses the numeric custom book list id as the grid key, or a negative index-based key when it is missing.
    override fun invoke(index: Int): Int {
        // Reading through get also tells paging which index is in view, which may load further
        // pages; a null placeholder falls through to the negative index-based key.
        val item = bookLists[index]
        return item
            ?.userBookList
            ?.customBooklistId
            ?.toIntOrNull()
            ?: -(index + 1)
    }
}
