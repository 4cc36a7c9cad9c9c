/*
 * Shows the empty-state message as a grid item that expands in and shrinks out vertically. It
 * calls the ColumnScope form of AnimatedVisibility through the scope passed in.
 */
package com.lanvedex.androidapp.features.home.booklists.viewall

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.lanvedex.base.model.BookListAdapterModel

class EmptyListVisibility(
    private val columnScope: ColumnScope,
    private val bookLists: LazyPagingItems<BookListAdapterModel>,
) {

    @Composable
    fun LazyGridItemScope.Item() {
        columnScope.AnimatedVisibility(
            visible = bookLists.loadState.refresh !is LoadState.Loading &&
                bookLists.loadState.append !is LoadState.Loading &&
                bookLists.itemCount == 0,
            enter = expandVertically(),
            exit = shrinkVertically(),
            content = {
                EmptyListText(bookLists = bookLists).apply {
                    Content()
                }
            },
        )
    }
}
