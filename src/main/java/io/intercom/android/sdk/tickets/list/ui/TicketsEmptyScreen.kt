/*
 * Maps an EmptyState model onto the shared EmptyState composable, passing its title and text as
 * title and description, with the ticket icon used every time; the preview renders it inside
 * IntercomTheme with sample strings.
 */
package io.intercom.android.sdk.tickets.list.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import io.intercom.android.sdk.R
import io.intercom.android.sdk.m5.components.EmptyState
import io.intercom.android.sdk.models.EmptyState
import io.intercom.android.sdk.ui.theme.IntercomTheme

@Composable
internal fun TicketsEmptyScreen(emptyState: EmptyState, modifier: Modifier = Modifier) {
    EmptyState(
        title = emptyState.title,
        modifier = modifier,
        description = emptyState.text,
        icon = R.drawable.intercom_ticket_detail_icon
    )
}

@Composable
@Preview
private fun EmptyScreenPreview() {
    IntercomTheme {
        TicketsEmptyScreen(emptyState = EmptyState("mockTitle", "mock text"))
    }
}
