/*
 * Holds two composable lambdas for the BOGO screen as fields of one object, so each is built once
 * when the object is first used and every reader gets the same instance. One is a snackbar body
 * that passes its SnackbarData straight to SnackbarABC. The other is a button label for a
 * RowScope.
 */
package com.lanvedex.androidapp.features.perks.memberdeals

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.SnackbarABC
import com.lanvedex.androidapp.compose.theme.Theme

/**
 * The label reads the use_credit string, heading6 typography and textWhite colour inside the
 * lambda body, so they are looked up each time it is composed rather than fixed when the object is
 * created.
 */
internal object `ComposableSingletons$BOGOScreenKt` {

    // Snackbar content of the BOGO screen
    @Suppress("ktlint:standard:property-naming")
    internal val `lambda-1`: @Composable (SnackbarData) -> Unit = { it: SnackbarData ->
        SnackbarABC(it)
    }

    // Label of the "use credit" button
    @Suppress("ktlint:standard:property-naming")
    internal val `lambda-2`: @Composable RowScope.() -> Unit = {
        val string = stringResource(id = R.string.use_credit)
        val heading6 = Theme.typography.heading6
        val textWhite = Theme.colors.textWhite
        Text(
            text = string,
            color = textWhite,
            style = heading6,
        )
    }
}
