/*
 * Shows a snackbar telling the user they must log in to use the library, suspending until the
 * snackbar is dismissed.
 */
package com.lanvedex.androidapp.features.details.reviews

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import com.lanvedex.androidapp.app.R

private suspend fun showLibraryMustLoginSnackbar(context: Context, snackBarHostState: SnackbarHostState) {
    snackBarHostState.showSnackbar(context.getString(R.string.library_must_login))
}
