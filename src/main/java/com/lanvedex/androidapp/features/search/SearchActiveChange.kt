/*
 * Stores the bar's new active flag in shared state. Deactivation only updates the flag, while
 * activation also forwards the stored query text unchanged.
 */
package com.lanvedex.androidapp.features.search

import androidx.compose.runtime.MutableState

// Re-sends the current query when the search bar becomes active.
internal class SearchActiveChange(
    private val onQueryChange: (String) -> Unit,
    private val active: MutableState<Boolean>,
    private val query: MutableState<String>
) : (Boolean) -> Unit {
    override fun invoke(isActive: Boolean) {
        active.value = isActive
        if (isActive) {
            onQueryChange((query.value))
        }
    }

}
