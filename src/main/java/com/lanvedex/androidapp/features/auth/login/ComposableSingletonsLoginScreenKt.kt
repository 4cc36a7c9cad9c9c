/*
 * Keeps the login screen's constant composable lambdas as single shared values. They supply the
 * snackbar renderer, two white row-scoped button labels, and a LoginUI filled entirely with fixed
 * arguments, so it renders without live state.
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

object `ComposableSingletons$LoginScreenKt` {
    /**
     * Hands each SnackbarData to SnackbarABC so login snackbars use the shared component.
     */
    internal val lambda_1 =
        @Composable { snackbarData: SnackbarData -> SnackbarABC(snackbarData) }

    /**
     * The RowScope receiver lets this fill a Row-based slot. It shares its colour and heading6
     * style with the sign-up label below, so both buttons read alike.
     */
    internal val lambda_2: @Composable RowScope.() -> Unit =
        {
            Text(
                stringResource(R.string.login),
                color = Theme.colors.textWhite,
                style = Theme.typography.heading6
            )
        }

    internal val lambda_3: @Composable RowScope.() -> Unit =
        {
            Text(
                stringResource(R.string.not_a_member_sign_up),
                color = Theme.colors.textWhite,
                style = Theme.typography.heading6
            )
        }

    internal val lambda_4 =
        @Composable {
            // Every callback is a no-op, the first ignoring its two arguments, and the last two
            // strings are empty, so interaction changes nothing. ContactMethodAvailability takes
            // its four flags by position, with only the second false.
            LoginUI(
                ContactMethodAvailability(true, false, true, true),
                false,
                { _, _ -> },
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                "",
                ""
            )
        }
}
