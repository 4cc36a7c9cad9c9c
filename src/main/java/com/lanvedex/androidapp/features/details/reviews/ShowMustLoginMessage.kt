/*
 * Tells the user they must log in by showing a snackbar; show suspends until that snackbar goes
 * away, so callers should run it from a coroutine.
 */
package com.lanvedex.androidapp.features.details.reviews

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import com.lanvedex.androidapp.app.R

class ShowMustLoginMessage(
    private val context: Context,
    private val snackBarHostState: SnackbarHostState,
) {

    suspend fun show() {
        snackBarHostState.showSnackbar(
            context.getString(R.string.library_must_login)
        )
    }
}
