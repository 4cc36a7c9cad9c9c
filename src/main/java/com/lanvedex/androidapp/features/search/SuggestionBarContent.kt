/*
 * Fills the expanded suggestion area of a search bar. While the bar is active, a back press only
 * deactivates the bar instead of being passed on. The suggestions are listed lazily in a column,
 * with one row per item. Each row is built by SuggestionItemContent and shares the same query and
 * active states, so a tap can update both.
 */
package com.lanvedex.androidapp.features.search

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import com.lanvedex.base.model.SearchItemModel

internal class SuggestionBarContent(
    private val activeState: MutableState<Boolean>,
    private val suggestions: List<SearchItemModel>,
    private val onSearch: (SearchItemModel) -> Unit,
    private val queryState: MutableState<String>
) : Function3<ColumnScope, Composer, Int, Unit> {

    override fun invoke(
        scope: ColumnScope,
        composer: Composer,
        changed: Int
    ) {
        if (changed and 81 == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val active = activeState.value
            // The back lambda captures only the active state, so it is remembered once without a
            // change check and reused on every recomposition.
            composer.startReplaceableGroup(1126767635)
            var remembered: Any? = composer.rememberedValue()
            if (remembered == Composer.Empty) {
                remembered = {
                    activeState.value = false
                }
                composer.updateRememberedValue(remembered)
            }
            @Suppress("UNCHECKED_CAST")
            val onBack = remembered as () -> Unit
            composer.endReplaceableGroup()
            // The handler is enabled only while the state read above is true. After a back press
            // sets it to false, the next recomposition disables the handler and later back presses
            // go elsewhere.
            BackHandler(active, onBack, composer, 48, 0)
            val list: List<SearchItemModel> = suggestions
            // The rows get no keys, so they are identified by position, and the default mapper
            // gives every row a null content type.
            LazyColumn(null, null, null, false, null, null, null, false, { lazyListScope: LazyListScope ->
                lazyListScope.items(
                    list.size,
                    null,
                    SearchSuggestionContentTypeAt(SearchSuggestionDefaultContentType, list),
                    composableLambdaInstance(-632812321, true, SuggestionItemContent(list, onSearch, queryState, activeState))
                )
            }, composer, 0, 255)
        }
    }
}
