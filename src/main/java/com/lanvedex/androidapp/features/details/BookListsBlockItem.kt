/*
 * Draws one row of a paged block of book lists as a tile. A click passes the whole list to
 * onBookListClick. A like passes the list id and the new like state to onBookListLike, but only
 * when canLike lets the tile offer liking.
 */
package com.lanvedex.androidapp.features.details

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems
import com.lanvedex.androidapp.compose.components.UserBookListTile
import com.lanvedex.base.model.BookListAdapterModel
import com.lanvedex.base.model.UserBookList

class BookListsBlockItem(
    private val bookLists: LazyPagingItems<BookListAdapterModel>,
    private val canLike: Boolean,
    private val onBookListClick: (UserBookList) -> Unit,
    private val onBookListLike: (bookListId: Int, isLike: Boolean) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // get(index) is null while the page holding this index is still loading, so nothing is
        // drawn for that row. Reading by index also tells the paging source which rows are in
        // view.
        bookLists.get(index)?.let { bookList ->
            UserBookListTile(
                item = bookList,
                onClick = { onBookListClick(bookList.userBookList) },
                onLike = { like ->
                    // A missing or non-numeric list id is reported as 0
                    onBookListLike(
                        bookList.userBookList.customBooklistId
                            ?.toIntOrNull() ?: 0,
                        like,
                    )
                },
                canLike = canLike,
            )
        }
    }
}
