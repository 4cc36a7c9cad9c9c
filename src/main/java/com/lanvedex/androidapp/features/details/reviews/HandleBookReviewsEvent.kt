/*
 * Maps each reviews-screen event to a reaction in the UI. Report and block successes and errors
 * each show a snackbar. A like action refreshes the paged reviews so they reload with the new like
 * state.
 */
package com.lanvedex.androidapp.features.details.reviews

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.paging.compose.LazyPagingItems
import com.lanvedex.androidapp.app.R
import com.lanvedex.base.repository.model.Review

private suspend fun handleBookReviewsEvent(
    event: BookReviewsEvent,
    snackBarHostState: SnackbarHostState,
    context: Context,
    reviews: LazyPagingItems<Review>
) = when (event) {
    is BookReviewsEvent.ReviewReportSuccess -> snackBarHostState.showSnackbar(
        context.getString(R.string.toast_content_reported_successfully)
    )
    is BookReviewsEvent.ReviewBlockSuccess -> snackBarHostState.showSnackbar(
        context.getString(R.string.toast_content_blocked_successfully)
    )
    is BookReviewsEvent.Error -> {
        // An error that carries no message falls back to the generic something-went-wrong string.
        val message = event.message ?: context.getString(R.string.error_something_went_wrong)
        snackBarHostState.showSnackbar(message)
    }
    is BookReviewsEvent.ReviewLikeAction -> reviews.refresh()
}
