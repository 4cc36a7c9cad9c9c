/*
 * Wraps a book-list row as a no-argument click handler that passes the row's UserBookList to the
 * callback when invoked.
 */
package com.lanvedex.androidapp.features.profile

import com.lanvedex.base.model.BookListAdapterModel
import com.lanvedex.base.model.UserBookList

internal class BookListClickAction(
    private val onBookListClick: (UserBookList) -> Unit,
    private val model: BookListAdapterModel
) : Function0<Unit> {
    override fun invoke() = onBookListClick(model.userBookList)
}
