/*
 * Renders one discover-feed book list as a full-width tile, taking the item at a given index from
 * paged data. The class is built once with the paging items, UI state, screen configuration,
 * callbacks and a coroutine scope with a snackbar host, then invoked once per list index. A like
 * reaches the supplied handler, tagged with the DISCOVER type, only while the user is logged in.
 * Otherwise a login-required snackbar is shown instead.
 */
package com.lanvedex.androidapp.features.home.booklists

import android.content.Context
import android.content.res.Configuration
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.UserBookListTile
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.base.model.BookListAdapterModel
import com.lanvedex.base.model.UserBookList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class UserBookListsDiscoverItem(
    private val discoverItems: LazyPagingItems<BookListAdapterModel>,
    private val state: UserBookListsUIState,
    private val configuration: Configuration,
    private val onBookListClick: (UserBookList) -> Unit,
    private val onBookListLike: (Int, Boolean, BookListsViewModel.UserBookListType) -> Unit,
    private val scope: CoroutineScope,
    private val snackBarHostState: SnackbarHostState,
    private val context: Context
    ) {

    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        // Reading an index from LazyPagingItems also tells Paging which items are being accessed,
        // which can trigger the next page load. A null entry (not yet loaded) draws nothing.
        discoverItems[index]?.let {
            // This login check decides whether like controls appear. The like handler below checks
            // again when it fires rather than reusing this value.
            val showLikes = state.isLoggedIn()
            // The tile spans the screen minus the padding on both sides, e.g. 360dp width with
            // 16dp padding gives 360 - 32 = 328dp.
            val avatarWidth = configuration.screenWidthDp.dp - Theme.dimensions.paddingRegular * 2

            // The modifier pads horizontally and adds a bottom gap of the same size, so stacked
            // tiles are separated without a gap above the first one.
            UserBookListTile(
                bookList = it,
                onClick = { onBookListClick(it.userBookList) },
                onBookListLike = { like: Boolean ->
                    if (state.isLoggedIn()) {
                        // A missing or non-numeric list id is sent as 0
                        onBookListLike(it.userBookList.customBooklistId?.toIntOrNull() ?: 0, like, BookListsViewModel.UserBookListType.DISCOVER)
                    } else {
                        // showSnackbar suspends until the snackbar is dismissed, so it runs in a
                        // launched coroutine and the click callback returns at once.
                        scope.launch {
                            snackBarHostState.showSnackbar(context.getString(R.string.login_required_general_message))
                        }
                    }
                },
                modifier = Modifier
                    .padding(
                        horizontal = Theme.dimensions.paddingRegular,
                        vertical = 0.dp
                    )
                    .padding(
                        bottom = Theme.dimensions.paddingRegular
                    ),
                showAvatars = true,
                showLikes = showLikes,
                avatarWidth = avatarWidth
            )
        }
    }
}
