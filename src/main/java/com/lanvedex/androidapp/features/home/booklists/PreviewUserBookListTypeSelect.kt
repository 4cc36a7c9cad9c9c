/*
 * A list-type selection callback that ignores the user book list type it is given.
 */
package com.lanvedex.androidapp.features.home.booklists

private object PreviewUserBookListTypeSelect : (BookListsViewModel.UserBookListType) -> Unit {
    override fun invoke(userBookListType: BookListsViewModel.UserBookListType) {
    }
}
