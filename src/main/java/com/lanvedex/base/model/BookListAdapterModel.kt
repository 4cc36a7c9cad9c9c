/*
 * A user book list as a list row shows it, with whether the customer likes it and its like count.
 */
package com.lanvedex.base.model

data class BookListAdapterModel(
    val userBookList: UserBookList,
    val liked: Boolean,
    val likeCount: Int
) {
    val bookList: BookList
        get() = userBookList
}
