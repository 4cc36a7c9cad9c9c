/*
 * Sends a block or a report for one flagged item on the IO dispatcher and turns the reply into a
 * Result. A success needs both the success flag and a response body. Any thrown exception becomes
 * a failure. After a successful block of a review or a customer, its id is also saved in
 * preferences.
 */
package com.lanvedex.base.repository

import com.lanvedex.base.modules.IoDispatcher
import com.lanvedex.base.network.ReportContentService
import com.lanvedex.base.preferences.PreferencesManager

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class ReportContentRepository @Inject constructor(
    private val service: ReportContentService,
    private val preferences: PreferencesManager,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) {
    suspend fun reportContent(
        targetType: com.lanvedex.base.model.FlagTarget,
        id: Int,
        actionType: com.lanvedex.base.model.ActionType
    ): Result<com.lanvedex.base.network.response.EmptyResponse> {
        return withContext(ioDispatcher) {
            val result = try {
                // Block calls blockTarget. Every other action type calls reportTarget. Both calls
                // pass the target's value and the id.
                val response = if (actionType == com.lanvedex.base.model.ActionType.Block) {
                    service.blockTarget(targetType.value, id)
                } else {
                    service.reportTarget(targetType.value, id)
                }
                val data = response.data
                // If the body is missing, the failure message is empty. Otherwise it is the body's
                // message, or empty when that message is null.
                if (response.isSuccess && data != null) Result.success(data)
                else Result.failure(Exception("${data?.message ?: ""}"))
            } catch (exception: Exception) {
                // Exceptions are caught so callers always get a Result, and the block is still
                // checked against that Result below.
                Result.failure(exception)
            }
            // Remember blocked reviews and customers locally once the block succeeded
            if (result.isSuccess && actionType == com.lanvedex.base.model.ActionType.Block) {
                // Other target types leave preferences unchanged. The id is stored as its decimal
                // string.
                when (targetType) {
                    com.lanvedex.base.model.FlagTarget.REVIEW ->
                        preferences.setReviewBlocked(id.toString())
                    com.lanvedex.base.model.FlagTarget.CUSTOMER ->
                        preferences.setUserBlocked(id.toString())
                    else -> {}
                }
            }
            result
        }
    }
}
