/*
 * Caches a JSON response for each cached call and customer in DataStore, together with the time it
 * was saved. A read returns the cached text only while it is within the given maximum age. Both
 * methods get their keys from getCacheKey, so a read finds the entry that a write stored for the
 * same customer id. An expired entry, or one without a timestamp, is deleted on read and returned
 * as null. An IOException is logged on write and gives null on read.
 */
package com.lanvedex.base.repository

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit

import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.log.Logger

import java.io.IOException

import javax.inject.Inject
import javax.inject.Singleton

import kotlin.time.Duration.Companion.days

import kotlinx.coroutines.flow.first

@Singleton
class ResponseCacheRepository @Inject constructor(
    private val dataStore: DataStore<Preferences>,
    private val preferencesManager: PreferencesManager
) {

    suspend fun saveIntoCache(
        cachedCall: CachedCall,
        jsonString: String,
    ) {
        try {
            val customerId = preferencesManager.getCustomerId()
            // With no customer id, the keys get no customer suffix.
            val (stringKey, longKey) = getCacheKey(cachedCall, customerId ?: "")

            dataStore.edit { preferences ->
                preferences[stringKey] = jsonString
                // The text and its timestamp are written in one edit, so they are stored together.
                preferences[longKey] = System.currentTimeMillis()
            }
        } catch (e: IOException) {
            Logger.e(e)
        }
    }

    suspend fun getResponseCache(
        cachedCall: CachedCall,
        maxResponseAge: Long = 30.days.inWholeMilliseconds,
    ): String? {
        return try {
            val customerId = preferencesManager.getCustomerId()
            val (stringKey, longKey) = getCacheKey(cachedCall, customerId ?: "")

            val preferences = dataStore.data.first()
            val cachedTimestamp = preferences[longKey]
            // Example: with the default limit of 30 days, an entry saved 31 days ago is invalid.
            // An entry exactly 30 days old still passes, because the check uses <=.
            val isCacheValid = cachedTimestamp != null &&
                    System.currentTimeMillis() - cachedTimestamp <= maxResponseAge

            if (isCacheValid) {
                preferences[stringKey]
            } else {
                // This also runs when there is no timestamp, so a text saved without one is
                // cleared too.
                dataStore.edit { mutablePreferences ->
                    mutablePreferences.remove(stringKey)
                    mutablePreferences.remove(longKey)
                }
                null
            }
        } catch (e: IOException) {
            null
        }
    }
}
