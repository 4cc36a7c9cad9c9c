/*
 * Fetches a book's media URLs (book/mediaurls/{id}) for Java callers, which pass a
 * CoroutineCallback.call(...) continuation: the callback gets the reply, or null and the error.
 */
package com.lanvedex.base.usecase

import com.lanvedex.base.network.BookService
import com.lanvedex.base.network.response.BookMediaUrlsResponse
import javax.inject.Inject

class GetBookMediaUrlsUseCaseJava @Inject constructor(
    private val bookService: BookService
) {
    /**
     * Throws when the call fails or the reply is not a success; the message is the reply's.
     */
    suspend fun execute(bookId: Int): BookMediaUrlsResponse {
        val response = bookService.getBookMediaUrls(bookId)
        val data = response.data
        if (response.isSuccess && data != null) return data
        throw Exception(data?.message.orEmpty())
    }
}
