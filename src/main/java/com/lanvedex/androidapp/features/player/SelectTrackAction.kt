/*
 * Zero-argument callback that passes the bound track to onSelectTrack and then sets
 * manuallySelectedTrack to true.
 */
package com.lanvedex.androidapp.features.player

import androidx.compose.runtime.MutableState
import com.lanvedex.base.model.Track

internal class SelectTrackAction(
    private val onSelectTrack: (Track) -> Unit,
    private val track: Track,
    private val manuallySelectedTrack: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() = selectTrack()

    fun selectTrack() =
        onSelectTrack(track).also { manuallySelectedTrack.value = true }
}
