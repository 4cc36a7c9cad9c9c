/*
 * Book-list callback that accepts any user book list and discards it.
 */
package com.lanvedex.androidapp.features.home.booklists.viewall

import com.lanvedex.base.model.UserBookList

internal object PreviewUserBookListCallback : (UserBookList) -> Unit {

    override fun invoke(bookList: UserBookList)   = Unit
}
