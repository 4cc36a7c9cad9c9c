/*
 * Turns each public-profile event into a snackbar message. Report and block successes use fixed
 * resource strings, and errors use the event's own text. Each branch suspends in showSnackbar, so
 * the calling coroutine resumes only after that snackbar is dismissed or times out.
 */
package com.lanvedex.androidapp.features.profile

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import com.lanvedex.androidapp.app.R

/**
 * Show snackbar with reporting results
 */
private suspend fun showPublicProfileEventSnackbar(
    event: PublicProfileEvent,
    snackBarHostState: SnackbarHostState,
    context: Context
) {
    when (event) {
        is PublicProfileEvent.ContentReportSuccess -> {
            snackBarHostState.showSnackbar(
                context.getString(R.string.toast_content_reported_successfully)
            )
        }
        is PublicProfileEvent.UserReportSuccess -> {
            snackBarHostState.showSnackbar(
                context.getString(R.string.toast_user_reported_successfully)
            )
        }
        is PublicProfileEvent.ContentBlockSuccess -> {
            snackBarHostState.showSnackbar(
                context.getString(R.string.toast_content_blocked_successfully)
            )
        }
        is PublicProfileEvent.Error -> {
            // A null error message falls back to the generic error string from resources.
            snackBarHostState.showSnackbar(
                event.message ?: context.getString(R.string.error_something_went_wrong)
            )
        }
    }
}
