/*
 * Shows the same must-login text as showMustLoginSnackbar and suspends until the snackbar leaves
 * the screen.
 */
package com.lanvedex.androidapp.features.profile

import android.content.Context

import androidx.compose.material3.SnackbarHostState

import com.lanvedex.androidapp.app.R

internal suspend fun showLoginRequiredSnackbar(context: Context, snackBarHostState: SnackbarHostState) {
    snackBarHostState.showSnackbar(context.getString(R.string.library_must_login))
}
