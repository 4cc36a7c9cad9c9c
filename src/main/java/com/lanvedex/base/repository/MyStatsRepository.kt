/*
 * The customer's listening statistics and achievements, and the achievement images that startup
 * stores.
 */
package com.lanvedex.base.repository

import com.lanvedex.base.modules.LegacySingletons
import com.lanvedex.base.model.Achievement
import com.lanvedex.base.model.AchievementImages
import com.lanvedex.base.modules.IoDispatcher
import com.lanvedex.base.network.MyStatsService
import com.lanvedex.base.network.response.MyStatsResponse
import com.lanvedex.base.preferences.PreferencesManager
import com.google.gson.Gson
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class MyStatsRepository @Inject constructor(
    private val service: MyStatsService,
    private val preferencesManager: PreferencesManager,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) {
    /** A successful reply may still carry no data, which gives success with null. */
    suspend fun getMyAccountStats(): Result<MyStatsResponse?> = withContext(ioDispatcher) {
        try {
            val response = service.fetchMyAccountStats()
            if (response.isSuccess) Result.success(response.data)
            else Result.failure(Exception(response.data?.message.orEmpty()))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /** A null customerId gives the logged-in customer's achievements. */
    suspend fun getUserAchievements(customerId: String? = null): Result<List<Achievement>> =
        withContext(ioDispatcher) {
            try {
                Result.success(service.fetchUserAchievements(customerId))
            } catch (e: Exception) {
                Result.failure(e)
            }
        }

    /** The images startup sent under "achievementImages", or null when none are stored. */
    fun getAchievementsImages(): AchievementImages? =
        preferencesManager.getGlobalStringPreference(ACHIEVEMENT_IMAGES_KEY)?.let {
            try {
                Gson().fromJson(it, AchievementImages::class.java)
            } catch (e: Exception) {
                null
            }
        }

    companion object {
        private const val ACHIEVEMENT_IMAGES_KEY = "achievementImagesJSONObject"

        /** A MyStatsRepository from the app's graph, for callers Hilt does not inject. */
        @JvmStatic
        fun getInstance(): MyStatsRepository = LegacySingletons.get().myStatsRepository()
    }
}
