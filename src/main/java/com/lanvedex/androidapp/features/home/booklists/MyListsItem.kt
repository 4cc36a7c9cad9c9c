/*
 * Renders the user's own book lists as a horizontal UserBookListLazyRow item. It passes through
 * the paged lists and the click callback. It also fixes the list type reported by the view-all
 * action.
 */
package com.lanvedex.androidapp.features.home.booklists

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.paging.compose.LazyPagingItems
import com.lanvedex.androidapp.app.R
import com.lanvedex.base.model.BookListAdapterModel
import com.lanvedex.base.model.UserBookList

internal class MyListsItem(
    private val myLists: LazyPagingItems<BookListAdapterModel>,
    private val onBookListClick: (UserBookList) -> Unit,
    private val onViewAll: (BookListsViewModel.UserBookListType) -> Unit
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The title comes from a resource resolved during composition.
        UserBookListLazyRow(
            title = stringResource(R.string.booklist_my_lists),
            bookLists = myLists,
            onBookListClick = onBookListClick,
            onViewAll = { onViewAll(BookListsViewModel.UserBookListType.MY_LIST) },
            showLikes = false
        )
    }
}
