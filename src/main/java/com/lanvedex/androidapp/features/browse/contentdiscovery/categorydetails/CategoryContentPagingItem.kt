/*
 * Renders one paged book tile inside a lazy grid, reading the tile from LazyPagingItems by index
 * and passing taps to onBookClick.
 */
package com.lanvedex.androidapp.features.browse.contentdiscovery.categorydetails

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems
import com.lanvedex.androidapp.compose.components.BookTile
import com.lanvedex.base.model.ui.BookTileUIModel

internal class CategoryContentPagingItem(
    private val items: LazyPagingItems<BookTileUIModel>,
    private val onBookClick: (Int) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        with(scope) {
            // Indexing LazyPagingItems can trigger loading of further pages, and a null entry that
            // is not yet loaded renders nothing.
            val item = items[index] ?: return
            BookTile(
                tile = item,
                shouldDisplayHeartButton = false,
                onBookClick = onBookClick,
            )
        }
    }
}
