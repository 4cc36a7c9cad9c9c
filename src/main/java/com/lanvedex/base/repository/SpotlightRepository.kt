/*
 * Reads a JSON object from a global string preference on the injected IO dispatcher. Gson parses
 * it into a map from String keys to SpotlightItem, and the items are returned in key order. A
 * missing preference or any parsing exception gives an empty list.
 */
package com.lanvedex.base.repository

import com.lanvedex.base.model.SpotlightItem
import com.lanvedex.base.modules.IoDispatcher
import com.lanvedex.base.preferences.PreferenceConstants
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.log.Logger
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class SpotlightRepository @Inject constructor(
    private val preferencesManager: PreferencesManager,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) {

    suspend fun fetchSpotlightItems(): List<SpotlightItem> {
        return withContext(ioDispatcher) {
            val spotlightMapJson = preferencesManager.getGlobalStringPreference(PreferenceConstants.FEATURED_SPOTLIGHTIMAGES)
            try {
                if (spotlightMapJson == null) {
                    emptyList()
                } else {
                    val type = object : TypeToken<HashMap<String, SpotlightItem>>() {}.type
                    val itemsMap = Gson().fromJson<HashMap<String, SpotlightItem>>(spotlightMapJson, type)
                    // toSortedMap orders by String key, so keys compare as text: "10" sorts before
                    // "2".
                    itemsMap.toSortedMap().values.toList()
                }
            } catch (e: Exception) {
                // Parse errors are logged and then treated like a missing preference.
                Logger.e(e)
                emptyList()
            }
        }
    }
}
