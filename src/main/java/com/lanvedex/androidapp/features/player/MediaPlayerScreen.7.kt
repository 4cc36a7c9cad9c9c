package com.lanvedex.androidapp.features.player

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.mediaplayer.R

// Previous-track, open-tracks and next-track controls.
@Composable
private fun TrackButtons(
    isTracksOpen: Boolean,
    track: Int,
    total: Int,
    onOpenTracks: () -> Unit,
    onPreviousTrack: () -> Unit,
    onNextTrack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        // contentDescription is null on these icons, so screen readers announce these buttons with
        // no label.
        IconButton(onClick = onPreviousTrack) {
            Icon(
                painter = painterResource(R.drawable.previous_track),
                contentDescription = null,
            )
        }

        // The same regular spacing sits on both sides of the pill, which keeps the row symmetric
        // around its centre.
        Spacer(modifier = Modifier.width(Theme.dimensions.paddingRegular))

        // Modifier order matters here: clip comes before background and clickable, so the grey
        // fill and the touch ripple both keep the pill shape. widthIn(200.dp) sets only a minimum
        // width, so a long label can still widen the pill.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(50))
                .background(Theme.colors.backgroundGrey)
                .widthIn(200.dp)
                .clickable(onClick = onOpenTracks),
            contentAlignment = Alignment.Center,
        ) {
            Row(
                modifier = Modifier
                    .padding(Theme.dimensions.paddingXLarge, Theme.dimensions.paddingXSmall),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center,
            ) {
                // The icon swaps along with the label when isTracksOpen changes, and it is tinted
                // with the text colour so both match in every theme.
                Image(
                    painter = if (isTracksOpen) painterResource(R.drawable.tracks_exit) else painterResource(R.drawable.tracks_open),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(Theme.colors.text)
                )
                Spacer(modifier = Modifier.width(Theme.dimensions.paddingRegular))
                // When the track list is open, the label reads as a close action. When it is
                // closed, the label shows the position; track and total go straight into the
                // format string, so the caller decides whether track counts from zero or one.
                Text(
                    text = if (isTracksOpen) stringResource(R.string.close_tracks) else stringResource(
                        R.string.track_x_of_total,
                        track,
                        total
                    ),
                    color = Theme.colors.text,
                    style = Theme.typography.heading8
                )
            }
        }

        Spacer(modifier = Modifier.width(Theme.dimensions.paddingRegular))

        IconButton(onClick = onNextTrack) {
            Icon(
                painter = painterResource(R.drawable.next_track),
                contentDescription = null,
            )
        }
    }
}
