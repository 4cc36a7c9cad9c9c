/*
 * Animates the review list back to its first item and only then applies the star filter, with a
 * short pause between the two steps.
 */
package com.lanvedex.androidapp.features.details.reviews

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.delay

internal class ScrollToTopAndFilter(
    private val scrollState: LazyListState,
    private val onFilterReview: (Int?) -> Unit,
    private val star: Int?,
) {

    suspend fun run() {
        scrollState.animateScrollToItem(0)
        // The scroll has already finished here, and the filter callback runs 50 ms later.
        delay(50)
        onFilterReview(star)
    }
}
