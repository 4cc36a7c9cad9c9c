/*
 * Keeps the login screen's shared composable pieces in one object: a snackbar renderer, two white
 * heading6 labels for row-scoped slots, and a preview. The preview calls LoginUI with call and
 * chat shown, phone service unavailable but chat available, false for its second argument, every
 * callback a no-op and two empty strings.
 */
package com.lanvedex.androidapp.features.auth.login

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.SnackbarABC
import com.lanvedex.androidapp.compose.theme.Theme

/**
 * Composable lambdas shared by the login screen.
 */
internal object ComposableSingletonsLoginScreenKt {
    /**
     * Same shape as the forgot password snackbar lambda; both forward each SnackbarData unchanged
     * to SnackbarABC.
     */
    var lambda_1: @Composable (SnackbarData) -> Unit = { snackbarData -> SnackbarABC(snackbarData) }
    /**
     * Label from R.string.login. lambda_3 differs only in its string resource, so both render
     * alike.
     */
    var lambda_2: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.login),
            color = Theme.colors.textWhite,
            style = Theme.typography.heading6
        )
    }
    var lambda_3: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.not_a_member_sign_up),
            color = Theme.colors.textWhite,
            style = Theme.typography.heading6
        )
    }

    // Preview content with no-op callbacks.
    var lambda_4: @Composable () -> Unit = {
        LoginUI(
            ContactMethodAvailability(
                showCall = true,
                customerServiceAvailable = false,
                showChat = true,
                customerServiceChatAvailable = true
            ),
            false,
            { _, _ -> },
            { },
            { },
            { },
            { },
            { },
            { },
            { },
            "",
            ""
        )
    }
}
