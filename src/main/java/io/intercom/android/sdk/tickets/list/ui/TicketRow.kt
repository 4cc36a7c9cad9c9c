/*
 * Draws one ticket as a list row: a circular status badge tinted by the status colour, a one-line
 * title over a one-line subtitle, and a trailing marker that is either an unread dot or a chevron.
 * Everything comes from one TicketRowData value, whose isRead flag sets the title weight and, by
 * default, picks the marker.
 */
package io.intercom.android.sdk.tickets.list.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import io.intercom.android.sdk.m5.components.UnreadIndicator
import io.intercom.android.sdk.m5.components.IntercomChevron
import io.intercom.android.sdk.ui.theme.IntercomTheme

/**
 * Passing showUnreadIndicator separates the trailing marker from read state, but the title weight
 * still follows data.isRead.
 */
@Composable
internal fun TicketRow(
    modifier: Modifier = Modifier,
    data: TicketRowData,
    contentPadding: PaddingValues = PaddingValues(horizontal = 20.dp, vertical = 16.dp),
    showUnreadIndicator: Boolean = !data.isRead,
) {
    Row(
        modifier = modifier.padding(contentPadding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The 32dp badge minus 8dp padding on each side leaves a 16dp icon; the disc is the status
        // colour at 10% alpha under the full-colour icon.
        Surface(
            modifier = Modifier
                .size(32.dp),
            shape = CircleShape,
            color = data.status.color.copy(alpha = 0.1f),
        ) {
            Icon(
                painter = painterResource(id = data.status.iconRes),
                contentDescription = null,
                modifier = Modifier.padding(8.dp),
                tint = data.status.color,
            )
        }

        Spacer(modifier = Modifier.width(10.dp))

        // weight(1f) gives the text column all width left after the badge, spacer and marker, so
        // long text ellipsizes instead of pushing the marker out.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = data.title,
                fontWeight = when {
                    data.isRead -> FontWeight.Normal
                    else -> FontWeight.SemiBold
                },
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = IntercomTheme.typography.type04.copy(color = IntercomTheme.colors.primaryText),
            )

            Spacer(modifier = Modifier.height(4.dp))

            Text(
                text = data.subTitle,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = IntercomTheme.typography.type04.copy(color = IntercomTheme.colors.descriptionText),
            )
        }

        if (showUnreadIndicator) {
            UnreadIndicator()
        } else {
            IntercomChevron(Modifier.padding(start = 6.dp))
        }
    }
}

@Composable
@Preview(showBackground = true)
fun TicketRowPreview() = IntercomTheme {}
