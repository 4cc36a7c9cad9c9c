/*
 * Keeps shared composable lambdas in one object: a snackbar renderer, two text labels and a
 * preview that feeds ForgotPasswordUI a fixed address, a no-op callback and an empty event flow.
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

/**
 * Composable lambdas shared by the forgot password screen.
 */
internal object ComposableSingletonsForgotPasswordScreenKt {
    /**
     * Every property here is a var, so code in the module can reassign it, and later readers then
     * get the new lambda.
     */
    var lambda_1: @Composable (SnackbarData) -> Unit = { snackbarData -> SnackbarABC(snackbarData) }
    var lambda_2: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.login_email),
            color = Theme.colors.textGrey,
            style = Theme.typography.heading8
        )
    }
    /**
     * The RowScope receiver limits use to row-scoped content slots. The white heading6 style
     * contrasts with lambda_2's grey heading8.
     */
    var lambda_3: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.submit),
            color = Theme.colors.textWhite,
            style = Theme.typography.heading6
        )
    }

    // Preview content with an empty event flow.
    var lambda_4: @Composable () -> Unit = {
        ForgotPasswordUI(
            "test@test.com",
            { },
            flowOf<ForgotPasswordUIEvent>()
        )
    }
}
