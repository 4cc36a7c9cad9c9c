/*
 * Shows the localized something-went-wrong text in a snackbar on the given host. invoke suspends
 * while the snackbar is shown, so it must run in a coroutine.
 */
package com.lanvedex.androidapp.features.home.booklists.viewall

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import com.lanvedex.androidapp.app.R

class ShowSomethingWentWrongSnackbar(
    private val snackBarHostState: SnackbarHostState,
    private val context: Context,
) {
    suspend operator fun invoke() {
        snackBarHostState.showSnackbar(message = context.getString(R.string.error_something_went_wrong))
    }
}
