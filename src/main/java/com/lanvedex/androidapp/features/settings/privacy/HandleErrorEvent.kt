/*
 * Shows an error event's message in a snackbar, falling back to a generic localized string when
 * the message is null.
 */
package com.lanvedex.androidapp.features.settings.privacy

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import com.lanvedex.androidapp.app.R

internal suspend fun handleErrorEvent(
    event: DataAndPrivacyEvent.Error,
    context: Context,
    snackBarHostState: SnackbarHostState,
) {
    val message = event.message ?: context.getString(R.string.error_something_went_wrong)
    snackBarHostState.showSnackbar(message)
}
