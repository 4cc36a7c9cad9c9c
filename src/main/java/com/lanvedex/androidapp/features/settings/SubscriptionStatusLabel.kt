/*
 * Holds a string resource id and renders it as text, resolving the id during composition so the
 * current resources decide the wording.
 */
package com.lanvedex.androidapp.features.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.lanvedex.androidapp.compose.theme.LocalTypography

// Button content: the subscription status text in heading6 style.
internal class SubscriptionStatusLabel(
    private val textResId: Int,
) {
    @Composable operator fun invoke(rowScope: RowScope) {
        // The style is read from the LocalTypography composition local, so the enclosing theme
        // decides what heading6 looks like.
        Text(
            text = stringResource(textResId),
            style = LocalTypography.current.heading6
        )
    }
}
