/*
 * Turns a VIP rewards error event into a snackbar, substituting a generic string resource when the
 * event carries an empty message.
 */
package com.lanvedex.androidapp.features.perks.viprewards

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import com.lanvedex.androidapp.app.R

/**
 * Shows the message of a [VipRewardsUiEvent.ShowErrorMessage] in a snackbar,
 * falling back to a generic error text when the message is empty.
 */
internal suspend fun showErrorSnackbar(
    snackBarHostState: SnackbarHostState,
    event: VipRewardsUiEvent,
    context: Context,
) {
    // Only a ShowErrorMessage event may be passed; any other subtype makes this cast throw.
    val message = (event as VipRewardsUiEvent.ShowErrorMessage).message.ifEmpty {
        context.getString(R.string.error_something_went_wrong)
    }
    snackBarHostState.showSnackbar(message)
}
