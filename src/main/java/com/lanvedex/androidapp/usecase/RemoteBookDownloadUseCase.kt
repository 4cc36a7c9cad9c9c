/*
 * Fetches a book by ID and, when the fetch succeeds, adds it to the local library helper and then
 * notifies the application.
 */
package com.lanvedex.androidapp.usecase

import com.lanvedex.androidapp.helpers.YourBookHelper
import com.lanvedex.base.interfaces.ApplicationInterface

import javax.inject.Inject

/**
 * Downloads and adds a book to the user's library.
 *
 * Uses FetchBookDetailsUseCase to get book details,
 * then adds the book to the library if fetching succeeds.
 *
 * This is a convenience wrapper that combines fetching a book by ID and adding it to the library.
 */
class RemoteBookDownloadUseCase @Inject constructor(
    private val fetchBookDetailsUseCase: FetchBookDetailsUseCase,
    private val yourBookHelper: YourBookHelper,
    private val application: ApplicationInterface
) {
    suspend operator fun invoke(bookId: Int) {
        val result = fetchBookDetailsUseCase(bookId)

        // A failed fetch skips this block, and the application is told only when addBook returns
        // true.
        result.getOrNull()?.let { book ->
            // Add the book to the library
            val added = yourBookHelper.addBook(book)
            if (added) {
                application.addToLibrary(book)
            }
        }

        // Failures are only printed, and invoke returns Unit either way, so callers cannot tell
        // success from failure.
        result.exceptionOrNull()?.printStackTrace()
    }
}
