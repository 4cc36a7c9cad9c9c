/*
 * Draws one notification as a clickable card, with a 50 dp icon loaded from the notification's
 * iconURL on the left and a column on the right holding an optional follower name above the
 * message text. The class keeps the click callback and the notification. Its invoke runs as a
 * composable inside a row's content and receives that RowScope. Tapping the card runs the handler
 * that notificationClickAction builds from onClick and the notification.
 */
package com.lanvedex.androidapp.features.profile.myactivity

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest

import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.base.network.response.NotificationModel

class NotificationSwipeItem(
    private val onClick: (route: String) -> Unit,
    private val notification: NotificationModel,
) {
    /**
     * As an operator invoke, an instance is called like a function, item(scope), from a RowScope
     * content lambda. The scope is only brought into receiver position, and no RowScope modifier
     * is applied to the card.
     */
    @Composable
    operator fun invoke(scope: RowScope) {
        with(scope) {
            // The click handler is rebuilt on each recomposition of this card from the current
            // onClick and notification.
            Card(
                modifier = Modifier
                    .padding(bottom = Theme.dimensions.paddingXSmall)
                    .fillMaxWidth()
                    .clickable(
                        onClick = notificationClickAction(onClick, notification),
                    ),
                colors = CardDefaults.cardColors(
                    containerColor = Theme.colors.bookTileHanger,
                ),
                elevation = CardDefaults.cardElevation(
                    defaultElevation = 4.dp,
                ),
                shape = RoundedCornerShape(5.dp),
            ) {
                Row(
                    modifier = Modifier.padding(Theme.dimensions.paddingXSmall),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // The same default drawable shows while loading and after a failed load, so
                    // the slot is never left empty. The 300 ms crossfade applies only when the
                    // image arrives. A null contentDescription keeps the icon out of accessibility
                    // announcements.
                    AsyncImage(
                        model = ImageRequest.Builder(LocalContext.current)
                            .data(notification.messageMetadata.iconURL)
                            .placeholder(R.drawable.defaultuserimage)
                            .error(R.drawable.defaultuserimage)
                            .crossfade(300)
                            .build(),
                        modifier = Modifier.size(50.dp),
                        contentDescription = null,
                    )
                    Spacer(Modifier.width(Theme.dimensions.paddingRegular))
                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // The follower name line is only shown when there is a name to show
                        if (notification.messageMetadata.followerName.isNullOrBlank().not()) {
                            // The elvis fallback only satisfies the type, because the check above
                            // already ensures the name is not blank here.
                            Text(
                                text = notification.messageMetadata.followerName ?: "",
                                color = Theme.colors.textBlueToWhite,
                                style = Theme.typography.heading6,
                            )
                            Spacer(Modifier.width(Theme.dimensions.paddingXSmall))
                        }
                        // A null message renders as empty text instead of removing the Text, so
                        // the card keeps the same layout.
                        Text(
                            text = notification.message ?: "",
                            color = Theme.colors.body,
                            style = Theme.typography.bold,
                        )
                    }
                }
            }
        }
    }
}
