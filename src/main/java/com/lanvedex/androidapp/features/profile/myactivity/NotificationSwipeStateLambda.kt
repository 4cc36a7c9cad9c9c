/*
 * Maps a swipe-to-dismiss state change to the dismiss callback, passing the notification's
 * messageId.
 */
package com.lanvedex.androidapp.features.profile.myactivity

import androidx.compose.material3.SwipeToDismissBoxValue

import com.lanvedex.base.network.response.NotificationModel

// Dismisses the notification when swiped in either direction; always accepts the new value
private class NotificationSwipeStateLambda(
    private val onDismiss: (notificationId: Int) -> Unit,
    private val notification: NotificationModel,
) :
    (SwipeToDismissBoxValue) -> Boolean {
    override fun invoke(value: SwipeToDismissBoxValue): Boolean {
        // Settled is the only value that skips this branch, so onDismiss runs only when an actual
        // swipe direction is reached.
        if (value == SwipeToDismissBoxValue.EndToStart || value == SwipeToDismissBoxValue.StartToEnd) {
            notification.messageId.let(onDismiss)
        }
        return true
    }
}
