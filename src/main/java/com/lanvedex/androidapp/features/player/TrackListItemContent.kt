/*
 * Draws one row of a lazy track list by index, highlights the selected track, and on click
 * notifies the callback and stores the track in shared state.
 */
package com.lanvedex.androidapp.features.player

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.lanvedex.base.model.Track

class TrackListItemContent(
    private val items: List<Track>,
    private val selectedTrack: Track?,
    private val onSelectTrack: (Track) -> Unit,
    private val manuallySelectedTrack: MutableState<Track?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or the lookup throws.
        val track = items[index]
        // Selection compares trackNumber, so a null selectedTrack highlights no row; onSelectTrack
        // runs before manuallySelectedTrack is set.
        TrackItem(
            track = track,
            selected = selectedTrack?.trackNumber == track.trackNumber,
            onClick = {
                onSelectTrack(track)
                manuallySelectedTrack.value = track
            }
        )
    }
}
