/*
 * Turns a view-all callback into a no-argument function that always asks for the MY_LIST type.
 */
package com.lanvedex.androidapp.features.home.booklists

import com.lanvedex.androidapp.features.home.booklists.BookListsViewModel.UserBookListType

private class ViewAllMyListsAction(private val onViewAll: (UserBookListType) -> Unit) : () -> Unit {
  override fun invoke() {
    onViewAll(UserBookListType.MY_LIST)
  }
}
