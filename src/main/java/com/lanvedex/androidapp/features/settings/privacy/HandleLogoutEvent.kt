/*
 * Logs out via the fragment's performLogout. A non-blank message is first shown in a snackbar,
 * whose suspending call waits for dismissal, followed by a one-second pause.
 */
package com.lanvedex.androidapp.features.settings.privacy

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.delay

internal suspend fun DataAndPrivacyFragment.handleLogoutEvent(
    event: DataAndPrivacyEvent.Logout,
    snackBarHostState: SnackbarHostState,
) {
    if (event.message.isBlank()) {
        performLogout(event.loginProvider)
        return
    }

    snackBarHostState.showSnackbar(event.message)
    delay(1000)
    performLogout(event.loginProvider)
}
