/*
 * Turns a two-argument like callback into one that checks the login state on every tap. Logged-in
 * taps are forwarded with the FAVOURITES list type. Otherwise a login snackbar is launched in the
 * given scope, so invoke itself never suspends.
 */
package com.lanvedex.androidapp.features.home.booklists

import android.content.Context

import androidx.compose.material3.SnackbarHostState

import com.lanvedex.androidapp.features.home.booklists.BookListsViewModel.UserBookListType

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class BookListLikeAction(
  private val state: UserBookListsUIState,
  private val onBookListLike: (Int, Boolean, UserBookListType) -> Unit,
  private val scope: CoroutineScope,
  private val snackBarHostState: SnackbarHostState,
  private val context: Context,
) : (Int, Boolean) -> Unit {
  override fun invoke(bookListId: Int, isFavourite: Boolean) {
    // Logged-out users get a login prompt instead of a like.
    if (state.isLoggedIn) {
      // The list type is always FAVOURITES, whichever id or flag arrives.
      onBookListLike(bookListId, isFavourite, UserBookListType.FAVOURITES)
    } else scope.launch { ShowLoginSnackbarAction(snackBarHostState, context).invoke() }
  }
}
