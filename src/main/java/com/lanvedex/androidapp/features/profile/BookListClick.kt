/*
 * Wraps a book-list click callback with one row's model, so invoking it passes that row's
 * BookList.
 */
package com.lanvedex.androidapp.features.profile

import com.lanvedex.base.model.BookList
import com.lanvedex.base.model.BookListAdapterModel

internal class BookListClick(
    private val onBookListClick: (BookList) -> Unit,
    private val model: BookListAdapterModel,
) : () -> Unit {
    override fun invoke() {
        onBookListClick(model.bookList)
    }
}
