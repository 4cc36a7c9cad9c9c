/*
 * Holds composable lambdas as top-level values, created once and reusable as slot content: a
 * snackbar renderer, a grey email hint text, and an icon-and-label row for the write-a-review
 * button.
 */
package com.lanvedex.androidapp.features.details

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.SnackbarABC
import com.lanvedex.androidapp.compose.theme.Theme

/**
 * Renders each snackbar through SnackbarABC, matching the (SnackbarData) -> Unit shape that a
 * SnackbarHost slot takes.
 */
internal val `lambda-1`: @Composable ((SnackbarData) -> Unit) = {
    SnackbarABC(it)
}

internal val notifyEmailPlaceholder: @Composable (() -> Unit) = {
    Text(
        text = stringResource(id = R.string.hint_enter_your_email),
        color = Theme.colors.textGrey
    )
}

/**
 * The RowScope receiver lets this fill a Row-based slot such as button content. The icon drawable
 * comes from a different R class than the string resources.
 */
internal val writeAReviewButtonLabel: @Composable (RowScope.() -> Unit) = {
    Icon(
        painter = painterResource(id = com.lanvedex.androidapp.R.drawable.fa_file),
        contentDescription = null,
        modifier = Modifier.size(16.dp),
        tint = Theme.colors.textWhite
    )
    Spacer(modifier = Modifier.width(width = Theme.dimensions.paddingXSmall))
    Text(
        text = stringResource(id = R.string.write_a_review),
        color = Theme.colors.textWhite,
        style = Theme.typography.heading6
    )
}
