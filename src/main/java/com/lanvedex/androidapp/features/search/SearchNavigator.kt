/*
 * Single navigation entry point that starts a search for a query string.
 */
package com.lanvedex.androidapp.features.search

interface SearchNavigator {
    fun performSearch(query: String)
}
