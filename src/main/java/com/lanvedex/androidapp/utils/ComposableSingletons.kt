/*
 * Holds reusable composable lambdas: a bell icon tinted with the theme's text color, and an empty
 * content slot.
 */
package com.lanvedex.androidapp.utils

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.Theme

internal object ComposableSingletons {
    /**
     * A null content description keeps accessibility services from announcing the icon.
     */
    val lambda1: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.ic_bell),
            contentDescription = null,
            colorFilter = ColorFilter.tint(Theme.colors.text)
        )
    }
    val lambda2: @Composable () -> Unit = {
    }
}
