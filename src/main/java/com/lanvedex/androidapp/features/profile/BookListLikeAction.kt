/*
 * Turns a like toggle into a call that carries the row's list id and its new like state.
 */
package com.lanvedex.androidapp.features.profile

import com.lanvedex.base.model.BookListAdapterModel

internal class BookListLikeAction(
    private val onBookListLike: (Int, Boolean) -> Unit,
    private val model: BookListAdapterModel
) : Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
        // A null or non-numeric customBooklistId becomes 0.
        onBookListLike(model.userBookList.customBooklistId?.toIntOrNull() ?: 0, value)
    }
}
