/*
 * Fetches media URLs for every book in the map in parallel on the IO dispatcher and saves each
 * book's bookmark once its fetch succeeds, reporting the whole batch as a Result rather than
 * throwing.
 */
package com.lanvedex.androidapp.usecase

import com.lanvedex.base.helpers.BookmarkHelper
import com.lanvedex.base.modules.IoDispatcher
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

class SyncFreeBooksUseCase @Inject constructor(
    private val bookmarkHelper: BookmarkHelper,
    private val getBookMediaUrlsUseCase: GetBookMediaUrlsUseCase,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) {

    suspend operator fun invoke(freeBookmarks: HashMap<Int, Int>): Result<Unit> = withContext(ioDispatcher) {
        try {
            // Any exception from one fetch cancels the other fetches and reaches the catch below,
            // which turns it into a failure.
            coroutineScope {
            freeBookmarks.map { (bookId, bookmark) ->
                async {
                    val mediaResult = getBookMediaUrlsUseCase(bookId)
                    // A failed fetch throws nothing, so that book's bookmark is skipped and the
                    // batch still reports success.
                    if (mediaResult.isSuccess) {
                        bookmarkHelper.setBookmark(bookId, bookmark)
                    }
                }
            }.awaitAll()
            }
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
