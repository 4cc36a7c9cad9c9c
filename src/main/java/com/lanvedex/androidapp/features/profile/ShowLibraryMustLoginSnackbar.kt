/*
 * Shows a snackbar telling the user they must log in for the library, suspending until it is
 * dismissed.
 */
package com.lanvedex.androidapp.features.profile

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import com.lanvedex.androidapp.app.R

private suspend fun showLibraryMustLoginSnackbar(context: Context, snackBarHostState: SnackbarHostState) {
    snackBarHostState.showSnackbar(
        context.getString(R.string.library_must_login)
    )
}
