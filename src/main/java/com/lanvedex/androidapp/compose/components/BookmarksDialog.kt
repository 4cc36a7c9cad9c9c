/*
 * Renders a bookmark menu as a modal dialog, or a notice instead when isSample is true. The caller
 * owns all state: it passes the timestamp text and flags and gets each choice through a callback.
 * The dialog holds no state of its own and stays on screen while the caller keeps composing it.
 * When isOnline is false, the title leaves out the timestamp and the two add options are hidden,
 * leaving only viewing and cancel. Each menu row is a full-width clickable row built by the
 * private item helper.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme

@Composable
fun BookmarksDialog(
    bookmarkTimestamp: String,
    isSample: Boolean,
    isOnline: Boolean,
    onDismiss: () -> Unit,
    onAddAndContinue: () -> Unit,
    onAddAndCreateNote: () -> Unit,
    onViewBookmarks: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // isSample is checked before isOnline, so a sample always gets the notice whatever the
    // connection flag says.
    if (!isSample) {
        Dialog(
            onDismissRequest = onDismiss,
        ) {
            // The caller's modifier goes to the Surface, not the inner Column, so any size or
            // padding passed in shapes the card as a whole.
            Surface(
                modifier = modifier,
                shape = RoundedCornerShape(5.dp),
                color = Theme.colors.background,
                shadowElevation = 4.dp,
            ) {
                Column(
                    modifier = Modifier
                        .padding(Theme.dimensions.paddingRegular),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The timestamp is the format argument of add_bookmark_at, so the preview's
                    // "00h 05m 30s" appears wherever that resource places it.
                    val titleText = if (isOnline) {
                        stringResource(R.string.add_bookmark_at, bookmarkTimestamp)
                    } else {
                        stringResource(R.string.bookmarks_and_notes)
                    }
                    Text(
                        text = titleText,
                        color = Theme.colors.text,
                        style = Theme.typography.heading4,
                    )

                    if (isOnline) {
                        BookmarksDialogItem(
                            text = stringResource(R.string.add_and_continue_listening),
                            onClick = onAddAndContinue,
                        )

                        BookmarksDialogItem(
                            text = stringResource(R.string.add_and_leave_a_note),
                            onClick = onAddAndCreateNote,
                        )
                    }

                    BookmarksDialogItem(
                        text = stringResource(R.string.view_bookmarks_and_notes),
                        onClick = onViewBookmarks,
                    )

                    // Cancel reuses onDismiss, so tapping it and dismissing the dialog from
                    // outside reach the caller through the same callback.
                    BookmarksDialogItem(
                        text = stringResource(R.string.cancel),
                        onClick = onDismiss,
                    )
                }
            }
        }
    } else {
        // Samples only get a notice with a single OK button that dismisses it.
        DialogABC(
            onDismiss = onDismiss,
            message = stringResource(R.string.sample_bookmark_sorry),
            buttonTextList = listOf(stringResource(R.string.ok)),
            onButtonClick = remember(onDismiss) { { _: Int ->
                onDismiss()
            } },
        )
    }
}

/**
 * Draws one menu option as a bold text row that calls onClick when tapped.
 */
@Composable
private fun BookmarksDialogItem(
    text: String,
    onClick: () -> Unit,
) {
    // clickable comes before padding, so the touch target includes the vertical padding, and
    // fillMaxWidth lets the whole width respond rather than only the text.
    Row(
        modifier = Modifier
            .clickable { onClick() }
            .padding(vertical = Theme.dimensions.paddingRegular)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            text = text,
            color = Theme.colors.text,
            style = Theme.typography.bold,
        )
    }
}

/**
 * Shows the online, non-sample dialog in light and dark themes with no-op callbacks, so the
 * offline layout and the sample notice are not previewed.
 */
@PreviewLightDark
@Composable
private fun BookmarksDialogPreview(): Unit =
    AudiobooksAppTheme {
        BookmarksDialog(
            bookmarkTimestamp = "00h 05m 30s",
            isSample = false,
            isOnline = true,
            onDismiss = {},
            onAddAndContinue = {},
            onAddAndCreateNote = {},
            onViewBookmarks = {},
        )
    }
