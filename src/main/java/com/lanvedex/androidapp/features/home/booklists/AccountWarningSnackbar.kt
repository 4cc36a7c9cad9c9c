/*
 * Shows the book_list_stub_account_warning string resource in a snackbar. Because it is a suspend
 * lambda with a CoroutineScope receiver, it can be handed directly to a coroutine launch.
 */
package com.lanvedex.androidapp.features.home.booklists

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import com.lanvedex.androidapp.app.R
import kotlinx.coroutines.CoroutineScope

private class AccountWarningSnackbar(private val snackBarHostState: SnackbarHostState, private val context: Context) :
    suspend CoroutineScope.() -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // This suspends until the snackbar is dismissed, so the calling coroutine waits here.
        snackBarHostState.showSnackbar(
            message =
                context.getString(R.string.book_list_stub_account_warning),
        )
    }
}
