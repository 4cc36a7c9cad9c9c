/*
 * Shows one snackbar on the shared SnackbarHostState. Its text is read from a string resource
 * through the given Context.
 */
package com.lanvedex.androidapp.features.home.booklists

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import com.lanvedex.androidapp.app.R

internal class CreateNewMessageSnackbar(
    private val snackBarHostState: SnackbarHostState,
    private val context: Context
) {

    suspend operator fun invoke() {
        // showSnackbar suspends until the snackbar is dismissed, so call this from a coroutine.
        snackBarHostState.showSnackbar(context.getString(R.string.unlogged_create_new_message))
    }
}
