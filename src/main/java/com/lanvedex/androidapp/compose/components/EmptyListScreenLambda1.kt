/*
 * Emits a Text inside a RowScope receiver, showing the upgrade_to_start string resource in the
 * theme's heading6 style.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.Theme

@Composable
internal fun RowScope.EmptyListScreenLambda1() {
    // stringResource resolves against the current configuration, so the text follows the active
    // locale.
    Text(
        text = stringResource(R.string.upgrade_to_start),
        style = Theme.typography.heading6
    )
}
