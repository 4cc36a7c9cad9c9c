/*
 * Binds one book list model to a click callback so a tile can fire it with no arguments. When
 * fired, it passes that model's user book list to the callback.
 */
package com.lanvedex.androidapp.features.home.booklists

import com.lanvedex.base.model.BookListAdapterModel
import com.lanvedex.base.model.UserBookList

private class UserBookListClickAction(private val onBookListClick: (UserBookList) -> Unit, private val model: BookListAdapterModel) : () -> Unit {
    override fun invoke() {
        onBookListClick.invoke(model.userBookList)
    }
}
