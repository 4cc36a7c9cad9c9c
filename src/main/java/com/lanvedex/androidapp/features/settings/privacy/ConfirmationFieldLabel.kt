/*
 * Shows the confirmation field placeholder, choosing its wording from the user's login provider.
 */
package com.lanvedex.androidapp.features.settings.privacy

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.LocalTypography
import com.lanvedex.base.model.LoginProvider

/** Declares the confirmation text field placeholder: the password wording for native logins, the delete wording otherwise. */
internal class ConfirmationFieldLabel(
    private val loginProvider: LoginProvider
) {
    @Composable
    operator fun invoke() {
        // Only NATIVE gets the password wording; every other provider gets the delete account
        // wording.
        val label = stringResource(
            if (loginProvider != LoginProvider.NATIVE) R.string.delete_account_capital else R.string.password
        )
        // Uses the same heading8 style as the field's typed text.
        Text(label, style = LocalTypography.current.heading8)
    }
}
