/*
 * Shows a snackbar asking the user to log in and suspends until it is dismissed.
 */
package com.lanvedex.androidapp.features.profile

import android.content.Context

import androidx.compose.material3.SnackbarHostState

import com.lanvedex.androidapp.app.R

internal suspend fun showMustLoginSnackbar(context: Context, snackBarHostState: SnackbarHostState) {
    snackBarHostState.showSnackbar(context.getString(R.string.library_must_login))
}
