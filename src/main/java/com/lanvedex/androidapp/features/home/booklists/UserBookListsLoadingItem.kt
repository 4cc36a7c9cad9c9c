/*
 * Shows a centred progress bar in a list slot while the paged discover data is loading its first
 * or next page. It expands into view vertically and shrinks away when loading ends.
 */
package com.lanvedex.androidapp.features.home.booklists

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.lanvedex.base.model.BookListAdapterModel

class UserBookListsLoadingItem(
    private val discoverItems: LazyPagingItems<BookListAdapterModel>
) {

    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope) {
        // Only refresh and append are checked, so a prepend load shows no bar. Reading loadState
        // here recomposes this slot whenever either state changes.
        AnimatedVisibility(
            visible = discoverItems.loadState.refresh == LoadState.Loading ||
                    discoverItems.loadState.append == LoadState.Loading,
            enter = expandVertically(),
            exit = shrinkVertically()
        ) {
            // The fixed 48dp height is the size that expandVertically grows to and
            // shrinkVertically collapses from.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                contentAlignment = Alignment.Center
            ) {
                LoadingProgressBar()
            }
        }
    }
}
