/*
 * Routes screen events to coroutines launched in the given scope. Logout events run the fragment's
 * logout flow, Error events show a snackbar, and all other event types are ignored.
 */
package com.lanvedex.androidapp.features.settings.privacy

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class DataAndPrivacyEventHandler(
    private val coroutineScope: CoroutineScope,
    private val snackBarHostState: SnackbarHostState,
    private val fragment: DataAndPrivacyFragment,
    private val context: Context,
) : (DataAndPrivacyEvent) -> Unit {
    override fun invoke(event: DataAndPrivacyEvent) {
        when (event) {
            is DataAndPrivacyEvent.Logout -> {
                // Launching is needed because the handlers suspend while snackbars show, and
                // invoke itself is not a suspend function.
                coroutineScope.launch {
                    fragment.handleLogoutEvent(event, snackBarHostState)
                }
            }

            is DataAndPrivacyEvent.Error -> {
                coroutineScope.launch {
                    handleErrorEvent(event, context, snackBarHostState)
                }
            }

            else -> Unit
        }
    }
}
