/*
 * Wraps the review network service so callers get Kotlin Results and Paging flows. Each one-shot
 * suspend call switches to the injected IO dispatcher, calls the service, and turns the response
 * into a Result. Any Exception thrown by the service is returned as a failure rather than
 * rethrown. The two paging methods build Pagers whose sources call the same service. Unless the
 * caller passes its own config, both use the shared default of 20 items per page with
 * placeholders.
 */
package com.lanvedex.base.repository

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.lanvedex.base.AppConstants
import com.lanvedex.base.model.ReviewsInfo
import com.lanvedex.base.modules.IoDispatcher
import com.lanvedex.base.network.ReviewService
import com.lanvedex.base.network.response.BookReviewResponse
import com.lanvedex.base.network.response.EmptyResponse
import com.lanvedex.base.network.response.MyReviewsResponse
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.base.repository.model.Review
import com.lanvedex.base.repository.viewall.BookReviewsPagingSource
import com.lanvedex.base.repository.viewall.CustomerReviewsPagingSource
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flowOn

class ReviewRepository @Inject constructor(
    private val service: ReviewService,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
    private val appConstants: AppConstants,
    private val preferences: PreferencesManager
) {
    suspend fun getBookReviews(
        bookId: Int,
        numberOfReviews: Int?,
        rating: Int? = null,
        offset: Int = 0
    ): Result<BookReviewResponse> =
        withContext(ioDispatcher) {
            // Success needs both the isSuccess flag and non-null data, so a successful response
            // without data still becomes a failure.
            try {
                val result = service.getBookReviews(bookId, numberOfReviews, rating, offset)
                if (result.isSuccess && result.data != null) {
                    return@withContext Result.success(result.data)
                }
                // The failure message comes from the response data when present; with null data
                // the exception carries an empty message.
                return@withContext Result.failure(Exception(result.data?.message ?: ""))
            } catch (e: Exception) {
                return@withContext Result.failure(e)
            }
        }

    /**
     * The Pager calls the factory whenever it needs a fresh source, for example after
     * invalidation. Each new BookReviewsPagingSource reuses the same book, rating filter and
     * caller-owned shared flow, so review summary info keeps arriving on that flow across
     * refreshes.
     */
    fun bookReviewsFlow(
        bookId: Int,
        filterRating: Int?,
        reviewsInfoFlow: MutableSharedFlow<ReviewsInfo>,
        pagingConfig: PagingConfig = getDefaultPageConfig()
    ): Flow<PagingData<Review>> =
        Pager(
            config = pagingConfig,
            pagingSourceFactory = {
                BookReviewsPagingSource(
                    bookId = bookId,
                    rating = filterRating,
                    reviewsInfoFlow = reviewsInfoFlow,
                    service = service,
                    preferences = preferences
                )
            }
        ).flow.flowOn(ioDispatcher)

    /**
     * Both ratings are sent as strings. A caller that passes only one of them sends the "-2"
     * default for the other.
     */
    suspend fun rateBook(bookId: String, bookRating: String = "-2", narratorRating: String = "-2"): Result<EmptyResponse?> =
        withContext(ioDispatcher) {
            try {
                // The narrator rating is sent under the service's narratorLikeDislike parameter.
                val result = service.rateBook(
                    bookId = bookId,
                    bookRating = bookRating,
                    narratorLikeDislike = narratorRating
                )
                // Unlike the review fetches, success here checks only isSuccess, so the returned
                // Result may hold null data.
                if (result.isSuccess){
                    return@withContext Result.success(result.data)
                } else {
                    return@withContext Result.failure(Exception(result.data?.message ?: ""))
                }
            } catch (e: Exception){
                return@withContext Result.failure(e)
            }
        }

    /**
     * A null customerId and a null numberOfReviews are forwarded to the service unchanged.
     */
    suspend fun getCustomerReviews(
        customerId: String? = null,
        numberOfReviews: Int? = null,
        offset: Int = 0
    ): Result<MyReviewsResponse> =
        withContext(ioDispatcher) {
            try {
                val result = service.getCustomerReviews(customerId, numberOfReviews, offset)
                if (result.isSuccess && result.data != null) {
                    return@withContext Result.success(result.data)
                }
                return@withContext Result.failure(Exception(result.data?.message ?: ""))
            } catch (e: Exception) {
                return@withContext Result.failure(e)
            }
        }

    /**
     * Each refresh builds a new CustomerReviewsPagingSource for the same customerId, which may be
     * null.
     */
    fun customerReviewsFlow(
        customerId: String? = null,
        pagingConfig: PagingConfig = getDefaultPageConfig()
    ): Flow<PagingData<Review>> =
        Pager(
            config = pagingConfig,
            pagingSourceFactory = {
                CustomerReviewsPagingSource(
                    customerId = customerId,
                    service = service
                )
            }
        ).flow.flowOn(ioDispatcher)

    suspend fun updatedLikeReview(reviewId:String,isLiked:Boolean): Result<EmptyResponse?> =
        withContext(ioDispatcher) {
            try {
                // The Boolean is sent as 1 for liked and 0 otherwise.
                val result = service.updatedLikeReview(reviewId, if (isLiked) 1 else 0)
                if (result.isSuccess){
                    return@withContext Result.success(result.data)
                } else{
                    return@withContext Result.failure(Exception(result.data?.message ?: ""))
                }
            } catch (e: Exception){
                return@withContext Result.failure(e)
            }
        }

    /**
     * Reads only from the preferences manager, with no network call, and runs on the IO
     * dispatcher.
     */
    suspend fun isReviewBlocked(reviewId: String): Boolean = withContext(ioDispatcher) {
        preferences.isReviewBlocked(reviewId)
    }

    suspend fun submitReview(
        bookId:Int,
        bookRating: Int,
        narratorRating: Int,
        isAnonymous: Boolean,
        reviewText: String
    ): Result<EmptyResponse?> =
        withContext(ioDispatcher) {
            try {
                // Arguments are positional, so their order must match the service signature. The
                // anonymous flag is sent as 1 or 0.
                val result = service.submitReview(bookId,bookRating,narratorRating,if(isAnonymous) 1 else 0,reviewText)
                if (result.isSuccess){
                    return@withContext Result.success(result.data)
                } else{
                    return@withContext Result.failure(Exception(result.data?.message ?: ""))
                }
            } catch (e: Exception){
                return@withContext Result.failure(e)
            }
        }

    /**
     * Builds a new PagingConfig on every call, so each Pager gets its own instance with the same
     * values.
     */
    private fun getDefaultPageConfig(): PagingConfig {
        return PagingConfig(
            pageSize = 20, enablePlaceholders = true
        )
    }

}
