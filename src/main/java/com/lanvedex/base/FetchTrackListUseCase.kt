/*
 * Blocks the calling thread to fetch a book's track list and parses the response body into a
 * JSONObject, returning null on any failure.
 */
package com.lanvedex.base

import com.lanvedex.base.network.BookService
import com.lanvedex.log.Logger
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import org.json.JSONObject

class FetchTrackListUseCase @Inject constructor(private val service: BookService) {

    operator fun invoke(bookId: Int): JSONObject? = try {
        runBlocking {
            val body = service.getTrackList(bookId)
            // A missing body gives null; malformed JSON throws, is logged below, and also gives
            // null.
            body.body()?.string()?.let { JSONObject(it) }
        }
    } catch (e: Exception) {
        Logger.e(e)
        null
    }
}
