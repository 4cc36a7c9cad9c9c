package com.lanvedex.androidapp.features.player

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.base.model.Track
import com.lanvedex.base.utils.TimeConstants

private fun trackListItems(
    tracks: List<Track>,
    track: Track,
    onSelectTrack: (Track) -> Unit,
    manuallySelectedTrack: MutableState<Track?>,
    lazyListScope: LazyListScope,
) {
    // Rows compare each track to the current one with ==, so if two list entries are equal, both
    // are drawn as selected.
    lazyListScope.items(tracks) { itemTrack ->
        TrackItem(
            track = itemTrack,
            selected = itemTrack == track,
            onClick = {
                manuallySelectedTrack.value = itemTrack
                onSelectTrack.invoke(itemTrack)
            }
        )
    }
}

@Composable
fun TrackItem(track: Track, selected: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The click handler sits on the outer Box and the caller's modifier goes on the inner Row, so
    // a caller's modifier cannot remove or replace the click handler.
    Box(
        modifier = Modifier
            .clickable { onClick.invoke() },
        contentAlignment = Alignment.Center
    ) {
        // Padding comes before background, so the highlight is inset by paddingXXSmall and the Box
        // around it stays unfilled.
        Row(
            modifier = modifier
                .fillMaxWidth()
                .padding(Theme.dimensions.paddingXXSmall)
                .background(
                    if (selected) Theme.colors.primary
                    else Theme.colors.background
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Horizontal padding is applied outside the weight and vertical padding inside it; the
            // weight of 1 makes the label take all width the time block leaves free.
            Text(
                text = stringResource(id = com.lanvedex.mediaplayer.R.string.track_x, track.trackNumber),
                modifier = Modifier
                    .padding(horizontal = Theme.dimensions.paddingSmall)
                    .weight(1f)
                    .padding(vertical = Theme.dimensions.paddingSmall),
                color = if (selected) Theme.colors.textWhite else Theme.colors.text,
                style = Theme.typography.bold
            )
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The icon tint is the reverse of the row fill, so it still shows up on the
                // primary background when the row is selected.
                Image(
                    painter = painterResource(id = com.lanvedex.androidapp.app.R.drawable.fa_play_circle),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    colorFilter = ColorFilter.tint(if (selected) Theme.colors.background else Theme.colors.primary)
                )
                Spacer(modifier = Modifier.width(Theme.dimensions.paddingSmall))
                // With a minimum width of 60dp and centred text, times of different lengths keep
                // the same column width from row to row.
                Text(
                    text = TimeConstants.millisecondsToHMS(track.position, true),
                    modifier = Modifier.widthIn(min = 60.dp),
                    color = if (selected) Theme.colors.textWhite else Theme.colors.text,
                    textAlign = TextAlign.Center,
                    style = Theme.typography.bold
                )
                Spacer(modifier = Modifier.width(Theme.dimensions.paddingSmall))
            }
        }
    }
}
