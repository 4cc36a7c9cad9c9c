/*
 * Clear handler: empties the shared query, then forwards the now-empty text to the query callback.
 */
package com.lanvedex.androidapp.features.search

import androidx.compose.runtime.MutableState

internal class ClearQueryAction(
    private val query: MutableState<String>,
    private val onQueryChange: (String) -> Unit
) : () -> Unit {
    override fun invoke() {
        query.value = ""
        onQueryChange((query.value))
    }

}
