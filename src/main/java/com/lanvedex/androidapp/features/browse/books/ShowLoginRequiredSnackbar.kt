/*
 * Tells the user in a snackbar that they must log in, packaged as a suspending lambda with a
 * coroutine scope receiver.
 */
package com.lanvedex.androidapp.features.browse.books

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import com.lanvedex.androidapp.app.R
import kotlinx.coroutines.CoroutineScope

class ShowLoginRequiredSnackbar(
  private val snackBarHostState: SnackbarHostState,
  private val context: Context,
) : suspend CoroutineScope.() -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // Returns only after the snackbar is dismissed or times out, so the caller waits for it.
    snackBarHostState.showSnackbar(
      message = context.getString(R.string.library_must_login)
    )
  }
}
