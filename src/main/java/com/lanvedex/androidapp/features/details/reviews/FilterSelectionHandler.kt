/*
 * Star-filter callback: it records the chosen star at once so the header can show it as selected,
 * then scrolls to the top and filters in a coroutine.
 */
package com.lanvedex.androidapp.features.details.reviews

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class FilterSelectionHandler(
    private val scope: CoroutineScope,
    private val selectedFilter: MutableState<Int?>,
    private val scrollState: LazyListState,
    private val onFilterReview: (Int?) -> Unit,
) : Function1<Int?, Unit> {
    override fun invoke(star: Int?) {
        selectedFilter.value = star
        // Launching lets invoke return immediately; cancelling scope stops the sequence before the
        // filter is applied.
        scope.launch {
            ScrollToTopAndFilter(scrollState, onFilterReview, star).run()
        }
    }
}
