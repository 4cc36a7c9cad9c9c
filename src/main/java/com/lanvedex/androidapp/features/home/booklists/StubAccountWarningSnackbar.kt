/*
 * Shows a warning snackbar for stub accounts. The message is resolved through the stored Context.
 */
package com.lanvedex.androidapp.features.home.booklists

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import com.lanvedex.androidapp.app.R

internal class StubAccountWarningSnackbar(
    private val snackBarHostState: SnackbarHostState,
    private val context: Context
) {

    suspend operator fun invoke() {
        // This call suspends the caller until the snackbar is dismissed.
        snackBarHostState.showSnackbar(context.getString(R.string.book_list_stub_account_warning))
    }
}
