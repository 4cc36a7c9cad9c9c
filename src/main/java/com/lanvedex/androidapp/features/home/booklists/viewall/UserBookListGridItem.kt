/*
 * Draws one loaded book list as a fixed-width tile inside a lazy grid cell.
 */
package com.lanvedex.androidapp.features.home.booklists.viewall

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import androidx.paging.compose.LazyPagingItems

import com.lanvedex.androidapp.compose.components.UserBookListTile
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.base.model.BookListAdapterModel
import com.lanvedex.base.model.UserBookList

@Composable
fun LazyGridItemScope.UserBookListGridItem(
    index: Int,
    bookLists: LazyPagingItems<BookListAdapterModel>,
    onBookListClick: (UserBookList) -> Unit,
    onBookListLike: (Int, Boolean) -> Unit,
) {
    // Placeholder slots are null, so nothing is drawn until the page loads.
    val gridItem = bookLists[index] ?: return
    // Screen width minus horizontal padding on both sides, capped at 350dp.
    val tileWidth = (LocalConfiguration.current.screenWidthDp.dp - 2 * Theme.dimensions.paddingRegular).coerceAtMost(350.dp)

    // Example width: a 400dp screen with 16dp padding gives 400 − 32 = 368dp, capped to 350dp. The
    // like handler sends the inverse of the item's current liked flag, so a liked list sends
    // false. It pairs that flag with the numeric list id, or 0 when the id is missing or not a
    // number, the same way the grid key does.
    UserBookListTile(
        item = gridItem,
        onClick = {
            onBookListClick(gridItem.userBookList)
        },
        onLike = {
            val listId = gridItem.userBookList.customBooklistId?.toIntOrNull() ?: 0
            val newState = !gridItem.liked
            onBookListLike(listId, newState)
        },
        width = tileWidth,
    )
}
