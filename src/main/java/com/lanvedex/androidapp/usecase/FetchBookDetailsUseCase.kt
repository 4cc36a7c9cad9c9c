/*
 * Loads one book's details from the book service on the IO dispatcher and returns a Result, so
 * callers get either a Book or a failure and never a thrown exception.
 */
package com.lanvedex.androidapp.usecase

import com.lanvedex.base.model.Book
import com.lanvedex.base.modules.IoDispatcher
import com.lanvedex.base.network.BookService
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import javax.inject.Inject

class FetchBookDetailsUseCase @Inject constructor(
    private val bookService: BookService,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) {
    suspend operator fun invoke(
        bookId: Int
    ): Result<Book> = runCatching {
        // runCatching wraps this block's Result in another Result, and getOrElse below unwraps it,
        // so a thrown network or parsing error becomes a plain failure.
        withContext(ioDispatcher) {
            val response = bookService.getBookDetails(bookId)
            if (response.isSuccess && response.data != null) {
                val book = Book(
                    response.data!!,
                    false,
                    false
                )
                Result.success(book)
            } else {
                // An unsuccessful response or a null payload ends here, and the message stays
                // empty when the payload is null.
                Result.failure(Throwable(response.data?.message ?: ""))
            }
        }
    }.getOrElse { Result.failure(it) }
}
