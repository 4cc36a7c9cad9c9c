/*
 * Draws one row of a paged book-list as a tile in a lazy list and passes its taps and likes to the
 * callbacks given at construction. The list calls invoke once per visible index.
 */
package com.lanvedex.androidapp.features.profile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems
import com.lanvedex.androidapp.compose.components.UserBookListTile
import com.lanvedex.base.model.BookListAdapterModel
import com.lanvedex.base.model.UserBookList

class BookListItemContent(
    private val bookList: LazyPagingItems<BookListAdapterModel>,
    private val canLike: Boolean,
    private val onBookListClick: (UserBookList) -> Unit,
    private val onBookListLike: (bookListId: Int, isLiked: Boolean) -> Unit,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Indexing LazyPagingItems also tells paging which items are in use. A placeholder that is
        // not yet loaded is null, and then nothing is drawn.
        val vm = bookList[index] ?: return
        UserBookListTile(
            item = vm,
            onClick = { onBookListClick(vm.userBookList) },
            onLike = {
                // A missing or non-numeric list id is reported as 0
                val listId = vm.userBookList.customBooklistId?.toIntOrNull() ?: 0
                onBookListLike(listId, it)
            },
            canLike = canLike
        )
    }
}
