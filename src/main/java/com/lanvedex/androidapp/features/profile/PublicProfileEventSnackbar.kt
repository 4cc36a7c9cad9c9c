/*
 * Maps a public-profile event to a snackbar message. It suspends until that snackbar is dismissed
 * or acted on.
 */
package com.lanvedex.androidapp.features.profile

import android.content.Context

import androidx.compose.material3.SnackbarHostState

import com.lanvedex.androidapp.app.R

internal suspend fun showPublicProfileEventSnackbar(
    event: PublicProfileEvent,
    snackBarHostState: SnackbarHostState,
    context: Context
) {
    // Report and block successes show fixed strings. An Error shows its own message, or a generic
    // one when that message is null. Any other event shows nothing and returns at once.
    when (event) {
        is PublicProfileEvent.ContentReportSuccess ->
            snackBarHostState.showSnackbar(context.getString(R.string.toast_content_reported_successfully))

        is PublicProfileEvent.UserReportSuccess ->
            snackBarHostState.showSnackbar(context.getString(R.string.toast_user_reported_successfully))

        is PublicProfileEvent.ContentBlockSuccess ->
            snackBarHostState.showSnackbar(context.getString(R.string.toast_content_blocked_successfully))

        is PublicProfileEvent.Error ->
            snackBarHostState.showSnackbar(
                event.message ?: context.getString(R.string.error_something_went_wrong)
            )

        else -> Unit
    }
}
