/*
 * Shows a centred circular progress indicator as a grid item while the book lists are loading,
 * expanding in and shrinking out vertically through the ColumnScope passed in. It is the
 * counterpart of EmptyListVisibility: both read the same refresh and append states, so at most one
 * of the two is visible at a time.
 */
package com.lanvedex.androidapp.features.home.booklists.viewall

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.lanvedex.base.model.BookListAdapterModel

class LoadingVisibility(
    private val columnScope: ColumnScope,
    private val bookLists: LazyPagingItems<BookListAdapterModel>,
) {

    @Composable
    fun LazyGridItemScope.Item() {
        columnScope.AnimatedVisibility(
            visible = bookLists.loadState.refresh == LoadState.Loading ||
                bookLists.loadState.append == LoadState.Loading,
            enter = expandVertically(),
            exit = shrinkVertically(),
            content = {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                ) {
                    CircularProgressIndicator()
                }
            },
        )
    }
}
