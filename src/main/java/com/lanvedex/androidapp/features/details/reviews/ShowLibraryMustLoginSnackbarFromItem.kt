/*
 * Shows the same library must-login message, resolving the string through the given context and
 * suspending until the snackbar goes away.
 */
package com.lanvedex.androidapp.features.details.reviews

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import com.lanvedex.androidapp.app.R

private suspend fun showLibraryMustLoginSnackbarFromItem(context: Context, snackBarHostState: SnackbarHostState) {
    snackBarHostState.showSnackbar(context.getString(R.string.library_must_login))
}
