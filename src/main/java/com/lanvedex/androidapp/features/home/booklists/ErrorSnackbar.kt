/*
 * Shows the error_something_went_wrong string resource in a snackbar. Because it is a suspend
 * lambda with a CoroutineScope receiver, it can be passed straight to a coroutine launch.
 */
package com.lanvedex.androidapp.features.home.booklists

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import com.lanvedex.androidapp.app.R
import kotlinx.coroutines.CoroutineScope

private class ErrorSnackbar(private val snackBarHostState: SnackbarHostState, private val context: Context) :
    suspend CoroutineScope.() -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // This suspends until the snackbar is dismissed, so the launching coroutine waits here.
        snackBarHostState.showSnackbar(
            message =
                context.getString(R.string.error_something_went_wrong),
        )
    }
}
