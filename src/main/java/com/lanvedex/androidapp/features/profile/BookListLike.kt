/*
 * Binds a like callback to one row's model; invoking it with the new liked flag also forwards that
 * list's numeric id.
 */
package com.lanvedex.androidapp.features.profile

import com.lanvedex.base.model.BookListAdapterModel

internal class BookListLike(
    private val onBookListLike: (Int, Boolean) -> Unit,
    private val model: BookListAdapterModel,
) : (Boolean) -> Unit {
    override fun invoke(liked: Boolean) {
        // A missing or non-numeric list id is reported as 0.
        onBookListLike(model.bookList.customBooklistId?.toIntOrNull() ?: 0, liked)
    }
}
