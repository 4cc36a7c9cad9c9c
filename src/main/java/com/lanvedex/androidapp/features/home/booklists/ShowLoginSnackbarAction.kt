/*
 * Shows a snackbar with the localised login-required message. invoke suspends because showSnackbar
 * suspends, so callers must launch it from a coroutine.
 */
package com.lanvedex.androidapp.features.home.booklists

import android.content.Context

import androidx.compose.material3.SnackbarHostState

import com.lanvedex.androidapp.app.R

private class ShowLoginSnackbarAction(
  private val snackBarHostState: SnackbarHostState,
  private val context: Context,
) {
  suspend operator fun invoke() {
    snackBarHostState.showSnackbar(
      message = context.getString(R.string.login_required_general_message)
    )
  }
}
