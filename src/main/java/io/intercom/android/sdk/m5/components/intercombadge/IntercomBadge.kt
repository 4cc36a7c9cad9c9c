/*
 * Draws a flat, clickable card that shows a small tinted logo beside a "powered by" caption, plus
 * a themed preview of it. The card chooses its background from whether the theme is light. The
 * whole padded row takes taps and calls onClick. The preview passes a no-op click handler inside a
 * Column.
 */
package io.intercom.android.sdk.m5.components.intercombadge

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.intercom.android.sdk.R
import io.intercom.android.sdk.ui.IntercomPreviews
import io.intercom.android.sdk.ui.theme.IntercomTheme

@Composable
internal fun IntercomBadge(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // A light theme gets a fixed light grey; any other theme uses its surface colour, so the badge
    // follows dark themes.
    val backgroundColor = if (MaterialTheme.colors.isLight) Color(0XFFF7F7F7) else MaterialTheme.colors.surface

    Card(
        modifier = modifier,
        backgroundColor = backgroundColor,
        elevation = 0.dp
    ) {
        // Because clickable comes before padding, the padded area is part of the touch target, not
        // only the icon and text.
        Row(
            Modifier
                .clickable(onClick = onClick)
                .padding(horizontal = 16.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,

            ) {
            // With no content description, accessibility services read only the caption next to
            // the logo.
            Icon(
                painter = painterResource(id = R.drawable.intercom_logo),
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = Color(0XFF737376)
            )
            Spacer(Modifier.width(8.dp))
            Text(
                stringResource(R.string.intercom_powered_by_intercom),
                color = Color(0XFF757575),
                style = MaterialTheme.typography.caption
            )
        }
    }
}

@IntercomPreviews
@Composable
private fun IntercomBadgePreview() {
    IntercomTheme {
        Column {
            IntercomBadge(onClick = {})
        }
    }
}
