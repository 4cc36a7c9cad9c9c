/*
 * Binds a book list model to a like callback, turning the tile's single liked flag into a call
 * with both the list id and the flag.
 */
package com.lanvedex.androidapp.features.home.booklists

import com.lanvedex.base.model.BookListAdapterModel

private class UserBookListLikeAction(private val onBookListLike: (Int, Boolean) -> Unit, private val model: BookListAdapterModel) : (Boolean) -> Unit {
    override fun invoke(liked: Boolean) {
        // A missing or non-numeric id is sent as 0.
        onBookListLike.invoke(model.userBookList.customBooklistId?.toIntOrNull() ?: 0, liked)
    }
}
