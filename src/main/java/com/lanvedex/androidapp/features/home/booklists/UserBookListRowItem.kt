/*
 * Draws one row of a lazy list of paged user book lists as a tile sized to the screen. Clicks and
 * likes on the tile go through per-model action objects, which forward them to the callbacks given
 * here. The lazy list calls this with each index, and a row whose page data has not arrived draws
 * nothing.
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

private class UserBookListRowItem(
    private val bookLists: LazyPagingItems<BookListAdapterModel>,
    private val canLike: Boolean,
    private val configuration: Configuration,
    private val onBookListClick: (UserBookList) -> Unit,
    private val onBookListLike: (Int, Boolean) -> Unit,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // Indexing the paged items returns null for a placeholder, so nothing is emitted for it.
        // The access also tells paging that this position was reached, which can start a load.
        bookLists[index]?.let { bookListModel ->
            // Screen width minus horizontal padding and a small gap, capped at 350dp
            val tileWidth =
                (configuration.screenWidthDp.dp - Theme.dimensions.paddingRegular * 2 - 10.dp)
                    .coerceAtMost(350.dp)
            // New action objects are created on each composition, each bound to this row's model.
            UserBookListTile(
                bookListModel = bookListModel,
                onTileClickAction = UserBookListClickAction(onBookListClick, bookListModel),
                favoriteListener = UserBookListLikeAction(onBookListLike, bookListModel),
                canLike = canLike,
                tileWidth = tileWidth,
            )
        }
    }
}
