/*
 * One ticket list row: identifier, display text, status and read flag.
 */
package io.intercom.android.sdk.tickets.list.ui

import io.intercom.android.sdk.tickets.TicketStatus

data class TicketRowData(
    val id: String,
    val title: String,
    val subTitle: String,
    val status: TicketStatus,
    val isRead: Boolean
)
