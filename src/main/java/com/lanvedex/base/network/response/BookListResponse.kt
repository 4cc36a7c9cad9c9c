/*
 * Reply of the book-list endpoints (booklist/saved, booklist/familySaved, community/getCustomBooklist,
 * community/addEditCustomBooklist): a page of books keyed by position and, for a user list, the
 * list itself.
 */
package com.lanvedex.base.network.response

import com.lanvedex.base.model.Book
import com.lanvedex.base.model.UserBookList

data class BookListResponse(
    val books: Map<String, Book>?,
    val totalBooks: String?,
    val booklist: UserBookList?,
    override val message: String?
) : Messageable
