/*
 * Keeps the search filter JSON as one string preference. setSearchFilters stores raw text.
 * fetchSearchFilters parses that text with Gson into Filters and returns its book group filters.
 */
package com.lanvedex.base.repository

import com.lanvedex.base.model.BookGroupFilter
import com.lanvedex.base.network.response.Filters
import com.lanvedex.base.preferences.PreferenceConstants
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.log.Logger
import com.google.gson.Gson

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SearchFiltersRepository @Inject constructor(
    private val preferencesManager: PreferencesManager
) {

    fun fetchSearchFilters(): List<BookGroupFilter> {
        val jsonString = preferencesManager.getStringPreference(PreferenceConstants.PREFERENCE_SEARCH_FILTERS)
        return try {
            // Malformed JSON, or a null result from parsing, fails here or on the next line. The
            // catch block then logs it and returns an empty list, so the caller gets no error.
            val searchFilter = Gson().fromJson(jsonString, Filters::class.java)
            // If the parsed filters have no group list, the result is also empty.
            searchFilter.bookGroupFilters ?: listOf()
        } catch (e: Exception) {
            Logger.e(e)
            emptyList()
        }
    }

    fun setSearchFilters(jsonString: String) {
        // The text is stored without checking it. Invalid JSON only shows up later, when a fetch
        // returns an empty list.
        preferencesManager.setStringPreference(PreferenceConstants.PREFERENCE_SEARCH_FILTERS, jsonString)
    }
}
