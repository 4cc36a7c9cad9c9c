/*
 * Shows an animated loading row at the end of the paged discover list while pages are loading.
 */
package com.lanvedex.androidapp.features.home.booklists

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems

import com.lanvedex.base.model.BookListAdapterModel

private class LoadingIndicatorItem(
    private val discoverItems: LazyPagingItems<BookListAdapterModel>
): @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // The row is visible while either a refresh or an append is in the Loading state. Prepend
        // loading is not checked. The row expands vertically when it appears and shrinks when it
        // hides.
        AnimatedVisibility(
            visible = (discoverItems.loadState.refresh == LoadState.Loading || discoverItems.loadState.append == LoadState.Loading),
            enter = expandVertically(),
            exit = shrinkVertically(),
            content = loadingIndicatorContent
        )
    }
}
