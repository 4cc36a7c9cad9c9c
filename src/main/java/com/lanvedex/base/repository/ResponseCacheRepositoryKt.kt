/*
 * Builds the two DataStore keys for one cached call: a string key for the JSON text and a long key
 * for its save time. Both key names end with the customer id, so each customer gets separate
 * entries. The when expression covers each CachedCall value shown, so every call maps to its own
 * pair of key names.
 */
@file:JvmName("ResponseCacheRepositoryKt")

package com.lanvedex.base.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

internal fun getCacheKey(
    cachedCall: CachedCall,
    customerId: String
): Pair<Preferences.Key<String>, Preferences.Key<Long>> = when (cachedCall) {
    CachedCall.MyLibrary -> Pair(
        stringPreferencesKey("CacheMyLibraryKey" + customerId),
        longPreferencesKey("CacheMyLibraryTimestamp" + customerId)
    )
    CachedCall.CurrentListens -> Pair(
        stringPreferencesKey("CacheCurrentListensKey" + customerId),
        longPreferencesKey("CacheCurrentListensTimestamp" + customerId)
    )
}
