/*
 * Suspends the caller while a snackbar shows the library login-required text, which is read from
 * resources through the given context.
 */
package com.lanvedex.androidapp.features.profile

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import com.lanvedex.androidapp.app.R

private suspend fun showLibraryMustLoginSnackbarFromFive(
    context: Context,
    snackBarHostState: SnackbarHostState
) {
    snackBarHostState.showSnackbar(
        context.getString(R.string.library_must_login)
    )
}
