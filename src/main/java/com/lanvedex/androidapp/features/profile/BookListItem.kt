/*
 * Draws one paged book-list row as a UserBookListTile. The shared click and like callbacks are
 * wrapped in per-item action objects that are bound to that row's model.
 */
package com.lanvedex.androidapp.features.profile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems

import com.lanvedex.androidapp.compose.components.UserBookListTile
import com.lanvedex.base.model.BookListAdapterModel
import com.lanvedex.base.model.UserBookList

internal class BookListItem(
    private val bookList: LazyPagingItems<BookListAdapterModel>,
    private val canLike: Boolean,
    private val onBookListClick: (UserBookList) -> Unit,
    private val onBookListLike: (Int, Boolean) -> Unit
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        // Reading by index also tells Paging which item is in view. A null is a placeholder that
        // has not loaded yet, so the row draws nothing.
        val item = bookList[index] ?: return
        UserBookListTile(
            item = item,
            onClick = BookListClickAction(onBookListClick, item),
            onLike = BookListLikeAction(onBookListLike, item),
            canLike = canLike
        )
    }
}
