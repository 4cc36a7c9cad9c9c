/*
 * Opens a user book list by passing the model's userBookList to the supplied click handler as a
 * no-argument function.
 */
package com.lanvedex.androidapp.features.details

import com.lanvedex.base.model.BookListAdapterModel
import com.lanvedex.base.model.UserBookList

private class BookListOpenAction(
    private val onBookListClick: (UserBookList) -> Unit,
    private val model: BookListAdapterModel
) : () -> Unit {
    public override fun invoke() {
        onBookListClick.invoke(model.userBookList)
    }
}
