/*
 * Turns a view-all callback into a no-argument function that always asks for the FAVOURITES type.
 */
package com.lanvedex.androidapp.features.home.booklists

import com.lanvedex.androidapp.features.home.booklists.BookListsViewModel.UserBookListType

private class ViewAllFavouritesAction(private val onViewAll: (UserBookListType) -> Unit) :
  () -> Unit {
  override fun invoke() {
    onViewAll(UserBookListType.FAVOURITES)
  }
}
