/*
 * Gates a review like or unlike behind sign-in: signed-in users pass the review id and liked flag
 * straight to the callback, and everyone else gets a login-required snackbar instead.
 */
package com.lanvedex.androidapp.features.profile

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import com.lanvedex.androidapp.app.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ReviewLikeHandler(
        private val isLoggedIn: Boolean,
        private val onLikeReview: (String, Boolean) -> Unit,
        private val scope: CoroutineScope,
        private val context: Context,
        private val snackBarHostState: SnackbarHostState
): (String, Boolean) -> Unit {

    override fun invoke(reviewId: String, liked: Boolean) {
        if (isLoggedIn) {
            onLikeReview(reviewId, liked)
        } else {
            // showSnackbar suspends until the snackbar is dismissed, so it runs in a launched
            // coroutine rather than blocking invoke.
            scope.launch {
                snackBarHostState.showSnackbar(context.getString(R.string.library_must_login))
            }
        }
    }
}
