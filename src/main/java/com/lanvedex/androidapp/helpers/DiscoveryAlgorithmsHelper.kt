/*
 * Parses a server JSON object that maps keys to DiscoveryAlgorithm once, at construction, and
 * returns the entries ordered by key. Null, blank or malformed input leaves the map empty, so
 * getDiscoveryOptions returns an empty list.
 */
package com.lanvedex.androidapp.helpers

import com.lanvedex.androidapp.model.DiscoveryAlgorithm
import com.lanvedex.log.Logger
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken

class DiscoveryAlgorithmsHelper(serverDiscoveryAlgorithms: String?) {
    private var discoveryAlgorithms: HashMap<String, DiscoveryAlgorithm> = hashMapOf()

    init {
        if (!serverDiscoveryAlgorithms.isNullOrBlank()) {
            try {
                val type = object : TypeToken<HashMap<String, DiscoveryAlgorithm>>() {}.type
                discoveryAlgorithms = Gson().fromJson(serverDiscoveryAlgorithms, type)
            } catch (exception: JsonParseException) {
                Logger.e(exception)
            }
        }
    }

    fun getDiscoveryOptions(): List<DiscoveryAlgorithm> {
        // Keys sort as strings, so "10" comes before "2".
        return discoveryAlgorithms.toSortedMap().values.toList()
    }
}
