/*
 * Holds shared composable lambdas for the login fields: a localized password label and two sample
 * fields with no-op callbacks.
 */
package com.lanvedex.androidapp.features.auth.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.Theme

// Shared composable lambdas for the login text fields: a password label and sample fields.
object `ComposableSingletons$LoginTextFieldKt` {
    /**
     * The label is read from the localized string resource, so it follows the device language.
     */
    internal var `lambda-1`: @Composable () -> Unit = {
        Text(
            text = stringResource(id = R.string.password),
            style = Theme.typography.heading8,
        )
    }

    /**
     * The label is a hard-coded literal and the callback does nothing, so typing has no effect.
     */
    internal var `lambda-2`: @Composable () -> Unit = {
        EmailTextField(
            "Email",
            {},
        )
    }

    /**
     * Built like the email sample, with a literal label and a callback that does nothing.
     */
    internal var `lambda-3`: @Composable () -> Unit = {
        PasswordTextField(
            "Password",
            {},
        )
    }
}
