/*
 * Turns one BookReviewsEvent into its UI reaction: report, block and error events show a snackbar,
 * a like action reloads the paged review list, and any other event is ignored.
 */
package com.lanvedex.androidapp.features.details.reviews

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.paging.compose.LazyPagingItems
import com.lanvedex.androidapp.app.R
import com.lanvedex.base.repository.model.Review

internal class BookReviewsEventHandler(
    private val event: BookReviewsEvent,
    private val snackBarHostState: SnackbarHostState,
    private val context: Context,
    private val reviews: LazyPagingItems<Review>
) {

    /**
     * showSnackbar suspends until the snackbar is dismissed, so this call can stay suspended for
     * as long as the message is shown.
     */
    suspend fun handle() {
        when (event) {
            is BookReviewsEvent.ReviewReportSuccess -> {
                snackBarHostState.showSnackbar(context.getString(R.string.toast_content_reported_successfully))
            }
            is BookReviewsEvent.ReviewBlockSuccess -> {
                snackBarHostState.showSnackbar(context.getString(R.string.toast_content_blocked_successfully))
            }
            is BookReviewsEvent.Error -> {
                // The event's own message is preferred, and a null message falls back to the
                // generic error text.
                snackBarHostState.showSnackbar(event.message ?: context.getString(R.string.error_something_went_wrong))
            }
            is BookReviewsEvent.ReviewLikeAction -> {
                // refresh re-fetches the paged reviews from the start, so the list shows data
                // loaded after the like.
                reviews.refresh()
            }
            else -> {
                //do nothing
            }
        }
    }
}
