/*
 * Reports the progress of adding a book to a list: loading, idle, failure with a message, or
 * success.
 */
package com.lanvedex.base.model

sealed class BookListAddBookState {
    object Loading : BookListAddBookState()
    object Idle : BookListAddBookState()
    data class Failure(val message: String): BookListAddBookState()
    object Success: BookListAddBookState()
}
