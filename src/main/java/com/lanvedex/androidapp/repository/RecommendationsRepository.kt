/*
 * Wraps the recommendation network calls so callers get a stage, a flag or null instead of a
 * response object. Each method catches only IOException, logs it and falls back to its default, so
 * other exceptions still reach the caller.
 */
package com.lanvedex.androidapp.repository

import com.lanvedex.androidapp.model.RecommendationStage
import com.lanvedex.base.network.RecommendationsService
import com.lanvedex.log.Logger
import java.io.IOException
import javax.inject.Inject

class RecommendationsRepository @Inject constructor(
    private val service: RecommendationsService
) {

    suspend fun getRecommendationStatus(): RecommendationStage? {
        try {
            val response = service.getRecommendationStatus()
            if (response.isSuccess()) {
                val data = response.data?.recommendationStatus
                data?.let {
                    // Returns whatever stage find maps the reported status to; if the status is
                    // missing, this is skipped and the method falls through to null.
                    return RecommendationStage.find(it)
                }
            }
        } catch (e: IOException) {
            Logger.e(e)
        }
        return null
    }

    suspend fun calculateRecommendations(): RecommendationStage? {
        try {
            val response = service.calculateRecommendations()
            if (response.isSuccess()) {
                // Success maps straight to COMPLETED without reading any response body.
                return RecommendationStage.COMPLETED
            }
        } catch (e: IOException) {
            Logger.e(e)
        }
        return null
    }

    suspend fun hardResetRecommendations(): Boolean {
        try {
            val response = service.hardResetRecommendations()
            return response.isSuccess()
        } catch (e: IOException) {
            Logger.e(e)
        }
        return false
    }
}
