package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.LocalMiniPlayerVisibility

/**
 * Spacer that reserves room for the mini player. If the mini player is visible the space will have
 * a defined height.
 */
@Composable
fun SpacerMiniPlayer(modifier: Modifier = Modifier) {
    // When the mini player is hidden, nothing is emitted, so the spacer takes no height at all.
    if (LocalMiniPlayerVisibility.current) {
        // The height is read from a dimension resource that already includes the margin around the
        // mini player.
        Spacer(
            modifier = modifier.height(
                dimensionResource(
                    id = R.dimen.mini_player_height_with_margin,
                ),
            ),
        )
    }
}
