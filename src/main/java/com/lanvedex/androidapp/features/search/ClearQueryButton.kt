/*
 * Trailing close button for the search field; pressing it runs a ClearQueryAction, which empties
 * the query and reports the empty string.
 */
package com.lanvedex.androidapp.features.search

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

// Shown only while the query is not blank.
internal class ClearQueryButton(
    private val query: MutableState<String>,
    private val onQueryChange: (String) -> Unit
) {
    @Composable
    operator fun invoke() {
        // Reading query.value here makes the button appear or vanish as the text changes; text
        // made only of whitespace hides it.
        if (query.value.isNotBlank()) {
            // Keyed on both inputs, so the handler is rebuilt only when the state or the callback
            // object changes.
            val clearQuery = remember(query, onQueryChange) {
                ClearQueryAction(query, onQueryChange)
            }
            IconButton(
                onClick = clearQuery,
                content = {
                    Icon(imageVector = Icons.Filled.Close, contentDescription = null)
                }
            )
        }
    }

}
