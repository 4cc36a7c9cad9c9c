/*
 * Draws the reviews header as one lazy-list item. It passes the UI state fields and callbacks into
 * BookReviewsHeader and adds regular padding below it. Header filter taps go through
 * FilterSelectionHandler, which updates the shared selectedFilter state and triggers scrolling and
 * filtering.
 */
package com.lanvedex.androidapp.features.details.reviews

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.androidapp.model.AbridgementType
import com.lanvedex.base.model.Book
import kotlinx.coroutines.CoroutineScope

class BookReviewsItemContent(
    private val book: Book,
    private val state: BookReviewsUIState,
    private val onBookRate: (Int?) -> Unit,
    private val onAbridgementSelectionChange: (type: AbridgementType) -> Unit,
    private val selectedFilter: MutableState<Int?>,
    private val scope: CoroutineScope,
    private val scrollState: LazyListState,
    private val onFilterReview: (Int?) -> Unit
) {

    /**
     * Content is an extension on LazyItemScope, so it can only be called inside a lazy list's item
     * block.
     */
    @Composable
    fun LazyItemScope.Content() {
        // Reading selectedFilter.value here makes the header recompose when the handler changes
        // the filter, and a new handler over the same shared state is built on every
        // recomposition.
        BookReviewsHeader(
            book = book,
            rating = state.rating,
            loggedIn = state.isLoggedIn,
            counts = state.reviewsInfo,
            filterStar = selectedFilter.value,
            onFilterSelected = FilterSelectionHandler(
                scope = scope,
                scrollState = scrollState,
                selectedFilter = selectedFilter,
                onFilterReview = onFilterReview
            ),
            onBookRate = onBookRate,
            onAbridgementSelectionChange = onAbridgementSelectionChange
        )
        // Keeps a fixed gap between the header and the first review below it.
        Spacer(modifier = Modifier.height(Theme.dimensions.paddingRegular))
    }
}
