package com.lanvedex.base.model

import com.lanvedex.base.network.response.BookListResponse

/**
 * States of the list details screen: loading, failure with a message, viewing a BookList with a
 * didCreateList flag, editing a response, or creating from books.
 */
sealed class BookListDetailsState {
    object Loading: BookListDetailsState()
    data class Failure(val message: String): BookListDetailsState()
    data class View(val data: BookList, val didCreateList: Boolean): BookListDetailsState()
    data class Edit(val data: BookListResponse): BookListDetailsState()
    data class Create(val books: List<Book>): BookListDetailsState()
}
