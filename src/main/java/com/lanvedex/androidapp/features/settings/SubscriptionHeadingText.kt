/*
 * Turns a string resource id into composable row content that draws the text as a white heading,
 * for use as a button's content lambda.
 */
package com.lanvedex.androidapp.features.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.lanvedex.androidapp.compose.theme.Theme

/**
 * textResId must name a string resource; it is looked up every time the content composes.
 */
internal class SubscriptionHeadingText(
    private val textResId: Int
) {

    // Button content showing the subscription heading in white
    val content: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(textResId),
            color = Theme.colors.textWhite,
            style = Theme.typography.heading6
        )
    }
}
