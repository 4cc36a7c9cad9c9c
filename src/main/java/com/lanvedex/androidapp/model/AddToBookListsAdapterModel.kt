/*
 * Pairs a user book list with a mutable added flag and a fixed lock flag.
 */
package com.lanvedex.androidapp.model

import com.lanvedex.base.model.UserBookList

data class AddToBookListsAdapterModel(
    val userBookList: UserBookList,
    var bookAdded: Boolean,
    val isLocked: Boolean
) {
    /**
     * isLocked copies the starting bookAdded value, so a list that already holds the book starts
     * locked, and later changes to bookAdded never alter it.
     */
    constructor(userBookList: UserBookList, bookAdded: Boolean) : this(userBookList, bookAdded, bookAdded)
}
