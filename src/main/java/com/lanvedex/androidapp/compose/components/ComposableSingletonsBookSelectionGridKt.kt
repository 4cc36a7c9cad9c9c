/*
 * Holds a RowScope composable that shows the learn_more string resource as text in the theme's
 * white text colour and heading6 style.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.Theme

object ComposableSingletonsBookSelectionGridKt {
    /**
     * The RowScope receiver means this content can only be invoked from inside a row scope.
     */
    @JvmField
    var lambda1: @Composable RowScope.() -> Unit = {
        val localization = stringResource(R.string.learn_more)
        Text(text = localization, color = Theme.colors.textWhite, style = Theme.typography.heading6)
    }
}
