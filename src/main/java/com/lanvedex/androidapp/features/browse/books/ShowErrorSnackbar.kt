/*
 * Shows the generic error message in a snackbar, packaged as a suspending lambda that takes a
 * coroutine scope as its receiver.
 */
package com.lanvedex.androidapp.features.browse.books

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import com.lanvedex.androidapp.app.R
import kotlinx.coroutines.CoroutineScope

class ShowErrorSnackbar(
  private val snackBarHostState: SnackbarHostState,
  private val context: Context,
) : suspend CoroutineScope.() -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // Suspends until the snackbar is dismissed or times out.
    snackBarHostState.showSnackbar(
      message = context.getString(R.string.error_something_went_wrong)
    )
  }
}
