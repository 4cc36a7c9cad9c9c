/*
 * Chooses the placeholder text for the confirmation field based on the login provider.
 */
package com.lanvedex.androidapp.features.settings.privacy

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.base.model.LoginProvider

@Composable
internal fun DeleteAccountConfirmationLabel(loginProvider: LoginProvider) {
    // Only NATIVE accounts are prompted for their password. Any other provider is shown the
    // delete_account_capital string as the placeholder.
    Text(
        text = stringResource(id = if (loginProvider != LoginProvider.NATIVE) R.string.delete_account_capital else R.string.password),
        style = Theme.typography.heading8,
    )
}
