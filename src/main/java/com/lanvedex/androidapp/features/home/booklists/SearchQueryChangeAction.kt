/*
 * Turns the held state into a (String) -> Unit that replaces the query with each new value.
 */
package com.lanvedex.androidapp.features.home.booklists

import androidx.compose.runtime.MutableState

private class SearchQueryChangeAction(private val searchQuery: MutableState<String>) :
  (String) -> Unit {
  override fun invoke(query: String) {
    searchQuery.value = query
  }
}
