/*
 * Holds the login screen's composable blocks as singleton fields that are created once: two
 * heading8 labels, two row-scoped heading6 labels, and a LoginUI rendering whose callbacks all do
 * nothing.
 */
package com.lanvedex.androidapp.features.auth.login

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.localTypography

internal object LoginScreenLambdas {

    /**
     * The string and style match the forgot-password email label, but the two are separate, so a
     * change to one does not reach the other.
     */
    val lambda1: @Composable () -> Unit = {
        Text(
            text = stringResource(id = R.string.login_email),
            style = localTypography.current.heading8
        )
    }

    /**
     * Uses the same heading8 style as the email label, so the two labels match.
     */
    val lambda2: @Composable () -> Unit = {
        Text(
            text = stringResource(id = R.string.password),
            style = localTypography.current.heading8
        )
    }

    /**
     * The RowScope receiver is needed wherever the caller passes row-scoped content.
     */
    val lambda3: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.login),
            style = localTypography.current.heading6
        )
    }

    /**
     * Same row-scoped heading6 form as the login label above.
     */
    val lambda4: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.not_a_member_sign_up),
            style = localTypography.current.heading6
        )
    }

    /**
     * Renders LoginUI with hard-coded arguments: the LoginSuccessData values and false are fixed,
     * the two-argument lambda ignores both of its inputs, and the other seven lambdas are no-ops,
     * so no interaction has any effect.
     */
    val lambda5: @Composable () -> Unit = {
        LoginUI(
            LoginSuccessData(true, false, true, true),
            false,
            { _, _ -> },
            { },
            { },
            { },
            { },
            { },
            { },
            { }
        )
    }

}
