/*
 * Parses a JSON object of spotlight items keyed by string into a list ordered by key; null, empty
 * or unparseable input gives an empty list.
 */
package com.lanvedex.base.adapters

import com.lanvedex.base.model.SpotlightItem
import com.lanvedex.log.Logger
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import javax.inject.Inject

class SpotlightItemAdapter @Inject constructor(
    private val gson: Gson,
    private val logger: Logger
) {

    fun map(spotLightImagesJSON: String?): List<SpotlightItem> {
        val type = object : TypeToken<HashMap<String, SpotlightItem>>() {}.type
        // toSortedMap orders by string key, so key "10" comes before "2".
        return try {
            gson.fromJson<HashMap<String, SpotlightItem>>(spotLightImagesJSON, type) ?: HashMap()
        } catch (ex: Exception) {
            Logger.e(ex)
            HashMap()
        }.toSortedMap().values.toList()
    }
}
