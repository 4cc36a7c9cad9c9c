package com.lanvedex.androidapp.features.player

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.mediaplayer.R

// Part of the player screen: the track toggle, a tab-style control with a
// selectable row of track, arrow and book icons that calls back when tapped.
@Composable
private fun TrackToggle(
    selected: Boolean,
    onToggleTrack: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Remembered so the same interaction source survives recomposition; a new one each time would
    // drop in-progress press state and cut the ripple short.
    val interactionSource = remember { MutableInteractionSource() }
    // Unbounded ripple so the press feedback is not limited to the row's bounds.
    val indication = rememberRipple(bounded = false)
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopCenter
    ) {
        // Background tab image; the row is laid over it, aligned to the top center of the box.
        Image(
            painter = painterResource(id = R.drawable.player_seekbar_option_tab),
            contentDescription = null
        )
        // Clip comes before clickable so the tap area and ripple follow the pill shape; a 50
        // percent corner radius makes the ends fully round.
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(50))
                .clickable(
                    interactionSource = interactionSource,
                    indication = indication,
                    onClick = onToggleTrack
                ),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Outer padding on both ends is larger than the gaps between icons.
            Spacer(modifier = Modifier.width(Theme.dimensions.paddingXSmall))
            Image(
                painter = painterResource(
                    if (selected) R.drawable.ic_seekbar_track_selected
                    else R.drawable.ic_seekbar_track_unselected
                ),
                contentDescription = null,
                modifier = Modifier.size(24.dp)
            )
            Spacer(modifier = Modifier.width(Theme.dimensions.paddingXXSmall))
            Image(
                painter = painterResource(id = R.drawable.ic_double_arrow),
                contentDescription = null,
                modifier = Modifier.size(24.dp)
            )
            Spacer(modifier = Modifier.width(Theme.dimensions.paddingXXSmall))
            // The two end icons swap states together: when selected, the track icon uses its
            // selected drawable and the book icon its unselected one, and the reverse when not
            // selected, so exactly one end always shows as selected.
            Image(
                painter = painterResource(
                    if (selected) R.drawable.ic_seekbar_book_unselected
                    else R.drawable.ic_seekbar_book_selected
                ),
                contentDescription = null,
                modifier = Modifier.size(24.dp)
            )
            Spacer(modifier = Modifier.width(Theme.dimensions.paddingXSmall))
        }
    }
}
