/*
 * Builds the book-details review list as LazyColumn content: a header item, one row per loaded
 * review, a loading spinner, then a closing message item. The class implements (LazyListScope) ->
 * Unit, so an instance can be passed directly as list content and is invoked during composition to
 * emit items. Taps on a review write into state owned by the caller: a report tap stores the
 * review id and raises the dialog flag, and a like tap either calls back or shows a login
 * snackbar.
 */
package com.lanvedex.androidapp.features.details.reviews

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.ReviewItem
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.androidapp.model.AbridgementType
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.ProfilePrivacyMode
import com.lanvedex.base.repository.model.Review
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The MutableState fields are shared with the caller. This class only writes reportedIdState and
 * showReportDialogState, and it passes selectedFilterState on to the header.
 */
class BookReviewsLazyColumnContent(
    private val reviews: LazyPagingItems<Review>,
    private val book: Book,
    private val state: BookReviewsUIState,
    private val onBookRate: (Int) -> Unit,
    private val onAbridgementSelectionChange: (AbridgementType) -> Unit,
    private val selectedFilterState: MutableState<Int?>,
    private val scope: CoroutineScope,
    private val scrollState: LazyListState,
    private val onFilterReview: (Int) -> Unit,
    private val onNavigateProfile: (userId: String) -> Unit,
    private val onLikeReview: (reviewId: String, like: Boolean) -> Unit,
    private val context: Context,
    private val snackBarHostState: SnackbarHostState,
    private val reportedIdState: MutableIntState,
    private val showReportDialogState: MutableState<Boolean>,
) : Function1<LazyListScope, Unit> {
    override fun invoke(listScope: LazyListScope) {
        listScope.item {
            book.bookReviewsHeader(
                state, onBookRate,
                onAbridgementSelectionChange, selectedFilterState,
                this@BookReviewsLazyColumnContent.scope,
                scrollState, onFilterReview
            )
        }
        // The item count comes from reviews.itemCount, which covers only what paging has loaded so
        // far. The key function keeps item identity stable while pages are added.
        listScope.items(
            count = reviews.itemCount,
            key = reviews.reviewKey()
        ) { index ->
            val review = reviews[index]
            // Indexing LazyPagingItems asks paging to load nearby pages and may return null for a
            // placeholder. A null item renders nothing.
            review?.let { item ->
                Row(
                    modifier = Modifier.padding(horizontal = Theme.dimensions.paddingRegular),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Liking requires a signed-in user; otherwise a snackbar asks to log in
                    val onLikeClick: (String, Boolean) -> Unit = { reviewId, toLike ->
                        if (state.isLoggedIn()) {
                            onLikeReview(reviewId, toLike)
                        } else {
                            // showSnackbar is a suspend function, so it runs in the given
                            // coroutine scope instead of inside the click handler.
                            scope.launch { snackBarHostState.showSnackbar(context.getString(R.string.library_must_login)) }
                        }
                    }
                    // remember keeps the same lambda across recompositions of this item, so
                    // ReviewItem receives a stable callback.
                    val onReportClick = remember {
                        { reviewId: Int ->
                            reportedIdState.intValue = reviewId
                            showReportDialogState.value = true
                        }
                    }
                    ReviewItem(
                        item,
                        showLike = state.isLoggedIn(),
                        showReport = true,
                        // Only public profiles can be opened
                        onProfileClick = reviewProfileAction(onNavigateProfile, item).takeIf {
                            // The comparison ignores case, so a visibility of "public" or "Public"
                            // still enables the click. Any other value makes takeIf return null,
                            // which leaves no profile action.
                            val mode = ProfilePrivacyMode.PUBLIC.toString()
                            item.profileVisibilityLevel.equals(mode, ignoreCase = true)
                        },
                        onLikeClick = onLikeClick,
                        onReportClick = onReportClick
                    )
                }
            }
        }
        listScope.item {
            // The spinner shows during the first load (refresh) and while the next page loads
            // (append). For example, scrolling to the last loaded review starts an append, which
            // expands the spinner below the list.
            AnimatedVisibility(
                visible = reviews.loadState.refresh == LoadState.Loading ||
                    reviews.loadState.append == LoadState.Loading,
                enter = expandVertically(),
                exit = shrinkVertically()
            ) {
                Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
            }
        }
        listScope.item { bookCensorshipMessage() }
    }
}
