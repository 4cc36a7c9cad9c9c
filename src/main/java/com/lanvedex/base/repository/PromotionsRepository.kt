/*
 * Wraps the promotions network service in suspend calls that switch to the injected IO dispatcher
 * and turn each reply into a Kotlin Result. A single-shot call succeeds only when the reply
 * reports success and carries a body. Otherwise it fails with an exception built from the body's
 * message, and anything thrown inside the try is returned as a failure rather than rethrown. The
 * check and redeem calls both read an instant-credit preference and send it, with optional book
 * ids, as request parameters. The VIP reward book list is exposed as a Paging flow built from a
 * paging source that gets the service and the caller's filters.
 */
package com.lanvedex.base.repository

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.Promotion
import com.lanvedex.base.modules.IoDispatcher
import com.lanvedex.base.network.PromotionsService
import com.lanvedex.base.network.response.MemberDealsResponse
import com.lanvedex.base.network.response.PromotionClaimResponse
import com.lanvedex.base.preferences.PreferencesManager
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

/**
 * Promotions related repository
 */
class PromotionsRepository @Inject constructor(
    private val service: PromotionsService,
    private val preferences: PreferencesManager,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) {
    /** Get list of member deals */
    suspend fun getMemberDeals(): Result<MemberDealsResponse> =
        withContext(ioDispatcher) {
            try {
                val response = service.getMemberDeals()
                val responseBody = response.data

                when {
                    // Both conditions must hold, so a reply flagged as successful but with a null
                    // body still takes the failure branch.
                    response.isSuccess && responseBody != null -> {
                        Result.success(responseBody)
                    }
                    else -> {
                        // When the body is null, the message falls back to an empty string, so
                        // callers can receive a failure with an empty message.
                        Result.failure(
                            Exception(responseBody?.message ?: "")
                        )
                    }
                }
            } catch (error: Exception) {
                // Network and parsing errors thrown by the service end up here as a failed Result.
                Result.failure(error)
            }
        }

    /** Get details of a member deal by id */
    suspend fun getMemberDealById(
        promotionId: String
    ): Result<Promotion> =
        withContext(ioDispatcher) {
            try {
                val response = service.getMemberDealById(promotionId)
                val responseBody = response.data

                when {
                    response.isSuccess && responseBody != null -> {
                        // first() throws NoSuchElementException on an empty promotions list.
                        // Because it runs inside the try, that case becomes a failed Result.
                        Result.success(responseBody.promotions.first())
                    }
                    else -> {
                        Result.failure(
                            Exception(responseBody?.message ?: "")
                        )
                    }
                }
            } catch (error: Exception) {
                Result.failure(error)
            }
        }

    /** Get details of the VIP reward */
    suspend fun getVIPReward(): Result<Promotion> =
        withContext(ioDispatcher) {
            try {
                val response = service.getVIPReward()
                val responseBody = response.data

                when {
                    response.isSuccess && responseBody != null -> {
                        // As in getMemberDealById, only the first promotion is returned, and an
                        // empty list becomes a failure through the catch.
                        Result.success(responseBody.promotions.first())
                    }
                    else -> {
                        Result.failure(
                            Exception(responseBody?.message ?: "")
                        )
                    }
                }
            } catch (error: Exception) {
                Result.failure(error)
            }
        }

    /** Paged list of books available as VIP reward */
    fun fetchVipRewardBookList(
        sort: String? = null,
        categoryId: String? = null,
        offset: Int = 0,
        pagingConfig: PagingConfig = getDefaultPageConfig(),
        initialData: List<Book> = emptyList()
    ): Flow<PagingData<Book>> {
        // The factory builds a fresh VipRewardPagingSource each time the Pager needs one, for
        // example after invalidation. Every new source reuses the same sort, category, offset and
        // initial data captured from this call.
        return Pager(
            config = pagingConfig,
            pagingSourceFactory = {
                VipRewardPagingSource(
                    service,
                    sort,
                    categoryId,
                    offset,
                    initialData
                )
            }
        ).flow
    }

    /** Check redeem for promotion */
    suspend fun checkRedeemPromotionState(
        promotionId: String,
        bookIds: List<Int>? = null
    ): Result<PromotionClaimResponse> =
        withContext(ioDispatcher) {
            // This read sits outside the try, so an exception thrown by the preferences manager
            // propagates to the caller. A missing value (null) is treated as false.
            val isInstaCredit = preferences.getBooleanPreference(
                "instacredit_enabled"
            ) ?: false
            try {
                val booksParam = mutableMapOf<String, Int>()
                // Each id becomes an indexed form key. For example, bookIds [12, 7] gives
                // books[0]=12 and books[1]=7, while null or an empty list sends an empty map.
                bookIds?.forEachIndexed { index, value ->
                    booksParam["books[$index]"] = value
                }

                // The service expects the flag as the string "1" or "0" rather than a boolean.
                val isInstacredit = if (isInstaCredit) "1" else "0"

                val response = service.checkRedeemPromotionState(
                    promotionId,
                    isInstacredit,
                    booksParam
                )
                val responseBody = response.data

                when {
                    response.isSuccess && responseBody != null -> {
                        Result.success(responseBody)
                    }
                    else -> {
                        Result.failure(
                            Exception(responseBody?.message ?: "")
                        )
                    }
                }
            } catch (error: Exception) {
                Result.failure(error)
            }
        }

    /** Redeem for promotion */
    suspend fun redeemPromotion(
        promotionId: String,
        bookIds: List<Int>? = null
    ): Result<PromotionClaimResponse> =
        withContext(ioDispatcher) {
            // Builds the same flag and book parameters as checkRedeemPromotionState but sends them
            // to the redeem endpoint.
            val isInstaCredit = preferences.getBooleanPreference(
                "instacredit_enabled"
            ) ?: false
            try {
                val booksParam = mutableMapOf<String, Int>()
                bookIds?.forEachIndexed { index, value ->
                    booksParam["books[$index]"] = value
                }

                val isInstacredit = if (isInstaCredit) "1" else "0"

                val response = service.redeemPromotion(
                    promotionId,
                    isInstacredit,
                    booksParam
                )
                val responseBody = response.data

                when {
                    response.isSuccess && responseBody != null -> {
                        Result.success(responseBody)
                    }
                    else -> {
                        Result.failure(
                            Exception(responseBody?.message ?: "")
                        )
                    }
                }
            } catch (error: Exception) {
                Result.failure(error)
            }
        }

    /**
     * Used as the default by fetchVipRewardBookList: 20 items per page with placeholders on.
     * Because initialLoadSize is not set, Paging's default of three pages (60 items) applies to
     * the first load.
     */
    fun getDefaultPageConfig() = PagingConfig(
        pageSize = 20,
        enablePlaceholders = true
    )
}
