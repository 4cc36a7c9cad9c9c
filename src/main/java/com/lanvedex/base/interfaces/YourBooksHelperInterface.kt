/*
 * Contract for the user's book list: adding books, stamping and reading per-book interaction times
 * by id, sorting by those times, and checking membership in the list or listen history.
 */
package com.lanvedex.base.interfaces

import com.lanvedex.base.model.Book

interface YourBooksHelperInterface {
    fun addBook(book: Book?): Boolean
    fun sortYourBooksListWithInteractionTime()
    fun addBookInteractionTimeStamp(bookId: Int)
    fun getBookInteractionTimeStamp(bookId: Int): Long
    fun isInYourBooks(book: Book?): Boolean
    fun isInListenHistory(book: Book?): Boolean
}
