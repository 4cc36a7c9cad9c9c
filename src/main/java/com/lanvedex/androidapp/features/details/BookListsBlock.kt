/*
 * Renders one row of a paged book-list feed as a BookListTile. It routes a tile click to
 * onBookListClick and a like toggle to onBookListLike with a numeric list id.
 */
package com.lanvedex.androidapp.features.details

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems

import com.lanvedex.androidapp.compose.components.BookListTile
import com.lanvedex.base.model.BookList
import com.lanvedex.base.model.BookListAdapterModel

/**
 * Used as a lazy-list item content lambda; it holds the paging items plus the click and like
 * handlers shared by every row.
 */
private class BookListItemContent(
    private val bookLists: LazyPagingItems<BookListAdapterModel>,
    private val canLike: Boolean,
    private val onBookListClick: (BookList) -> Unit,
    private val onBookListLike: (Int, Boolean) -> Unit,
) : (@Composable LazyItemScope.(Int) -> Unit) {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Indexing the paging items also tells the pager which position was accessed; a
        // not-yet-loaded slot is null and draws nothing.
        val item = bookLists[index] ?: return
        BookListTile(
            bookListData = item,
            onItemClick = { onBookListClick(item.bookList) },
            clickListener = {
                val id = item.bookList.customBooklistId?.toIntOrNull() ?: 0
                onBookListLike(id, it)
            },
            canLike = canLike,
        )
    }
}
