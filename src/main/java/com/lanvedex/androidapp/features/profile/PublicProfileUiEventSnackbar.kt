/*
 * Turns a public profile event into a snackbar message, using string resources for the report and
 * block successes.
 */
package com.lanvedex.androidapp.features.profile

import android.content.Context

import androidx.compose.material3.SnackbarHostState

import com.lanvedex.androidapp.app.R

internal suspend fun showPublicProfileEventSnackbar(
    event: PublicProfileEvent,
    snackBarHostState: SnackbarHostState,
    context: Context,
) {
    // An Error shows its own message, or a generic text when that message is null, and any other
    // event shows nothing. Each showSnackbar call suspends until its snackbar is dismissed.
    when (event) {
        is PublicProfileEvent.ContentReportSuccess -> snackBarHostState.showSnackbar(context.getString(R.string.toast_content_reported_successfully))
        is PublicProfileEvent.UserReportSuccess -> snackBarHostState.showSnackbar(context.getString(R.string.toast_user_reported_successfully))
        is PublicProfileEvent.ContentBlockSuccess -> snackBarHostState.showSnackbar(context.getString(R.string.toast_content_blocked_successfully))
        is PublicProfileEvent.Error -> snackBarHostState.showSnackbar(event.message ?: context.getString(R.string.error_something_went_wrong))
        else -> Unit
    }
}
