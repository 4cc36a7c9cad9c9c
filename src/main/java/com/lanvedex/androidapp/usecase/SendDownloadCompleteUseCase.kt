/*
 * Reports a finished book download as a fire-and-forget coroutine in the application scope, so
 * invoke returns at once and the request is not tied to the caller's scope.
 */
package com.lanvedex.androidapp.usecase

import com.lanvedex.base.modules.ApplicationScope
import com.lanvedex.base.network.BookService
import com.lanvedex.log.Logger
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SendDownloadCompleteUseCase @Inject constructor(
    private val service: BookService,
    @ApplicationScope private val coroutineScope: CoroutineScope
) {

    operator fun invoke(bookId: Int?, md5: String?, fileSize: Long?) {
        // If any of the three values is null, nothing is sent and nothing is reported.
        if (bookId != null && md5 != null && fileSize != null)
            coroutineScope.launch {
                try {
                    // The size goes out as its decimal string, e.g. 1048576L becomes "1048576".
                    val apiResponse = service.sendDownloadCompleteForBook(bookId, md5, fileSize.toString())
                    apiResponse.isSuccess()
                } catch (e: Exception) {
                    // Errors are only logged and never reach the caller.
                    Logger.e(e)
                }
            }

    }
}
