/*
 * Draws one paged discover book list as a tile, sizing the card from the screen width. The tile's
 * click is forwarded unchanged. A like goes to onBookListLike with the DISCOVER type when the user
 * is logged in. Otherwise it shows a login-required snackbar in the given coroutine scope.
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

private class DiscoverItemContent(
    private val discoverItems: LazyPagingItems<BookListAdapterModel>,
    private val state: UserBookListsUIState,
    private val configuration: Configuration,
    private val onBookListClick: (UserBookList) -> Unit,
    private val onBookListLike: (Int, Boolean, BookListsViewModel.UserBookListType) -> Unit,
    private val scope: CoroutineScope,
    private val snackBarHostState: SnackbarHostState,
    private val context: Context
): @Composable LazyItemScope.(Int) -> Unit {

    @Composable
    override fun invoke(itemScope: LazyItemScope, index: Int) {

        // get(index) can return null for an entry that is not loaded yet; then this item draws
        // nothing.
        discoverItems.get(index)?.let { booklistAdaptorModel ->

            val isWebLinksEnabled = state.isLoggedIn
            val horizontalPadding = Theme.dimensions.paddingRegular
            // The card spans the screen minus padding on both sides; for a 360dp screen and a 16dp
            // paddingRegular, that is 360 − 32 = 328dp.
            val cardWidth = configuration.screenWidthDp.dp - (horizontalPadding * 2)
            val modifier = Modifier
                .padding(horizontal = Theme.dimensions.paddingRegular)
                .padding(bottom = Theme.dimensions.paddingRegular)

            UserBookListTile(
                bookList = booklistAdaptorModel,
                onClick = { onBookListClick(booklistAdaptorModel.userBookList) },
                onLikeClick = { isLike ->
                    if (state.isLoggedIn) {
                        // The id is parsed the same way as the list key, so a missing or
                        // non-numeric id is sent as 0.
                        val bookListId = booklistAdaptorModel.userBookList.customBooklistId?.toIntOrNull() ?: 0
                        onBookListLike(bookListId, isLike, BookListsViewModel.UserBookListType.DISCOVER)
                    } else {
                        // showSnackbar suspends until the message is dismissed, so it runs in a
                        // coroutine on the given scope instead of in the click handler.
                        scope.launch {
                            snackBarHostState.showSnackbar(context.getString(R.string.login_required_general_message))
                        }
                    }
                },
                modifier = modifier,
                hasLinkToExternalWebsite = true,
                isWebLinksEnabled = isWebLinksEnabled,
                cardWidth = cardWidth
            )
        }
    }
}
