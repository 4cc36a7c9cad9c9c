/*
 * Draws one book-list tile at a given grid index and passes its click and like taps to the
 * callbacks given at construction.
 */
package com.lanvedex.androidapp.features.home.booklists.viewall

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import com.lanvedex.androidapp.compose.components.UserBookListTile
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.base.model.BookListAdapterModel
import com.lanvedex.base.model.UserBookList
import kotlin.text.toIntOrNull

class UserBookListItemContent(
    private val bookLists: LazyPagingItems<BookListAdapterModel>,
    private val onBookListClick: (UserBookList) -> Unit,
    private val onBookListLike: (customBooklistId: Int, like: Boolean) -> Unit,
) {

    @Composable
    fun LazyGridItemScope.Item(index: Int) {
        // Reading an index from LazyPagingItems also lets paging load more items near it. The
        // result is null for a placeholder, and then nothing is drawn.
        val bookList = bookLists[index]

        bookList?.let {
            val configuration = LocalConfiguration.current
            // Tile width is the screen width minus regular padding on both sides, capped at 350dp.
            // For example, a 411dp screen with 16dp padding gives 379dp, which is capped to 350dp.
            val maxWidth =
                (configuration.screenWidthDp.dp - Theme.dimensions.paddingRegular.times(2))
                    .coerceAtMost(maximumValue = 350.dp)

            UserBookListTile(
                item = bookList,
                onClick = {
                    onBookListClick(bookList.userBookList)
                },
                onLike = {
                    onBookListLike(
                        bookList.userBookList.customBooklistId?.toIntOrNull() ?: 0,
                        !bookList.liked,
                    )
                },
                width = maxWidth,
            )
        }
    }
}
