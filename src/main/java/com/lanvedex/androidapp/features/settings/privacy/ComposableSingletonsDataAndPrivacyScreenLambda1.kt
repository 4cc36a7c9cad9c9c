/*
 * Defines row content that shows the forget_me string as white text in the theme's heading6 style.
 * Its RowScope receiver means it can only be called inside a Row-based content slot.
 */
package com.lanvedex.androidapp.features.settings.privacy

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.Theme

internal val ComposableSingletonsDataAndPrivacyScreenLambda1: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(id = R.string.forget_me),
        color = Theme.colors.textWhite,
        style = Theme.typography.heading6
    )
}
