/*
 * Gives each paged discover entry a stable lazy-list key taken from its book list id.
 */
package com.lanvedex.androidapp.features.home.booklists

import androidx.paging.compose.LazyPagingItems

import com.lanvedex.base.model.BookListAdapterModel

private class DiscoverItemKey(
    private val discoverItems: LazyPagingItems<BookListAdapterModel>
): (Int) -> Any {
    override fun invoke(index: Int): Any {
        val item = discoverItems.get(index)
        // A null entry or an id that fails toIntOrNull both give 0; for example "42" becomes 42
        // and "abc" becomes 0.
        return item?.userBookList?.customBooklistId?.toIntOrNull() ?: 0
    }
}
