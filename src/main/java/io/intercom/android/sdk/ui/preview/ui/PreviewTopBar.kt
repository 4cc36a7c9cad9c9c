/*
 * Draws a half-transparent black bar across the top of a preview screen, with a close icon at the
 * start and an optional group of delete, send and download icons at the end. Each icon is a
 * fixed-size tap target that only invokes its callback. The bar holds no state, so the caller
 * decides which actions appear and what each does.
 */
package io.intercom.android.sdk.ui.preview.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Delete
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import io.intercom.android.sdk.ui.IntercomPreviews
import io.intercom.android.sdk.ui.R

/**
 * Only showDeleteAction, onBackCLick and onDeleteClick lack defaults, so send and download stay
 * hidden with no-op callbacks unless the caller turns them on.
 */
@Composable
fun PreviewTopBar(
    modifier: Modifier = Modifier,
    showDeleteAction: Boolean,
    showSendAction: Boolean = false,
    showDownloadAction: Boolean = false,
    onBackCLick: () -> Unit,
    onDeleteClick: () -> Unit,
    onSendClick: () -> Unit = {},
    onDownloadClick: () -> Unit = {}
) {
    // SpaceBetween pushes the close icon to the start and the action group to the end, and the 0.5
    // alpha lets the previewed content show through.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(Color.Black.copy(alpha = 0.5f))
            .padding(4.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Order of modifiers matters: size, then clickable, makes the whole 48dp box the touch and
        // ripple area, while the later 12dp padding shrinks only the drawn icon to 24dp.
        Icon(
            imageVector = Icons.Default.Clear,
            contentDescription = "cancel",
            modifier = Modifier
                .size(48.dp)
                .clickable(onClick = onBackCLick)
                .padding(12.dp)
        )
        // Icons appear in the fixed order delete, send, download, and a hidden one leaves no gap.
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            if (showDeleteAction) {
                Icon(
                    imageVector = Icons.Default.Delete,
                    contentDescription = "Delete",
                    modifier = Modifier
                        .size(48.dp)
                        .clickable(onClick = onDeleteClick)
                        .padding(12.dp)
                )
            }
            if (showSendAction) {
                // At 40dp with the same 12dp padding, the send glyph draws at 16dp, smaller than
                // its neighbours.
                Icon(
                    painter = painterResource(id = R.drawable.intercom_send),
                    contentDescription = "Send",
                    modifier = Modifier
                        .size(40.dp)
                        .clickable(onClick = onSendClick)
                        .padding(12.dp),
                )
            }
            if (showDownloadAction) {
                Icon(
                    painter = painterResource(id = R.drawable.intercom_ic_download),
                    contentDescription = "Download",
                    modifier = Modifier
                        .size(48.dp)
                        .clickable(onClick = onDownloadClick)
                        .padding(12.dp)
                )
            }
        }
    }
}

@IntercomPreviews
@Composable
private fun PreviewTopBarPreview() {
    // Shows delete and send together, while download stays off by default.
    MaterialTheme {
        PreviewTopBar(
            showDeleteAction = true,
            showSendAction = true,
            onBackCLick = {},
            onDeleteClick = {}
        )
    }
}
