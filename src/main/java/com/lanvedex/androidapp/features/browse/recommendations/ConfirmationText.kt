/*
 * Draws one line of text in the theme's white text colour and heading6 style, callable only inside
 * a row scope.
 */
package com.lanvedex.androidapp.features.browse.recommendations

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.lanvedex.androidapp.compose.theme.Theme

@Composable
private fun RowScope.ConfirmationText(confirmationText: String) {
    Text(
        text = confirmationText,
        color = Theme.colors.textWhite,
        style = Theme.typography.heading6
    )
}
