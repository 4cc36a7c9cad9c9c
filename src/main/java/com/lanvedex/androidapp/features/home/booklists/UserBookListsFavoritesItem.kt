/*
 * Renders the favourites section as a header plus a horizontal row of book lists from paged data,
 * with a view-all action and like handling. Each callback handed to the row adds the FAVOURITES
 * type before forwarding to the shared handlers. While the user is logged out, like controls are
 * hidden, and a like that still arrives shows a login-required snackbar instead of reaching the
 * handler.
 */
package com.lanvedex.androidapp.features.home.booklists

import android.content.Context
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.paging.compose.LazyPagingItems
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.base.model.BookListAdapterModel
import com.lanvedex.base.model.UserBookList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class UserBookListsFavoritesItem(
    private val myFavoriteLists: LazyPagingItems<BookListAdapterModel>,
    private val state: UserBookListsUIState,
    private val onBookListClick: (UserBookList) -> Unit,
    private val onViewAll: (BookListsViewModel.UserBookListType) -> Unit,
    private val onBookListLike: (Int, Boolean, BookListsViewModel.UserBookListType) -> Unit,
    private val scope: CoroutineScope,
    private val snackBarHostState: SnackbarHostState,
    private val context: Context
) {

    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope) {
        // itemCount counts only the items loaded so far. With none loaded, the top gap is skipped,
        // but the row below is still composed.
        if (myFavoriteLists.itemCount > 0) {
            Spacer(modifier = Modifier.height(Theme.dimensions.paddingRegular))
        }

        UserBookListLazyRow(
            header = stringResource(R.string.booklist_favourited_list),
            bookLists = myFavoriteLists,
            onBookListClick = onBookListClick,
            onViewAll = remember(onViewAll) {
                {
                    // remember keyed on onViewAll keeps the same lambda across recompositions
                    // until the handler itself changes.
                    onViewAll(BookListsViewModel.UserBookListType.FAVOURITES)
                }
            },
            onBookListLike = { customListId: Int, like: Boolean ->
                if (state.isLoggedIn()) {
                    // Here the row already supplies the list id as an Int, so no string parsing
                    // happens at this level.
                    onBookListLike(customListId, like, BookListsViewModel.UserBookListType.FAVOURITES)
                } else {
                    // showSnackbar is a suspend call, so it is launched in the caller's scope
                    // rather than run inside the click callback.
                    scope.launch {
                        snackBarHostState.showSnackbar(context.getString(R.string.login_required_general_message))
                    }
                }
            },
            showLikes = state.isLoggedIn(),
            showAvatars = true
        )
    }
}
