/*
 * Wraps the follows network service and a cache of followed ids that is stored in preferences as
 * JSON string lists. Network calls run on the injected IO dispatcher. The one-shot fetches return
 * Result values instead of throwing. A follow or unfollow action changes the matching cached list
 * only after the server reports success, and the followed-item checks and id readers read those
 * same lists back. Paged user lists come from one of three paging sources, are mapped to adapter
 * models, and get first-letter headers inserted between groups.
 */
package com.lanvedex.base.repository.viewall

import com.lanvedex.base.modules.LegacySingletons
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.insertSeparators
import androidx.paging.map
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.FollowMode
import com.lanvedex.base.model.FollowType
import com.lanvedex.base.model.FollowUserAdapterModel
import com.lanvedex.base.model.FollowUserListMode
import com.lanvedex.base.modules.IoDispatcher
import com.lanvedex.base.network.FollowsService
import com.lanvedex.base.network.response.BookPurchasersResponse
import com.lanvedex.base.network.response.CompleteFollowsResponse
import com.lanvedex.base.network.response.RecommendedFollowsResponse
import com.lanvedex.base.preferences.PreferencesManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import javax.inject.Inject

class FollowsRepository @Inject constructor(
    private val followsService: FollowsService,
    internal val preferences: PreferencesManager,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) {

    /**
     * All three pagers share this config: 20 items per page, with placeholders enabled so unloaded
     * positions may appear as null slots.
     */
    private fun getDefaultPageConfig() = PagingConfig(
        pageSize = 20,
        enablePlaceholders = true
    )

    /**
     * Pager calls the factory for a new paging source each time the previous one is invalidated,
     * so a source is never reused. flowOn moves the loading work onto the IO dispatcher.
     */
    private fun fetchFollows(pageConfig: PagingConfig = getDefaultPageConfig()) = Pager(
        config = pageConfig,
        pagingSourceFactory = {
            FollowsUserListPagingSource(
                followsService, preferences
            )
        }).flow.flowOn(ioDispatcher)

    /**
     * Works like fetchFollows, but the followers source needs only the service and not
     * preferences.
     */
    private fun fetchFollowers(pageConfig: PagingConfig = getDefaultPageConfig()) = Pager(
        config = pageConfig,
        pagingSourceFactory = {
            FollowersUserListPagingSource(
                followsService
            )
        }).flow.flowOn(ioDispatcher)

    /**
     * The bookId is captured in the factory, so every refreshed source pages the buyers of the
     * same book.
     */
    private fun getBookPurchasersFlow(
        bookId: Int,
        pageConfig: PagingConfig = getDefaultPageConfig()
    ) = Pager(
        config = pageConfig,
        pagingSourceFactory = {
            BookBuyerUserListPagingSource(
                followsService, bookId
            )
        }).flow.flowOn(ioDispatcher)

    /**
     * An offset-based, one-shot fetch of a book's buyers, separate from the paged flow; with the
     * default arguments it fetches the first 20.
     */
    suspend fun getBookPurchasers(
        bookId: Int,
        offset: Int = 0,
        numResults: Int = 20
    ): Result<BookPurchasersResponse> {
        return withContext(ioDispatcher) {
            try {
                val response = followsService.getBookPurchasers(bookId, offset, numResults)
                // A response counts as success only when it is flagged successful and carries
                // data. If data is missing, the failure message is the empty string; if data is
                // present but isSuccess is false, the message comes from data.
                if (response.isSuccess && response.data != null) {
                    Result.success(response.data)
                } else {
                    Result.failure(Exception(response.data?.message ?: ""))
                }
            } catch (e: Exception) {
                // Any thrown exception is returned as a failure rather than rethrown, so callers
                // only need to inspect the Result.
                Result.failure(e)
            }
        }
    }

    /**
     * Uses the same success and failure mapping as getBookPurchasers.
     */
    suspend fun getUserAndContentFollows(): Result<CompleteFollowsResponse> {
        return withContext(ioDispatcher) {
            try {
                val response = followsService.getContentFollows()
                if (response.isSuccess && response.data != null) {
                    Result.success(response.data)
                } else {
                    Result.failure(Exception(response.data?.message ?: ""))
                }
            } catch (e: Exception) {
                Result.failure(e)
            }
        }
    }

    /**
     * Uses the same success and failure mapping, here for recommended follows.
     */
    suspend fun getRecommendedFollows(): Result<RecommendedFollowsResponse> {
        return withContext(ioDispatcher) {
            try {
                val response = followsService.getRecommendedFollows()
                if (response.isSuccess && response.data != null) {
                    Result.success(response.data)
                } else {
                    Result.failure(Exception(response.data?.message ?: ""))
                }
            } catch (e: Exception) {
                Result.failure(e)
            }
        }
    }

    /**
     * Toggles a follow: FOLLOWING means the item is already followed, so the call unfollows it,
     * and any other mode follows it. Returns true only when the server reports success. Exceptions
     * from the service or from toInt are not caught here and reach the caller.
     */
    suspend fun performFollowAction(followType: FollowType, followMode: FollowMode, id: String) =
        withContext(ioDispatcher) {

            // For every type the id must parse as an Int. For example, "42" sends 42, while
            // "abc" throws NumberFormatException before any request is made.
            val response = when (followType) {
                FollowType.AUTHOR -> {
                    if (followMode == FollowMode.FOLLOWING) {
                        followsService.unfollow(id.toInt().toString(), "author")
                    } else {
                        followsService.follow(id.toInt().toString(), "author")
                    }
                }
                FollowType.NARRATOR -> {
                    if (followMode == FollowMode.FOLLOWING) {
                        followsService.unfollow(id.toInt().toString(), "narrator")
                    } else {
                        followsService.follow(id.toInt().toString(), "narrator")
                    }
                }
                FollowType.SERIES -> {
                    if (followMode == FollowMode.FOLLOWING) {
                        followsService.unfollow(id.toInt().toString(), "series")
                    } else {
                        followsService.follow(id.toInt().toString(), "series")
                    }
                }
                FollowType.CUSTOMER -> {
                    if (followMode == FollowMode.FOLLOWING) {
                        followsService.unfollow(id.toInt().toString(), "customer")
                    } else {
                        followsService.follow(id.toInt().toString(), "customer")
                    }
                }
            }
            if (response.isSuccess) {
                // These keys are the ones read back by the followed-item checks and the
                // getFollowed…Ids methods below.
                val preferenceKey = when (followType) {
                    FollowType.AUTHOR -> "AUTHOR_FOLLOWS_LIST"
                    FollowType.NARRATOR -> "NARRATOR_FOLLOWS_LIST"
                    FollowType.SERIES -> "SERIES_FOLLOWS_LIST"
                    FollowType.CUSTOMER -> "CUSTOMER_FOLLOWS_LIST"
                }
                val listJson = preferences.getStringPreference(preferenceKey)
                // A missing or unparseable stored value starts from an empty list, so a corrupt
                // entry is overwritten instead of blocking the update.
                val originalList = if (listJson != null) {
                    try {
                        Gson().fromJson<MutableList<String>>(listJson, object : TypeToken<List<String>>() {}.type)
                    } catch (e: Exception) {
                        mutableListOf<String>()
                    }
                } else {
                    mutableListOf<String>()
                }
                if (originalList is MutableList) {
                    // add does not check for an existing entry, so the same id can be stored more
                    // than once if the same follow succeeds twice; removeAll drops every copy.
                    if (followMode == FollowMode.FOLLOWING) {
                        originalList.removeAll { it == id }
                    } else {
                        originalList.add(id)
                    }
                    // After each successful action, the whole list is serialized again and written
                    // back.
                    preferences.setStringPreference(preferenceKey, Gson().toJson(originalList))
                }
                return@withContext true
            }
            // on failure:
            false
        }

    /**
     * Reads the customer list key that performFollowAction writes. It parses the stored list
     * and checks whether it contains the id as a whole entry.
     */
    suspend fun isUserFollowed(customerId: String) = withContext(ioDispatcher) {
        if (readIdList("CUSTOMER_FOLLOWS_LIST").contains(customerId)) {
            FollowMode.FOLLOWING
        } else {
            FollowMode.CAN_FOLLOW
        }
    }

    /**
     * Uses the same whole-entry check on the parsed stored list, with no network call. The result
     * reflects the list as performFollowAction last wrote it.
     */
    fun isAuthorItemFollowed(id: String): Boolean {
        return readIdList("AUTHOR_FOLLOWS_LIST").contains(id)
    }

    fun isNarratorItemFollowed(id: String): Boolean {
        return readIdList("NARRATOR_FOLLOWS_LIST").contains(id)
    }

    fun isSeriesItemFollowed(id: String): Boolean {
        return readIdList("SERIES_FOLLOWS_LIST").contains(id)
    }

    private fun readIdList(key: String): List<String> {
        return try {
            val listJson = preferences.getStringPreference(key)
            Gson().fromJson<List<String>>(listJson, object : TypeToken<List<String>>() {}.type) ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * Gson returns null for a null string, and the elvis operator turns that into an empty list.
     * Malformed JSON is caught and also gives an empty list.
     */
    suspend fun getFollowedAuthorIds(): List<String> {
        return withContext(ioDispatcher) {
            try {
                val listJson = preferences.getStringPreference("AUTHOR_FOLLOWS_LIST")
                Gson().fromJson(listJson, object : TypeToken<List<String>>() {}.type) ?: emptyList()
            } catch (e: Exception) {
                emptyList<String>()
            }
        }
    }

    /**
     * Uses the same parsing and fallbacks as getFollowedAuthorIds, for the narrator list.
     */
    suspend fun getFollowedNarratorIds(): List<String> {
        return withContext(ioDispatcher) {
            try {
                val listJson = preferences.getStringPreference("NARRATOR_FOLLOWS_LIST")
                Gson().fromJson(listJson, object : TypeToken<List<String>>() {}.type) ?: emptyList()
            } catch (e: Exception) {
                emptyList<String>()
            }
        }
    }

    /**
     * Uses the same parsing and fallbacks as getFollowedAuthorIds, for the series list.
     */
    suspend fun getFollowedSeriesIds(): List<String> {
        return withContext(ioDispatcher) {
            try {
                val listJson = preferences.getStringPreference("SERIES_FOLLOWS_LIST")
                Gson().fromJson(listJson, object : TypeToken<List<String>>() {}.type) ?: emptyList()
            } catch (e: Exception) {
                emptyList<String>()
            }
        }
    }

    /**
     * bookId is used only in BOOKBUYERS mode. withContext covers only building the flow; the
     * paging work runs where flowOn placed it.
     */
    suspend fun getFollowUserAdapterModelFlow(listMode: FollowUserListMode, bookId: Int = 0): Flow<PagingData<FollowUserAdapterModel>> {
        return withContext(ioDispatcher) {
            when (listMode) {
                FollowUserListMode.BOOKBUYERS -> getBookPurchasersFlow(bookId)
                FollowUserListMode.FOLLOWING -> fetchFollows()
                FollowUserListMode.FOLLOWERS -> fetchFollowers()
            }.map { pagingData ->
                pagingData.map { followUserAdapterModelWithState(it) }
            }.map {
                // Separators are inserted after mapping, so they compare display names. The call
                // with a null before produces the header above the first item.
                it.insertSeparators { before: FollowUserAdapterModel?, after: FollowUserAdapterModel? ->
                    addHeaderItem(before, after)
                }
            }
        }
    }

    /**
     * Checks authors first, then narrators, then series, and reads each cached list only if the
     * earlier check found no match. Returns true on the first hit and uses only cached ids, with
     * no network call.
     */
    suspend fun isUserFollowingContentFromBook(book: Book) = withContext(ioDispatcher) {
        val allFollowedAuthors = getFollowedAuthorIds()
        val followedAuthor = book.authors.firstOrNull { allFollowedAuthors.contains(it) } != null
        if (!followedAuthor) {
            val allFollowedNarrators = getFollowedNarratorIds()
            val followedNarrator = book.narrators.firstOrNull { allFollowedNarrators.contains(it) } != null
            if (!followedNarrator) {
                val allFollowedSeries = getFollowedSeriesIds()
                book.series.firstOrNull { allFollowedSeries.contains(it) } != null
            } else {
                true
            }
        } else {
            true
        }
    }

    /**
     * A header's name is the uppercased first letter of the item after it. For example, the names
     * "alice", "Bob", "bill" give header "A" before alice and "B" before Bob, with none between
     * Bob and bill because both start with "B". If after is also null, the leading header gets an
     * empty name.
     */
    internal fun addHeaderItem(
        before: FollowUserAdapterModel?,
        after: FollowUserAdapterModel?
    ): FollowUserAdapterModel? {
        // Occur once at beginning
        if (before == null) {
            // Add a separator before the very first item in the list
            return FollowUserAdapterModel(
                name = after?.name?.substring(0, 1)?.uppercase() ?: "",
                isHeader = true,
                followMode = FollowMode.CAN_FOLLOW
            )
        }
        // Occur once at end
        if (after == null) return null

        // Uppercasing both sides makes the comparison case-insensitive, and only the first
        // character is compared.
        if (before.name.substring(0, 1).uppercase() != after.name.substring(0, 1).uppercase()) {
            return FollowUserAdapterModel(
                name = after.name.substring(0, 1).uppercase(),
                isHeader = true,
                followMode = FollowMode.CAN_FOLLOW
            )
        }
        // Adjacent items with the same initial get no separator between them.
        return null
    }

    companion object {
        /** For callers written against the older static FollowItem.isSeries/Author/NarratorItemFollowed(id). */
        @JvmStatic
        fun getInstance(): FollowsRepository =
            LegacySingletons.get().followsRepository()
    }
}
