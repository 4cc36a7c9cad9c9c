/*
 * Supplies the trailing clear button of a search bar. The button appears only while the query is
 * non-blank. Pressing it empties the shared query state and then reports the now empty query to
 * the change callback.
 */
package com.lanvedex.androidapp.features.search

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

internal class SearchBarClearButton(private val queryState: MutableState<String>, private val onQueryChange: (String) -> Unit) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        if (changed and 11 == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else if (!queryState.value.isBlank()) {
            composer.startReplaceableGroup(1126749180)
            // The click lambda is rebuilt only when the query state or the callback instance
            // changes; otherwise the remembered one is reused.
            val invalid = composer.changed(queryState) or composer.changed(onQueryChange)
            var remembered: Any? = composer.rememberedValue()
            if (invalid || remembered == Composer.Empty) {
                remembered = {
                    queryState.value = ""
                    onQueryChange(queryState.value)
                }
                composer.updateRememberedValue(remembered)
            }
            @Suppress("UNCHECKED_CAST")
            val clearQuery = remembered as () -> Unit
            composer.endReplaceableGroup()
            IconButton(clearQuery, null, false, null, null, `ComposableSingletons$SearchScreenKt`.`lambda-5`, composer, 196608, 30)
        }
    }
}
