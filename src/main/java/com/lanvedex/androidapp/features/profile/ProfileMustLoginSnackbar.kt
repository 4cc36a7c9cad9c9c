/*
 * Shows the must-log-in snackbar for profile actions, using the same library_must_login string as
 * the library version.
 */
package com.lanvedex.androidapp.features.profile

import android.content.Context

import androidx.compose.material3.SnackbarHostState

import com.lanvedex.androidapp.app.R

internal suspend fun showProfileMustLoginSnackbar(context: Context, snackBarHostState: SnackbarHostState) =
    snackBarHostState.showSnackbar(context.getString(R.string.library_must_login))
