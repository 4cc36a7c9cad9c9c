/*
 * Keeps the user's custom bookmarks in step between the remote bookmark service and local
 * preferences. Creating, editing and deleting each call the server first and, if that succeeds,
 * run getCustomBookmarks. That refresh downloads the whole bookmark set, stores each entry's JSON
 * under a per-book key and rewrites the comma-separated list of book ids that have bookmarks. It
 * also fetches book data for books missing from the local database. All work runs on the injected
 * IO dispatcher, and caught exceptions come back as failed Results.
 */
package com.lanvedex.androidapp.repository

import com.lanvedex.androidapp.AudiobooksApp
import com.lanvedex.androidapp.model.DatabaseHandler
import com.lanvedex.base.model.Book
import com.lanvedex.base.modules.IoDispatcher
import com.lanvedex.base.network.BookService
import com.lanvedex.base.network.BookmarkService
import com.lanvedex.base.network.apiCall
import com.lanvedex.base.preferences.PreferenceConstants
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.base.usecase.GetDeviceIdUseCase
import com.lanvedex.base.utils.getNumericallySortedIterator
import com.lanvedex.log.Logger
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

@Suppress("LongParameterList")
class BookmarksRepository @Inject constructor(
    private val preferencesManager: PreferencesManager,
    private val bookmarkService: BookmarkService,
    private val bookService: BookService,
    private val logger: Logger,
    private val getDeviceIdUseCase: GetDeviceIdUseCase,
    private val databaseHandler: DatabaseHandler,
    @IoDispatcher private val dispatcher: CoroutineDispatcher
) {

    /**
     * The returned Result is the refresh's own, so success means both the save and the reload
     * worked.
     */
    suspend fun setCustomBookmark(
        bookId: Int,
        seconds: Int,
        comment: String?,
        isPublic: Boolean,
        isAnon: Boolean
    ): Result<Boolean> = withContext(dispatcher) {
        try {
            // The anon flag is sent only for public bookmarks. A private bookmark sends null for
            // both the public and the anon field.
            val anon = if (isAnon) "1" else "0"

            val setCustomBookmarkResponseResult = apiCall {
                bookmarkService.setCustomBookmark(
                    bookId,
                    seconds,
                    comment,
                    if (isPublic) "1" else null,
                    if (isPublic) anon else null
                )
            }

            // Passes on the exception from apiCall, or a bare Throwable if there is none.
            if (setCustomBookmarkResponseResult.isFailure) {
                return@withContext Result.failure(setCustomBookmarkResponseResult.exceptionOrNull() ?: Throwable())
            }

            return@withContext getCustomBookmarks()
        } catch (e: Exception) {
            // Any exception thrown here is replaced by this fixed message.
            Result.failure(Throwable("Failed to save bookmark"))
        }
    }

    /**
     * The device id falls back to an empty string when the use case returns null. A non-successful
     * HTTP response or a null body gives a failure. A status other than "success" or a missing
     * "data" object clears the id list but still reports success.
     */
    suspend fun getCustomBookmarks(): Result<Boolean> = withContext(dispatcher) {
        try {
            val customBookmarksResponse = bookmarkService.getCustomBookmarks(getDeviceIdUseCase() ?: "")
            if (!customBookmarksResponse.isSuccessful) {
                return@withContext Result.failure(Throwable("Response is not successful"))
            }
            val responseBody = customBookmarksResponse.body()
                ?: return@withContext Result.failure(Throwable("Response body is null"))
            // This parse is outside the inner try, so malformed top-level JSON reaches the outer
            // catch and fails with an empty message.
            val response = JSONObject(responseBody.string())
            return@withContext try {
                if (response.getString("status") != "success") {
                    preferencesManager.setStringPreference(PreferenceConstants.PREFERENCE_LIST_OF_BOOK_IDS_WITH_BOOKMARKS, "")
                    return@withContext Result.success(true)
                }
                val bookmarks = response.optJSONObject("data") ?: run {
                    preferencesManager.setStringPreference(PreferenceConstants.PREFERENCE_LIST_OF_BOOK_IDS_WITH_BOOKMARKS, "")
                    return@withContext Result.success(true)
                }
                var bookmarkListString = ""
                // Keys are visited in the order given by getNumericallySortedIterator. That order
                // sets the order of ids in the saved list.
                val keys = bookmarks.keys().getNumericallySortedIterator()
                while (keys.hasNext()) {
                    val key = keys.next() as String
                    val bookmarkRoot = bookmarks.getJSONObject(key)
                    val bookId = bookmarkRoot.getInt("bookId")
                    // Book data is fetched only for books not yet in the local database, and saved
                    // only while a customer id is set. A failed fetch is logged and the loop goes on.
                    if (!databaseHandler.isBookInDB(bookId)) {
                        apiCall { bookService.getBookData(bookId) }.onSuccess {
                            val book = Book(it, false, false)
                            if (AudiobooksApp.getInstance().getCustomerId() != null) {
                                databaseHandler.addBook(book, true)
                            }
                        }.onFailure {
                            logger.e(it)
                        }
                    }

                    // Builds a comma-separated id list, e.g. ids 12 then 7 give "12,7". A book
                    // with several entries under different keys appears only once.
                    bookmarkListString = if (bookmarkListString.isEmpty()) {
                        bookmarkListString + bookId
                    } else if (bookmarkListString.split(",").contains(bookId.toString())) {
                        bookmarkListString
                    } else {
                        "$bookmarkListString,$bookId"
                    }
                    // If two keys carry the same bookId, the later entry overwrites the earlier
                    // one under custombookmarks_<bookId>.
                    preferencesManager.setStringPreference("custombookmarks_$bookId", bookmarkRoot.toString())
                }
                // The list is written only after the loop ends. Per-book keys for books that have
                // dropped out of the list are not cleared here.
                preferencesManager.setStringPreference(PreferenceConstants.PREFERENCE_LIST_OF_BOOK_IDS_WITH_BOOKMARKS, bookmarkListString)
                Result.success(true)
            } catch (e: JSONException) {
                preferencesManager
                    .setStringPreference(PreferenceConstants.PREFERENCE_LIST_OF_BOOK_IDS_WITH_BOOKMARKS, "")
                logger.e(e)
                Result.success(true)
            }
        } catch (e: Exception) {
            Result.failure(Throwable(""))
        }
    }

    /**
     * Unlike setCustomBookmark, this calls the service directly rather than through apiCall, and
     * checks isSuccessful itself.
     */
    suspend fun editCustomBookmark(
        customBookmarkId: Int,
        comment: String?,
        isPublic: Boolean,
        isAnon: Boolean
    ): Result<Boolean> = withContext(dispatcher) {
        try {
            // Same public and anon encoding as in setCustomBookmark.
            val anon = if (isAnon) "1" else "0"

            val editBookmarkCallResponse = bookmarkService.editCustomBookmark(
                customBookmarkId,
                comment,
                if (isPublic) "1" else null,
                if (isPublic) anon else null
            )

            if (!editBookmarkCallResponse.isSuccessful) {
                return@withContext Result.failure(Throwable("Failed to edit bookmark"))
            } else {
                // Reload to get new bookmark data
                return@withContext getCustomBookmarks()
            }

        } catch (e: Exception) {
            return@withContext Result.failure(Throwable("Failed to edit bookmark"))
        }
    }

    /**
     * After a successful delete and refresh, clears the book's stored bookmarks if the book no
     * longer has any. For example, list "12,7" becomes "12" after the last bookmark of book 7 is
     * removed, so custombookmarks_7 is set to "".
     */
    suspend fun deleteCustomBookmark(customBookmarkId: Int, bookId: Int): Result<Unit> = withContext(dispatcher) {
        try {
            val deleteResponse = bookmarkService.deleteCustomBookmark(customBookmarkId)

            if (!deleteResponse.isSuccessful) {
                return@withContext Result.failure(Throwable("Failed to remove a bookmark"))
            }

            val customBookmarksResponse = getCustomBookmarks()
            return@withContext if (customBookmarksResponse.isSuccess) {
                // Splitting an empty list gives [""], so empty parts are dropped before the check.
                var ids = preferencesManager.getStringPreference(PreferenceConstants.PREFERENCE_LIST_OF_BOOK_IDS_WITH_BOOKMARKS).orEmpty()
                    .split(",").filter { it.isNotEmpty() }

                if (!ids.contains(bookId.toString())) {
                    preferencesManager.setStringPreference("custombookmarks_$bookId", "")
                }

                Result.success(Unit)
            } else {
                // The server delete has already happened at this point. Only the refresh failed,
                // and the per-book entry is left unchanged.
                Result.failure(Throwable("Failed to get bookmarks"))
            }
        } catch (e: Exception) {
            // Covers exceptions from the delete call and from reading preferences.
            return@withContext Result.failure(Throwable("Failed to remove a bookmark"))
        }
    }
}
