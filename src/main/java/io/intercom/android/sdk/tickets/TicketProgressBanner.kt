/*
 * Shows a full-width, tappable banner with a ticket icon and the ticket name, fading in or out as
 * the caller's visible flag changes. The caller passes the name, a click callback and the flag.
 * The animated wrapper holds a column made of top and bottom spacers, a centred row with the icon
 * and a one-line name, and a thin divider at the foot. The two previews render the banner with a
 * short name and with an overlong name.
 */
package io.intercom.android.sdk.tickets

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import io.intercom.android.sdk.R
import io.intercom.android.sdk.ui.IntercomPreviews
import io.intercom.android.sdk.ui.theme.IntercomTheme

@Composable
internal fun TicketProgressBanner(
    name: String,
    onClick: () -> Unit,
    visible: Boolean,
    modifier: Modifier = Modifier,
) {
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = fadeIn(animationSpec = tween(durationMillis = 1000, delayMillis = 1000)),
        exit = fadeOut(animationSpec = tween(durationMillis = 1000, delayMillis = 0))
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(MaterialTheme.colors.surface)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onClick,
                )
        ) {
            Spacer(modifier = Modifier.height(12.dp))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.intercom_ticket_detail_icon),
                    contentDescription = null,
                    tint = IntercomTheme.colors.actionContrastWhite
                )
                Spacer(Modifier.width(8.dp))
                Text(
                    text = name,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.body2.copy(
                        color = IntercomTheme.colors.actionContrastWhite,
                        fontWeight = FontWeight.SemiBold
                    ),
                )
            }
            Spacer(modifier = Modifier.height(12.dp))
            // The divider colour is drawn at half opacity, which softens the line against the
            // surface background.
            Divider(color = Color(0xFFE1E1E1).copy(alpha = 0.5f))
        }
    }
}

@IntercomPreviews
@Composable
internal fun TicketProgressRowPreview() {
    IntercomTheme {
        TicketProgressBanner(
            name = "Submission Order",
            onClick = {},
            visible = true
        )
    }
}

@Composable
internal fun TicketProgressRowLongTextPreview() {
    // This preview passes a name long enough to trigger the ellipsis truncation.
    IntercomTheme {
        TicketProgressBanner(
            name = "Submission Order for a very long ticket name that does not fit on a single line",
            onClick = {},
            visible = true
        )
    }
}
