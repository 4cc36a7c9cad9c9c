/*
 * Wraps the recommendations network service so callers get Kotlin Result or Boolean values instead
 * of raw responses, running each request on the injected IO dispatcher. The one-shot methods fetch
 * status, categories and stage book options, and send category changes, ratings, calculation and
 * reset requests. Each checks the response's success flag, and the data-returning ones also
 * require non-null data. The paging flow builds a new paging source from the same service and
 * hands it the caller's info callback. No state is held besides the injected service and
 * dispatcher.
 */
package com.lanvedex.base.repository

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.lanvedex.base.model.MixedListItem
import com.lanvedex.base.model.RecommendationStage
import com.lanvedex.base.model.RecommendationsInfo
import com.lanvedex.base.model.RecommendationsStatusResponse
import com.lanvedex.base.modules.IoDispatcher
import com.lanvedex.base.network.RecommendationsService
import com.lanvedex.base.network.response.EmptyResponse
import com.lanvedex.base.network.response.RecommendationsBookOptionsResponse
import com.lanvedex.base.network.response.RecommendationsCategoryResponse
import com.lanvedex.base.repository.viewall.RecommendationBooksPagingSource
import com.lanvedex.log.Logger
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

class RecommendationsRepository @Inject constructor(
    private val service: RecommendationsService,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) {

    suspend fun getRecommendationStatus(): Result<RecommendationsStatusResponse> {
        return withContext(ioDispatcher) {
            try {
                val response = service.getRecommendationStatus()
                val data = response.data
                if (response.isSuccess && data != null) {
                    Result.success(data)
                } else {
                    // The message is only non-empty when the call failed but still returned data;
                    // a null body gives an exception with an empty message.
                    Result.failure(Exception(data?.message.orEmpty()))
                }
            } catch (e: Exception) {
                // Request or parsing exceptions become a failed Result instead of reaching the
                // caller.
                Result.failure(e)
            }
        }
    }

    /**
     * Only the success flag is read; the body is dropped and replaced by EmptyResponse(null).
     */
    suspend fun calculateRecommendations(): Result<EmptyResponse> = withContext(ioDispatcher) {
        try {
            val response = service.calculateRecommendations()
            if (response.isSuccess) {
                Result.success(EmptyResponse(null))
            } else {
                // The failure holds a bare Throwable with no message, so callers get no reason for
                // this case.
                Result.failure(Throwable())
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Returns a Boolean rather than a Result: false on an unsuccessful response or an IOException,
     * which is logged first. Other exception types are not caught here and reach the caller.
     */
    suspend fun hardResetRecommendations(): Boolean {
        return withContext(ioDispatcher) {
            try {
                val response = service.hardResetRecommendations()
                response.isSuccess
            } catch (e: IOException) {
                Logger.e(e)
                false
            }
        }
    }

    suspend fun getCategories(): Result<RecommendationsCategoryResponse> = withContext(ioDispatcher) {
        try {
            val response = service.getCategories()
            val data = response.data
            if (response.isSuccess && data != null) {
                Result.success(data)
            } else {
                Result.failure(Exception(data?.message ?: ""))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun addCategory(categoryId: String): Result<EmptyResponse> = withContext(ioDispatcher) {
        try {
            val response = service.addCategory(categoryId)
            if (response.isSuccess) {
                Result.success(EmptyResponse(null))
            } else {
                // Even on failure, a body may carry a server message; without a body the exception
                // message is empty.
                Result.failure(Exception(response.data?.message ?: ""))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun removeCategory(categoryId: String): Result<EmptyResponse> = withContext(ioDispatcher) {
        try {
            val response = service.removeCategory(categoryId)

            if (response.isSuccess) {
                Result.success(EmptyResponse(null))
            } else {
                Result.failure(Exception(response.data?.message ?: ""))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun getRecommendationsStageData(
        stage: RecommendationStage,
    ): Result<RecommendationsBookOptionsResponse> =
        withContext(ioDispatcher) {
            try {
                // Every stage other than STAGE_ONE is sent to the stage-two endpoint.
                val response = if (stage == RecommendationStage.STAGE_ONE) {
                    service.getRecommendationsStageOne()
                } else {
                    service.getRecommendationsStageTwo()
                }
                val data = response.data
                if (response.isSuccess && data != null) {
                    Result.success(data)
                } else {
                    Result.failure(Exception(data?.message ?: ""))
                }
            } catch (e: Exception) {
                Result.failure(e)
            }
        }

    suspend fun rateBook(bookId: Int, familyId: Int, rating: Int): Result<EmptyResponse> =
        withContext(ioDispatcher) {
            try {
                // The three ids are passed through unchecked; any range rules are left to the
                // service.
                val response = service.rateBook(bookId, familyId, rating)
                if (response.isSuccess) {
                    Result.success(EmptyResponse(null))
                } else {
                    Result.failure(Exception(response.data?.message ?: ""))
                }
            } catch (e: Exception) {
                Result.failure(e)
            }
        }

    fun getRecommendationsFlow(
        onReceiveInfo: (RecommendationsInfo) -> Unit = {},
        categoryFilter: Int? = null,
        pagingConfig: PagingConfig = getDefaultPageConfig(),
    ): Flow<PagingData<MixedListItem>> {
        // The Pager calls the factory whenever paging is invalidated, so each refresh gets a fresh
        // source with the same filter and callback. A null categoryFilter is passed as is to the
        // source. flowOn moves page loading onto the IO dispatcher while collectors stay on their
        // own context.
        return Pager(
            config = pagingConfig,
            initialKey = null,
            pagingSourceFactory = {
                RecommendationBooksPagingSource(
                    categoryFilter = categoryFilter,
                    service = service,
                    callback = onReceiveInfo,
                )
            }
        ).flow.flowOn(ioDispatcher)
    }

    /**
     * Pages hold 20 items, and placeholders let the list reserve slots for items not yet loaded.
     */
    fun getDefaultPageConfig(): PagingConfig {
        return PagingConfig(
            pageSize = 20,
            enablePlaceholders = true,
        )
    }
}
