/*
 * Keeps the forgot-password screen's composable blocks as fields of one singleton, so each block
 * is created once and reused: an email label, a submit label and a full screen rendering with
 * fixed inputs.
 */
package com.lanvedex.androidapp.features.auth.login

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.localTypography
import kotlinx.coroutines.flow.flowOf

internal object ForgotPasswordScreenLambdas {

    /**
     * Shows the login_email string in heading8 style with no receiver, so it fits any plain
     * composable slot.
     */
    val lambda1: @Composable () -> Unit = {
        Text(
            text = stringResource(id = R.string.login_email),
            style = localTypography.current.heading8
        )
    }

    /**
     * The RowScope receiver lets this block go wherever row-scoped content is expected.
     */
    val lambda2: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.submit),
            style = localTypography.current.heading6
        )
    }

    /**
     * Renders ForgotPasswordUI with a fixed address, a no-op callback and an empty flowOf(), so
     * the screen never receives an event.
     */
    val lambda3: @Composable () -> Unit = {
        ForgotPasswordUI("test@test.com", { }, flowOf<ForgotPasswordUIEvent>())
    }

}
