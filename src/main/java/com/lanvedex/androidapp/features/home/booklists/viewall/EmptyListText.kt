/*
 * Shows a centred, bold one-line message for a paged book-list grid that has nothing to show. The
 * text is picked from the paging load states each time it composes. If either the refresh or the
 * append load failed, it shows the error text. Otherwise it shows the no-results text. It is an
 * extension on AnimatedVisibilityScope, so it can only be called inside AnimatedVisibility
 * content, which is how EmptyListVisibility calls it.
 */
package com.lanvedex.androidapp.features.home.booklists.viewall

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.base.model.BookListAdapterModel

class EmptyListText(
    private val bookLists: LazyPagingItems<BookListAdapterModel>,
) {

    @Composable
    fun AnimatedVisibilityScope.Content() {
        Row(
            modifier = Modifier
                .padding(vertical = Theme.dimensions.paddingRegular)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top,
        ) {
            // An Error in either state wins over the empty case. An error only in the prepend
            // state still shows the no-results text.
            val text = stringResource(
                id = if (bookLists.loadState.refresh is LoadState.Error ||
                    bookLists.loadState.append is LoadState.Error
                ) {
                    R.string.error_something_went_wrong
                } else {
                    R.string.no_results_found
                },
            )
            Text(
                text = text,
                style = Theme.typography.bold,
                color = Theme.colors.text,
            )
        }
    }
}
