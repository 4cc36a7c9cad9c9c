/*
 * Draws one centered row for a conversation event: an avatar icon, a fixed 8 dp gap, then the
 * label in the event grey text color.
 */
package io.intercom.android.sdk.views.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import io.intercom.android.sdk.R
import io.intercom.android.sdk.m5.components.avatar.AvatarIcon
import io.intercom.android.sdk.m5.components.avatar.AvatarWrapper
import io.intercom.android.sdk.models.Avatar
import io.intercom.android.sdk.ui.IntercomPreviews
import io.intercom.android.sdk.ui.theme.IntercomTheme

/**
 * The caller's modifier comes first and the 16 dp horizontal padding is added after it, so any
 * size or background the caller passes applies outside that inset.
 */
@Composable
internal fun EventRow(
    modifier: Modifier = Modifier,
    label: String,
    avatar: AvatarWrapper
) {

    Row(
        modifier = modifier.padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically

    ) {
        // The avatar is always 36 dp with a constant background color that does not follow the
        // theme.
        AvatarIcon(
            avatarWrapper = avatar,
            modifier = Modifier.size(36.dp),
            backgroundColor = Color(0xFFF1F1F1)
        )

        Spacer(modifier = Modifier.width(8.dp))

        // No line limit is set, so a long label wraps onto more lines and the row keeps the avatar
        // vertically centered against it.
        Text(
            text = label,
            textAlign = TextAlign.Start,
            color = colorResource(id = R.color.intercom_conversation_event_text_grey),
            style = IntercomTheme.typography.type04Point5,
        )

    }
}

@IntercomPreviews
@Composable
private fun ParticipantAddedRowPreview() {
    // The label style reads IntercomTheme.typography, so the preview needs this wrapper.
    IntercomTheme {
        EventRow(
            label = "You added Intercom",
            avatar = AvatarWrapper(avatar = Avatar.create("", "IN")),
        )
    }
}
