/*
 * Reports a like toggle for a book list, pairing the new liked flag with the list's numeric id.
 */
package com.lanvedex.androidapp.features.details

import com.lanvedex.base.model.BookListAdapterModel

private class BookListLikeAction(
    private val onBookListLike: (Int, Boolean) -> Unit,
    private val model: BookListAdapterModel
) : (Boolean) -> Unit {
    public override fun invoke(liked: Boolean) {
        // A null or non-numeric id such as "abc" becomes 0, while "42" becomes 42.
        val id: Int = model.userBookList.customBooklistId?.toIntOrNull() ?: 0
        onBookListLike.invoke(id, liked)
    }
}
