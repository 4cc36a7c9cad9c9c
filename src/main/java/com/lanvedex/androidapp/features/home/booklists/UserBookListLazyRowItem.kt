/*
 * Draws one paged book list as a tile inside a lazy row. The item at the given index is looked up
 * in LazyPagingItems, and clicks and likes are forwarded to the injected callbacks. Tile width
 * comes from the screen width in the Configuration.
 */
package com.lanvedex.androidapp.features.home.booklists

import android.content.res.Configuration
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import com.lanvedex.androidapp.compose.components.UserBookListTile
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.base.model.BookListAdapterModel
import com.lanvedex.base.model.UserBookList
import kotlin.ranges.coerceAtMost
import kotlin.text.toIntOrNull

internal class UserBookListLazyRowItem(
    private val bookLists: LazyPagingItems<BookListAdapterModel>,
    private val canLike: Boolean,
    private val configuration: Configuration,
    private val onBookListClick: (UserBookList) -> Unit,
    private val onBookListLike: (bookListId: Int, isFavourite: Boolean) -> Unit
) {

    /**
     * @param index item index.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Reading an index through LazyPagingItems can be null while the page is still loading. In
        // that case nothing is drawn for this slot.
        bookLists[index]?.let { bookList ->
            UserBookListTile(
                userBookListAdapterModel = bookList,
                onUserBookListClick = { onBookListClick(bookList.userBookList) },
                onUserBookListLike = { isFavourite ->
                    onBookListLike(
                        bookList.userBookList.customBooklistId?.toIntOrNull() ?: 0,
                        isFavourite
                    )
                },
                canLike = canLike,
                tileWidth = (configuration.screenWidthDp.dp - Theme.dimensions.paddingRegular * 2 - 10.dp).coerceAtMost(350.dp)
            )
        }
    }
}
