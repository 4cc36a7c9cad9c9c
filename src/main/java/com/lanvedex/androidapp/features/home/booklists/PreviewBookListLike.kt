/*
 * A like callback that takes an id, a favorite flag and a list type, and ignores all three.
 */
package com.lanvedex.androidapp.features.home.booklists

private object PreviewBookListLike : (Int, Boolean, BookListsViewModel.UserBookListType) -> Unit {
    override fun invoke(
        id: Int,
        favorite: Boolean,
        userBookListType: BookListsViewModel.UserBookListType,
    ) {
    }
}
