/*
 * Reads featured splash categories stored as a JSON object in preferences, parses them into a map
 * keyed by string, and returns the values as a list. The work runs on the IO dispatcher.
 */
package com.lanvedex.androidapp.usecase

import com.lanvedex.base.model.SplashCategory
import com.lanvedex.base.modules.IoDispatcher
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.log.Logger
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import javax.inject.Inject

class FetchFeaturedCategoriesUseCase @Inject constructor(
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
    private val preferencesManager: PreferencesManager,
) {
    suspend operator fun invoke(): List<SplashCategory> = withContext(ioDispatcher) {
        val rawCategories = preferencesManager.getStringPreference("STRING_splashCategories")
        // Categories are returned in ascending key order.
        var featuredCategories: HashMap<String, SplashCategory> = HashMap()
        // A null or empty preference skips parsing, so the result is an empty list.
        if (rawCategories.isNullOrEmpty().not()) {
            try {
                featuredCategories = Gson().fromJson(
                    rawCategories,
                    object : TypeToken<HashMap<String, SplashCategory>>() {}.type
                )
            } catch (exception: JsonParseException) {
                // After malformed JSON is logged, the empty map is kept and the caller gets an
                // empty list.
                Logger.e(exception)
            }
        }
        // Keys sort as strings, not numbers, so keys "2", "10" and "1" come out in the order "1",
        // "10", "2".
        featuredCategories.toSortedMap().values.toList()
    }
}
