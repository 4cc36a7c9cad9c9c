/*
 * Draws one notification row followed by a fixed-height gap. It turns the row's click and dismiss
 * events into callbacks that carry the notification's id.
 */
package com.lanvedex.androidapp.features.home.featured

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

@Composable
internal fun NotificationAnimatedItem(
    notification: TestNotificationModel,
    notificationHeight: Dp,
    onClick: (Int) -> Unit,
    onDismiss: (Int) -> Unit,
    notificationSpacingHeight: Dp
) {
    Column {
        // These lambdas capture notification.id, so callers receive the model id rather than the
        // list position.
        NotificationItem(
            notification.title,
            notification.description,
            notification.imageUrl,
            notificationHeight,
            onClick = { onClick(notification.id) },
            onDismiss = { onDismiss(notification.id) }
        )

        // The gap sits inside the Column, so any animation wrapping this item shows and hides it
        // together with the row.
        Spacer(modifier = Modifier.height(notificationSpacingHeight))
    }
}
