/*
 * Renders a book's reviews header inside a lazy list, followed by a spacer of regular padding.
 * Picking a star filter in the header first stores the choice in the shared selectedFilter state.
 * It then scrolls the list to the top before passing the filter on, so the filtered reviews start
 * in view.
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
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
private fun LazyItemScope.BookReviewsItem(
    book: Book,
    state: BookReviewsUIState,
    onBookRate: (Int) -> Unit,
    onAbridgementSelectionChange: (AbridgementType) -> Unit,
    selectedFilter: MutableState<Int?>,
    scope: CoroutineScope,
    scrollState: LazyListState,
    onFilterReview: (Int?) -> Unit
) {
    BookReviewsHeader(
        book,
        state.rating,
        state.isLoggedIn,
        state.reviewsInfo,
        selectedFilter.value,
        { stars ->
            selectedFilter.value = stars
            scope.launch {
                scrollState.animateScrollToItem(0)
                // animateScrollToItem suspends until the scroll finishes, so onFilterReview runs
                // only after the list is at the top and a further 50 ms pause.
                delay(50)
                onFilterReview(stars)
            }
        },
        onBookRate,
        onAbridgementSelectionChange
    )
    Spacer(Modifier.height(Theme.dimensions.paddingRegular))
}
