/*
 * Fetches a book's media URLs from BookService on the IO dispatcher and returns the outcome as a
 * Result instead of throwing.
 */
package com.lanvedex.androidapp.usecase

import com.lanvedex.base.modules.IoDispatcher
import com.lanvedex.base.network.BookService
import com.lanvedex.base.network.response.BookMediaUrlsResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import javax.inject.Inject

class GetBookMediaUrlsUseCase @Inject constructor(
    private val bookService: BookService,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) {
    suspend operator fun invoke(bookId: Int): Result<BookMediaUrlsResponse> = withContext(ioDispatcher) {
        try {
            val response = bookService.getBookMediaUrls(bookId)

            // Success needs both the flag and a body, so a successful flag with null data still
            // becomes a failure.
            if ( response.isSuccess && response.data != null ) {
                Result.success(response.data)
            } else {
                // When data is null the exception message is empty.
                Result.failure(Exception(response.data?.message ?: ""))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
