/*
 * Top-level composable lambdas supply parts of the write-a-review screen: a success snackbar, a
 * prompt, a submit label and a preview. The snackbar takes its text from the SnackbarData visuals,
 * carries the "SuccessSnackbar" test tag so UI tests can find it, and uses the theme secondary
 * color at 90 percent opacity. The preview feeds WriteAReviewUI a sample book, an empty flow that
 * emits nothing, fixed sample values and empty callbacks, so it renders without live data.
 */
package com.lanvedex.androidapp.features.details.reviews

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.previews.ComposePreviewBook
import com.lanvedex.androidapp.compose.theme.Theme
import kotlinx.coroutines.flow.flowOf

// Extracted lambdas
internal val successSnackbar: @Composable (SnackbarData) -> Unit = {
    val visuals = it.visuals
    Snackbar(
        modifier = Modifier.testTag("SuccessSnackbar"),
        containerColor = Theme.colors.secondary.copy(alpha = 0.9f),
        contentColor = Theme.colors.backgroundPrimary,
        content = {
            Text(
                text = visuals.message,
                style = Theme.typography.bold,
            )
        },
    )
}

/**
 * Takes no parameters, so it fits any plain composable slot; the text resolves through string
 * resources.
 */
internal val whatDidYouThinkText: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.what_did_you_think),
        style = Theme.typography.bold
    )
}

/**
 * The RowScope receiver means this runs only inside a Row-based content slot, such as a button's
 * content.
 */
internal val submitButtonContent: @Composable RowScope.() -> Unit = {
    val submit = stringResource(R.string.submit)
    val style = Theme.typography.heading6
    Text(
        text = submit,
        color = Theme.colors.textWhite,
        style = style
    )
}

// Preview content: sample book, no events, and no-op callbacks
internal val writeAReviewPreviewContent: @Composable () -> Unit = {
    WriteAReviewUI(
        ComposePreviewBook().book,
        flowOf(),
        "User Name",
        3.0,
        4.0,
        false,
        "Example review text",
        {},
        {},
        {},
        {},
        {},
        {},
        {},
    )
}
