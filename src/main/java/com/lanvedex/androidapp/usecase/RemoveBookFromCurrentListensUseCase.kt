/*
 * Asks the book service, on the IO dispatcher, to remove a book from the current listens list, and
 * wraps the outcome in a Result instead of throwing.
 */
package com.lanvedex.androidapp.usecase

import com.lanvedex.base.modules.IoDispatcher
import com.lanvedex.base.network.BookService
import com.lanvedex.base.network.response.EmptyResponse
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class RemoveBookFromCurrentListensUseCase @Inject constructor(
    private val bookService: BookService,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) {

    suspend operator fun invoke(
        bookId: Int,
    ): Result<EmptyResponse?> = withContext(ioDispatcher) {
        try {
            val apiResponse = bookService.removeBookFromCurrentListens(bookId = bookId)
            if (apiResponse.isSuccess()) {
                Result.success(apiResponse.data)
            } else {
                // A non-success response becomes a failure whose message is the response's
                // message, or an empty string when the data or its message is null.
                Result.failure(Throwable(apiResponse.data?.message ?: ""))
            }
        } catch (t: Throwable) {
            // Any Throwable thrown by the call is returned as a failure, so callers only inspect
            // the Result.
            Result.failure(t)
        }
    }
}
