/*
 * Holds ready-made composable lambdas for the forgot-password screen as single shared values,
 * built once in this object. They fill the snackbar and text slots and render a full
 * ForgotPasswordUI with fixed inputs.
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
import kotlinx.coroutines.flow.flowOf

object `ComposableSingletons$ForgotPasswordScreenKt` {
    /**
     * Adapts SnackbarABC to a snackbar slot that passes one SnackbarData per shown message.
     */
    internal val lambda_1 =
        @Composable { snackbarData: SnackbarData -> SnackbarABC(snackbarData) }

    internal val lambda_2 =
        @Composable {
            Text(
                stringResource(R.string.login_email),
                color = Theme.colors.textGrey,
                style = Theme.typography.heading8
            )
        }

    /**
     * The RowScope receiver lets this fill a slot that runs inside a Row, such as a button body.
     * Its white text differs from the grey email label.
     */
    internal val lambda_3: @Composable RowScope.() -> Unit =
        {
            Text(
                stringResource(R.string.submit),
                color = Theme.colors.textWhite,
                style = Theme.typography.heading6
            )
        }

    internal val lambda_4 =
        @Composable {
            // The fixed email, a no-op change handler and a valueless flowOf() mean the uiEvent
            // flow completes without emitting, so no event is ever handled.
            ForgotPasswordUI(
                email = "test@test.com",
                onEmailChange = {},
                uiEvent = flowOf()
            )
        }
}
