package com.lanvedex.androidapp.usecase

import com.lanvedex.androidapp.helpers.YourBookHelper
import com.lanvedex.base.model.Book
import javax.inject.Inject

/**
 * Adds a book to the user's book list
 */
class AddBookToUserBooksUseCase @Inject constructor(
    private val yourBookHelper: YourBookHelper,
) {
    /**
     * Returns whatever YourBookHelper.addBook returns, so callers see its result unchanged.
     */
    operator fun invoke(book: Book) = yourBookHelper.addBook(book)
}
