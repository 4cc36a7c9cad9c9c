/*
 * Shows the generic error text as a snackbar, suspending until it is dismissed or times out.
 */
package com.lanvedex.androidapp.features.home.booklists.viewall

import android.content.Context

import androidx.compose.material3.SnackbarHostState

import com.lanvedex.androidapp.app.R

internal suspend fun showErrorSnackbar(
    state: SnackbarHostState,
    context: Context,
) {
    state.showSnackbar(context.getString(R.string.error_something_went_wrong))
}
