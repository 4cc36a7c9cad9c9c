/*
 * Shows the user's own reviews as a paged list. MyReviewsScreen gets a Hilt view model, collects
 * its state in a lifecycle-aware way, starts loading, and switches between loading, error and
 * success views. On success, the paged flow goes to MyReviewsUI, which turns it into lazy paging
 * items and shows an error, an empty message or the list. A failed refresh is reported back to the
 * view model through onError, and book clicks reach the caller as a numeric id.
 */
package com.lanvedex.androidapp.features.profile.myactivity

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems
import com.lanvedex.androidapp.R
import com.lanvedex.androidapp.compose.components.ErrorScreen
import com.lanvedex.androidapp.compose.components.LoadingScreen
import com.lanvedex.androidapp.compose.components.ReviewItem
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.base.repository.model.Review
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

@Composable
fun MyReviewsScreen(
    onBookClick: (bookId: Int) -> Unit
) {
    val vm: MyReviewsViewModel = hiltViewModel()
    val uiState by vm.state.collectAsStateWithLifecycle()

    // Keyed on Unit, so onInitialize runs when the screen enters composition, not on each
    // recomposition; the error screen's retry calls it again.
    LaunchedEffect(Unit) { vm.onInitialize() }

    // Binding the delegated state to a local val allows the smart cast needed to read reviewsFlow
    // in the Success branch.
    when (val state = uiState) {
        is MyReviewsUIState.Loading -> LoadingScreen()
        is MyReviewsUIState.Error -> ErrorScreen { vm.onInitialize() }
        is MyReviewsUIState.Success -> MyReviewsUI(
            reviewsFlow = state.reviewsFlow,
            onBookClick = onBookClick,
            onError = { vm.onError() }
        )
    }
}

@Composable
private fun MyReviewsUI(
    reviewsFlow: Flow<PagingData<Review>>,
    onBookClick: (bookId: Int) -> Unit,
    onError: () -> Unit
) {
    // Collects inside composition, so rows appear as pages arrive; a new flow instance restarts
    // collection.
    val reviews = reviewsFlow.collectAsLazyPagingItems()

    Scaffold { paddingValues ->

        Column(
            modifier = Modifier.padding(paddingValues)
        ) {

            reviews.apply {
                when {
                    // This check must come before the empty check, or a failed first load with
                    // zero items would show the empty message instead. onError is called from
                    // composition, so it can fire again on each recomposition while refresh stays
                    // in error.
                    loadState.refresh is LoadState.Error -> onError()
                    // The empty message appears only once refresh has stopped loading. During the
                    // first load the count is zero and loading is active, so this falls through to
                    // an empty list.
                    itemCount == 0 && loadState.refresh !is LoadState.Loading -> {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(Theme.dimensions.paddingRegular),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.Top
                        ) {
                            Text(
                                text = stringResource(R.string.not_reviewed_books_yet),
                                color = Theme.colors.text,
                                style = Theme.typography.bold
                            )
                        }
                    }

                    else -> {
                        LazyColumn(
                            modifier = Modifier.padding(horizontal = Theme.dimensions.paddingRegular),
                            verticalArrangement = Arrangement.spacedBy(Theme.dimensions.paddingRegular),
                            contentPadding = PaddingValues(vertical = Theme.dimensions.paddingRegular)
                        ) {
                            items(
                                count = itemCount
                            ) {
                                // Indexing the paging items can return null for placeholders and
                                // also prompts loading of further pages near that index. Null rows
                                // draw nothing.
                                this@apply[it]?.also { review ->
                                    ReviewItem(
                                        review = review,
                                        onTitleClick = { onBookClick(review.bookId.toIntOrNull() ?: 0) }
                                    )
                                }
                            }

                            // Adds space below the last review.
                            item { Spacer(modifier = Modifier.height(Theme.dimensions.paddingMedium)) }
                        }
                    }
                }
            }
        }
    }
}

@Preview
@Composable
private fun MyReviewsScreenPreview() {
    // Builds one sample review and repeats it three times in a static PagingData, so the preview
    // never loads and onError stays a no-op.
    val review = Review(
        "", "", "", "", 0, 0, "", 3.5f, "Review Text Example", "", "", "Book Title", "", "Book Author", ""
    )
    AudiobooksAppTheme {
        MyReviewsUI(
            reviewsFlow = flowOf(
                PagingData.from(
                    listOf(
                        review,
                        review,
                        review,
                    )
                )
            ),
            onBookClick = {},
            onError = {}
        )
    }
}
