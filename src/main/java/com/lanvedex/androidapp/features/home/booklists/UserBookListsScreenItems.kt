/*
 * Builds the rows of the book-lists screen's lazy list: calling it with a LazyListScope appends a
 * create-list row, a my-lists row, a favorite-lists row, a search row, one row per discover paging
 * item, a discover footer and a bottom spacer, in that order. Everything comes in through the
 * constructor, so one instance carries the paging collections, callbacks and UI state, and every
 * call adds the same layout again. Of the three paging sources, only discoverItems expands into
 * one row per item. The other two are each passed whole to a single row. The click, view-all and
 * like callbacks are shared by every section.
 */
package com.lanvedex.androidapp.features.home.booklists

import android.content.Context
import android.content.res.Configuration

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems

import com.lanvedex.base.model.BookListAdapterModel
import com.lanvedex.base.model.UserBookList

import kotlinx.coroutines.CoroutineScope

internal class UserBookListsScreenItems(
    private val discoverItems: LazyPagingItems<BookListAdapterModel>,
    private val onCheckCreateNewList: () -> Unit,
    private val myLists: LazyPagingItems<BookListAdapterModel>,
    private val onBookListClick: (UserBookList) -> Unit,
    private val onViewAll: (BookListsViewModel.UserBookListType) -> Unit,
    private val myFavoriteLists: LazyPagingItems<BookListAdapterModel>,
    private val state: UserBookListsUIState,
    private val onBookListLike: (bookListId: Int, isCurrentlyLiked: Boolean, userBookListType: BookListsViewModel.UserBookListType) -> Unit,
    private val scope: CoroutineScope,
    private val snackBarHostState: SnackbarHostState,
    private val context: Context,
    private val onSearch: (String) -> Unit,
    private val searchQuery: MutableState<String>,
    private val configuration: Configuration
) : Function1<LazyListScope, Unit> {
    /**
     * Rows show up in the order they are added, so the discover rows always come after the four
     * fixed rows.
     */
    override fun invoke(lazyListScope: LazyListScope) {
        lazyListScope.item {
            CheckCreateNewListItem(onCheckCreateNewList = onCheckCreateNewList)
        }

        lazyListScope.item {
            MyListsItem(
                myLists = myLists,
                onBookListClick = onBookListClick,
                onViewAll = onViewAll
            )
        }

        lazyListScope.item {
            MyFavoriteListsItem(
                myFavoriteLists = myFavoriteLists,
                state = state,
                onBookListClick = onBookListClick,
                onViewAll = onViewAll,
                onBookListLike = onBookListLike,
                scope = scope,
                snackBarHostState = snackBarHostState,
                context = context
            )
        }

        lazyListScope.item {
            SearchItem(onSearch = onSearch, searchQuery = searchQuery)
        }

        // The count is read from itemCount each time this runs, so an empty discover source adds
        // no rows here.
        lazyListScope.items(
            count = discoverItems.itemCount,
            key = DiscoverKey(discoverItems)
        ) { index ->
            DiscoverItems(
                index = index,
                discoverItems = discoverItems,
                state = state,
                configuration = configuration,
                onBookListClick = onBookListClick,
                onBookListLike = onBookListLike,
                scope = scope,
                snackBarHostState = snackBarHostState,
                context = context
            )
        }

        // The footer is added even when there are no discover items.
        lazyListScope.item {
            DiscoverFooter(discoverItems = discoverItems)
        }
        // Bottom spacing below the list
        lazyListScope.item {
            // An empty box with a fixed 50.dp height.
            Box(
                modifier = Modifier
                    .height(50.dp)
            )
        }
    }
}
