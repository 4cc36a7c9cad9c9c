/*
 * The rows under the grid of the "view all" book lists screen: a spinner while a page loads, the
 * error text when a load failed, and "no results" when the loaded list is empty.
 */
package com.lanvedex.androidapp.features.home.booklists.viewall

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.base.model.BookListAdapterModel

/**
 * Each composable reads the loadState of the same LazyPagingItems and animates its own row in or
 * out, so the caller can place all three below the grid and their conditions decide which rows
 * show. Refresh covers the first page, append the later ones.
 */
@Composable
internal fun PagingLoadStateItem(bookLists: LazyPagingItems<BookListAdapterModel>) {
    AnimatedVisibility(
        visible = bookLists.loadState.refresh == LoadState.Loading || bookLists.loadState.append == LoadState.Loading,
        enter = expandVertically(),
        exit = shrinkVertically(),
    ) {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) {
            CircularProgressIndicator()
        }
    }
}

@Composable
internal fun PagingErrorItem(bookLists: LazyPagingItems<BookListAdapterModel>) {
    // A failure in either stage shows the same generic message; the error's own text is not used.
    MessageRow(
        visible = bookLists.loadState.refresh is LoadState.Error || bookLists.loadState.append is LoadState.Error,
        text = stringResource(R.string.error_something_went_wrong),
    )
}

@Composable
internal fun EmptyBookListsMessage(bookLists: LazyPagingItems<BookListAdapterModel>) {
    // Requires both stages idle, so nothing shows during the first load or after a failed one,
    // when refresh is Error; e.g. zero items with refresh and append both NotLoading shows it.
    MessageRow(
        visible = bookLists.itemCount == 0 && bookLists.loadState.refresh is LoadState.NotLoading &&
            bookLists.loadState.append is LoadState.NotLoading,
        text = stringResource(R.string.no_results_found),
    )
}

@Composable
private fun MessageRow(visible: Boolean, text: String) {
    // Both message rows share the vertical expand and shrink animation and the bold, centred text.
    AnimatedVisibility(visible = visible, enter = expandVertically(), exit = shrinkVertically()) {
        Row(
            modifier = Modifier.padding(vertical = Theme.dimensions.paddingRegular).fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
        ) {
            Text(text = text, style = Theme.typography.bold, color = Theme.colors.text)
        }
    }
}
