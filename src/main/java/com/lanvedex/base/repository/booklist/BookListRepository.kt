/*
 * Wraps a remote booklist service and a locally stored, comma-separated preference of favourite
 * booklist ids. Single requests turn a response into a Result or Boolean: success needs the
 * success flag plus non-null data, and exceptions become failures instead of being thrown. The
 * paging methods return Pager flows that build a new paging source whenever Paging asks for one.
 * Like and unlike change the favourites preference only after the server accepts the change. The
 * adapter flow reads that preference each time it creates a source.
 */
package com.lanvedex.base.repository.booklist

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.BookListAdapterModel
import com.lanvedex.base.model.BookListsSort
import com.lanvedex.base.model.BookListsType
import com.lanvedex.base.model.UserBookList
import com.lanvedex.base.network.BookListService
import com.lanvedex.base.network.StatusOnlyResponse
import com.lanvedex.base.network.response.BookListResponse
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.log.Logger
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class BookListRepository @Inject constructor(
    private val bookListService: BookListService,
    private val preferencesManager: PreferencesManager
) {

    /**
     * Each comma-separated entry that does not parse as an Int becomes 0, so a stored "12,x,7"
     * yields [12, 0, 7].
     */
    fun getFavoriteBookListIds(): List<Int> {
        return preferencesManager.getStringPreference(
            "FAVOURITE_BOOK_LIST")
            .orEmpty()
            .split(",")
            .map {
                it.toIntOrNull() ?: 0
            }
    }

    /**
     * Makes the same call as fetchBookListForEditing but passes 0 where that method passes its
     * limit. A failure carries the response's message, or an empty message when there is no data.
     */
    suspend fun fetchBookListMetadata(id: Int): Result<BookListResponse> {
        return try {
            val resp = bookListService.getCustomBooklist(id, 0, 0)
            val data = resp.data
            if (resp.isSuccess && data != null) {
                Result.success(data)
            } else {
                Result.failure(Exception(data?.message.orEmpty()))
            }
        } catch (exception: Exception) {
            Result.failure(exception)
        }
    }

    /**
     * Paging calls the factory again on every refresh or invalidation, because an invalidated
     * PagingSource cannot be reused. Each generation therefore gets a new
     * BookListDetailsPagingSource.
     */
    fun fetchBookList(id: Int, pagingConfig: PagingConfig = getDefaultPageConfig()): Flow<PagingData<Book>> {
        return Pager(
            config = pagingConfig,
            initialKey = null,
            pagingSourceFactory = {
                BookListDetailsPagingSource(bookListService, id)
            }
        ).flow
    }

    /**
     * Loads up to limit entries in one response instead of pages; the default is 1000.
     */
    suspend fun fetchBookListForEditing(id: Int, limit: Int = 1000): Result<BookListResponse> {
        return try {
            val resp = bookListService.getCustomBooklist(id, 0, limit)
            val data = resp.data
            if (resp.isSuccess && data != null) {
                Result.success(data)
            } else {
                Result.failure(Exception(data?.message.orEmpty()))
            }
        } catch (exception: Exception) {
            Result.failure(exception)
        }
    }

    /**
     * Passes a null id, where updateBookListMetadata passes the existing id, to the same
     * addOrEditCustomBooklist call.
     */
    suspend fun createBookListMetadata(name: String, description: String): Result<BookListResponse> {
        return try {
            val resp = bookListService.addOrEditCustomBooklist(null, name, description)
            val data = resp.data
            if (resp.isSuccess && data != null) {
                Result.success(data)
            } else {
                Result.failure(Exception(data?.message.orEmpty()))
            }
        } catch (exception: Exception) {
            Result.failure(exception)
        }
    }

    suspend fun updateBookListMetadata(id: Int, name: String, description: String): Result<BookListResponse> {
        return try {
            val resp = bookListService.addOrEditCustomBooklist(id, name, description)
            val data = resp.data
            if (resp.isSuccess && data != null) {
                Result.success(data)
            } else {
                Result.failure(Exception(data?.message.orEmpty()))
            }
        } catch (exception: Exception) {
            Result.failure(exception)
        }
    }

    /**
     * Ids are sent as one string, so [3, 8, 15] becomes "3,8,15". Success requires status to equal
     * "success" exactly; any other status gives a failure with an empty message.
     */
    suspend fun updateBookListBooks(id: Int, bookIds: List<Int>): Result<StatusOnlyResponse> {
        return try {
            val rsp = bookListService.saveCustomBooklistBooks(
                id, bookIds.joinToString(",")
            )
            if (rsp.status == "success") {
                Result.success(rsp)
            } else {
                Result.failure(Exception(""))
            }
        } catch (exception: Exception) {
            Result.failure(exception)
        }
    }

    /**
     * The stored ids become a set, so liking 9 when "4,9" is stored still writes "4,9". A new id
     * is appended at the end, so "4" becomes "4,9". Any failure or exception returns false without
     * logging.
     */
    suspend fun likeBookList(id: Int): Boolean {
        return try {
            val resp = bookListService.favouriteBooklist(id)
            if (resp.isSuccess) {
                val list = preferencesManager.getStringPreference(
                    "FAVOURITE_BOOK_LIST"
                )?.split(",")?.toMutableSet() ?: mutableSetOf()
                list.add(id.toString())
                preferencesManager.setStringPreference(
                    "FAVOURITE_BOOK_LIST",
                    list.joinToString(",")
                )
                true
            } else {
                false
            }
        } catch (exception: Exception) {
            false
        }
    }

    /**
     * Removes only the exact string form of the id, so unliking 9 from "4,9,12" writes "4,12".
     * Unlike likeBookList, exceptions are logged before false is returned.
     */
    suspend fun unlikeBookList(id: Int): Boolean {
        return try {
            val resp = bookListService.unfavouriteBooklist(id)
            if (resp.isSuccess) {
                val list = preferencesManager.getStringPreference(
                    "FAVOURITE_BOOK_LIST"
                )?.split(",")?.toMutableSet()
                list?.remove(id.toString())
                preferencesManager.setStringPreference(
                    "FAVOURITE_BOOK_LIST",
                    list?.joinToString(",")
                )
                true
            } else {
                false
            }
        } catch (exception: Exception) {
            Logger.e(exception)
            false
        }
    }

    /**
     * limit is passed unchanged to every BookListPagingSource; it defaults to 0.
     */
    fun fetchBookListsForListType(
        type: BookListsType,
        sortOrder: BookListsSort,
        limit: Int = 0,
        pagingConfig: PagingConfig = getDefaultPageConfig()
    ): Flow<PagingData<UserBookList>> {
        return Pager(
            config = pagingConfig,
            initialKey = null,
            pagingSourceFactory = {
                BookListPagingSource(bookListService, type, sortOrder, limit)
            }
        ).flow
    }

    fun getUserBookListAdapterFlow(
        type: BookListsType,
        sortOrder: BookListsSort,
        limit: Int = 0,
        pagingConfig: PagingConfig = getDefaultPageConfig()
    ): Flow<PagingData<BookListAdapterModel>> {
        return Pager(
            config = pagingConfig,
            initialKey = null,
            pagingSourceFactory = {
                UserBookListAdapterPagingSource(
                    bookListService, getFavoriteBookListIds(), type, sortOrder, limit
                )
            }
        ).flow
    }

    /**
     * Deletion reuses addOrEditCustomBooklist with a trailing 0, so the caller must supply the
     * current name and description. A failure never carries the server's message.
     */
    suspend fun deleteBookList(id: Int, name: String, description: String): Result<BookListResponse> {
        return try {
            val res = bookListService.addOrEditCustomBooklist(id, name, description, 0)
            val data = res.data
            if (res.isSuccess && data != null) {
                Result.success(data)
            } else {
                Result.failure(Exception(""))
            }
        } catch (exception: Exception) {
            Result.failure(exception)
        }
    }

    /**
     * Requests 20 items per page. Placeholders are enabled, so the list can reserve rows for items
     * that have not loaded yet when the source reports counts.
     */
    private fun getDefaultPageConfig(): PagingConfig = PagingConfig(
        pageSize = 20, enablePlaceholders = true
    )

}
