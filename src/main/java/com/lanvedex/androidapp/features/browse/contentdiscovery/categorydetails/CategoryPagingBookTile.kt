/*
 * Renders one book tile of the paged grid by index, with the rating hidden and clicks passed to
 * onBookClick.
 */
package com.lanvedex.androidapp.features.browse.contentdiscovery.categorydetails

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems

import com.lanvedex.androidapp.compose.components.BookTile
import com.lanvedex.base.model.ui.BookTileUIModel

private class CategoryPagingBookTile(
    private val items: LazyPagingItems<BookTileUIModel>,
    private val onBookClick: (Int) -> Unit,
) : @Composable LazyGridItemScope.(Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        // Reading LazyPagingItems by index can start loading more pages. A null result is a
        // placeholder that is not loaded yet, so that slot draws nothing.
        val item = items[index] ?: return
        BookTile(
            uiModel = item,
            showRating = false,
            onBookClick = onBookClick,
        )
    }
}
