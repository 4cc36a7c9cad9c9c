/*
 * Saves a listening position for a book through one of two service calls and reduces the outcome
 * to a success flag.
 */
package com.lanvedex.base.helpers

import com.lanvedex.base.network.BookmarkService
import com.lanvedex.base.preferences.FeatureCheck
import com.lanvedex.base.preferences.PreferenceConstants
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.log.Logger
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class BookmarkHelper @Inject constructor(
    private val preferencesManager: PreferencesManager,
    private val bookmarkService: BookmarkService,
    private val featureCheck: FeatureCheck,
) {

    suspend fun setBookmark(bookId: Int, bookmarkSeconds: Int): Boolean {
        return try {
            // The alternate endpoint is used only when the feature check enables it and a
            // non-empty endpoint is stored. Otherwise the native call is made.
            val apiResponse = if (!featureCheck.shouldUseLambdaBookmarking()) {
                bookmarkService.nativeBookmark(bookId, bookmarkSeconds)
            } else {
                val bookmarkingEndpoint = preferencesManager.getGlobalStringPreference(PreferenceConstants.PREFERENCE_BOOKMARKING_ENDPOINT)
                if (bookmarkingEndpoint.isNullOrEmpty()) {
                    bookmarkService.nativeBookmark(bookId, bookmarkSeconds)
                } else {
                    bookmarkService.lambdaBookmark(bookmarkingEndpoint, bookId, bookmarkSeconds)
                }
            }
            apiResponse.isSuccess
        } catch (e: Exception) {
            Logger.e(e)
            false
        }
    }
}
