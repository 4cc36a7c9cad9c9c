/*
 * Shows the favourited book lists as one lazy-list item: an optional spacer, then a
 * UserBookListLazyRow with click, view-all and like callbacks. Likes go through
 * BookListLikeAction, which uses the scope, snackbar host and context to prompt logged-out users
 * instead of forwarding the like.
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
import com.lanvedex.androidapp.features.home.booklists.BookListsViewModel.UserBookListType
import com.lanvedex.base.model.BookListAdapterModel
import com.lanvedex.base.model.UserBookList

import kotlinx.coroutines.CoroutineScope

private class FavouriteListsItemContent(
  private val myFavoriteLists: LazyPagingItems<BookListAdapterModel>,
  private val state: UserBookListsUIState,
  private val onBookListClick: (UserBookList) -> Unit,
  private val onViewAll: (UserBookListType) -> Unit,
  private val onBookListLike: (Int, Boolean, UserBookListType) -> Unit,
  private val scope: CoroutineScope,
  private val snackBarHostState: SnackbarHostState,
  private val context: Context,
) {
  @Composable
  fun LazyItemScope.Content() {
    // The gap appears only once at least one favourite is loaded, so an empty or not yet loaded
    // source adds no space above the row.
    if (myFavoriteLists.itemCount > 0) {
      Spacer(Modifier.height(Theme.dimensions.paddingRegular))
    }

    UserBookListLazyRow(
      title = stringResource(R.string.booklist_favourited_list),
      userBookLists = myFavoriteLists,
      onBookListClick = onBookListClick,
      onViewAllClick = remember(onViewAll) { ViewAllFavouritesAction(onViewAll) },
      onBookListLike = BookListLikeAction(state, onBookListLike, scope, snackBarHostState, context),
      isFavourite = state.isLoggedIn,
      hasMoreItems = true,
    )
  }
}
