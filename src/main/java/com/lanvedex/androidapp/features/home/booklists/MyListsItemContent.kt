/*
 * Shows the user's own book lists as one lazy-list item: a UserBookListLazyRow that takes its
 * title from a string resource and gets the paged lists and the click callback.
 */
package com.lanvedex.androidapp.features.home.booklists

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.paging.compose.LazyPagingItems

import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.features.home.booklists.BookListsViewModel.UserBookListType
import com.lanvedex.base.model.BookListAdapterModel
import com.lanvedex.base.model.UserBookList

private class MyListsItemContent(
  private val myLists: LazyPagingItems<BookListAdapterModel>,
  private val onBookListClick: (UserBookList) -> Unit,
  private val onViewAll: (UserBookListType) -> Unit,
) {
  @Composable
  fun LazyItemScope.Content() {
    UserBookListLazyRow(
      title = stringResource(R.string.booklist_my_lists),
      userBookLists = myLists,
      onBookListClick = onBookListClick,
      onViewAllClick = remember(onViewAll) { ViewAllMyListsAction(onViewAll) },
      isFavourite = false,
    )
  }
}
