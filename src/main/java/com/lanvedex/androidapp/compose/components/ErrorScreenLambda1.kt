/*
 * Emits a Text inside a RowScope receiver, showing the retry string resource in the theme's
 * heading6 style with centered alignment.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.Theme

@Composable
internal fun RowScope.ErrorScreenLambda1() {

    // Center alignment positions the lines within the Text's own width.
    Text(
        text = stringResource(id = R.string.retry),
        style = Theme.typography.heading6,
        textAlign = TextAlign.Center
    )

}
