/*
 * Builds one row of the suggestion list. It takes the suggestion at the given index and shows it
 * as a SuggestionItem. The row's click handler is a new SuggestionClick built over the shared
 * query and active states and the search callback.
 */
package com.lanvedex.androidapp.features.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.lanvedex.base.model.SearchItemModel

class SuggestionItemContent(
    private val items: List<SearchItemModel>,
    private val onSearch: (SearchItemModel) -> Unit,
    private val queryState: MutableState<String>,
    private val activeState: MutableState<Boolean>
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {

    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        sourceInformation(composer, "C148@6730L22:LazyDsl.kt#428nma")
        var dirty = changed
        // For scope and index, when the caller leaves the change state open, the composer compares
        // the value itself and records the result in the dirty flags that decide skipping below.
        if (changed and 14 == 0) {
            dirty = (if (composer.changed(scope)) 4 else 2) or changed
        }
        if (changed and 112 == 0) {
            dirty = dirty or if (composer.changed(index)) 32 else 16
        }
        if (dirty and 731 == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Trace events wrap the row only while a composition trace is being recorded, and they
            // use the same key as the lambda instance created in SuggestionBarContent.
            if (isTraceInProgress()) {
                traceEventStart(-632812321, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:148)")
            }
            // The index stays in range because the column's item count is the size of this same
            // list.
            val model: SearchItemModel = items[index]
            composer.startReplaceableGroup(-1824867171)
            SuggestionItem(model, SuggestionClick(model, onSearch, queryState, activeState), composer, SearchItemModel.`$stable`)
            composer.endReplaceableGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
