/*
 * Carries a book list in one of three forms (list id, loaded UserBookList, or plain books); each
 * secondary constructor sets one form and leaves the rest null.
 */
package com.lanvedex.base.model.ui

import com.lanvedex.base.model.Book
import com.lanvedex.base.model.UserBookList

data class BookListDetailsUIModel(
    val bookListId: Int?,
    val userBookList: UserBookList?,
    val books: List<Book>? = null
) {
    constructor(bookListId: Int) : this(bookListId, null)
    constructor(userBookList: UserBookList) : this(null, userBookList)
    constructor() : this(null, null)
    constructor(books: List<Book>) : this(null, null, books)
}
