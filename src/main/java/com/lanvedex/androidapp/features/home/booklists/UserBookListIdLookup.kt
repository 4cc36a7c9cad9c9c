/*
 * Maps a row index in the paged book lists to that list's numeric custom id.
 */
package com.lanvedex.androidapp.features.home.booklists

import androidx.paging.compose.LazyPagingItems
import com.lanvedex.base.model.BookListAdapterModel

private class UserBookListIdLookup(private val bookLists: LazyPagingItems<BookListAdapterModel>) : (Int) -> Int {
    override fun invoke(index: Int): Int {
        // A row not loaded yet, a missing id or a non-numeric id all give 0. For example, "42"
        // gives 42 and "abc" gives 0.
        return bookLists[index]?.userBookList?.customBooklistId?.toIntOrNull() ?: 0
    }
}
