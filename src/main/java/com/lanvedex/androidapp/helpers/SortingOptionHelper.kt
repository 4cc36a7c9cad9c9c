/*
 * Builds the list of sort choices from a JSON array string. It tries the server's string first and
 * falls back to the built-in list, then answers lookups by default flag or by id.
 */
package com.lanvedex.androidapp.helpers

import com.lanvedex.androidapp.model.SortingOption
import com.lanvedex.log.Logger
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken

class SortingOptionHelper(serverSortingOptions: String?) {

    var sortingOptions = ArrayList<SortingOption>()
        private set

    init {
        if(serverSortingOptions!=null){
            try {
                // A parse failure is logged and leaves the list empty, so the fallback block below
                // runs.
                sortingOptions = Gson().fromJson(serverSortingOptions, object : TypeToken<List<SortingOption>>() {}.type)
            }catch (e:JsonParseException){
                Logger.e(e)
            }
        }

        // Fall back to the built-in options when the server sent none or they could not be parsed
        if(sortingOptions.isEmpty()){
            try {
                sortingOptions = Gson().fromJson(fallback, object : TypeToken<List<SortingOption>>() {}.type)
            }catch (e:JsonParseException){
                Logger.e(e)
            }
        }
    }

    fun getDefaultSortingOption(): SortingOption? {
        // Returns the first option flagged as default, or null if none is.
        return sortingOptions.find { it.isDefault }
    }

    fun getSortingOptionById(id: String): SortingOption? {
        // Ids are compared as exact strings, so "5" and "5a" select different options.
        return sortingOptions.find { it.sortId == id }
    }

    companion object {
        private const val fallback =
            "[{\"isDefault\":0,\"label\":\"Publication Date\",\"sortId\":\"1\"},{\"isDefault\":0,\"label\":\"Recently Added\",\"sortId\":\"2\"},{\"isDefault\":0,\"label\":\"Highest Rated\",\"sortId\":\"3\"},{\"isDefault\":1,\"label\":\"Best Selling this Month\",\"sortId\":\"4\"},{\"isDefault\":0,\"label\":\"Book Title [A-Z]\",\"sortId\":\"5a\"},{\"isDefault\":0,\"label\":\"Book Title [Z-A]\",\"sortId\":\"5\"}]"
    }
}
