/*
 * Draws the notification at a given lazy-list position and fades it in only while its index falls
 * within a visible range supplied from outside. The range is read from a State, so a new range
 * recomposes each item and switches its visibility.
 */
package com.lanvedex.androidapp.features.home.featured

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun LazyItemScope.NotificationItemContent(
    items: List<TestNotificationModel>,
    visibleItemsDelegate: State<IntRange>,
    notificationHeight: Dp,
    onClick: (Int) -> Unit,
    onDismiss: (Int) -> Unit,
    notificationSpacingHeight: Dp,
    index: Int
) {
    // The index must be valid for items, or this lookup throws.
    val notification = items[index]

    val visibleItemsInfo =
        visibleItemsDelegate.value
    // Both bounds are inclusive: with range 2..4, indexes 2, 3 and 4 show. An empty range such as
    // 0..-1 hides every item.
    val visible =
        index >= visibleItemsInfo.first && index <= visibleItemsInfo.last
    // Item fades are turned off while the default placement animation stays, so the 400 ms fade-in
    // is the only entry fade.
    AnimatedVisibility(
        modifier = Modifier.animateItem(fadeInSpec = null, fadeOutSpec = null),
        visible = visible,
        enter = fadeIn(
            animationSpec = tween(
                durationMillis = 400
            )
        )
    ) {
        NotificationAnimatedItem(
            notification = notification,
            notificationHeight = notificationHeight,
            onClick = onClick,
            onDismiss = onDismiss,
            notificationSpacingHeight = notificationSpacingHeight
        )
    }
}
