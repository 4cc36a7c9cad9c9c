/*
 * Reads the query from state only when tapped, so onSearch gets the latest text.
 */
package com.lanvedex.androidapp.features.home.booklists

import androidx.compose.runtime.MutableState

private class SearchAction(private val onSearch: (String) -> Unit, private val searchQuery: MutableState<String>) : () -> Unit {
  override fun invoke() {
    onSearch.invoke(searchQuery.value)
  }
}
